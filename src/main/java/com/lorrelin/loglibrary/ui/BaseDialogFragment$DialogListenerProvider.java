package com.lorrelin.loglibrary.ui;

/**
 * Implemented by activities that show input dialogs: names who takes the dialogs' results.
 */
public interface BaseDialogFragment$DialogListenerProvider {

	BaseDialogFragment$DialogInputListener getDialogInputListener();
}
