/*
 * Builds a new DriveBackupAgent on every get() from the StringPreference the provider gives, with
 * no caching. create() wraps such a provider into the factory.
 */
package com.lorrelin.loglibrary.backup.io;

import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new DriveBackupAgent on each get().
 */
public final class DriveBackupAgent_Factory implements Factory<DriveBackupAgent> {
  private final Provider<StringPreference> driveBackupFileIdProvider;

  public DriveBackupAgent_Factory(Provider<StringPreference> driveBackupFileIdProvider) {
    assert driveBackupFileIdProvider != null;
    this.driveBackupFileIdProvider = driveBackupFileIdProvider;
  }

  @Override
  public DriveBackupAgent get() {
    // The preference is fetched per call, so each agent holds whatever the provider returns at
    // that time.
    return new DriveBackupAgent(driveBackupFileIdProvider.get());
  }

  public static Factory<DriveBackupAgent> create(Provider<StringPreference> driveBackupFileIdProvider) {
    return new DriveBackupAgent_Factory(driveBackupFileIdProvider);
  }
}
