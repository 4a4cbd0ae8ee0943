/*
 * Supplies the icon register by calling provideIconRegistry on the module it holds, once for each
 * get(); whether calls share one register depends on that module method.
 */
package com.lorrelin.loglibrary.purchasing;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideIconRegistry gives.
 */
public final class ReleasePurchasingModule_ProvideIconRegistryFactory implements Factory<Register$Icon> {
  private final ReleasePurchasingModule module;

  public ReleasePurchasingModule_ProvideIconRegistryFactory(ReleasePurchasingModule module) {
    // The assert checks only when assertions are enabled; otherwise a null module fails later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Register$Icon get() {
    return module.provideIconRegistry();
  }

  public static Factory<Register$Icon> create(ReleasePurchasingModule module) {
    return new ReleasePurchasingModule_ProvideIconRegistryFactory(module);
  }
}
