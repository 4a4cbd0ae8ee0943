package com.lorrelin.loglibrary.ui;

import android.os.Bundle;

/**
 * Receives a working entry once an input dialog has stored its value, to ask the next input or
 * save the entry.
 */
public interface BaseDialogFragment$DialogInputListener {

	void showNextInputDialog(Bundle workingEntryBundle, int requestCode);
}
