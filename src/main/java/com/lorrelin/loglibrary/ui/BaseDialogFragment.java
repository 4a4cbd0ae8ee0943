package com.lorrelin.loglibrary.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.taglog.R;

/**
 * An input dialog for one value of a working entry. Its arguments are the entry's bundle; once the
 * value is stored the bundle goes to the activity's DialogInputListener, which removes this
 * dialog as it shows the next one.
 */
public abstract class BaseDialogFragment extends MyDialogFragment {

	protected static <T extends BaseDialogFragment> T withArguments(T fragment, Bundle workingEntryBundle) {
		fragment.setArguments(workingEntryBundle);
		return fragment;
	}

	/**
	 * A copy of the entry, so that after Back this dialog finds it as it was before its input.
	 */
	protected WorkingLogEntry getWorkingEntry() {
		Parcel parcel = Parcel.obtain();
		getArguments().<WorkingLogEntry>getParcelable(WorkingLogEntry.PARCEL_KEY).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		WorkingLogEntry copy = WorkingLogEntry.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/**
	 * Inflates the layout, titles it and lets its OK button store the input.
	 */
	protected View inflateInput(LayoutInflater inflater, ViewGroup container, int layoutId, String title) {
		View view = inflater.inflate(layoutId, container, false);
		setDialogTitle(view, title);
		view.findViewById(R.id.input_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkingLogEntry entry = getWorkingEntry();
				storeInput(entry);
				inputDone(entry);
			}
		});
		return view;
	}

	/**
	 * Stores this dialog's value in the entry.
	 */
	protected abstract void storeInput(WorkingLogEntry entry);

	protected void inputDone(WorkingLogEntry entry) {
		Bundle bundle = new Bundle(getArguments());
		bundle.putParcelable(WorkingLogEntry.PARCEL_KEY, entry);
		BaseDialogFragment$DialogInputListener listener = ((BaseDialogFragment$DialogListenerProvider) getActivity())
				.getDialogInputListener();
		listener.showNextInputDialog(bundle, 0);
	}
}
