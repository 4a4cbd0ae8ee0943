/*
 * Fired on axis or pixel bounds changes, but only once Plotter.setBounds has run.
 */
package com.lorrelin.loglibrary.plot;

public interface Plotter$PlotBoundsChangedListener {
		public void onPlotBoundsChanged();
	}
