package com.lorrelin.loglibrary.plot.model;

/**
 * Told each time its option's checked or enabled state may have changed.
 */
public interface SelectableChartOptions$ToggleOption$ToggleObserver {
    public void onToggleChanged(boolean checked, boolean enabled);
}
