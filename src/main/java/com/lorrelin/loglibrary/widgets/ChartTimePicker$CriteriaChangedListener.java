package com.lorrelin.loglibrary.widgets;

/**
 * Told the picker's time span, in words, whenever its criteria change.
 */
public interface ChartTimePicker$CriteriaChangedListener {
	void onCriteriaChanged(String timeSpanDetails);
}
