package com.lorrelin.loglibrary.ui;

import com.lorrelin.loglibrary.util.MyButton;

/**
 * Told of taps and long presses on the buttons a ButtonsFragment shows.
 */
public interface ButtonsFragment$ButtonActionListener {

	void onButtonClicked(MyButton button);

	void onButtonLongClicked(MyButton button);
}
