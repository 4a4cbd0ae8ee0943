/*
 * Factory that opens the drive SharedPreferences through
 * BackupModule.provideDriveSharedPreferences, using the Application from its provider.
 */
package com.lorrelin.loglibrary.backup;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what BackupModule.provideDriveSharedPreferences gives.
 */
public final class BackupModule_ProvideDriveSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final BackupModule module;
  private final Provider<Application> applicationProvider;

  public BackupModule_ProvideDriveSharedPreferencesFactory(BackupModule module, Provider<Application> applicationProvider) {
    // These asserts catch a null only when assertions are turned on.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Repeated calls reopen the same drive file by name, so they share one store.
    return module.provideDriveSharedPreferences(applicationProvider.get());
  }

  public static Factory<SharedPreferences> create(BackupModule module, Provider<Application> applicationProvider) {
    return new BackupModule_ProvideDriveSharedPreferencesFactory(module, applicationProvider);
  }
}
