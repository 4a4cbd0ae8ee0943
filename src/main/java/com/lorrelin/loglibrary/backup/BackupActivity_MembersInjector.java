/*
 * Fills the five injected fields of BackupActivity, one provider per field. Two fields are
 * StringPreference, so the account name and error preferences are kept apart only by argument
 * position. The LongPreference, BooleanPreference and DriveBackupAgent each have a type of their
 * own.
 */
package com.lorrelin.loglibrary.backup;

import com.lorrelin.loglibrary.backup.io.DriveBackupAgent;
import com.lorrelin.loglibrary.data.prefs.BooleanPreference;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of BackupActivity from the providers.
 */
public final class BackupActivity_MembersInjector implements MembersInjector<BackupActivity> {
  private final Provider<StringPreference> driveAccountNameProvider;
  private final Provider<StringPreference> backupErrorProvider;
  private final Provider<LongPreference> backupLastSuccessProvider;
  private final Provider<BooleanPreference> subscriptionAliveProvider;
  private final Provider<DriveBackupAgent> driveBackupAgentProvider;

  /**
   * Argument order must match the assignments in injectMembers: account name, error, last success,
   * subscription, agent; the null asserts run only when assertions are enabled.
   */
  public BackupActivity_MembersInjector(Provider<StringPreference> driveAccountNameProvider, Provider<StringPreference> backupErrorProvider, Provider<LongPreference> backupLastSuccessProvider, Provider<BooleanPreference> subscriptionAliveProvider, Provider<DriveBackupAgent> driveBackupAgentProvider) {
    assert driveAccountNameProvider != null;
    this.driveAccountNameProvider = driveAccountNameProvider;
    assert backupErrorProvider != null;
    this.backupErrorProvider = backupErrorProvider;
    assert backupLastSuccessProvider != null;
    this.backupLastSuccessProvider = backupLastSuccessProvider;
    assert subscriptionAliveProvider != null;
    this.subscriptionAliveProvider = subscriptionAliveProvider;
    assert driveBackupAgentProvider != null;
    this.driveBackupAgentProvider = driveBackupAgentProvider;
  }

  @Override
  public void injectMembers(BackupActivity instance) {
    // Checked before any provider runs, so a null instance never makes a provider create an
    // object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may build a new object or return a shared one, as its provider decides; fields
    // are set in this fixed order.
    instance.driveAccountName = driveAccountNameProvider.get();
    instance.backupError = backupErrorProvider.get();
    instance.backupLastSuccess = backupLastSuccessProvider.get();
    instance.subscriptionAlive = subscriptionAliveProvider.get();
    instance.driveBackupAgent = driveBackupAgentProvider.get();
  }

  public static MembersInjector<BackupActivity> create(Provider<StringPreference> driveAccountNameProvider, Provider<StringPreference> backupErrorProvider, Provider<LongPreference> backupLastSuccessProvider, Provider<BooleanPreference> subscriptionAliveProvider, Provider<DriveBackupAgent> driveBackupAgentProvider) {
    return new BackupActivity_MembersInjector(driveAccountNameProvider, backupErrorProvider, backupLastSuccessProvider, subscriptionAliveProvider, driveBackupAgentProvider);
  }
}
