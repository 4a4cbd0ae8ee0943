/*
 * Fills the persistence field of a ButtonWidgetProvider from a Provider; this is how
 * ButtonWidgetProvider.getPersistence gets its value once the app component injects it.
 */
package com.lorrelin.loglibrary.appwidgets;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ButtonWidgetProvider_MembersInjector implements MembersInjector<ButtonWidgetProvider> {
  private final Provider<WidgetButtonPersistence> persistenceProvider;

  public ButtonWidgetProvider_MembersInjector(Provider<WidgetButtonPersistence> persistenceProvider) {  
    assert persistenceProvider != null;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public void injectMembers(ButtonWidgetProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether providers share one persistence object depends
    // on that provider's scope.
    instance.persistence = persistenceProvider.get();
  }

  public static MembersInjector<ButtonWidgetProvider> create(Provider<WidgetButtonPersistence> persistenceProvider) {  
      return new ButtonWidgetProvider_MembersInjector(persistenceProvider);
  }
}
