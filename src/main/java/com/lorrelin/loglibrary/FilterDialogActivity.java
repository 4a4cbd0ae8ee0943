/*
 * Shows a chart time-range picker as a dialog and returns the chosen criteria. The caller passes
 * RANGE and PERIOD as enum ordinals plus OFFSET. onCreate feeds these to the ChartTimePicker, the
 * picker reports changes through onCriteriaChanged to refresh the description, and the Get button
 * sends the same three keys back with RESULT_OK. Because the enums travel as ordinals,
 * ChartRangeCategory and ChartPeriodCategory must keep the same constant order on both ends.
 */
package com.lorrelin.loglibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;
import com.lorrelin.loglibrary.widgets.ChartTimePicker;
import com.lorrelin.loglibrary.widgets.ChartTimePicker$CriteriaChangedListener;
import com.lorrelin.taglog.R;

public class FilterDialogActivity extends Activity implements ChartTimePicker$CriteriaChangedListener {
	ChartTimePicker timePicker;

	/**
	 * Returns the chosen chart criteria to the caller.
	 */
	private View.OnClickListener getClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			final Intent intent = new Intent(FilterDialogActivity.this, ChartActivity.class);
			final Bundle extras = new Bundle();
			// Uses the same keys and encoding that onCreate reads, so a returned bundle can be fed
			// straight back into this dialog.
			extras.putInt("OFFSET", timePicker.getBlockOffset());
			extras.putInt("RANGE", timePicker.getRangeCategory().ordinal());
			extras.putInt("PERIOD", timePicker.getPeriodCategory().ordinal());
			intent.putExtras(extras);
			// The intent is only a result carrier and is never started.
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * Closes the dialog without a selection.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			// No result intent is attached.
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be called before setContentView, because Android rejects window feature requests
		// once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.filter_dialog);


		// The extras are required, since the next lines read from them directly. An absent key
		// reads as 0, which picks the first enum constant or an offset of 0.
		Bundle bundle = this.getIntent().getExtras();

		ChartRangeCategory rangeCategory = ChartRangeCategory.values()[bundle.getInt("RANGE")];
		ChartPeriodCategory periodCategory = ChartPeriodCategory.values()[bundle.getInt("PERIOD")];
		int blockOffset = bundle.getInt("OFFSET");

		timePicker = (ChartTimePicker) this.findViewById(R.id.edit_time_layout);
		// The listener is attached before setCriteria, so any callback that setCriteria fires
		// already reaches onCriteriaChanged.
		timePicker.setOnCriteriaChangedListener(this);
		timePicker.setCriteria(rangeCategory, periodCategory, blockOffset);

		Button getButton = (Button) this.findViewById(R.id.get_button);
		getButton.setOnClickListener(getClickListener);

		Button cancelButton = (Button) this.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(cancelClickListener);
	}

	@Override
	public void onCriteriaChanged(String timeSpanDetails) {
		TextView description = (TextView) this.findViewById(R.id.description);
		description.setText("Find charts based on recorded data from " + timeSpanDetails);
	}
}
