/*
 * Builds the time x-axis of a charts4j XY line chart covering start to end: tick labels, text
 * markers at day, month or year changes, dotted vertical grid lines and an axis title. The
 * constructor picks one build method from the span length, and that method fills the primary and
 * secondary text/position lists, rescales the positions to 0–100 and turns them into the fields
 * the public methods read. Callers must call buildChart before applyMarkers and applyAxisLabels,
 * because only buildChart creates the chart those two write to. getChart then returns it, and each
 * public step returns this so the calls can be chained.
 */
package com.lorrelin.loglibrary.chart;

import com.googlecode.charts4j.AxisLabels;
import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.AxisStyle;
import com.googlecode.charts4j.AxisTextAlignment;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.Data;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.LineStyle;
import com.googlecode.charts4j.Marker;
import com.googlecode.charts4j.Markers;
import com.googlecode.charts4j.Plots;
import com.googlecode.charts4j.Priority;
import com.googlecode.charts4j.XYLine;
import com.googlecode.charts4j.XYLineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

	public class MyLineChart$MyLineChartBuilder {
		
		/**
		 * Stays null until buildChart runs, so applyMarkers, applyAxisLabels and getChart depend
		 * on that call coming first.
		 */
		private XYLineChart chart;
		
		private AxisLabels primaryLabels;
		/**
		 * Texts and positions are index-aligned pairs. Positions hold epoch milliseconds until
		 * normalizeTimes replaces them with 0–100 axis values.
		 */
		private ArrayList<String> primaryTexts;
		private ArrayList<Double> primaryPositions;
		
		private AxisLabels secondaryLabels;
		private ArrayList<String> secondaryTexts;
		private ArrayList<Double> secondaryPositions;
		
		private final SimpleDateFormat weekdayFormat;
		private final SimpleDateFormat shortDayFormat;
		private final SimpleDateFormat monthFormat;
		
		/**
		 * Grid lines come from the secondary positions and are appended to the data lines in
		 * buildChart.
		 */
		private ArrayList<XYLine> gridLines;
		/**
		 * markers, markerXs and markerYs are index-aligned: addMarkers appends to all three
		 * together and applyMarkers reads them by one index.
		 */
		private ArrayList<Marker> markers;
		private ArrayList<Double> markerXs;
		private ArrayList<Double> markerYs;
		private AxisLabels axisTitle;
		
		final MyLineChart owner;
		
		MyLineChart$MyLineChartBuilder(MyLineChart owner, long start, long end){
			
			this.owner = owner;
			
			primaryTexts = new ArrayList<String>();
			primaryPositions = new ArrayList<Double>();
			
			secondaryTexts = new ArrayList<String>();
			secondaryPositions = new ArrayList<Double>();
			
			weekdayFormat = new SimpleDateFormat("EEEE");
			shortDayFormat = new SimpleDateFormat("E");
			monthFormat = new SimpleDateFormat("MMMM");
			
			gridLines = new ArrayList<XYLine>();
			markers = new ArrayList<Marker>();
			
			markerXs = new ArrayList<Double>();
			markerYs = new ArrayList<Double>();
			
			///////////////////////
			//Generate Tick Marks
			///////////////////////
			
			Calendar tick = Calendar.getInstance();
			tick.setTimeInMillis(start);
			// Integer seconds, compared against thresholds of 25 hours, 8, 32, 180 and 1095 days.
			// For example, a 3-day span is 259200 s and takes the weekday branch. A negative span
			// takes the hourly branch, where the loop adds nothing because tick is already past
			// end.
			long spanInSeconds = (end - start) / 1000;
			
			if (90000 >= spanInSeconds) { //25 hours or less -> mark hours w/ markers on dates
				buildHourlyTicks(tick, start, end);
			} else if (691200 >= spanInSeconds) { //8 days or less -> day of week
				buildWeekdayTicks(tick, start, end);
			} else if (2764800 >= spanInSeconds) { //1 month or less
				buildDayOfMonthTicks(tick, start, end);
			} else if (15552000 >= spanInSeconds) { // 6 months or less
				buildWeeklyTicks(tick, start, end);
			} else if (94608000 >= spanInSeconds) { // 3 years or less
				buildMonthlyTicks(tick, start, end);
			} else {
				buildYearlyTicks(tick, start, end);
			}
		}
		
		/**
		 * Labels every even hour, keeping the start's minutes: a start at 13:20 moves to 14:20,
		 * labelled "14", then 16:20 and so on. Each weekday change goes to the secondary lists,
		 * and the starting weekday name is passed to addMarkers as the fallback label.
		 */
		private void buildHourlyTicks(Calendar tick, long start, long end) {
			
			String headerText = weekdayFormat.format((tick.getTime()));
			String lastWeekDay = headerText;
			
			if (tick.get(Calendar.HOUR_OF_DAY) % 2 == 1) {
				tick.add(Calendar.HOUR_OF_DAY, 1);
				// Re-checks the weekday after the one-hour shift, since 23:30 becomes 00:30 of the
				// next day.
				lastWeekDay = addWeekdayChange(tick, lastWeekDay);
			}
			
			while (tick.getTimeInMillis() < end) {
				primaryPositions.add((double) tick.getTimeInMillis());
				primaryTexts.add(Integer.toString(tick.get(Calendar.HOUR_OF_DAY)));
				lastWeekDay = addWeekdayChange(tick, lastWeekDay);
				tick.add(Calendar.HOUR_OF_DAY, 2);
			}

			
			// Normalizing has to come before the label, marker and grid-line steps, because
			// addMarkers compares positions with 20 and the cut-off on the 0–100 scale.
			primaryPositions = normalizeTimes(start, end, primaryPositions);
			secondaryPositions = normalizeTimes(start, end, secondaryPositions);

			primaryLabels = createAxisLabels(primaryTexts, primaryPositions, AxisTextAlignment.CENTER, true, 5);
			addMarkers(secondaryTexts, secondaryPositions, headerText, 80);
			gridLines = createMarkerLines(secondaryPositions);
			axisTitle = createTitleLabels("hour of day");
		}
		
		/**
		 * One tick per day, offset 12 hours from start (the time is not truncated to midnight).
		 * Primary shows the short weekday and secondary the day of month at the same position.
		 * Only this branch sets secondaryLabels, so it gets a second label row and no markers or
		 * grid lines.
		 */
		private void buildWeekdayTicks(Calendar tick, long start, long end) {
			
			//build tick marks for chart for days of week = hour start of day is 12
			tick.add(Calendar.HOUR_OF_DAY, 12);
			while (tick.getTimeInMillis() < end) {
				String dayOfWeek = shortDayFormat.format(tick.getTime()); // The abbreviated day of week: e.g., "Tue".
				int dayOfMonth = tick.get(Calendar.DAY_OF_MONTH); // e.g. 10
				primaryTexts.add(dayOfWeek);
				secondaryTexts.add(Integer.toString(dayOfMonth));
				primaryPositions.add((double) tick.getTimeInMillis());
				secondaryPositions.add((double) tick.getTimeInMillis());
				tick.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			primaryPositions = normalizeTimes(start, end, primaryPositions);
			secondaryPositions = normalizeTimes(start, end, secondaryPositions);

			primaryLabels = createAxisLabels(primaryTexts, primaryPositions, AxisTextAlignment.CENTER, true, 5);
			secondaryLabels = createAxisLabels(secondaryTexts, secondaryPositions, AxisTextAlignment.CENTER, false, 5);
			axisTitle = createTitleLabels("day of week");
		}
		
		/**
		 * Labels days 1, 5, 9, 13, 17, 21, 25 and 29 (dayOfMonth % 4 == 1). Month changes become
		 * markers and grid lines, and month names past 80% of the axis lose their text.
		 */
		private void buildDayOfMonthTicks(Calendar tick, long start, long end) {
			
			tick.add(Calendar.HOUR_OF_DAY, 12);
			String headerText = monthFormat.format(tick.getTime());
			
			//we're going to add the starting month, and then add whenever the month changes
			String lastMonth = headerText;
			
			while (tick.getTimeInMillis() < end) {
				int dayOfMonth = tick.get(Calendar.DAY_OF_MONTH); // e.g. 10
				if (dayOfMonth % 4 == 1) {
					primaryTexts.add(Integer.toString(dayOfMonth));
					primaryPositions.add((double) tick.getTimeInMillis());
				}
				
				lastMonth = addMonthChange(tick, lastMonth);
				tick.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			primaryPositions = normalizeTimes(start, end, primaryPositions); 
			secondaryPositions = normalizeTimes(start, end, secondaryPositions);
			
			primaryLabels = createAxisLabels(primaryTexts, primaryPositions, AxisTextAlignment.CENTER, true, 5);
			addMarkers(secondaryTexts, secondaryPositions, headerText, 80);
			gridLines = createMarkerLines(secondaryPositions);
			axisTitle = createTitleLabels("day of month");
		}
		
		/**
		 * Same scheme as the day-of-month ticks, but labels days 1, 8, 15, 22 and 29 (dayOfMonth %
		 * 7 == 1), with the marker cut-off at 85.
		 */
		private void buildWeeklyTicks(Calendar tick, long start, long end) {
			
			String headerText;
			tick.add(Calendar.HOUR_OF_DAY, 12);
			headerText = monthFormat.format(tick.getTime());
			String lastMonth = headerText;
			
			while (tick.getTimeInMillis() < end) {
				int dayOfMonth = tick.get(Calendar.DAY_OF_MONTH); // e.g. 10
				if (dayOfMonth % 7 == 1) {
					primaryTexts.add(Integer.toString(dayOfMonth));
					primaryPositions.add((double) tick.getTimeInMillis());
				}
				
				lastMonth = addMonthChange(tick, lastMonth);
				tick.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			primaryPositions = normalizeTimes(start, end, primaryPositions);
			secondaryPositions = normalizeTimes(start, end, secondaryPositions);
			
			primaryLabels = createAxisLabels(primaryTexts, primaryPositions, AxisTextAlignment.CENTER, true, 5);
			addMarkers(secondaryTexts, secondaryPositions, headerText, 85);
			gridLines = createMarkerLines(secondaryPositions);
			axisTitle = createTitleLabels("day of month");
		}
		
		private void buildMonthlyTicks(Calendar tick, long start, long end) {
			
			// The span counted in 30-day months. For example, 730 days gives 24, halfYears 4 and an
			// interval of 6. 540 days gives 18, then 3, then 4. 360 days gives 12, then 2, then 3.
			// Below 12 months the interval stays at 2.
			int spanInMonths = (int) ((end - start) / 1000 / 60 / 60 / 24 / 30);
			int halfYears = spanInMonths / 6;
			int monthInterval = 2;
			
			if (halfYears >= 4) {
				monthInterval = 6;
			}else if (halfYears >= 3) {
				monthInterval = 4;
			} else if (halfYears >= 2) {
				monthInterval = 3;
			}
			
			// Days are stepped from start plus 12 hours, and only first-of-month days are used.
			tick.add(Calendar.HOUR_OF_DAY, 12);
			String headerText = monthFormat.format(tick.getTime());
			int lastYear = tick.get(Calendar.YEAR);
			
			while (tick.getTimeInMillis() < end) {
				
				int dayOfMonth = tick.get(Calendar.DAY_OF_MONTH);
				if (dayOfMonth == 1) {
					int month = tick.get(Calendar.MONTH);
					
					// Every first of the month gets a position. Unlabelled months get an empty
					// text, so texts and positions stay index-aligned.
					primaryPositions.add((double) tick.getTimeInMillis());
					
					boolean yearHasChanged = false;
					if (tick.get(Calendar.YEAR) != lastYear) {
						yearHasChanged = true;
						lastYear = tick.get(Calendar.YEAR);
					}
					
					
					// Calendar.MONTH is 0-based. With an interval of 3, January, April, July and
					// October are labelled; with 4, January, May and September. January is always
					// labelled because 0 % n == 0, so a year change always gets its year text.
					if (month % monthInterval == 0) {
						primaryTexts.add(formatMonth(tick));
						
						// The secondary text is the new year number only on the first labelled
						// month after a year change, and empty otherwise. Secondary positions
						// exist only for labelled months, so only those get grid lines.
						String dateLabel = String.valueOf(yearHasChanged ? lastYear : "");
						
						secondaryTexts.add(dateLabel);
						secondaryPositions.add((double) tick.getTimeInMillis());
					} else {
						primaryTexts.add("");
					}

				}
				
				tick.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			primaryPositions = normalizeTimes(start, end, primaryPositions);
			secondaryPositions = normalizeTimes(start, end, secondaryPositions); 
			
			primaryLabels = createAxisLabels(primaryTexts, primaryPositions, AxisTextAlignment.CENTER, true, 5);
			addMarkers(secondaryTexts, secondaryPositions, headerText, 90);
			gridLines = createMarkerLines(secondaryPositions);
			axisTitle = createTitleLabels("Month");
		}
		
		/**
		 * Uses 365-day years and a step of a quarter of the span, at least 1. For example, 20
		 * years gives a step of 5 and 3 years gives 1. Every year tick gets an empty secondary
		 * text, so it is drawn as a grid line without a marker label.
		 */
		private void buildYearlyTicks(Calendar tick, long start, long end) {
			
			int spanInYears = (int) ((end - start) / 1000 / 60 / 60 / 24 / 365);
			int quarterOfSpan = spanInYears / 4;
 
			int yearInterval;
			
			if (quarterOfSpan > 0) {
				yearInterval = quarterOfSpan;
			} else {
				yearInterval = 1;
			}
			
			//advance tick to the first day of the year
			while (tick.get(Calendar.DAY_OF_YEAR) != 1) {
				// Moves forward at most 364 days to the next January 1, keeping the time of day.
				tick.add(Calendar.DAY_OF_YEAR, 1);
			}
			
			
			while (tick.getTimeInMillis() < end) {
				
				primaryPositions.add((double) tick.getTimeInMillis());
				primaryTexts.add("" + tick.get(Calendar.YEAR));
				secondaryTexts.add("");
				secondaryPositions.add((double) tick.getTimeInMillis());
				tick.add(Calendar.YEAR, yearInterval);
				
			}
			
			primaryPositions = normalizeTimes(start, end, primaryPositions);
			secondaryPositions = normalizeTimes(start, end, secondaryPositions);
			
			primaryLabels = createAxisLabels(primaryTexts, primaryPositions, AxisTextAlignment.CENTER, true, 5);
			addMarkers(secondaryTexts, secondaryPositions, "", 90);
			gridLines = createMarkerLines(secondaryPositions);
			axisTitle = createTitleLabels("Year");
		}
		
		/**
		 * Records the tick's own position whenever the full weekday name differs from the previous
		 * call, and returns the current name for the next comparison.
		 */
		private String addWeekdayChange(Calendar tick, String lastWeekDay) {
			String currentWeekDay = weekdayFormat.format(tick.getTime());
			if (lastWeekDay.equals(currentWeekDay)==false) {
				secondaryTexts.add(currentWeekDay);
				secondaryPositions.add((double) tick.getTimeInMillis());
			}
			return currentWeekDay;
		}
		
		private String formatMonth(Calendar tick) {
			return monthFormat.format(tick.getTime());
		}
		
		/**
		 * The 12-hour shift undoes the +12h offset the day-stepping callers apply, so the marker
		 * sits near the start of that day.
		 */
		private String addMonthChange(Calendar tick, String lastMonth) {
			String currentMonth = formatMonth(tick);
			if (lastMonth.equals(currentMonth)==false) {
				//shift back 12 hours to the start of the day
				secondaryTexts.add(currentMonth);
				secondaryPositions.add((double) (tick.getTimeInMillis() - 3600*1000*12));
			}
			return currentMonth;
		}
		
		/**
		 * DataUtil.scaleWithinRange maps start..end onto 0..100; with start 0 and end 1000, a
		 * value of 250 becomes 25.0. The data is read before clear() because the same list is
		 * emptied, refilled and returned.
		 */
		private ArrayList<Double> normalizeTimes(long start, long end,
				ArrayList<Double> analysisTimeStamps) {
			double[] doubleTimeStamps = DataUtil.scaleWithinRange(start, end, analysisTimeStamps).getData();
			analysisTimeStamps.clear();
			for (int i = 0; i < doubleTimeStamps.length; i++)
				// round to two decimals
				analysisTimeStamps.add(Math.round(doubleTimeStamps[i] * 100.0) / 100.0);
			return analysisTimeStamps;
		}
		
		private AxisLabels createAxisLabels(
				ArrayList<String> tickTexts,
				ArrayList<Double> tickPositions,
				AxisTextAlignment alignment, 
				boolean showTicks,
				int fontSize) {
			AxisLabels labels = AxisLabelsFactory.newAxisLabels(tickTexts, tickPositions);
			// Gray text at size 12. The fontSize argument is not read here.
			AxisStyle axisPrimaryStyle = AxisStyle.newAxisStyle(Color.GRAY, 12, alignment);
			axisPrimaryStyle.setDrawTickMarks(showTicks);
			labels.setAxisStyle(axisPrimaryStyle);
			return labels;
		}
		
		private AxisLabels createTitleLabels(
				String title) {
			int fontSize = 13;
			AxisStyle axisPrimaryStyle = AxisStyle.newAxisStyle(Color.BLACK, fontSize, AxisTextAlignment.CENTER);
			double offset = 50;
			// A single title label at 50, the middle of the axis.
			AxisLabels labels = AxisLabelsFactory.newAxisLabels(title, offset);
			labels.setAxisStyle(axisPrimaryStyle);
			return labels;
		}
		
		private void addMarkers(ArrayList<String> tickTexts, ArrayList<Double> tickPositions, String firstLabel, int cutOff) {
			
			// If there is no change marker, or the first one is past 20% of the axis, firstLabel
			// is appended at position 0. It goes at the end of the lists, not the front. The
			// caller passes the same lists on to createMarkerLines, so that 0 entry also gets a
			// grid line.
			if (tickTexts.isEmpty()) {
				tickTexts.add(firstLabel);
				tickPositions.add(0.0);
			} else if (tickPositions.get(0) > 20) {
				tickTexts.add(firstLabel);
				tickPositions.add(0.0);
			}
			
			// first blank out labels for x axis values over the cut-off
			for (int i = 0; i < tickPositions.size(); i++) {
				if (tickPositions.get(i) > cutOff) {
					tickTexts.set(i, ""); 
				}
			}
			
			// now add a text marker for each label
			for (int i = 0; i < tickTexts.size(); i++) {
				Marker addedBox = Markers.newTextMarker(tickTexts.get(i), Color.GRAY, 12);
				markers.add(addedBox);
				
				// Shifts each label half a unit right and clamps it to the edge: 42 becomes 42.5,
				// and 99.7 becomes 100. The y value is fixed at 2.
				double markerX = tickPositions.get(i) < 99.5 ? tickPositions.get(i) + .5 : 100;
				markerXs.add(markerX);
				markerYs.add(2.0);
			}
		}
		
		private ArrayList<XYLine> createMarkerLines(ArrayList<Double> secondaryPositions) {
			ArrayList<XYLine> gridLines = new ArrayList<XYLine>();
			// add grid lines behind data using secondary axis data series
			Data primaryData = DataUtil.scaleWithinRange(0.0, 100.0, new double[] { 0.0, 100.0 });
			for (int i = 0; i < secondaryPositions.size(); i++) {
				XYLine addedLine = Plots.newXYLine(
						Data.newData(secondaryPositions.get(i), secondaryPositions.get(i)), primaryData);
				addedLine.setLineStyle(LineStyle.THIN_DOTTED_LINE);
				addedLine.setColor(Color.LIGHTGREY);
				addedLine.setPriority(Priority.LOW);
				gridLines.add(addedLine);
			}
			return gridLines;
		}
		
		public MyLineChart$MyLineChartBuilder buildChart(ArrayList<XYLine> lines) {
			// Appends to the caller's list, so that list also holds the grid lines afterwards.
			for (int i = 0; i < gridLines.size(); i++) {
				lines.add(gridLines.get(i));
			}
				
			// now that everything has been added, return the final chart
			chart = GCharts.newXYLineChart(lines);
			
			return this;
		}
		
		public MyLineChart$MyLineChartBuilder applyMarkers() {
			
			
			if (!markers.isEmpty())
				for (int i = 0; i < markers.size(); i++) {
					
					Marker addedBox = markers.get(i);
					double markerX = markerXs.get(i);
					double markerY = markerYs.get(i);
					chart.addMarker(addedBox, markerX, markerY);
				}
			
			return this;
		}
		
		
		public MyLineChart$MyLineChartBuilder applyAxisLabels() {
			chart.addXAxisLabels(primaryLabels);
			// secondaryLabels is non-null only for the weekday range.
			if(secondaryLabels!=null) chart.addXAxisLabels(secondaryLabels);
			if(axisTitle!=null) chart.addXAxisLabels(axisTitle);
			
			return this;
		}
		
		public XYLineChart getChart() {
			return this.chart;
		}
	}
