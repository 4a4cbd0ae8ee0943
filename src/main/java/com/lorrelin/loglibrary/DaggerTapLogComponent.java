/*
 * Builds one object graph from the builder's five modules and hands its parts to Android
 * components through member injection. The constructor runs initialize once, which creates every
 * Provider and MembersInjector in dependency order and stores them in fields. Each inject method
 * later only passes its target to the matching stored injector. Providers wrapped in
 * ScopedProvider keep the first instance they produce for the life of this component, so injection
 * targets share the same application, preference sources, preference objects and DriveBackupAgent.
 * Unwrapped factories call their module method again on every request. IapListActivity is the one
 * target that receives nothing.
 */
package com.lorrelin.loglibrary;

import android.app.Application;
import android.content.SharedPreferences;

import com.lorrelin.loglibrary.appwidgets.ButtonWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.ButtonWidgetProvider_MembersInjector;
import com.lorrelin.loglibrary.appwidgets.ChartIncrementWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.ChartIncrementWidgetProvider_MembersInjector;
import com.lorrelin.loglibrary.appwidgets.NumberIncrementWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.NumberIncrementWidgetProvider_MembersInjector;
import com.lorrelin.loglibrary.appwidgets.WidgetModule_ProvideButtonWidgetSharedPreferencesFactory;
import com.lorrelin.loglibrary.appwidgets.WidgetModule_ProvideButtonWidgetPersistenceFactory;
import com.lorrelin.loglibrary.appwidgets.WidgetModule_ProvideChartIncrementWidgetPersistenceFactory;
import com.lorrelin.loglibrary.appwidgets.WidgetModule_ProvideChartWidgetSharedPreferencesFactory;
import com.lorrelin.loglibrary.appwidgets.WidgetModule_ProvideIncrementWidgetPersistenceFactory;
import com.lorrelin.loglibrary.appwidgets.WidgetModule_ProvideIncrementWidgetSharedPreferencesFactory;
import com.lorrelin.loglibrary.appwidgets.persistence.WidgetButtonPersistence;
import com.lorrelin.loglibrary.backup.AndroidBackupAgent;
import com.lorrelin.loglibrary.backup.AndroidBackupAgent_MembersInjector;
import com.lorrelin.loglibrary.backup.BackupActivity;
import com.lorrelin.loglibrary.backup.BackupActivity_MembersInjector;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideBackgroundDriveSharedPreferencesFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideBackupErrorPreferenceFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideBackupLastSuccessPreferenceFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideDriveBackupFileIdFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideDriveBackupGoogleAccountNameFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideDriveRestoreFileIdFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideDriveSharedPreferencesFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideLastContentChangePreferenceFactory;
import com.lorrelin.loglibrary.backup.BackupModule_ProvideSubscriptionAlivePrefFactory;
import com.lorrelin.loglibrary.backup.BackupSyncAdapter;
import com.lorrelin.loglibrary.backup.BackupSyncAdapter_MembersInjector;
import com.lorrelin.loglibrary.backup.MyDriveEventService;
import com.lorrelin.loglibrary.backup.MyDriveEventService_MembersInjector;
import com.lorrelin.loglibrary.backup.io.DriveBackupAgent;
import com.lorrelin.loglibrary.backup.io.DriveBackupAgent_Factory;
import com.lorrelin.loglibrary.data.prefs.BooleanPreference;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;
import com.lorrelin.loglibrary.provider.TagInfoProvider;
import com.lorrelin.loglibrary.provider.TagInfoProvider_MembersInjector;
import com.lorrelin.loglibrary.purchasing.ActivityHelper;
import com.lorrelin.loglibrary.purchasing.ActivityHelper_MembersInjector;
import com.lorrelin.loglibrary.purchasing.Register$Consuming;
import com.lorrelin.loglibrary.purchasing.Register$Features;
import com.lorrelin.loglibrary.purchasing.Register$Icon;
import com.lorrelin.loglibrary.purchasing.Register$Level;
import com.lorrelin.loglibrary.purchasing.Register$Subscription;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideConsumingRegistryFactory;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideFeaturesRegistryFactory;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideIabHelperFactory;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideIconRegistryFactory;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideLevelRegistryFactory;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideSignatureVerifierFactory;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule_ProvideSubscriptionRegistryFactory;
import com.lorrelin.loglibrary.purchasing.SignatureVerifier;
import com.lorrelin.loglibrary.purchasing.SubscriptionRegister;
import com.lorrelin.loglibrary.purchasing.SubscriptionRegister_Factory;
import com.lorrelin.loglibrary.purchasing.billutil.IabHelper;
import com.lorrelin.loglibrary.ui.ActivityHierarchyServer;
import com.lorrelin.loglibrary.ui.AppContainer;
import com.lorrelin.loglibrary.ui.IapListActivity;
import com.lorrelin.loglibrary.ui.ReleaseUiModule_ProvideActivityHierarchyServerFactory;
import com.lorrelin.loglibrary.ui.ReleaseUiModule_ProvideAppContainerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Wires the application's providers and members injectors together.
 */
