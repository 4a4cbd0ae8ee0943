package com.lorrelin.loglibrary.purchasing;

/**
 * The register of the button levels on sale: the first three levels are free, each further level
 * is bought under its own sku.
 */
public class Register$Level extends Register {
    static final int FREE_LEVELS = 3;

    /**
     * The free levels and the owned levels right after them.
     */
    public int getIncludedLevels() {
        int levels = FREE_LEVELS;
        while (isOwned(getSku(levels + 1))) {
            levels++;
        }
        return levels;
    }

    public String getSku(int level) {
        return "level_" + level;
    }
}
