package com.lorrelin.loglibrary.backup;

import android.app.backup.BackupAgentHelper;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import javax.inject.Inject;

/**
 * Android's backup agent; it holds the Drive file ids its injector fills.
 */
public class AndroidBackupAgent extends BackupAgentHelper {

    @Inject StringPreference driveRestoreFileId;
    @Inject StringPreference driveBackupFileId;

    @Override
    public void onCreate() {
        super.onCreate();
        TapLogApp.getInstance(this).getComponent().injectAndroidBackupAgent(this);
    }
}
