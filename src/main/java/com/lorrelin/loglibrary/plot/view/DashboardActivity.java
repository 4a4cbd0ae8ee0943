/*
 * Hosts the dashboard layout and answers DashboardFragment's requests for the button id and name.
 * Defaults are replaced by the "BUTTON_ID" and "BUTTON_NAME" intent extras when those are present.
 */
package com.lorrelin.loglibrary.plot.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lorrelin.taglog.R;

public class DashboardActivity extends Activity implements DashboardFragment.ButtonInfoProvider {
    private int buttonId = 298;

    private String buttonName = "Dashboard Charts";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setContentView, so the values are in place before the layout
        // creates its views and fragments.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // A missing key keeps the current default value.
            buttonId = extras.getInt("BUTTON_ID", buttonId);
            buttonName = extras.getString("BUTTON_NAME", buttonName);
        }
        setContentView(R.layout.activity_dashboard);
    }

    @Override
    public int getButtonId() {
        Log.d("com.button", "activity returns button Id: " + buttonId);
        return buttonId;
    }

    @Override
    public String getButtonName() {
        return buttonName;
    }
}
