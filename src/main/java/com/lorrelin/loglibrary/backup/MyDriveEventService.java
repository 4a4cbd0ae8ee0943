/*
 * An Android Service that has the app component fill its two backup preferences when created and
 * that refuses binding. It overrides only onCreate and onBind.
 */
package com.lorrelin.loglibrary.backup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import javax.inject.Inject;

/**
 * Receives Drive's completion events for backups; it holds the backup state its injector fills.
 */
public class MyDriveEventService extends Service {

    @Inject LongPreference backupLastSuccess;
    @Inject StringPreference backupError;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields stay null until this call returns.
        TapLogApp.getInstance(this).getComponent().injectMyDriveEventService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means no client can bind to this service.
        return null;
    }
}
