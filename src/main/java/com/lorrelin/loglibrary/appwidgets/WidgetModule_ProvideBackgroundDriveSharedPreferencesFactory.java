package com.lorrelin.loglibrary.appwidgets;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what WidgetModule.provideBackgroundDriveSharedPreferences gives.
 */
public final class WidgetModule_ProvideBackgroundDriveSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final WidgetModule module;
  private final Provider<Application> applicationProvider;

  public WidgetModule_ProvideBackgroundDriveSharedPreferencesFactory(WidgetModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return module.provideBackgroundDriveSharedPreferences(applicationProvider.get());
  }

  public static Factory<SharedPreferences> create(WidgetModule module, Provider<Application> applicationProvider) {
    return new WidgetModule_ProvideBackgroundDriveSharedPreferencesFactory(module, applicationProvider);
  }
}
