/*
 * Builds the subscription register in two steps: it takes a SubscriptionRegister from its
 * provider, then passes it through the module's provideSubscriptionRegistry. Both steps run again
 * on every get(), so sharing depends on how the provider and the module method behave.
 */
package com.lorrelin.loglibrary.purchasing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideSubscriptionRegistry gives.
 */
public final class ReleasePurchasingModule_ProvideSubscriptionRegistryFactory implements Factory<Register$Subscription> {
  private final ReleasePurchasingModule module;
  private final Provider<SubscriptionRegister> subscriptionRegisterProvider;

  public ReleasePurchasingModule_ProvideSubscriptionRegistryFactory(ReleasePurchasingModule module, Provider<SubscriptionRegister> subscriptionRegisterProvider) {
    assert module != null;
    this.module = module;
    assert subscriptionRegisterProvider != null;
    this.subscriptionRegisterProvider = subscriptionRegisterProvider;
  }

  @Override
  public Register$Subscription get() {
    // The provider is asked inside get() and not in the constructor, so no SubscriptionRegister is
    // made until a register is first requested.
    return module.provideSubscriptionRegistry(subscriptionRegisterProvider.get());
  }

  public static Factory<Register$Subscription> create(ReleasePurchasingModule module, Provider<SubscriptionRegister> subscriptionRegisterProvider) {
    return new ReleasePurchasingModule_ProvideSubscriptionRegistryFactory(module, subscriptionRegisterProvider);
  }
}
