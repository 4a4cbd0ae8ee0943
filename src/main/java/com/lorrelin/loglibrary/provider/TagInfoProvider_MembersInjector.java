/*
 * Fills a TagInfoProvider's changeTimePreference field with the value the LongPreference Provider
 * given to the constructor returns, asking that Provider again on every injectMembers call.
 */
package com.lorrelin.loglibrary.provider;

import com.lorrelin.loglibrary.data.prefs.LongPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TagInfoProvider_MembersInjector implements MembersInjector<TagInfoProvider> {
  private final Provider<LongPreference> changeTimeProvider;

  public TagInfoProvider_MembersInjector(Provider<LongPreference> changeTimeProvider) {
    // A plain assert only runs when assertions are enabled.
    assert changeTimeProvider != null;
    this.changeTimeProvider = changeTimeProvider;
  }

  @Override public void injectMembers(TagInfoProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, so this class must stay in the provider's
    // package.
    instance.changeTimePreference = changeTimeProvider.get();
  }

  public static MembersInjector<TagInfoProvider> create(
      Provider<LongPreference> changeTimeProvider) {
    return new TagInfoProvider_MembersInjector(changeTimeProvider);
  }
}
