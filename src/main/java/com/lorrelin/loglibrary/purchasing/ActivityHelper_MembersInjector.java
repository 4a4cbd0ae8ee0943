/*
 * Fills ActivityHelper's iabHelper field with whatever the provider gives, asking the provider
 * again on each injectMembers call.
 */
package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.purchasing.billutil.IabHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of ActivityHelper from the providers.
 */
public final class ActivityHelper_MembersInjector implements MembersInjector<ActivityHelper> {
  private final Provider<IabHelper> iabHelperProvider;

  public ActivityHelper_MembersInjector(Provider<IabHelper> iabHelperProvider) {
    // assert checks only when assertions are enabled; otherwise a null provider fails with a
    // NullPointerException at the first injection.
    assert iabHelperProvider != null;
    this.iabHelperProvider = iabHelperProvider;
  }

  @Override
  public void injectMembers(ActivityHelper instance) {
    if (instance == null) {
      // A null instance fails here with a message instead of at the field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iabHelper = iabHelperProvider.get();
  }

  public static MembersInjector<ActivityHelper> create(Provider<IabHelper> iabHelperProvider) {
    return new ActivityHelper_MembersInjector(iabHelperProvider);
  }
}
