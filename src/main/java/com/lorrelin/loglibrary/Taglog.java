package com.lorrelin.loglibrary;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;
import com.lorrelin.loglibrary.ui.AppContainer;

import javax.inject.Inject;

/**
 * The launcher activity. It takes the backup state preferences from the component.
 */
public class Taglog extends ActionBarActivity {

    @Inject AppContainer appContainer;
    @Inject LongPreference backupLastSuccess;
    @Inject LongPreference lastContentChange;
    @Inject StringPreference driveAccountName;
    @Inject StringPreference backupError;
    @Inject StringPreference driveRestoreFileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TapLogApp.getInstance(this).getComponent().injectTaglog(this);
    }
}
