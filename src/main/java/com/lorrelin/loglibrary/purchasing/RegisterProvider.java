package com.lorrelin.loglibrary.purchasing;

/**
 * An activity that runs purchases for the fragments it hosts.
 */
public interface RegisterProvider {
    void setPurchaseCompleteListener(PurchaseCompleteListener listener);

    void startPurchase(String sku, String type);
}
