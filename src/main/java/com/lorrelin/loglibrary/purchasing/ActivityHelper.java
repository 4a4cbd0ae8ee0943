package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.purchasing.billutil.IabHelper;

import javax.inject.Inject;

/**
 * Runs an activity's purchases through the billing helper its injector fills.
 */
public class ActivityHelper {

    @Inject IabHelper iabHelper;
}
