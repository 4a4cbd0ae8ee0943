package com.lorrelin.loglibrary.specification;

import android.app.DialogFragment;
import android.os.Bundle;

import com.lorrelin.loglibrary.model.ButtonEditDefinition;

/**
 * A warning about the edit in its "EditDefinition" argument; its confirming paths hand the edit to
 * callback, which commits it.
 */
public abstract class CommitDialogFragment extends DialogFragment {

    protected ButtonEditDefinition definition;
    protected ButtonEditDefinition.CommitCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        definition = getArguments().getParcelable("EditDefinition");
    }

    public void setCommitCallback(ButtonEditDefinition.CommitCallback callback) {
        this.callback = callback;
    }
}
