package com.lorrelin.loglibrary.purchasing;

/**
 * Told when the registers have learned what is owned.
 */
public interface InventoryCompleteListener {
    void onInventoryComplete();
}
