/*
 * Dagger factory that hands SharedPreferences from its provider to
 * BackupModule.provideBackupErrorPreference on every get().
 */
package com.lorrelin.loglibrary.backup;

import android.content.SharedPreferences;

import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what BackupModule.provideBackupErrorPreference gives.
 */
public final class BackupModule_ProvideBackupErrorPreferenceFactory implements Factory<StringPreference> {
  private final BackupModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public BackupModule_ProvideBackupErrorPreferenceFactory(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    // Asserts only: a null argument passes unnoticed unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {
    // Each call makes a new StringPreference over backup_error; instances differ but share the one
    // stored value.
    return module.provideBackupErrorPreference(preferencesProvider.get());
  }

  public static Factory<StringPreference> create(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    return new BackupModule_ProvideBackupErrorPreferenceFactory(module, preferencesProvider);
  }
}
