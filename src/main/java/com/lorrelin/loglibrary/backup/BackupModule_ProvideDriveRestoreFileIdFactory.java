/*
 * Factory that gives SharedPreferences from its provider to BackupModule.provideDriveRestoreFileId
 * and returns the resulting StringPreference.
 */
package com.lorrelin.loglibrary.backup;

import android.content.SharedPreferences;

import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what BackupModule.provideDriveRestoreFileId gives.
 */
public final class BackupModule_ProvideDriveRestoreFileIdFactory implements Factory<StringPreference> {
  private final BackupModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public BackupModule_ProvideDriveRestoreFileIdFactory(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    // Null checks are asserts, effective only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {
    // Uncached: each call makes another StringPreference for drive_restore_file_id over whatever
    // store the provider returns.
    return module.provideDriveRestoreFileId(preferencesProvider.get());
  }

  public static Factory<StringPreference> create(BackupModule module, Provider<SharedPreferences> preferencesProvider) {
    return new BackupModule_ProvideDriveRestoreFileIdFactory(module, preferencesProvider);
  }
}
