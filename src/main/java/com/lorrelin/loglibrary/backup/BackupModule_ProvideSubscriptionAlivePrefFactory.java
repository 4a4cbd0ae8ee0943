/*
 * Hands out a BooleanPreference on each get() by calling the module's provideSubscriptionAlivePref
 * with a SharedPreferences taken from the provider at that moment. create() builds the factory
 * from the module and that provider.
 */
package com.lorrelin.loglibrary.backup;

import android.content.SharedPreferences;

import com.lorrelin.loglibrary.data.prefs.BooleanPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what BackupModule.provideSubscriptionAlivePref gives.
 */
public final class BackupModule_ProvideSubscriptionAlivePrefFactory implements Factory<BooleanPreference> {
  private final BackupModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public BackupModule_ProvideSubscriptionAlivePrefFactory(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    // These asserts only check when Java assertions are enabled. Otherwise a null is stored and
    // fails later, at get().
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BooleanPreference get() {
    // The provider is asked on every call. Whether callers share one preference object therefore
    // depends on the provider and the module, not on this factory.
    return module.provideSubscriptionAlivePref(preferencesProvider.get());
  }

  public static Factory<BooleanPreference> create(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    return new BackupModule_ProvideSubscriptionAlivePrefFactory(module, preferencesProvider);
  }
}
