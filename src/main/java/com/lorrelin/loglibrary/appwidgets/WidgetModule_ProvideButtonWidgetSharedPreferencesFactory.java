/*
 * Factory for SharedPreferences: get() asks the Application provider for the app and calls
 * WidgetModule.provideButtonWidgetSharedPreferences with it.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what WidgetModule.provideButtonWidgetSharedPreferences gives.
 */
public final class WidgetModule_ProvideButtonWidgetSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final WidgetModule module;
  private final Provider<Application> applicationProvider;

  public WidgetModule_ProvideButtonWidgetSharedPreferencesFactory(WidgetModule module, Provider<Application> applicationProvider) {
    // With assertions off these checks vanish, and a null argument surfaces only when get() runs.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call goes back to getSharedPreferences for button_widget; Android returns the same
    // object for the same name within a process, so writes through one result show in the next.
    return module.provideButtonWidgetSharedPreferences(applicationProvider.get());
  }

  public static Factory<SharedPreferences> create(WidgetModule module, Provider<Application> applicationProvider) {
    return new WidgetModule_ProvideButtonWidgetSharedPreferencesFactory(module, applicationProvider);
  }
}
