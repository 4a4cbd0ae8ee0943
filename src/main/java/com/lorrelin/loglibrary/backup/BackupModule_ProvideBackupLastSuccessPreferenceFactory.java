/*
 * Factory for the backup_last_success LongPreference: get() passes provided SharedPreferences to
 * BackupModule.provideBackupLastSuccessPreference.
 */
package com.lorrelin.loglibrary.backup;

import android.content.SharedPreferences;

import com.lorrelin.loglibrary.data.prefs.LongPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what BackupModule.provideBackupLastSuccessPreference gives.
 */
public final class BackupModule_ProvideBackupLastSuccessPreferenceFactory implements Factory<LongPreference> {
  private final BackupModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public BackupModule_ProvideBackupLastSuccessPreferenceFactory(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    // These checks run only with assertions on; otherwise a null surfaces later, in get().
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LongPreference get() {
    // Nothing is cached, so every call returns a fresh LongPreference reading the same
    // backup_last_success key.
    return module.provideBackupLastSuccessPreference(preferencesProvider.get());
  }

  public static Factory<LongPreference> create(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    return new BackupModule_ProvideBackupLastSuccessPreferenceFactory(module, preferencesProvider);
  }
}
