/*
 * Fills the persistence field of a ChartIncrementWidgetProvider from a Provider;
 * ChartIncrementWidgetProvider.getPersistence relies on this once the app component injects it.
 */
package com.lorrelin.loglibrary.appwidgets;

import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChartIncrementWidgetProvider_MembersInjector implements MembersInjector<ChartIncrementWidgetProvider> {
  private final Provider<WidgetButtonPersistence> persistenceProvider;

  public ChartIncrementWidgetProvider_MembersInjector(Provider<WidgetButtonPersistence> persistenceProvider) {  
    assert persistenceProvider != null;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public void injectMembers(ChartIncrementWidgetProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches from the provider again, so instance sharing follows that provider's
    // scope.
    instance.persistence = persistenceProvider.get();
  }

  public static MembersInjector<ChartIncrementWidgetProvider> create(Provider<WidgetButtonPersistence> persistenceProvider) {  
      return new ChartIncrementWidgetProvider_MembersInjector(persistenceProvider);
  }
}
