package com.lorrelin.loglibrary.purchasing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.purchasing.billutil.IabHelper;

import javax.inject.Inject;

/**
 * Runs an activity's purchases through the billing helper its injector fills: the registers learn
 * what is owned at once and after each paid purchase.
 */
public class ActivityHelper {
    static final int PURCHASE_REQUEST = 10001;
    private static final String STATE_PURCHASING_SKU = "purchasing.sku";

    @Inject IabHelper iabHelper;

    private final Register[] registers;
    private final Register[] subscriptions;
    private PurchaseCompleteListener purchaseListener;
    private String purchasingSku;

    private final IabHelper.OnIabPurchaseFinishedListener purchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(boolean success, String sku) {
            purchasingSku = null;
            if (success) {
                updateRegisters();
            }
            if (purchaseListener != null) {
                purchaseListener.onPurchaseComplete(success, sku);
            }
        }
    };

    /**
     * registers hold in-app skus, subscriptions (may be null) subscription skus; savedState is what
     * saveState kept, so a purchase started before the activity was recreated still ends here.
     */
    public ActivityHelper(Activity activity, Bundle savedState, InventoryCompleteListener inventoryListener,
                          Register[] registers, Register[] subscriptions) {
        TapLogApp.getInstance(activity).getComponent().injectActivityHelper(this);
        this.registers = registers;
        this.subscriptions = subscriptions;
        if (savedState != null && savedState.getString(STATE_PURCHASING_SKU) != null) {
            purchasingSku = savedState.getString(STATE_PURCHASING_SKU);
            iabHelper.awaitPurchase(purchasingSku, PURCHASE_REQUEST, purchaseFinished);
        }
        updateRegisters();
        inventoryListener.onInventoryComplete();
    }

    private void updateRegisters() {
        for (Register register : registers) {
            register.setOwned(iabHelper.queryInventory("inapp"));
        }
        if (subscriptions != null) {
            for (Register register : subscriptions) {
                register.setOwned(iabHelper.queryInventory("subs"));
            }
        }
    }

    public void setPurchaseListener(PurchaseCompleteListener listener) {
        purchaseListener = listener;
    }

    public void buy(String sku, String type) {
        purchasingSku = sku;
        iabHelper.launchPurchaseFlow(sku, type, PURCHASE_REQUEST, purchaseFinished);
    }

    public void saveState(Bundle outState) {
        outState.putString(STATE_PURCHASING_SKU, purchasingSku);
    }

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        iabHelper.dispose();
    }
}