public final class DaggerTapLogComponent implements TapLogComponent {
  private MembersInjector<AndroidBackupAgent> androidBackupAgentMembersInjector;
  private MembersInjector<ActivityHelper> activityHelperMembersInjector;
  private MembersInjector<TapLogApp> tapLogAppMembersInjector;
  /**
   * Root of every SharedPreferences provider in this component. It comes from the required
   * TapLogAppModule, which is why build() refuses to continue without that module.
   */
  private Provider<Application> provideApplicationProvider;
  private Provider<Register$Icon> provideIconRegistryProvider;
  /**
   * A second SharedPreferences source, obtained through a different BackupModule method from
   * provideDriveSharedPreferencesProvider. The account name, backup file id and restore file id
   * preferences read from this one. The error, last-success, last-content-change and
   * subscription-alive preferences read from the other.
   */
  private Provider<SharedPreferences> provideBackgroundDriveSharedPreferencesProvider;
  private Provider<StringPreference> provideDriveBackupGoogleAccountNameProvider;
  private Provider<ActivityHierarchyServer> provideActivityHierarchyServerProvider;
  private Provider<Register$Consuming> provideConsumingRegistryProvider;
  private Provider<IabHelper> provideIabHelperProvider;
  private Provider<SignatureVerifier> provideSignatureVerifierProvider;
  private Provider<Register$Subscription> provideSubscriptionRegistryProvider;
  private MembersInjector<Taglog> taglogMembersInjector;
  private Provider<BooleanPreference> provideSubscriptionAlivePrefProvider;
  private Provider<AppContainer> provideAppContainerProvider;
  /**
   * Scoped, so BackupSyncAdapter and BackupActivity receive the same DriveBackupAgent instance
   * from this component.
   */
  private Provider<DriveBackupAgent> driveBackupAgentProvider;
  private MembersInjector<BackupSyncAdapter> backupSyncAdapterMembersInjector;
  private Provider<Register$Level> provideLevelRegistryProvider;
  private Provider<SharedPreferences> provideDriveSharedPreferencesProvider;
  private Provider<Register$Features> provideFeaturesRegistryProvider;
  private MembersInjector<BackupActivity> backupActivityMembersInjector;
  private Provider<LongPreference> provideBackupLastSuccessPreferenceProvider;
  private Provider<LongPreference> provideLastContentChangePreferenceProvider;
  private Provider<StringPreference> provideBackupErrorPreferenceProvider;
  private Provider<StringPreference> provideDriveRestoreFileIdProvider;
  private MembersInjector<MyDriveEventService> myDriveEventServiceMembersInjector;
  /**
   * Unscoped: each request builds a new SubscriptionRegister, but every one of them wraps the same
   * scoped subscription-alive preference.
   */
  private Provider<SubscriptionRegister> subscriptionRegisterProvider;
  private Provider<StringPreference> provideDriveBackupFileIdProvider;
  private MembersInjector<TagInfoProvider> tagInfoProviderMembersInjector;
  private Provider<SharedPreferences> provideButtonWidgetPreferencesProvider;
  private Provider<WidgetButtonPersistence> provideButtonWidgetPersistenceProvider;
  private MembersInjector<ButtonWidgetProvider> buttonWidgetProviderMembersInjector;
  private Provider<SharedPreferences> provideIncrementWidgetSharedPreferencesProvider;
  private Provider<WidgetButtonPersistence> provideIncrementWidgetPersistenceProvider;
  private MembersInjector<NumberIncrementWidgetProvider> numberIncrementWidgetProviderMembersInjector;
  private Provider<SharedPreferences> provideChartWidgetSharedPreferencesProvider;
  private Provider<WidgetButtonPersistence> provideChartIncrementWidgetPersistenceProvider;
  private MembersInjector<ChartIncrementWidgetProvider> chartIncrementWidgetProviderMembersInjector;

