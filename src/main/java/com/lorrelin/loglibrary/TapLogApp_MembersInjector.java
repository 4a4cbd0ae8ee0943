/*
 * Fills TapLogApp's six @Inject fields from Dagger providers. The constructor checks and stores
 * one provider per field. injectMembers calls get() on each provider once and assigns the result
 * to the matching field, in declaration order. TapLogApp.onCreate reaches this through the
 * component's injectTapLogApp, after the component has been built.
 */
package com.lorrelin.loglibrary;

import com.lorrelin.loglibrary.purchasing.Register$Consuming;
import com.lorrelin.loglibrary.purchasing.Register$Features;
import com.lorrelin.loglibrary.purchasing.Register$Icon;
import com.lorrelin.loglibrary.purchasing.Register$Level;
import com.lorrelin.loglibrary.purchasing.Register$Subscription;
import com.lorrelin.loglibrary.ui.ActivityHierarchyServer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of TapLogApp from the providers.
 */
public final class TapLogApp_MembersInjector implements MembersInjector<TapLogApp> {
  private final Provider<ActivityHierarchyServer> activityHierarchyServerProvider;
  private final Provider<Register$Level> registerLevelProvider;
  private final Provider<Register$Icon> iconRegisterProvider;
  private final Provider<Register$Consuming> consumingRegisterProvider;
  private final Provider<Register$Features> featuresRegisterProvider;
  private final Provider<Register$Subscription> subscriptionRegisterProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider shows up
   * later as a NullPointerException in injectMembers.
   */
  public TapLogApp_MembersInjector(Provider<ActivityHierarchyServer> activityHierarchyServerProvider, Provider<Register$Level> registerLevelProvider, Provider<Register$Icon> iconRegisterProvider, Provider<Register$Consuming> consumingRegisterProvider, Provider<Register$Features> featuresRegisterProvider, Provider<Register$Subscription> subscriptionRegisterProvider) {
    assert activityHierarchyServerProvider != null;
    this.activityHierarchyServerProvider = activityHierarchyServerProvider;
    assert registerLevelProvider != null;
    this.registerLevelProvider = registerLevelProvider;
    assert iconRegisterProvider != null;
    this.iconRegisterProvider = iconRegisterProvider;
    assert consumingRegisterProvider != null;
    this.consumingRegisterProvider = consumingRegisterProvider;
    assert featuresRegisterProvider != null;
    this.featuresRegisterProvider = featuresRegisterProvider;
    assert subscriptionRegisterProvider != null;
    this.subscriptionRegisterProvider = subscriptionRegisterProvider;
  }

  @Override
  public void injectMembers(TapLogApp instance) {
    // A null application fails at once with a clear message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets the value of one get() call; whether a later injection gets the same value
    // depends on how the component scopes that provider.
    instance.activityHierarchyServer = activityHierarchyServerProvider.get();
    instance.registerLevel = registerLevelProvider.get();
    instance.iconRegister = iconRegisterProvider.get();
    instance.consumingRegister = consumingRegisterProvider.get();
    instance.featuresRegister = featuresRegisterProvider.get();
    instance.subscriptionRegister = subscriptionRegisterProvider.get();
  }

  /**
   * This static factory only forwards to the constructor, with the providers in the same order.
   */
  public static MembersInjector<TapLogApp> create(Provider<ActivityHierarchyServer> activityHierarchyServerProvider, Provider<Register$Level> registerLevelProvider, Provider<Register$Icon> iconRegisterProvider, Provider<Register$Consuming> consumingRegisterProvider, Provider<Register$Features> featuresRegisterProvider, Provider<Register$Subscription> subscriptionRegisterProvider) {
    return new TapLogApp_MembersInjector(activityHierarchyServerProvider, registerLevelProvider, iconRegisterProvider, consumingRegisterProvider, featuresRegisterProvider, subscriptionRegisterProvider);
  }
}
