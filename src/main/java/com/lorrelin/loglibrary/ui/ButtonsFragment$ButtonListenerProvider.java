package com.lorrelin.loglibrary.ui;

/**
 * Implemented by activities that show a ButtonsFragment: names who takes its taps.
 */
public interface ButtonsFragment$ButtonListenerProvider {

	ButtonsFragment$ButtonActionListener getButtonActionListener();
}