  /**
   * The assert runs only when assertions are enabled. Otherwise a null builder fails with a
   * NullPointerException on the first module field that initialize reads.
   */
  DaggerTapLogComponent(DaggerTapLogComponent$Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating the component. The returned builder must be given a TapLogAppModule
   * before build() succeeds.
   */
  public static DaggerTapLogComponent$Builder builder() {
    return new DaggerTapLogComponent$Builder();
  }

  /**
   * Order matters here. Each factory is handed, as an argument, the provider fields it depends on,
   * so those fields must already be assigned. Moving a line above the assignment of its dependency
   * would pass a null provider. For example, provideDriveSharedPreferencesProvider is built from
   * provideApplicationProvider, and provideSubscriptionAlivePrefProvider is built from that, so
   * these three must stay in this order.
   */
  private void initialize(final DaggerTapLogComponent$Builder builder) {
    // Scoped, so every TapLogApp injection from this component gets the same
    // ActivityHierarchyServer.
    this.provideActivityHierarchyServerProvider = ScopedProvider.create(ReleaseUiModule_ProvideActivityHierarchyServerFactory.create(builder.releaseUiModule));
    // The level, icon, consuming and features registry providers are unscoped. Each get calls the
    // module method again, so each injection receives registry objects built for it.
    this.provideLevelRegistryProvider = ReleasePurchasingModule_ProvideLevelRegistryFactory.create(builder.releasePurchasingModule);
    this.provideIconRegistryProvider = ReleasePurchasingModule_ProvideIconRegistryFactory.create(builder.releasePurchasingModule);
    this.provideConsumingRegistryProvider = ReleasePurchasingModule_ProvideConsumingRegistryFactory.create(builder.releasePurchasingModule);
    this.provideFeaturesRegistryProvider = ReleasePurchasingModule_ProvideFeaturesRegistryFactory.create(builder.releasePurchasingModule);
    this.provideApplicationProvider = ScopedProvider.create(TapLogAppModule_ProvideApplicationFactory.create(builder.tapLogAppModule));
    this.provideDriveSharedPreferencesProvider = ScopedProvider.create(BackupModule_ProvideDriveSharedPreferencesFactory.create(builder.backupModule, this.provideApplicationProvider));
    this.provideSubscriptionAlivePrefProvider = ScopedProvider.create(BackupModule_ProvideSubscriptionAlivePrefFactory.create(builder.backupModule, this.provideDriveSharedPreferencesProvider));
    // Subscription state flows from the alive preference to SubscriptionRegister to the
    // subscription registry. Only the preference at the start of the chain is scoped, so a new
    // register and registry are made per request while the stored flag object is shared.
    this.subscriptionRegisterProvider = SubscriptionRegister_Factory.create(this.provideSubscriptionAlivePrefProvider);
    this.provideSubscriptionRegistryProvider = ReleasePurchasingModule_ProvideSubscriptionRegistryFactory.create(builder.releasePurchasingModule, subscriptionRegisterProvider);
    // The registry arguments have distinct types, so they cannot be swapped without a compile
    // error. Their order must still match TapLogApp_MembersInjector.create.
    this.tapLogAppMembersInjector = TapLogApp_MembersInjector.create(provideActivityHierarchyServerProvider, provideLevelRegistryProvider, provideIconRegistryProvider, provideConsumingRegistryProvider, provideFeaturesRegistryProvider, provideSubscriptionRegistryProvider);
    this.provideAppContainerProvider = ScopedProvider.create(ReleaseUiModule_ProvideAppContainerFactory.create(builder.releaseUiModule));
    // The last-success and last-content-change preferences both read the drive preferences source
    // and are both scoped. Taglog, BackupSyncAdapter and BackupActivity therefore see the same
    // objects.
    this.provideBackupLastSuccessPreferenceProvider = ScopedProvider.create(BackupModule_ProvideBackupLastSuccessPreferenceFactory.create(builder.backupModule, this.provideDriveSharedPreferencesProvider));
    this.provideLastContentChangePreferenceProvider = ScopedProvider.create(BackupModule_ProvideLastContentChangePreferenceFactory.create(builder.backupModule, this.provideDriveSharedPreferencesProvider));
    this.provideBackgroundDriveSharedPreferencesProvider = ScopedProvider.create(BackupModule_ProvideBackgroundDriveSharedPreferencesFactory.create(builder.backupModule, this.provideApplicationProvider));
    this.provideDriveBackupGoogleAccountNameProvider = ScopedProvider.create(BackupModule_ProvideDriveBackupGoogleAccountNameFactory.create(builder.backupModule, this.provideBackgroundDriveSharedPreferencesProvider));
    this.provideBackupErrorPreferenceProvider = ScopedProvider.create(BackupModule_ProvideBackupErrorPreferenceFactory.create(builder.backupModule, this.provideDriveSharedPreferencesProvider));
    this.provideDriveRestoreFileIdProvider = ScopedProvider.create(BackupModule_ProvideDriveRestoreFileIdFactory.create(builder.backupModule, this.provideBackgroundDriveSharedPreferencesProvider));
    // Several arguments share a type: two LongPreference and three StringPreference. Swapping two
    // of them would still compile but inject the wrong preference, so the order must follow
    // Taglog_MembersInjector.create exactly.
    this.taglogMembersInjector = Taglog_MembersInjector.create(provideAppContainerProvider, provideBackupLastSuccessPreferenceProvider, provideLastContentChangePreferenceProvider, provideDriveBackupGoogleAccountNameProvider, provideBackupErrorPreferenceProvider, provideDriveRestoreFileIdProvider);
    // SignatureVerifier and IabHelper are both unscoped. Each ActivityHelper injection therefore
    // builds a fresh IabHelper around a fresh verifier.
    this.provideSignatureVerifierProvider = ReleasePurchasingModule_ProvideSignatureVerifierFactory.create(builder.releasePurchasingModule);
    this.provideIabHelperProvider = ReleasePurchasingModule_ProvideIabHelperFactory.create(builder.releasePurchasingModule, provideSignatureVerifierProvider);
    this.activityHelperMembersInjector = ActivityHelper_MembersInjector.create(provideIabHelperProvider);
    // DriveBackupAgent depends only on the backup file id preference. Both are scoped, so the
    // agent and the id preference it holds are single instances within this component.
    this.provideDriveBackupFileIdProvider = ScopedProvider.create(BackupModule_ProvideDriveBackupFileIdFactory.create(builder.backupModule, this.provideBackgroundDriveSharedPreferencesProvider));
    this.driveBackupAgentProvider = ScopedProvider.create(DriveBackupAgent_Factory.create(provideDriveBackupFileIdProvider));
    // The three StringPreference arguments and the two LongPreference arguments are distinguished
    // only by position. Reordering them compiles but swaps what BackupSyncAdapter receives.
    this.backupSyncAdapterMembersInjector = BackupSyncAdapter_MembersInjector.create(provideBackupErrorPreferenceProvider, driveBackupAgentProvider, provideDriveBackupGoogleAccountNameProvider, provideLastContentChangePreferenceProvider, provideBackupLastSuccessPreferenceProvider, provideSubscriptionAlivePrefProvider);
    // BackupActivity shares the same scoped preferences and agent as BackupSyncAdapter. A value
    // set through one preference object is the same object the other holds.
    this.backupActivityMembersInjector = BackupActivity_MembersInjector.create(provideDriveBackupGoogleAccountNameProvider, provideBackupErrorPreferenceProvider, provideBackupLastSuccessPreferenceProvider, provideSubscriptionAlivePrefProvider, driveBackupAgentProvider);
    // Gets the same last-success and error preference instances as the backup screens, but none of
    // the Drive file id preferences.
    this.myDriveEventServiceMembersInjector = MyDriveEventService_MembersInjector.create(provideBackupLastSuccessPreferenceProvider, provideBackupErrorPreferenceProvider);
    // Both arguments are StringPreference from the background source, so their order alone decides
    // which one becomes the restore id and which the backup id.
    this.androidBackupAgentMembersInjector = AndroidBackupAgent_MembersInjector.create(provideDriveRestoreFileIdProvider, provideDriveBackupFileIdProvider);
    // Receives the same scoped last-content-change preference instance that Taglog and
    // BackupSyncAdapter get.
    this.tagInfoProviderMembersInjector = TagInfoProvider_MembersInjector.create(provideLastContentChangePreferenceProvider);
    // Each of the three widget kinds has its own preferences and persistence.
    this.provideButtonWidgetPreferencesProvider = ScopedProvider.create(WidgetModule_ProvideButtonWidgetSharedPreferencesFactory.create(builder.widgetModule, this.provideApplicationProvider));
    this.provideButtonWidgetPersistenceProvider = ScopedProvider.create(WidgetModule_ProvideButtonWidgetPersistenceFactory.create(builder.widgetModule, this.provideButtonWidgetPreferencesProvider));
    this.buttonWidgetProviderMembersInjector = ButtonWidgetProvider_MembersInjector.create(provideButtonWidgetPersistenceProvider);
    this.provideIncrementWidgetSharedPreferencesProvider = ScopedProvider.create(WidgetModule_ProvideIncrementWidgetSharedPreferencesFactory.create(builder.widgetModule, this.provideApplicationProvider));
    this.provideIncrementWidgetPersistenceProvider = ScopedProvider.create(WidgetModule_ProvideIncrementWidgetPersistenceFactory.create(builder.widgetModule, this.provideIncrementWidgetSharedPreferencesProvider));
    this.numberIncrementWidgetProviderMembersInjector = NumberIncrementWidgetProvider_MembersInjector.create(provideIncrementWidgetPersistenceProvider);
    this.provideChartWidgetSharedPreferencesProvider = ScopedProvider.create(WidgetModule_ProvideChartWidgetSharedPreferencesFactory.create(builder.widgetModule, this.provideApplicationProvider));
    this.provideChartIncrementWidgetPersistenceProvider = ScopedProvider.create(WidgetModule_ProvideChartIncrementWidgetPersistenceFactory.create(builder.widgetModule, this.provideChartWidgetSharedPreferencesProvider));
    this.chartIncrementWidgetProviderMembersInjector = ChartIncrementWidgetProvider_MembersInjector.create(provideChartIncrementWidgetPersistenceProvider);
  }

  @Override
  public void injectTapLogApp(TapLogApp tapLogApp) {
    // Injection can be repeated. Another call resolves scoped values to the same instances as
    // before and unscoped ones to new instances.
    tapLogAppMembersInjector.injectMembers(tapLogApp);
  }

  @Override
  public void injectTaglog(Taglog taglog) {
    taglogMembersInjector.injectMembers(taglog);
  }

  @Override
  public void injectActivityHelper(ActivityHelper activityHelper) {
    activityHelperMembersInjector.injectMembers(activityHelper);
  }

  @Override
  public void injectBackupSyncAdapter(BackupSyncAdapter syncAdapter) {
    backupSyncAdapterMembersInjector.injectMembers(syncAdapter);
  }

  @Override
  public void injectBackupActivity(BackupActivity backupActivity) {
    backupActivityMembersInjector.injectMembers(backupActivity);
  }

  @Override
  public void injectIapListActivity(IapListActivity activity) {
    // Dagger's no-op injector leaves the activity unchanged, so the activity gets no fields from
    // this component.
    MembersInjectors.<IapListActivity>noOp().injectMembers(activity);
  }

  @Override
  public void injectMyDriveEventService(MyDriveEventService driveEventService) {
    myDriveEventServiceMembersInjector.injectMembers(driveEventService);
  }

  @Override
  public void injectAndroidBackupAgent(AndroidBackupAgent backupAgent) {
    androidBackupAgentMembersInjector.injectMembers(backupAgent);
  }

  @Override
  public void injectTagInfoProvider(TagInfoProvider tagInfoProvider) {
    tagInfoProviderMembersInjector.injectMembers(tagInfoProvider);
  }

  @Override
  public void injectButtonWidgetProvider(ButtonWidgetProvider buttonWidgetProvider) {
    // The three widget inject methods each reach a different scoped WidgetButtonPersistence
    // instance, one per widget kind.
    buttonWidgetProviderMembersInjector.injectMembers(buttonWidgetProvider);
  }

  @Override
  public void injectNumberIncrementWidgetProvider(NumberIncrementWidgetProvider widgetProvider) {
    numberIncrementWidgetProviderMembersInjector.injectMembers(widgetProvider);
  }

  @Override
  public void injectChartIncrementWidgetProvider(ChartIncrementWidgetProvider widgetProvider) {
    chartIncrementWidgetProviderMembersInjector.injectMembers(widgetProvider);
  }
}
