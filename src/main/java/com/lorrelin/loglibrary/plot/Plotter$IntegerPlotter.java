/*
 * Binds Plotter to numeric values on both axes, passing the adapters and display flags unchanged
 * to the base.
 */
package com.lorrelin.loglibrary.plot;

import com.google.visualization.datasource.datatable.value.NumberValue;

public class Plotter$IntegerPlotter extends Plotter<NumberValue, NumberValue> {
		public Plotter$IntegerPlotter(AxisAdapter<NumberValue> domainAxis, AxisAdapter<NumberValue> rangeAxis, int displayFlags) {
			super(domainAxis, rangeAxis, displayFlags);
		}
	}
