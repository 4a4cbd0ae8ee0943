/*
 * Injects AndroidBackupAgent's two StringPreference fields, the Drive restore and backup file ids,
 * each from its own provider. The agent asks the app component to inject it in onCreate, after
 * super.onCreate.
 */
package com.lorrelin.loglibrary.backup;

import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of AndroidBackupAgent from the providers.
 */
public final class AndroidBackupAgent_MembersInjector implements MembersInjector<AndroidBackupAgent> {
  private final Provider<StringPreference> driveRestoreFileIdProvider;
  private final Provider<StringPreference> driveBackupFileIdProvider;

  public AndroidBackupAgent_MembersInjector(Provider<StringPreference> driveRestoreFileIdProvider, Provider<StringPreference> driveBackupFileIdProvider) {
    // These null checks are asserts, so with assertions off a null provider is only found in
    // injectMembers.
    assert driveRestoreFileIdProvider != null;
    this.driveRestoreFileIdProvider = driveRestoreFileIdProvider;
    assert driveBackupFileIdProvider != null;
    this.driveBackupFileIdProvider = driveBackupFileIdProvider;
  }

  @Override
  public void injectMembers(AndroidBackupAgent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields have type StringPreference, so they are told apart only by argument position in
    // the constructor: swapping the arguments to create swaps the two ids.
    instance.driveRestoreFileId = driveRestoreFileIdProvider.get();
    instance.driveBackupFileId = driveBackupFileIdProvider.get();
  }

  public static MembersInjector<AndroidBackupAgent> create(Provider<StringPreference> driveRestoreFileIdProvider, Provider<StringPreference> driveBackupFileIdProvider) {
    return new AndroidBackupAgent_MembersInjector(driveRestoreFileIdProvider, driveBackupFileIdProvider);
  }
}
