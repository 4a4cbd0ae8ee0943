/*
 * Stand-in for the datetimepicker library's DatePickerDialog, which is served only as an AAR that
 * Maven puts on no class path. It is a platform DialogFragment that shows the platform's date
 * picker and hands the picked date to its OnDateSetListener.
 */
package com.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new android.app.DatePickerDialog(getActivity(), (view, year, month, day) -> {
            if (listener != null) {
                listener.onDateSet(this, year, month, day);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
