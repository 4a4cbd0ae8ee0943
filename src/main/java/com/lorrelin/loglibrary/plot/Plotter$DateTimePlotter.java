/*
 * Binds Plotter to date-time domain values and numeric range values, passing both axes and display
 * flags straight to the base constructor.
 */
package com.lorrelin.loglibrary.plot;

import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.NumberValue;

public class Plotter$DateTimePlotter extends Plotter<DateTimeValue, NumberValue> {
		public Plotter$DateTimePlotter(AxisAdapter<DateTimeValue> domainAxis, AxisAdapter<NumberValue> rangeAxis, int displayFlags) {
			super(domainAxis, rangeAxis, displayFlags);
		}
	}
