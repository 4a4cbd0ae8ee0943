package com.lorrelin.loglibrary.backup.io;

import com.lorrelin.loglibrary.data.prefs.StringPreference;

import javax.inject.Inject;

/**
 * Copies the database to and from Drive under the file id it keeps; the Drive transfer itself is
 * not part of this build.
 */
public class DriveBackupAgent {
    final StringPreference driveBackupFileId;

    @Inject
    public DriveBackupAgent(StringPreference driveBackupFileId) {
        this.driveBackupFileId = driveBackupFileId;
    }
}
