/*
 * Supplies the level register by calling provideLevelRegistry on the module it holds, once for
 * each get(); whether calls share one register depends on that module method.
 */
package com.lorrelin.loglibrary.purchasing;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideLevelRegistry gives.
 */
public final class ReleasePurchasingModule_ProvideLevelRegistryFactory implements Factory<Register$Level> {
  private final ReleasePurchasingModule module;

  public ReleasePurchasingModule_ProvideLevelRegistryFactory(ReleasePurchasingModule module) {
    // The assert checks only when assertions are enabled; otherwise a null module fails later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Register$Level get() {
    return module.provideLevelRegistry();
  }

  public static Factory<Register$Level> create(ReleasePurchasingModule module) {
    return new ReleasePurchasingModule_ProvideLevelRegistryFactory(module);
  }
}
