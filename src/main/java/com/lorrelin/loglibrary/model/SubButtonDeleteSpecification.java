/*
 * Guards deleting a button that has sub-buttons. The delete passes only when the first sublist
 * count is below one; otherwise a confirmation dialog describes the counts first. The dialog
 * recomputes the counts from the inherited definition and builds its message from plural
 * resources. On Yes it confirms the sublist delete and commits the edit through the inherited
 * callback.
 */
package com.lorrelin.loglibrary.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lorrelin.loglibrary.specification.AbstractSpecification;
import com.lorrelin.loglibrary.specification.CommitDialogFragment;
import com.lorrelin.taglog.R;

public class SubButtonDeleteSpecification extends AbstractSpecification<ButtonEditDefinition> {

	private final ContentResolver contentResolver;

	SubButtonDeleteSpecification(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	@Override
	public boolean isWithinLimit(ButtonEditDefinition def) {
		// Passes only when the first count is zero or less, so with counts {0, 2} no dialog is
		// shown even though the second count is positive.
		return def.getSublistCounts(contentResolver)[0] < 1;
	}

	@Override
	public CommitDialogFragment createWarning(ButtonEditDefinition def) {
		return SublistDeleteWarning.newInstance(def);
	}

	public static class SublistDeleteWarning extends CommitDialogFragment
			implements ButtonEditDefinition.CommitGateway {
		
		public static SublistDeleteWarning newInstance(ButtonEditDefinition editDef) {
			SublistDeleteWarning result = new SublistDeleteWarning();
			Bundle b = new Bundle();
			b.putParcelable("EditDefinition", editDef);
			result.setArguments(b);
			return result;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			ContentResolver contentResolver = getActivity()
					.getContentResolver();
			String continueQuestion = getResources().getString(
					R.string.alert_continue_question);
			// Counts are fetched again at display time with the activity's resolver rather than
			// taken from the spec.
			int[] counts = definition.getSublistCounts(contentResolver);

			// counts[0] both picks the plural form and fills the format.
			String parts = String.format(getResources().getQuantityString(
					R.plurals.alert_edit_sublist_delete_format, counts[0]), counts[0]);
			String message;
			// The second sentence is added only for a positive second count: {3, 2} yields three
			// pieces joined by spaces, and {3, 0} yields two.
			if (0 < counts[1]) {
				String mergeParts = String
						.format(getResources().getQuantityString(
								R.plurals.alert_edit_sublist_delete_merge_format,
								counts[1]), counts[1]);
				message = String.format("%s %s %s", parts, mergeParts,
						continueQuestion);
			} else {
				message = String.format("%s %s", parts, continueQuestion);
			}

			return new AlertDialog.Builder(getActivity())
					.setTitle(R.string.alert_edit_sublist_delete_title)
					.setMessage(message)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The sublist delete is confirmed on the definition before the commit,
							// so the committed edit carries that confirmation.
							definition.confirmSublistDelete();
							callback.onCommit(definition);
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// no-op
						}
					})
					.create();
		}
	}
}
