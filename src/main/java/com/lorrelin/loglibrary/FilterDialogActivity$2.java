package com.lorrelin.loglibrary;

import android.view.View;

/**
 * Closes the dialog without a selection.
 */
class FilterDialogActivity$2 implements View.OnClickListener {
    final FilterDialogActivity activity;

    FilterDialogActivity$2(final FilterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // 0 is Activity.RESULT_CANCELED, and no result intent is attached.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
