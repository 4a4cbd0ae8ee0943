/*
 * Hook that adjusts a new ChartDefinition and its options during construction.
 */
package com.lorrelin.loglibrary.plot.view;

import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;

public interface ChartDefinition$Configurator {
    public void configure(ChartDefinition chartDef, SelectableChartOptions options);
}
