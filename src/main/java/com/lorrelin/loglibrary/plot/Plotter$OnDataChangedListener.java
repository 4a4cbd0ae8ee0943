/*
 * Plotter.refresh calls this on each listener after resetting both axis value ranges.
 */
package com.lorrelin.loglibrary.plot;

public interface Plotter$OnDataChangedListener {
		public void onDataChanged();
	}
