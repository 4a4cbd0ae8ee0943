package com.lorrelin.loglibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Returns the chosen chart criteria to the caller.
 */
class FilterDialogActivity$1 implements View.OnClickListener {
    /**
     * The dialog whose picker values are returned.
     */
    final FilterDialogActivity activity;

    FilterDialogActivity$1(final FilterDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(activity, ChartActivity.class);
        final Bundle extras = new Bundle();
        // Uses the same OFFSET, RANGE and PERIOD keys that FilterDialogActivity reads. Range and
        // period go as ordinals, so reordering either enum changes what a stored value means.
        extras.putInt("OFFSET", this.activity.timePicker.getBlockOffset());
        extras.putInt("RANGE", this.activity.timePicker.getRangeCategory().ordinal());
        extras.putInt("PERIOD", this.activity.timePicker.getPeriodCategory().ordinal());
        intent.putExtras(extras);
        // -1 is Activity.RESULT_OK. The intent is only a result carrier and is never started.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
