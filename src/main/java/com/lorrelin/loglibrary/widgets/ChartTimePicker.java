/*
 * Builds, in code, a vertical stack of a range spinner, a period spinner and an offset picker.
 * Each spinner lists its enum's constants in declaration order, so the getters map selected
 * positions straight back to values(). Every selection or value change runs criteriaChanged. That
 * method enables the offset picker only for block periods and sends the listener a phrase
 * describing the current window. setCriteria moves all three controls, then reports once itself.
 */
package com.lorrelin.loglibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;

/**
 * Picks a chart's time window: a range, a period (trailing or block) and, for blocks, how many
 * ranges back.
 */
public class ChartTimePicker extends LinearLayout implements AdapterView.OnItemSelectedListener,
	NumberPicker.OnValueChangeListener {

	private final Spinner rangeSpinner;
	private final Spinner periodSpinner;
	private final NumberPicker offsetPicker;
	private ChartTimePicker$CriteriaChangedListener listener;

	public ChartTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		rangeSpinner = addSpinner(ChartRangeCategory.values());
		periodSpinner = addSpinner(ChartPeriodCategory.values());
		offsetPicker = new NumberPicker(context);
		// Offsets span 0 to 52, with the minimum left at NumberPicker's default of 0.
		offsetPicker.setMaxValue(52);
		offsetPicker.setOnValueChangedListener(this);
		addView(offsetPicker);
	}

	/**
	 * Items are added in values() order, which the getters rely on when they index values() by the
	 * selected position. Reordering or filtering the adapter would break that.
	 */
	private Spinner addSpinner(Enum<?>[] values) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
			android.R.layout.simple_spinner_item);
		for (Enum<?> value : values) {
			// Labels come from the constant name, so ALL_TIME is shown as "all time".
			adapter.add(value.name().toLowerCase().replace('_', ' '));
		}
		Spinner spinner = new Spinner(getContext());
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		addView(spinner);
		return spinner;
	}

	public void setOnCriteriaChangedListener(ChartTimePicker$CriteriaChangedListener listener) {
		this.listener = listener;
	}

	public void setCriteria(ChartRangeCategory range, ChartPeriodCategory period, int blockOffset) {
		rangeSpinner.setSelection(range.ordinal());
		periodSpinner.setSelection(period.ordinal());
		offsetPicker.setValue(blockOffset);
		// Reported explicitly because setValue does not fire onValueChange, and setSelection may
		// not call back when the position is unchanged.
		criteriaChanged();
	}

	public ChartRangeCategory getRangeCategory() {
		return ChartRangeCategory.values()[rangeSpinner.getSelectedItemPosition()];
	}

	public ChartPeriodCategory getPeriodCategory() {
		return ChartPeriodCategory.values()[periodSpinner.getSelectedItemPosition()];
	}

	public int getBlockOffset() {
		return offsetPicker.getValue();
	}

	private void criteriaChanged() {
		boolean block = getPeriodCategory() == ChartPeriodCategory.BLOCK;
		offsetPicker.setEnabled(block);
		// The offset picker's enabled state is updated before this check, so it follows the period
		// even when no listener is set.
		if (listener == null) return;
		String range = rangeSpinner.getSelectedItem().toString();
		// ALL_TIME ignores period and offset. For a range shown as "x", a trailing period gives
		// "the trailing x", and a block 3 back gives "the x 3 back".
		if (getRangeCategory() == ChartRangeCategory.ALL_TIME) {
			listener.onCriteriaChanged(range);
		} else if (!block) {
			listener.onCriteriaChanged("the trailing " + range);
		} else {
			listener.onCriteriaChanged("the " + range + " " + getBlockOffset() + " back");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		criteriaChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		criteriaChanged();
	}
}
