/*
 * Makes the SubscriptionRegister for injection, passing it the subscription-alive preference taken
 * from the provider it holds.
 */
package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.data.prefs.BooleanPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new SubscriptionRegister on each get().
 */
public final class SubscriptionRegister_Factory implements Factory<SubscriptionRegister> {
  private final Provider<BooleanPreference> subscriptionAliveProvider;

  public SubscriptionRegister_Factory(Provider<BooleanPreference> subscriptionAliveProvider) {
    assert subscriptionAliveProvider != null;
    this.subscriptionAliveProvider = subscriptionAliveProvider;
  }

  @Override
  public SubscriptionRegister get() {
    // The provider is asked again on each call, so each register gets whatever preference that
    // provider returns at that moment.
    return new SubscriptionRegister(subscriptionAliveProvider.get());
  }

  public static Factory<SubscriptionRegister> create(Provider<BooleanPreference> subscriptionAliveProvider) {
    return new SubscriptionRegister_Factory(subscriptionAliveProvider);
  }
}
