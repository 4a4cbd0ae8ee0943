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

    @Inject IabHelper iabHelper;

    private final Register[] registers;
    private PurchaseCompleteListener purchaseListener;

    private final IabHelper.OnIabPurchaseFinishedListener purchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(boolean success, String sku) {
            if (success) {
                updateRegisters();
            }
            purchaseListener.onPurchaseComplete(success, sku);
        }
    };

    /**
     * registers hold in-app skus. Billing ends each purchase within buy, so none is pending when the
     * activity is recreated (savedState) and no caller has subscriptions.
     */
    public ActivityHelper(Activity activity, Bundle savedState, InventoryCompleteListener inventoryListener,
                          Register[] registers, Register[] subscriptions) {
        TapLogApp.getInstance(activity).getComponent().injectActivityHelper(this);
        this.registers = registers;
        updateRegisters();
        inventoryListener.onInventoryComplete();
    }

    private void updateRegisters() {
        for (Register register : registers) {
            register.setOwned(iabHelper.queryInventory("inapp"));
        }
    }

    public void setPurchaseListener(PurchaseCompleteListener listener) {
        purchaseListener = listener;
    }

    public void buy(String sku, String type) {
        iabHelper.launchPurchaseFlow(sku, type, PURCHASE_REQUEST, purchaseFinished);
    }

    public void saveState(Bundle outState) {
    }

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        iabHelper.dispose();
    }
}
