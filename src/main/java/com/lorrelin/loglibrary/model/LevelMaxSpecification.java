/*
 * Rejects any button edit whose level, looked up through the content resolver, exceeds a fixed cap
 * of 4. For such an edit it supplies a dialog that states the cap. Unlike the purchasable limit,
 * this dialog offers no way forward: its only button just closes it, and nothing here commits the
 * edit.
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

public class LevelMaxSpecification extends AbstractSpecification<ButtonEditDefinition> {
    
    private final ContentResolver contentResolver;
    
    /**
     * Package-private, so only code in this package can create this spec.
     */
    LevelMaxSpecification(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
    
    @Override
    public boolean isWithinLimit(ButtonEditDefinition def) {
        // This 4 must match maxLevel in the warning, or the message would state a different
        // cap.
        return ButtonEditDefinition.getLevel(def, contentResolver) <= 4;
    }

    @Override
    public CommitDialogFragment createWarning(ButtonEditDefinition def) {
        // The edit is stored in the arguments even though the dialog text uses only the fixed cap.
        return LevelExceededWarning.newInstance(def);
    }

    // level limit exceeded alert
    public static class LevelExceededWarning extends CommitDialogFragment implements ButtonEditDefinition.CommitGateway {

        public static LevelExceededWarning newInstance(ButtonEditDefinition editDef) {
            LevelExceededWarning result = new LevelExceededWarning();
            Bundle b = new Bundle();
            b.putParcelable("EditDefinition", editDef);
            result.setArguments(b);
            return result;
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            
            String messageFormat = getResources().getString(R.string.alert_edit_max_level_exceeded_message_format);
            // An edit at level 5 fails the check above, and this dialog reports 4 as the maximum.
            final int maxLevel = 4;
            
            final String message = String.format(messageFormat, maxLevel);
            
            return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.alert_edit_max_level_exceeded_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {
                // AlertDialog closes the dialog after this by default; nothing is committed.
                @Override public void onClick(DialogInterface dialog, int which) {
                    // no-op
                }
            })
            .create();
        }
    }
}
