/*
 * Stand-in for the Play billing service, which can't be reached here. It answers unpaid: nothing
 * is owned and every purchase ends unpaid, so it hands back no purchase data.
 */
package com.lorrelin.loglibrary.purchasing.billutil;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class BillingService {

    /**
     * The owned purchases of the type, as parallel lists of purchase data and signatures.
     */
    public Bundle getPurchases(String type) {
        Bundle result = new Bundle();
        result.putStringArrayList(IabHelper.RESPONSE_INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        result.putStringArrayList(IabHelper.RESPONSE_INAPP_SIGNATURE_LIST, new ArrayList<String>());
        return result;
    }

    /**
     * Runs the purchase of sku; its result intent, or null when it ended unpaid.
     */
    public Intent buy(String sku, String type) {
        return null;
    }
}
