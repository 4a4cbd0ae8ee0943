/*
 * Sets NumberIncrementWidgetProvider's persistence field from a provider, so a widget provider
 * that Android creates itself can still get its store. The provider decides whether each call
 * returns a shared or a new instance.
 */
package com.lorrelin.loglibrary.appwidgets;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of NumberIncrementWidgetProvider from the providers.
 */
public final class NumberIncrementWidgetProvider_MembersInjector implements MembersInjector<NumberIncrementWidgetProvider> {
  private final Provider<WidgetButtonPersistence> persistenceProvider;

  public NumberIncrementWidgetProvider_MembersInjector(Provider<WidgetButtonPersistence> persistenceProvider) {
    // The assert runs only with assertions enabled; otherwise a null provider is stored and fails
    // later, at the first injectMembers.
    assert persistenceProvider != null;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public void injectMembers(NumberIncrementWidgetProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.persistence = persistenceProvider.get();
  }

  public static MembersInjector<NumberIncrementWidgetProvider> create(Provider<WidgetButtonPersistence> persistenceProvider) {
    return new NumberIncrementWidgetProvider_MembersInjector(persistenceProvider);
  }
}
