package com.lorrelin.loglibrary.purchasing;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A register of things on sale; the billing inventory tells it which skus are owned.
 */
public abstract class Register {
    private final Set<String> owned = new HashSet<String>();

    void setOwned(Collection<String> skus) {
        owned.clear();
        owned.addAll(skus);
    }

    public boolean isOwned(String sku) {
        return owned.contains(sku);
    }
}
