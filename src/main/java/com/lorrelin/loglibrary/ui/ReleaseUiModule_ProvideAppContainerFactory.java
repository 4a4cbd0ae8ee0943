/*
 * Dagger factory that binds AppContainer to ReleaseUiModule's provider method, with get delegating
 * to the module it was created with.
 */
package com.lorrelin.loglibrary.ui;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleaseUiModule.provideAppContainer gives.
 */
public final class ReleaseUiModule_ProvideAppContainerFactory implements Factory<AppContainer> {
  private final ReleaseUiModule module;

  public ReleaseUiModule_ProvideAppContainerFactory(ReleaseUiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppContainer get() {
    // Calls the module on each get, which returns AppContainer.DEFAULT.
    return module.provideAppContainer();
  }

  public static Factory<AppContainer> create(ReleaseUiModule module) {
    return new ReleaseUiModule_ProvideAppContainerFactory(module);
  }
}
