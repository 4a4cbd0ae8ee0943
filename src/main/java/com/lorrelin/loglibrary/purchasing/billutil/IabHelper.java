package com.lorrelin.loglibrary.purchasing.billutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrelin.loglibrary.purchasing.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing service; purchases it reports are checked by the verifier, and only those
 * that verify count. The purchase data is the sku.
 */
public class IabHelper {
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    final SignatureVerifier signatureVerifier;
    private final BillingService service = new BillingService();

    private int requestCode;
    private String purchasingSku;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(SignatureVerifier signatureVerifier) {
        this.signatureVerifier = signatureVerifier;
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean success, String sku);
    }

    /**
     * The owned skus of the type whose purchases verify.
     */
    public List<String> queryInventory(String type) {
        Bundle purchases = service.getPurchases(type);
        List<String> data = purchases.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        List<String> signatures = purchases.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        List<String> owned = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            if (signatureVerifier.verify(data.get(i), signatures.get(i))) {
                owned.add(data.get(i));
            }
        }
        return owned;
    }

    /**
     * Starts the service's purchase of sku; its result goes through handleActivityResult.
     */
    public void launchPurchaseFlow(String sku, String type, int requestCode, OnIabPurchaseFinishedListener listener) {
        this.purchasingSku = sku;
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        Intent data = service.buy(sku, type);
        handleActivityResult(requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /**
     * Ends the awaited purchase with this result; false when the result is not one awaited.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != this.requestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        boolean success = resultCode == Activity.RESULT_OK && data != null
                && signatureVerifier.verify(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
                        data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
        listener.onIabPurchaseFinished(success, purchasingSku);
        return true;
    }

    public void dispose() {
        purchaseListener = null;
    }
}
