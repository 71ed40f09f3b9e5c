/*
 * Shows a bar chart of past mock test results for one topic, with a button that starts a new test.
 * onCreation loads the topic, its per-test statistics and the number of tests taken through
 * DataHandler. It then calls openChart, which turns those figures into three bar series (correct,
 * incorrect, skipped) with one group per test, and adds the chart view to topFrame. The frame
 * height for the chart is set after the chart is added and again on each configuration change.
 * mockTestStatistics and numberOfSeries must both be filled before openChart runs, because
 * openChart reads both.
 */
package com.valvara.base.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvara.base.R;
import com.valvara.base.layout.MockTestLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MockTestActivity extends BaseActivity implements Constants {

	LinearLayout topFrame;
	
	/**
	 * Maps each ResultType to a list of counts indexed by test number. openChart reads the
	 * CORRECT, INCORRECT and SKIPPED lists up to numberOfSeries - 1, so each list needs at least
	 * that many entries. onCreation replaces this empty map.
	 */
	HashMap<ResultType, ArrayList<Integer>> mockTestStatistics = new HashMap<ResultType, ArrayList<Integer>>();
	private Topic topic;
	/**
	 * Number of tests taken so far. It sets how many bar groups and x labels are made, the pan
	 * limit and the bar spacing.
	 */
	private int numberOfSeries ;

	@Override
	protected void onCreation(Bundle b) {
		try {
			// The topic is looked up again by the bundle topic's main title and title. getTopic
			// returns this copy.
			topic = DataHandler.getTopic(getBaseBundle().getTopic().getMainTitle(), getBaseBundle().getTopic().getTitle(), this);
			setContentView(R.layout.mock_test_layout);
			topFrame = (LinearLayout) findViewById(R.id.topFrame);
			setLayout(new MockTestLayout());
			// Both values must be loaded before openChart, which reads them.
			mockTestStatistics = DataHandler.getTestStats(this, topic);
			numberOfSeries = DataHandler.getNumberOfTestsTakenUntilNow(this , topic);
			openChart();
			
			UIUtils.setTopFrameHeightForChart(this, topFrame);
			
			Button startButton = (Button) this.findViewById(R.id.mockTest_startButton);
			Typeface questionButtonFont = UIUtils.getFont(this.getAssets(), "fonts/Roboto-Bold.ttf");
			startButton.setTypeface(questionButtonFont);
			startButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
			startButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
			startButton.setTypeface(questionButtonFont, Typeface.BOLD);
			// Button text is BEGIN_TEST_TEXT, then the maximum questions per test, then "/" and
			// the topic's question count. For example, a maximum of 20 and 150 question ids gives
			// the suffix "20/150".
			startButton.setText(BEGIN_TEST_TEXT+ApplicationDetails.getMockTestMaxQuestions()+"/"+topic.getAllQuestionIds().size());
			startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			startButton.setOnClickListener(ActivityTrafficController.getStartQuizListener(this));
		} catch (ValvaraException valvaraException) {
			// A ValvaraException from any step above skips the rest of the setup, and handleMe
			// deals with it.
			valvaraException.handleMe(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the frame height is redone here; the chart is not rebuilt, so the legend size
		// picked at creation stays.
		UIUtils.setTopFrameHeightForChart(this, topFrame);
	}

	private void openChart() {

		XYSeries correctSeries = new XYSeries("Correct");
		XYSeries incorrectSeries = new XYSeries("Incorrect");
		XYSeries unattemptedSeries = new XYSeries("Skipped");

		// The x value is the zero-based test index; the labels added later show it one-based.
		for (int i = 0; i < numberOfSeries; i++) {

			correctSeries.add(i,
					mockTestStatistics.get(ResultType.CORRECT).get(i));
			incorrectSeries.add(i,
					mockTestStatistics.get(ResultType.INCORRECT).get(i));
			unattemptedSeries.add(i,
					mockTestStatistics.get(ResultType.SKIPPED).get(i));
		}

		// Creating a dataset to hold each series
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Adding Correct Series to the dataset
		dataset.addSeries(correctSeries);
		// Adding Incorrect Series to the dataset
		dataset.addSeries(incorrectSeries);

		// Series order must match the order in which the renderers are added to the
		// multiple-series renderer, because each renderer styles the series at the same position.
		dataset.addSeries(unattemptedSeries);

		// Creating XYSeriesRenderer to customize correctSeries
		XYSeriesRenderer correctSeriesRenderer = new XYSeriesRenderer();
		correctSeriesRenderer.setColor(Color.rgb(97, 180, 72)); // color of the
																// barGraph
		correctSeriesRenderer.setDisplayBoundingPoints(false);
		correctSeriesRenderer.setFillPoints(true);
		correctSeriesRenderer.setLineWidth(2);
		correctSeriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
		correctSeriesRenderer.setChartValuesTextSize(14);
		correctSeriesRenderer.setDisplayChartValues(true);

		// Creating XYSeriesRenderer to customize incorrectSeries

		XYSeriesRenderer incorrectSeriesRenderer = new XYSeriesRenderer();
		incorrectSeriesRenderer.setColor(Color.rgb(167, 55, 55)); // color of the
																	// graph
																	// bars
		incorrectSeriesRenderer.setDisplayBoundingPoints(false);
		// enable setting the point markers
		incorrectSeriesRenderer.setFillPoints(true);
		incorrectSeriesRenderer.setLineWidth(2);
		incorrectSeriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
		incorrectSeriesRenderer.setChartValuesTextSize(14);
		incorrectSeriesRenderer.setDisplayChartValues(true);

		// Legend text is 18dp on big screens and 14dp otherwise in portrait or landscape; for any
		// other orientation value it stays 0.
		int legendTextSize = 0;
		
		// check for big screen
		if(UIUtils.isScreenLayoutSizeBig(this)){
			legendTextSize = UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 18); 
		}else{
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			legendTextSize = UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 14);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			legendTextSize = UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 14);

		}
		}
		XYSeriesRenderer unattemptedSeriesRenderer = new XYSeriesRenderer();
		// The color is a string from ApplicationDetails parsed by Color.parseColor, which throws
		// IllegalArgumentException if it cannot parse it.
		unattemptedSeriesRenderer.setColor(Color.parseColor(ApplicationDetails.getUnAttemptedEndGradientColor())); // color
																													// of
																													// the
																													// graph
																													// bars
		unattemptedSeriesRenderer.setDisplayBoundingPoints(false);
		// enable setting the point markers
		unattemptedSeriesRenderer.setFillPoints(true);
		unattemptedSeriesRenderer.setLineWidth(2);
		unattemptedSeriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
		unattemptedSeriesRenderer.setChartValuesTextSize(14);
		unattemptedSeriesRenderer.setDisplayChartValues(true);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();

		xyMultipleSeriesRenderer.setFitLegend(true);
		xyMultipleSeriesRenderer.setInScroll(true);

		xyMultipleSeriesRenderer.setShowAxes(false);
		// to create space between border of the chart and actual chart
		xyMultipleSeriesRenderer.setMargins(new int[] { 40, 65, 50, 0 });

		// The zoom rate is set, but the next call turns zoom off on both axes.
		xyMultipleSeriesRenderer.setZoomRate(0.2f);
		xyMultipleSeriesRenderer.setZoomEnabled(false, false);

		if(numberOfSeries > 1)
			xyMultipleSeriesRenderer.setBarSpacing(0.3f);
		else
			xyMultipleSeriesRenderer.setBarSpacing(-0.7);
			
		xyMultipleSeriesRenderer.setYLabels(10);

		// The visible x window runs from -0.5 to 5, so only the first few test groups show at
		// once; later tests are reached by panning horizontally.
		xyMultipleSeriesRenderer.setXAxisMin(-0.5);
		xyMultipleSeriesRenderer.setXAxisMax(5);
		
		xyMultipleSeriesRenderer.setYAxisMin(0);
		// Top of the y axis is the maximum question count plus 2. For example, 20 gives 22, which
		// leaves two units above the highest possible count.
		xyMultipleSeriesRenderer.setYAxisMax(ApplicationDetails.getMockTestMaxQuestions() + 2); // range should be depend on max number kept in questions in test

		xyMultipleSeriesRenderer.setAxisTitleTextSize(20);
		xyMultipleSeriesRenderer.setAxesColor(Color.BLACK);
		xyMultipleSeriesRenderer.setGridColor(Color.GRAY);
		xyMultipleSeriesRenderer.setShowGridX(true);

		// removes default X axis values
		xyMultipleSeriesRenderer.setXLabels(0);
		
		// Panning is allowed along x only.
		xyMultipleSeriesRenderer.setPanEnabled(true, false);
		// Limits are x minimum, x maximum, y minimum and y maximum. With 8 tests, x can pan from
		// -0.5 to 8.
		xyMultipleSeriesRenderer.setPanLimits(new double[] { -0.5 ,numberOfSeries ,  0, numberOfSeries });

		xyMultipleSeriesRenderer.setLegendTextSize(legendTextSize);
		xyMultipleSeriesRenderer.setLabelsColor(Color.BLACK);
		xyMultipleSeriesRenderer.setLabelsTextSize(20);
		xyMultipleSeriesRenderer.setXLabelsColor(Color.BLACK);

		xyMultipleSeriesRenderer.setXTitle("Tests");

		xyMultipleSeriesRenderer.setYLabelsPadding(15);
		xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		xyMultipleSeriesRenderer.setYLabelsColor(0, Color.BLACK);

		// Setting Y-axis title
		xyMultipleSeriesRenderer.setYTitle("Scores");

		for (int i = 0; i < numberOfSeries; i++) {
			// i + 1 is evaluated as integer addition before the string join, so index 0 gets the
			// label "1".
			xyMultipleSeriesRenderer.addXTextLabel(i, i + 1 + "");
		}
		
		/***********************************************************************
		 * Adding correct, incorrect and skipped series renderers to
		 * multipleSeriesRenderer
		 **********************************************************************/

		xyMultipleSeriesRenderer.addSeriesRenderer(correctSeriesRenderer);
		xyMultipleSeriesRenderer.addSeriesRenderer(incorrectSeriesRenderer);
		xyMultipleSeriesRenderer.addSeriesRenderer(unattemptedSeriesRenderer);

		// Creating a bar chart view using dataset and
		// multipleSeriesRenderer

		GraphicalView chartView = ChartFactory.getBarChartView(this, dataset,
				xyMultipleSeriesRenderer, BarChart.Type.DEFAULT);
		
		// The chart is appended to topFrame at full width, and its height is then set by
		// UIUtils.setTopFrameHeightForChart in onCreation.
		topFrame.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Returns the topic loaded in onCreation. It is null before that, or if the lookup threw.
	 */
	public Topic getTopic(){
		return topic;
	}
}
