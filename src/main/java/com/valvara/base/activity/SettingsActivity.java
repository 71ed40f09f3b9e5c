/*
 * Shows a settings screen with a seek bar for the time allowed per question and two buttons, one
 * to reset scores and one to open a bug-report mail. The time is kept in a private preferences
 * file and key both named TIMER. It is read once in onCreation and written on every seek bar
 * change. The stored value is in seconds while the seek bar counts from zero, so every read and
 * write shifts by 10. Reset goes through a confirmation dialog, then DataHandler, then a done
 * dialog.
 */
package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.SettingsLayout;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

public class SettingsActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, Constants {
	public TextView timerTextTitle;
	public SeekBar timerSeekBar;
	private Button resetScoreButton;
	private Button reportBugButton;
	public int savedTimerValue;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setContentView(R.layout.settings_view);
		resetScoreButton = (Button) findViewById(R.id.reset_button);
		reportBugButton = (Button) findViewById(R.id.report_bug_button);
		timerTextTitle = (TextView) findViewById(R.id.timer_title_text_view);
		timerSeekBar = (SeekBar) findViewById(R.id.timer_seekBar);
		// Defaults to 60 seconds when nothing has been saved yet.
		savedTimerValue = getSharedPreferences("TIMER", MODE_PRIVATE).getInt("TIMER", 60);
		setLayout(new SettingsLayout());
		// With a max of 290 and the offset of 10, the time that can be picked runs from 10 to 300
		// seconds.
		timerSeekBar.setMax(290);
		// the stored value is the time, the seek bar position is offset by 10
		timerSeekBar.setProgress(savedTimerValue - 10);
		// The listener is attached after setProgress, so placing the initial position does not
		// call onProgressChanged or save anything.
		timerSeekBar.setOnSeekBarChangeListener(this);
		setTimerValue(savedTimerValue);

		resetScoreButton.setText("Reset Progress");

		resetScoreButton.setTextColor(ApplicationDetails
				.getBeginTestButtonTextColor());
		resetScoreButton.setShadowLayer(1, 0, 1, ApplicationDetails
				.getBeginTestButtonTextShadowColor());

		resetScoreButton.setOnClickListener(settingsButtonListener);

		reportBugButton.setText("Report A Bug");
		reportBugButton.setTextColor(ApplicationDetails
				.getBeginTestButtonTextColor());
		reportBugButton.setShadowLayer(1, 0, 1, ApplicationDetails
				.getBeginTestButtonTextShadowColor());
		reportBugButton.setOnClickListener(settingsButtonListener);

	}

	/**
	 * Both buttons share this listener and it tells them apart by view id; the reset path asks for
	 * confirmation before any scores are deleted.
	 */
	public View.OnClickListener settingsButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.reset_button) {
				resetProgressDialog();
			} else if (v.getId() == R.id.report_bug_button) {
				UIUtils.sendMail(SettingsActivity.this,
						ApplicationDetails.getAppFullName() + " Feedback/Bug",
						null);
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps the seek bar position back to seconds, e.g. progress 50 gives 60 seconds; the label
		// and the stored value change on every move, not only when the drag stops.
		int time = progress + 10;
		setTimerValue(time);
		SaveTimerPreferences("TIMER", time);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Formats seconds for the title: 45 shows as 45 sec, 75 as 1 min 15 sec and 120 as 2 min 0
	 * sec.
	 */
	public void setTimerValue(int time) {
		if (time < 60) {
			timerTextTitle.setText("Time Per Question : " + time + " sec");
		} else {
			// show in minute and seconds.
			int mins = time / 60;
			int secs = time % 60;
			timerTextTitle.setText("Time Per Question : " + mins + " min "
					+ secs + " sec");
		}
	}

	/**
	 * Writes to the same TIMER preferences file that onCreation reads; commit writes synchronously
	 * before it returns.
	 */
	private void SaveTimerPreferences(String key, int timeValue) {
		SharedPreferences sharedPreferences = getSharedPreferences("TIMER",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, timeValue);
		editor.commit();

	}

	/**
	 * The success dialog appears only when resetScores returns without throwing; a failure goes to
	 * the exception's own handler instead.
	 */
	public void resetProgress() {
		try {
			DataHandler.resetScores(this);
			resetDoneDilaog();
		} catch (ValvaraException exception) {
			exception.handleMe(this);
		}

	}

	public void resetProgressDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Attention")
				.setMessage("Are you sure? This will delete all your scores.")
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								resetProgress();
							}
						})
				.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
						}).show();
	}
	
	
	public void resetDoneDilaog() {
		new AlertDialog.Builder(this)
				.setTitle("Done")
				.setMessage("Progress Reset Successfully.")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

}
