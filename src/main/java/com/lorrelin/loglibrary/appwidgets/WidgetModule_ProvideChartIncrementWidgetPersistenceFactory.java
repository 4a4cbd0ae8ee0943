/*
 * Dagger factory that feeds SharedPreferences from its provider into
 * WidgetModule.provideChartIncrementWidgetPersistence and returns the new WidgetButtonPersistence.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.content.SharedPreferences;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what WidgetModule.provideChartIncrementWidgetPersistence gives.
 */
public final class WidgetModule_ProvideChartIncrementWidgetPersistenceFactory implements Factory<WidgetButtonPersistence> {
  private final WidgetModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Both references must be non-null, but the asserts enforce that only when assertions are
   * enabled.
   */
  public WidgetModule_ProvideChartIncrementWidgetPersistenceFactory(WidgetModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WidgetButtonPersistence get() {
    // No caching: every call makes a fresh wrapper around whatever SharedPreferences the provider
    // returns at that moment, so which file it uses depends entirely on that provider.
    return module.provideChartIncrementWidgetPersistence(preferencesProvider.get());
  }

  public static Factory<WidgetButtonPersistence> create(WidgetModule module, Provider<SharedPreferences> preferencesProvider) {
    return new WidgetModule_ProvideChartIncrementWidgetPersistenceFactory(module, preferencesProvider);
  }
}
