package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.model.input.IconSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The register of the icon sets on sale.
 */
public class Register$Icon extends Register {

    /**
     * The icon sets on sale that are not owned, in declaration order.
     */
    public IconSet[] getIconSets() {
        List<IconSet> result = new ArrayList<IconSet>();
        for (String sku : IconSet.SKU_LIST) {
            if (!isOwned(sku)) {
                result.add(IconSet.valueFor(sku));
            }
        }
        return result.toArray(new IconSet[result.size()]);
    }
}
