/*
 * Provides two private SharedPreferences files, drive and background_drive, and seven preference
 * objects. Those are a subscription flag, two times, an error text, an account name and two Drive
 * file ids. Each preference object is built from the SharedPreferences handed to its method, a key
 * and a default, and every binding is @Singleton.
 */
package com.lorrelin.loglibrary.backup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorrelin.loglibrary.data.prefs.BooleanPreference;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Backup state in two stores: the drive store holds subscription, success, change time and error;
 * the background store holds the account name and the Drive file ids.
 */
@Module
public final class BackupModule {

    @Provides @Singleton
    SharedPreferences provideDriveSharedPreferences(Application app) {
        // MODE_PRIVATE limits the file to this app; the name picks the file on disk.
        return app.getSharedPreferences("drive", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    SharedPreferences provideBackgroundDriveSharedPreferences(Application app) {
        return app.getSharedPreferences("background_drive", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    BooleanPreference provideSubscriptionAlivePref(SharedPreferences preferences) {
        // Defaults passed here are false for the flag, 0L for the two times and null for the four
        // strings, so readers of the strings must allow null.
        return new BooleanPreference(preferences, "subscription_alive", false);
    }

    @Provides @Singleton
    LongPreference provideBackupLastSuccessPreference(SharedPreferences preferences) {
        return new LongPreference(preferences, "backup_last_success", 0L);
    }

    @Provides @Singleton
    LongPreference provideLastContentChangePreference(SharedPreferences preferences) {
        return new LongPreference(preferences, "last_content_change", 0L);
    }

    @Provides @Singleton
    StringPreference provideBackupErrorPreference(SharedPreferences preferences) {
        return new StringPreference(preferences, "backup_error", null);
    }

    @Provides @Singleton
    StringPreference provideDriveBackupGoogleAccountName(SharedPreferences preferences) {
        return new StringPreference(preferences, "drive_account_name", null);
    }

    @Provides @Singleton
    StringPreference provideDriveRestoreFileId(SharedPreferences preferences) {
        // The key strings are what gets written to disk; changing one leaves values saved under
        // the old key unread.
        return new StringPreference(preferences, "drive_restore_file_id", null);
    }

    @Provides @Singleton
    StringPreference provideDriveBackupFileId(SharedPreferences preferences) {
        return new StringPreference(preferences, "drive_backup_file_id", null);
    }
}
