package com.lorrelin.loglibrary.ui;

import android.app.Activity;

/**
 * Lists in-app purchases; the component injects nothing into it.
 */
public class IapListActivity extends Activity {
}
