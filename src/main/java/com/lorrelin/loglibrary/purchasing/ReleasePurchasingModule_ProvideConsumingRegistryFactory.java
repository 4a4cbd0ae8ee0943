/*
 * Calls ReleasePurchasingModule.provideConsumingRegistry on every get, which returns a new
 * Register$Consuming each time; the module is fixed at construction.
 */
package com.lorrelin.loglibrary.purchasing;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideConsumingRegistry gives.
 */
public final class ReleasePurchasingModule_ProvideConsumingRegistryFactory implements Factory<Register$Consuming> {
  private final ReleasePurchasingModule module;

  public ReleasePurchasingModule_ProvideConsumingRegistryFactory(ReleasePurchasingModule module) {
    // assert checks only when assertions are enabled; otherwise a null module fails at the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Register$Consuming get() {
    return module.provideConsumingRegistry();
  }

  public static Factory<Register$Consuming> create(ReleasePurchasingModule module) {
    return new ReleasePurchasingModule_ProvideConsumingRegistryFactory(module);
  }
}
