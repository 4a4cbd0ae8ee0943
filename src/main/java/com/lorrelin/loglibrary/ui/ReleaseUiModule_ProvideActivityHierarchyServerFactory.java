/*
 * Dagger factory that binds ActivityHierarchyServer to ReleaseUiModule's provider method. create
 * builds it around a module, and get delegates to that module.
 */
package com.lorrelin.loglibrary.ui;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleaseUiModule.provideActivityHierarchyServer gives.
 */
public final class ReleaseUiModule_ProvideActivityHierarchyServerFactory implements Factory<ActivityHierarchyServer> {
  private final ReleaseUiModule module;

  public ReleaseUiModule_ProvideActivityHierarchyServerFactory(ReleaseUiModule module) {
    // The check runs only with Java assertions enabled; with them off, a null module surfaces on
    // the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityHierarchyServer get() {
    // Calls the module each time, which returns ActivityHierarchyServer.NONE.
    return module.provideActivityHierarchyServer();
  }

  public static Factory<ActivityHierarchyServer> create(ReleaseUiModule module) {
    return new ReleaseUiModule_ProvideActivityHierarchyServerFactory(module);
  }
}
