/*
 * Gates button edits by level depth. An edit passes when its level, looked up through the content
 * resolver, is at most the configured limit; otherwise the spec supplies a dialog that offers to
 * buy more levels. The dialog needs a host activity that is a RegisterProvider and hands that
 * provider its purchase listener. Its OK button starts a purchase for the requested level's SKU.
 * The result is forwarded to an outside listener if one is set, or else commits the edit through
 * the inherited callback on success, and the dialog then dismisses.
 */
package com.lorrelin.loglibrary.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.purchasing.PurchaseCompleteListener;
import com.lorrelin.loglibrary.purchasing.Register;
import com.lorrelin.loglibrary.purchasing.Register$Level;
import com.lorrelin.loglibrary.purchasing.RegisterProvider;
import com.lorrelin.loglibrary.specification.AbstractSpecification;
import com.lorrelin.loglibrary.specification.CommitDialogFragment;
import com.lorrelin.loglibrary.util.AnalyticsManager;
import com.lorrelin.loglibrary.util.PrefUtils;
import com.lorrelin.taglog.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class LevelLimitSpecification extends AbstractSpecification<ButtonEditDefinition> {
    
    /**
     * Highest level an edit may reach and still pass; the check is inclusive, so with a limit of 3
     * a level-3 edit passes and a level-4 edit gets the warning.
     */
    private final int levelLimit;
    private final ContentResolver contentResolver;
    
    public LevelLimitSpecification(ContentResolver contentResolver, int levelLimit) {
        this.levelLimit = levelLimit;
        this.contentResolver = contentResolver;
    }
    
    @Override
    public boolean isWithinLimit(ButtonEditDefinition def) {
        return ButtonEditDefinition.getLevel(def, contentResolver) <= levelLimit;
    }

    @Override
    public CommitDialogFragment createWarning(ButtonEditDefinition def) {
        return LevelExceededWarning.newInstance(def);
    }

    // level limit exceeded alert
    public static class LevelExceededWarning extends CommitDialogFragment implements ButtonEditDefinition.CommitGateway {

        /**
         * Optional outside receiver of the purchase result; when set, the inherited callback is
         * bypassed and the edit is not committed here.
         */
        PurchaseCompleteListener purchaseListener;
        
        public void setPurchaseCompleteListener(PurchaseCompleteListener listener) {
            purchaseListener = listener;
        }
        
        /**
         * This listener is handed to the host's RegisterProvider. If purchaseListener is set, it
         * receives the result. Otherwise the edit is committed through callback once the purchase
         * succeeded.
         */
        private PurchaseCompleteListener defaultListener = new PurchaseCompleteListener() {

            @Override
            public void onPurchaseComplete(boolean success, String sku) {
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseComplete(success, sku);
                    dismiss();
                }
                else {
                    // Checked before success is looked at, so a missing callback fails even when
                    // the purchase failed.
                    if (callback == null)
                        throw new NullPointerException("callback unset, see setPurchaseCompleteListener");
                    
                    if (success)
                        callback.onCommit(definition);
                    // Dismissed whether or not the purchase succeeded; the OK button does not
                    // close the dialog, so this is where it closes after a purchase attempt.
                    dismiss();
                }
            }

        };

        public static LevelExceededWarning newInstance(ButtonEditDefinition editDef) {
            LevelExceededWarning result = new LevelExceededWarning();
            Bundle b = new Bundle();
            // onCreateDialog reads the edit back under this same key, so both keys must stay
            // equal.
            b.putParcelable("EditDefinition", editDef);
            result.setArguments(b);
            return result;
        }
        
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            
            // Fails fast here because onActivityCreated and the OK button both cast the activity
            // to RegisterProvider.
            if (!(activity instanceof RegisterProvider)) {
                throw new UnsupportedOperationException("host activity d.n. implement RegisterProvider");
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
            getRegisterProvider().setPurchaseCompleteListener(defaultListener);
        }
        
        final RegisterProvider getRegisterProvider() {
            return (RegisterProvider) getActivity();
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            
            String messageFormat = getResources().getString(R.string.alert_edit_buy_more_levels_format);
            Bundle args = getArguments();
            
            final Register$Level reg = TapLogApp.getInstance(getActivity()).getRegisterLevel();
            final int includingLevels = reg.getIncludedLevels();
            
            // get the level requested by this edit def
            ButtonEditDefinition edit = args.getParcelable("EditDefinition");
            final int r = ButtonEditDefinition.getLevel(edit, getActivity().getContentResolver());
            // The format takes the requested level first, then the included count; a level-5 edit
            // with 3 included levels fills in 5 and 3.
            final String message = String.format(messageFormat, r, includingLevels);
            
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.alert_edit_but_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {
                // Needed so the dialog creates a positive button; its real handling is set in the
                // show listener, because AlertDialog's own button handling would dismiss the
                // dialog after this runs.
                @Override public void onClick(DialogInterface dialog, int which) {
                    // no-op
                }
            })
            .setNegativeButton(R.string.item_no_thanks, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logPurchaseBehavior(false);
                }
            })
            .create();
            
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
               @Override public void onShow(DialogInterface dialogInterface) {
                   // Replacing the View listener after show keeps the dialog open while the
                   // purchase runs; defaultListener closes it once the result arrives.
                   dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // override onclick
                        // initiate the purchase flow
                        final String SKU = reg.getSku(r);
                        getRegisterProvider().startPurchase(SKU, "inapp");
                        logPurchaseBehavior(true);
                    }
                });
               } 
            });
            
            // make sure we only log once
            final AtomicBoolean neg = new AtomicBoolean(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A back press reaches this listener as both a down and an up event, and may
                    // repeat; the flag lets only the first one log a decline.
                    if (KeyEvent.KEYCODE_BACK == keyCode && neg.compareAndSet(false, true)) {
                        logPurchaseBehavior(false);
                    }
                    // Returning false leaves the event to the dialog, which is not cancelable, so
                    // back does not close it.
                    return false;
                }
            });
            
            // Neither back nor an outside touch closes the dialog; it ends only through the
            // negative button or dismiss() from the purchase listener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            
            // Runs each time the dialog is built, including a rebuild after a configuration
            // change.
            PrefUtils.onLevelLimitPromptShown(getActivity());
            
            return dialog;
        }
        
        private void logPurchaseBehavior(boolean action) {
            final String category = "Purchase Behavior";
            final String event = "Level Limit Prompt";
            // 100 marks a purchase attempt and 0 a decline; the label is left null.
            final long value = action ? 100L : 0L;
            AnalyticsManager.trackEvent(category, event, null, value);
        }
    }
}
