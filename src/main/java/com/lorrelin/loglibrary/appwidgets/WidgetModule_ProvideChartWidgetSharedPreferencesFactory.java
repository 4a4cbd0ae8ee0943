/*
 * Factory that turns the Application from its provider into the chart_widget SharedPreferences
 * through WidgetModule.provideChartWidgetSharedPreferences.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what WidgetModule.provideChartWidgetSharedPreferences gives.
 */
public final class WidgetModule_ProvideChartWidgetSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final WidgetModule module;
  private final Provider<Application> applicationProvider;

  public WidgetModule_ProvideChartWidgetSharedPreferencesFactory(WidgetModule module, Provider<Application> applicationProvider) {
    // Null checks here are asserts, active only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Called anew on each get(); because the file name is fixed, repeated calls still reach the
    // one chart_widget store.
    return module.provideChartWidgetSharedPreferences(applicationProvider.get());
  }

  public static Factory<SharedPreferences> create(WidgetModule module, Provider<Application> applicationProvider) {
    return new WidgetModule_ProvideChartWidgetSharedPreferencesFactory(module, applicationProvider);
  }
}
