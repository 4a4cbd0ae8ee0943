/*
 * Declares the graph that TapLogApp builds once and keeps. Dagger implements it as
 * DaggerTapLogComponent from the five listed modules. Each method fills the @Inject fields of its
 * argument. Because the component is @Singleton, @Singleton providers such as TapLogAppModule's
 * Application give one instance per component, and so one per app process.
 */
package com.lorrelin.loglibrary;

import com.lorrelin.loglibrary.appwidgets.ButtonWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.ChartIncrementWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.NumberIncrementWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.WidgetModule;
import com.lorrelin.loglibrary.backup.AndroidBackupAgent;
import com.lorrelin.loglibrary.backup.BackupActivity;
import com.lorrelin.loglibrary.backup.BackupModule;
import com.lorrelin.loglibrary.backup.BackupSyncAdapter;
import com.lorrelin.loglibrary.backup.MyDriveEventService;
import com.lorrelin.loglibrary.provider.TagInfoProvider;
import com.lorrelin.loglibrary.purchasing.ActivityHelper;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule;
import com.lorrelin.loglibrary.ui.IapListActivity;
import com.lorrelin.loglibrary.ui.ReleaseUiModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The application's object graph; DaggerTapLogComponent implements it.
 */
@Singleton
@Component(modules = {TapLogAppModule.class, ReleaseUiModule.class, ReleasePurchasingModule.class,
        BackupModule.class, WidgetModule.class})
public interface TapLogComponent {
    // TapLogApp.onCreate calls this right after the component is built.
    void injectTapLogApp(TapLogApp tapLogApp);

    // Taglog.onCreate calls this after super.onCreate and before it sets its layout, so the
    // injected fields are null until then.
    void injectTaglog(Taglog taglog);

    void injectActivityHelper(ActivityHelper activityHelper);

    void injectBackupSyncAdapter(BackupSyncAdapter syncAdapter);

    void injectBackupActivity(BackupActivity backupActivity);

    void injectIapListActivity(IapListActivity activity);

    void injectMyDriveEventService(MyDriveEventService driveEventService);

    void injectAndroidBackupAgent(AndroidBackupAgent backupAgent);

    void injectTagInfoProvider(TagInfoProvider tagInfoProvider);

    // Dagger injects only the members of the declared parameter type, so a subclass passed here
    // gets just ButtonWidgetProvider's fields.
    void injectButtonWidgetProvider(ButtonWidgetProvider buttonWidgetProvider);

    void injectNumberIncrementWidgetProvider(NumberIncrementWidgetProvider widgetProvider);

    void injectChartIncrementWidgetProvider(ChartIncrementWidgetProvider widgetProvider);
}
