package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.data.prefs.BooleanPreference;

import javax.inject.Inject;

/**
 * The subscription register, which keeps whether the subscription is alive.
 */
public class SubscriptionRegister extends Register$Subscription {
    final BooleanPreference subscriptionAlive;

    @Inject
    public SubscriptionRegister(BooleanPreference subscriptionAlive) {
        this.subscriptionAlive = subscriptionAlive;
    }
}
