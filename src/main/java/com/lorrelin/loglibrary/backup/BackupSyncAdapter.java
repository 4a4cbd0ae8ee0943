package com.lorrelin.loglibrary.backup;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.backup.io.DriveBackupAgent;
import com.lorrelin.loglibrary.data.prefs.BooleanPreference;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import javax.inject.Inject;

/**
 * Runs the Drive backup in the background; it holds the backup state its injector fills. The Drive
 * transfer itself is not part of this build, so a sync does nothing.
 */
public class BackupSyncAdapter extends AbstractThreadedSyncAdapter {

    @Inject StringPreference backupError;
    @Inject DriveBackupAgent driveBackupAgent;
    @Inject StringPreference driveAccountName;
    @Inject LongPreference lastContentChange;
    @Inject LongPreference backupLastSuccess;
    @Inject BooleanPreference subscriptionAlive;

    public BackupSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        TapLogApp.getInstance(context).getComponent().injectBackupSyncAdapter(this);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
    }
}
