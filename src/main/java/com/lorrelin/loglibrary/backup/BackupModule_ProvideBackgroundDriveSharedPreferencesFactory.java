/*
 * Factory that takes the Application from its provider and opens background_drive through
 * BackupModule.provideBackgroundDriveSharedPreferences.
 */
package com.lorrelin.loglibrary.backup;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what BackupModule.provideBackgroundDriveSharedPreferences gives.
 */
public final class BackupModule_ProvideBackgroundDriveSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final BackupModule module;
  private final Provider<Application> applicationProvider;

  public BackupModule_ProvideBackgroundDriveSharedPreferencesFactory(BackupModule module, Provider<Application> applicationProvider) {
    // With assertions disabled a null module or provider is stored, and fails only when get()
    // runs.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Called again on each get(); the fixed file name means every call reaches the same
    // background_drive store.
    return module.provideBackgroundDriveSharedPreferences(applicationProvider.get());
  }

  public static Factory<SharedPreferences> create(BackupModule module, Provider<Application> applicationProvider) {
    return new BackupModule_ProvideBackgroundDriveSharedPreferencesFactory(module, applicationProvider);
  }
}
