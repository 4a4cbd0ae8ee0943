/*
 * Calls ReleasePurchasingModule.provideFeaturesRegistry on every get, which returns a new
 * Register$Features each time; the module is fixed at construction.
 */
package com.lorrelin.loglibrary.purchasing;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideFeaturesRegistry gives.
 */
public final class ReleasePurchasingModule_ProvideFeaturesRegistryFactory implements Factory<Register$Features> {
  private final ReleasePurchasingModule module;

  public ReleasePurchasingModule_ProvideFeaturesRegistryFactory(ReleasePurchasingModule module) {
    // assert checks only when assertions are enabled; otherwise a null module fails at the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Register$Features get() {
    return module.provideFeaturesRegistry();
  }

  public static Factory<Register$Features> create(ReleasePurchasingModule module) {
    return new ReleasePurchasingModule_ProvideFeaturesRegistryFactory(module);
  }
}
