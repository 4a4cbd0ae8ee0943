package com.lorrelin.loglibrary.ui;

import com.lorrelin.loglibrary.util.MyButton;

/**
 * What a screen does with the buttons its ButtonCoordinator walks through.
 */
public interface ButtonCoordinatorAdapter {

	/**
	 * @return true when the screen took the button; false lets the coordinator log it
	 */
	boolean onButtonSelected(MyButton b);

	/**
	 * @return true when a hint was shown for the long press instead of selecting the button
	 */
	boolean showLongPressSuggestion(MyButton b);

	boolean allowsEmptySelection();

	/**
	 * The fragment of the top level shown first.
	 */
	ButtonsFragment createButtonsFragment();
}
