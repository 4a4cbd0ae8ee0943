/*
 * Drive backup screen that, in onCreate, has the app component fill its five fields: account name,
 * error text, last success time, subscription flag and a DriveBackupAgent.
 */
package com.lorrelin.loglibrary.backup;

import android.app.Activity;
import android.os.Bundle;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.backup.io.DriveBackupAgent;
import com.lorrelin.loglibrary.data.prefs.BooleanPreference;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import javax.inject.Inject;

/**
 * The Drive backup screen; it holds the backup state its injector fills.
 */
public class BackupActivity extends Activity {

    /**
     * Package-private so the injector in this package can assign them; they stay null until
     * onCreate has run the injection.
     */
    @Inject StringPreference driveAccountName;
    @Inject StringPreference backupError;
    @Inject LongPreference backupLastSuccess;
    @Inject BooleanPreference subscriptionAlive;
    @Inject DriveBackupAgent driveBackupAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TapLogApp.getInstance(this).getComponent().injectBackupActivity(this);
    }
}
