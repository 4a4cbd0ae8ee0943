/*
 * Writes the six injected fields of a BackupSyncAdapter, each from its own provider, whenever
 * injectMembers is called. Two providers give StringPreference and two give LongPreference, so
 * only argument position ties each of those providers to its field.
 */
package com.lorrelin.loglibrary.backup;

import com.lorrelin.loglibrary.backup.io.DriveBackupAgent;
import com.lorrelin.loglibrary.data.prefs.BooleanPreference;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of BackupSyncAdapter from the providers.
 */
public final class BackupSyncAdapter_MembersInjector implements MembersInjector<BackupSyncAdapter> {
  private final Provider<StringPreference> backupErrorProvider;
  private final Provider<DriveBackupAgent> driveBackupAgentProvider;
  private final Provider<StringPreference> driveAccountNameProvider;
  private final Provider<LongPreference> lastContentChangeProvider;
  private final Provider<LongPreference> backupLastSuccessProvider;
  private final Provider<BooleanPreference> subscriptionAliveProvider;

  /**
   * Swapping the two StringPreference providers (backupError, driveAccountName) or the two
   * LongPreference ones (lastContentChange, backupLastSuccess) still compiles, but it wires the
   * wrong preference into the field.
   */
  public BackupSyncAdapter_MembersInjector(Provider<StringPreference> backupErrorProvider, Provider<DriveBackupAgent> driveBackupAgentProvider, Provider<StringPreference> driveAccountNameProvider, Provider<LongPreference> lastContentChangeProvider, Provider<LongPreference> backupLastSuccessProvider, Provider<BooleanPreference> subscriptionAliveProvider) {
    // The asserts run only with assertions enabled. Without them a null provider is kept and fails
    // with a NullPointerException at its get() inside injectMembers.
    assert backupErrorProvider != null;
    this.backupErrorProvider = backupErrorProvider;
    assert driveBackupAgentProvider != null;
    this.driveBackupAgentProvider = driveBackupAgentProvider;
    assert driveAccountNameProvider != null;
    this.driveAccountNameProvider = driveAccountNameProvider;
    assert lastContentChangeProvider != null;
    this.lastContentChangeProvider = lastContentChangeProvider;
    assert backupLastSuccessProvider != null;
    this.backupLastSuccessProvider = backupLastSuccessProvider;
    assert subscriptionAliveProvider != null;
    this.subscriptionAliveProvider = subscriptionAliveProvider;
  }

  @Override
  public void injectMembers(BackupSyncAdapter instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection, in field order. The fields are package-private,
    // which is what lets this class assign them directly from the same package.
    instance.backupError = backupErrorProvider.get();
    instance.driveBackupAgent = driveBackupAgentProvider.get();
    instance.driveAccountName = driveAccountNameProvider.get();
    instance.lastContentChange = lastContentChangeProvider.get();
    instance.backupLastSuccess = backupLastSuccessProvider.get();
    instance.subscriptionAlive = subscriptionAliveProvider.get();
  }

  /**
   * Static entry that mirrors the constructor and takes the providers in the same order.
   */
  public static MembersInjector<BackupSyncAdapter> create(Provider<StringPreference> backupErrorProvider, Provider<DriveBackupAgent> driveBackupAgentProvider, Provider<StringPreference> driveAccountNameProvider, Provider<LongPreference> lastContentChangeProvider, Provider<LongPreference> backupLastSuccessProvider, Provider<BooleanPreference> subscriptionAliveProvider) {
    return new BackupSyncAdapter_MembersInjector(backupErrorProvider, driveBackupAgentProvider, driveAccountNameProvider, lastContentChangeProvider, backupLastSuccessProvider, subscriptionAliveProvider);
  }
}
