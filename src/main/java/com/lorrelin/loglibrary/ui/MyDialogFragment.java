/*
 * Base dialog fragment with a helper that writes a title into the layout's input_dialog_title
 * view, or hides that view when there is no title.
 */
package com.lorrelin.loglibrary.ui;

import android.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorrelin.taglog.R;

public class MyDialogFragment extends DialogFragment {

    protected void setDialogTitle(View view, String title) {
        TextView dialogTitleView = (TextView) view.findViewById(R.id.input_dialog_title);
        if (dialogTitleView == null) {
            // Any subclass layout passed here must contain that id, or the call throws.
            throw new IllegalArgumentException("Dialog Fragments must have dialog_title view");
        }
        if(TextUtils.isEmpty(title)) {
            // A null or empty title uses GONE, so the hidden title takes no space in the layout.
            dialogTitleView.setVisibility(View.GONE);
        }
        else {
            dialogTitleView.setVisibility(View.VISIBLE);
            dialogTitleView.setText(title);
        }
    }
}
