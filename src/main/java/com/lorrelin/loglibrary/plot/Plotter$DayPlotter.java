/*
 * Binds Plotter to date-only domain values and numeric range values; the base constructor
 * registers bounds listeners on both axes.
 */
package com.lorrelin.loglibrary.plot;

import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;

public class Plotter$DayPlotter extends Plotter<DateValue, NumberValue> {
		public Plotter$DayPlotter(AxisAdapter<DateValue> domainAxis, AxisAdapter<NumberValue> rangeAxis, int displayFlags) {
			super(domainAxis, rangeAxis, displayFlags);
		}
	}
