/*
 * Shows the charts of one button for a time window that the user can change. A ChartQuery holds
 * the button id and the window, which is a range, a period and an offset. The filter screen
 * receives the range and period as enum ordinals and sends them back the same way, and the result
 * is mapped back into the query. showCharts then opens a new adapter and computes the time and the
 * stats once. It builds one chart per ChartModel from the same builder and closes the adapter
 * after the last chart.
 */
package com.lorrelin.loglibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelin.loglibrary.chart.Chart;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.control.ChartQuery;
import com.lorrelin.loglibrary.enumeration.ChartModel;
import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;
import com.lorrelin.taglog.R;

/**
 * Lists the URL of every legacy chart of the button in BUTTON_ID over the current time window, or
 * "No data" for a chart without data; Filter picks another window through FilterDialogActivity.
 * Stand-in: the charts4j image service can't be reached here, so each URL shows in place of its picture.
 */
public class ChartActivity extends Activity implements View.OnClickListener {
	private static final int FILTER_REQUEST = 1;

	private ChartQuery query;
	private ArrayAdapter<String> chartUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_activity);

		// Without a BUTTON_ID extra, the query is for button id 0.
		query = new ChartQuery(getIntent().getIntExtra("BUTTON_ID", 0));
		chartUrls = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.chart_list)).setAdapter(chartUrls);
		findViewById(R.id.filter_button).setOnClickListener(this);
		showCharts();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, FilterDialogActivity.class);
		// Ordinals only round-trip if FilterDialogActivity reads them against the same enum order.
		intent.putExtra("RANGE", query.getRange().ordinal());
		intent.putExtra("PERIOD", query.getPeriod().ordinal());
		intent.putExtra("OFFSET", query.getOffset());
		startActivityForResult(intent, FILTER_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter leaves the query and the shown list as they were.
		if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK) {
			// A missing extra reads as 0, which is the first constant of each enum.
			query.setRange(ChartRangeCategory.values()[data.getIntExtra("RANGE", 0)]);
			query.setPeriod(ChartPeriodCategory.values()[data.getIntExtra("PERIOD", 0)]);
			query.setOffset(data.getIntExtra("OFFSET", 0));
			showCharts();
		}
	}

	private void showCharts() {
		ButtonsDbAdapter dbHelper = new ButtonsDbAdapter(this);
		// The time and the stats are computed once here and shared by every model built from this
		// builder below.
		ChartBuilder builder = new ChartBuilder()
			.setButtonId(query.getButtonId())
			.setRange(query.getRange())
			.setPeriod(query.getPeriod())
			.setPeriodOffset(query.getOffset())
			.createTime(dbHelper)
			.createStats(dbHelper);
		((TextView) findViewById(R.id.chart_range)).setText(builder.getTime().formatRange());

		// Clearing first makes a refresh after filtering replace the rows rather than add to them.
		chartUrls.clear();
		for (ChartModel model : ChartModel.values()) {
			Chart chart = builder.setModel(model).build(dbHelper);
			chart.loadData(dbHelper);
			chart.buildChart();
			// One row per ChartModel, in declaration order, so a row's position tells which model
			// it came from.
			chartUrls.add(chart.hasData ? chart.primaryUrl : getString(R.string.chart_no_data));
		}
		// This comes after the loop because build and loadData use the adapter for every model.
		dbHelper.close();
	}
}
