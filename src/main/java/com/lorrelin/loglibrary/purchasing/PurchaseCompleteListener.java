package com.lorrelin.loglibrary.purchasing;

/**
 * Told when a purchase flow ends; success is false when it ended unpaid.
 */
public interface PurchaseCompleteListener {
    void onPurchaseComplete(boolean success, String sku);
}
