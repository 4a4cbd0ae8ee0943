/*
 * Fills a MyDriveEventService's backupLastSuccess and backupError from two providers when
 * injectMembers runs. One provider gives a LongPreference and the other a StringPreference, so
 * their distinct types keep the constructor and create() arguments from being swapped.
 */
package com.lorrelin.loglibrary.backup;

import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of MyDriveEventService from the providers.
 */
public final class MyDriveEventService_MembersInjector implements MembersInjector<MyDriveEventService> {
  private final Provider<LongPreference> backupLastSuccessProvider;
  private final Provider<StringPreference> backupErrorProvider;

  public MyDriveEventService_MembersInjector(Provider<LongPreference> backupLastSuccessProvider, Provider<StringPreference> backupErrorProvider) {
    // Checked only with assertions enabled. Otherwise a null provider shows up as a
    // NullPointerException during injection.
    assert backupLastSuccessProvider != null;
    this.backupLastSuccessProvider = backupLastSuccessProvider;
    assert backupErrorProvider != null;
    this.backupErrorProvider = backupErrorProvider;
  }

  @Override
  public void injectMembers(MyDriveEventService instance) {
    // A null target fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks both providers afresh. Direct assignment needs these fields to stay
    // non-private in the service.
    instance.backupLastSuccess = backupLastSuccessProvider.get();
    instance.backupError = backupErrorProvider.get();
  }

  public static MembersInjector<MyDriveEventService> create(Provider<LongPreference> backupLastSuccessProvider, Provider<StringPreference> backupErrorProvider) {
    return new MyDriveEventService_MembersInjector(backupLastSuccessProvider, backupErrorProvider);
  }
}
