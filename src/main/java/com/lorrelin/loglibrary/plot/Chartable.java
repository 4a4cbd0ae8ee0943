package com.lorrelin.loglibrary.plot;

import android.content.Context;
import android.view.View;

import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.loglibrary.plot.view.ChartDefinition;
import com.lorrelin.loglibrary.plot.view.ChartView;

/**
 * A chart that loads a ChartDefinition's data through a DomainLoader and shows the Domain.
 */
public interface Chartable {
    public void loadChart(ChartDefinition definition, ChartView.AsyncChartDataLoader loader);

    public void setTable(Domain domain);

    public View getView();

    public int getPlotMarginLeft();

    public ChartDefinition getChartDefinition();

    public int getLoaderType();

    public DomainLoader createDomainLoader(Context context, int buttonId);
}
