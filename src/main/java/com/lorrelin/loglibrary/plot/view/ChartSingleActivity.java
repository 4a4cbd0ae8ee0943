/*
 * Shows a single chart for testing. onCreate inflates the layout and builds a ChartDefinition from
 * a fixed button id, the DayOfWeek chart type and a time range covering the last 30 days. It hands
 * that definition to the ChartLayout together with a loader callback. The callback runs the
 * chart's own domain loader through the LoaderManager and passes the resulting Domain back to the
 * layout with setTable. The options view group receives the same definition, and a picked date is
 * copied into the shared timeRange field.
 */
package com.lorrelin.loglibrary.plot.view;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.android.datetimepicker.date.DatePickerDialog;
import com.lorrelin.loglibrary.plot.Chartable;
import com.lorrelin.loglibrary.plot.model.ChartType;
import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.taglog.R;

/**
 * Activity to test one Chart.
 */
public class ChartSingleActivity extends ActionBarActivity{
    ChartLayout chartLayout;

    /** range of dates to read data from */
    TimeRange timeRange;

    private int buttonId = 298;

    private ChartType chartType;

    /**
     * Copies the picked day into the existing timeRange instead of replacing it, so the reference
     * already given to the ChartDefinition stays the same object and sees the new day.
     */
    private final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            TimeRange dateRange = TimeRange.ofDay(year, monthOfYear, dayOfMonth);
            timeRange.copyFrom(dateRange);
        }
    };

    public ChartSingleActivity() {
        // Defaults are set in the constructor because onCreate reads both fields when it builds
        // the definition.
        timeRange = TimeRange.ofLastDays(30);
        chartType = ChartType.DayOfWeek;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_chart);

        chartLayout = (ChartLayout) findViewById(R.id.chartLayout);

        DashboardFragment.ConfigurationCriteria criteria = new DashboardFragment.ConfigurationCriteria();
        criteria.enabled = true;
        final ChartDefinition chartDef = new ChartDefinition("Example", buttonId, chartType, timeRange, criteria);
        // The layout calls loadChartData with the Chartable that should receive the data, and this
        // activity drives the actual loading.
        chartLayout.loadChart(chartDef, new ChartView.AsyncChartDataLoader(){
            @Override
            public void loadChartData(final Chartable chartable) {
                final ChartDefinition chartDefinition = chartable.getChartDefinition();
                // Loader id 0 with no args: after a configuration change, initLoader reuses an
                // existing loader with that id instead of creating one, and delivers its data
                // again.
                ChartSingleActivity.this.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Domain>() {
                    @Override
                    public Loader<Domain> onCreateLoader(int id, Bundle args) {
                        // Builds the loader from the chart's own "loader" type and the button id
                        // held by the definition.
                        return chartable.createDomainLoader(ChartSingleActivity.this, chartDefinition.buttonId);
                    }

                    @Override
                    public void onLoadFinished(Loader<Domain> loader, Domain data) {
                        showDomain(loader, data);
                    }

                    @Override
                    public void onLoaderReset(Loader<Domain> loader) {
                    }

                    public void showDomain(Loader<Domain> loader, Domain domain) {
                        // Hands the finished Domain to the layout, which redraws the chart.
                        chartLayout.setTable(domain);
                    }
                });
            }
        });

        // A date picker restored by the FragmentManager after recreation has lost its listener
        // object, so it is found by its "datepicker" tag and reattached here.
        if(savedInstanceState != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag("datepicker");
            if (fragment != null) {
                ((DatePickerDialog) fragment).setOnDateSetListener(onDateSetListener);
            }
        }

        ChartOptionsViewGroup optionsLayout = (ChartOptionsViewGroup) findViewById(R.id.optionsLayout);
        // The options panel gets the same definition object, so option changes reach the listener
        // that ChartView registers on it.
        optionsLayout.setChartDefinition(chartDef);
    }
}
