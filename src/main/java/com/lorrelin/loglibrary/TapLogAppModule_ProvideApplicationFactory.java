/*
 * Lets Dagger get the Application from a TapLogAppModule instance. Each get() calls
 * provideApplication on the module that was given to the constructor.
 */
package com.lorrelin.loglibrary;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what TapLogAppModule.provideApplication gives.
 */
public final class TapLogAppModule_ProvideApplicationFactory implements Factory<Application> {
  private final TapLogAppModule module;

  public TapLogAppModule_ProvideApplicationFactory(TapLogAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // The module returns the TapLogApp it was built with, so every call gives the same object.
    return module.provideApplication();
  }

  public static Factory<Application> create(TapLogAppModule module) {
    return new TapLogAppModule_ProvideApplicationFactory(module);
  }
}
