package com.lorrelin.loglibrary.plot;

/**
 * Forwards axis bound changes to the plotter, which ignores them until bounds are set.
 */
class Plotter$1 implements AxisAdapter$AxisBoundsChangedListener {
	final Plotter plotter;

	Plotter$1(final Plotter plotter) {
		this.plotter = plotter;
	}

	@Override
	public void onAxisBoundsChanged() {
		this.plotter.notifyPlotBoundsChanged();
	}
}
