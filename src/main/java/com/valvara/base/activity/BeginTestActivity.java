/*
 * Prepares the screen before a test from the bundle's topic. It counts correct, incorrect and
 * unattempted questions and draws them as a PieChart with a matching legend. It also sizes a seek
 * bar to the number of questions. The start listener comes from ActivityTrafficController; the
 * public getters hand out the button, the seek bar and the copied id list that it uses.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

/**
 * Screen before a test: the topic's progress as a pie (correct, incorrect, unattempted), a seek
 * bar choosing 1 to all of its questions and the start button.
 */
public class BeginTestActivity extends BaseActivity {

	private Button startButton;
	private SeekBar seekBar;
	/**
	 * Set in onCreation; both the seek bar's maximum and the unattempted count come from its size.
	 */
	private ArrayList<String> finalQuestionIds;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setContentView(R.layout.topic_layout);
		Topic topic = getBaseBundle().getTopic();

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(topic.getTitle());
		title.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		View home = findViewById(R.id.btnHome);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTrafficController.performFinishingOperation(BeginTestActivity.this);
			}
		});

		// The quiz is drawn from every question of the topic; the start listener shuffles this copy.
		finalQuestionIds = new ArrayList<String>(topic.getAllQuestionIds());
		int correct = topic.getCorrectQuestionIds().size();
		int incorrect = topic.getIncorrectQuestionIds().size();
		// Unattempted is whatever remains; e.g. 40 questions with 25 correct and 5 incorrect leave
		// 10.
		int unattempted = finalQuestionIds.size() - correct - incorrect;
		((FrameLayout) findViewById(R.id.pie_chart_layout)).addView(new PieChart(this, correct, incorrect, unattempted));
		setLegend(R.id.round_button_green, R.id.correct, PieChartColors.CORRECT, correct);
		setLegend(R.id.round_button_red, R.id.incorrect, PieChartColors.INCORRECT, incorrect);
		setLegend(R.id.round_button_unknown, R.id.unAttempted, PieChartColors.UNATTEMPTED, unattempted);

		startButton = (Button) findViewById(R.id.topic_detail_startButton);
		startButton.setOnClickListener(ActivityTrafficController.getStartQuizListener(this));
		seekBar = (SeekBar) findViewById(R.id.seek);
		// Progress k means k + 1 questions.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				showQuestionCount();
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// E.g. a topic with 40 questions gets a maximum of 39, which the label shows as all 40.
		seekBar.setMax(finalQuestionIds.size() - 1);
		// Starting at the maximum makes the default test use every question.
		seekBar.setProgress(seekBar.getMax());
		// Called once directly so the label is set even when setProgress leaves the value
		// unchanged and the listener does not fire, as with a one-question topic.
		showQuestionCount();
	}

	private void setLegend(int swatchId, int textId, PieChartColors colors, int count) {
		// The swatch takes the category's main colour, and the text is its legend text followed by
		// the count.
		findViewById(swatchId).setBackgroundColor(colors.mainColor);
		((TextView) findViewById(textId)).setText(colors.legendText + " " + count);
	}

	private void showQuestionCount() {
		int count = seekBar.getProgress() + 1;
		// One question gets singular wording; e.g. progress 9 shows BEGIN_TEST_TEXT followed by
		// (10 questions).
		startButton.setText(BEGIN_TEST_TEXT + "(" + count + (count == 1 ? " question)" : " questions)"));
	}

	public Button getStartButton() {
		return startButton;
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public ArrayList<String> getFinalQuestionIds() {
		return finalQuestionIds;
	}

	/**
	 * Pie of the correct, incorrect and unattempted counts in the PieChartColors.
	 */
	static class PieChart extends View {

		/**
		 * Same order as the colours array in onDraw: correct, incorrect, unattempted.
		 */
		private final int[] counts;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PieChart(Context context, int correct, int incorrect, int unattempted) {
			super(context);
			counts = new int[] { correct, incorrect, unattempted };
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int total = counts[0] + counts[1] + counts[2];
			// The pie fits into the largest centred square, so it stays round in a view that is
			// not square; e.g. a 300×200 view gets a 200 square from x 50 to 250.
			float size = Math.min(getWidth(), getHeight());
			RectF square = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
					(getWidth() + size) / 2, (getHeight() + size) / 2);
			PieChartColors[] colors = { PieChartColors.CORRECT, PieChartColors.INCORRECT, PieChartColors.UNATTEMPTED };
			// -90 degrees starts the first slice at twelve o'clock, and each later slice follows
			// clockwise.
			float start = -90;
			for (int i = 0; i < counts.length; i++) {
				// Empty slices are skipped; when all three counts are zero nothing is drawn, so
				// total is never used as a divisor in that case.
				if (counts[i] == 0) {
					continue;
				}
				// A slice's angle is its share of 360; e.g. 25 of 40 sweeps 225 degrees, and the
				// next slice starts where this one ends.
				float sweep = 360f * counts[i] / total;
				paint.setColor(colors[i].mainColor);
				canvas.drawArc(square, start, sweep, true, paint);
				start += sweep;
			}
		}
	}
}
