/*
 * Summarises the bundle's finished test. It saves the statistics through DataHandler once, then
 * computes the score and per-result counts from each question's ResultType and shows one tile per
 * question in a GridView. shownIndexes is shared by three parts: showTiles refills it for a
 * filter, TileAdapter reads tiles from it, and the grid's click listener maps a tapped position
 * back to the question's index for reviewQuiz.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

/**
 * Result of a finished test: score, counts per result and a tile per question, which can be
 * filtered by result. A tile opens the review of its question. The statistics are saved once per
 * test, not again when the screen is recreated.
 */
public class ResultsActivity extends BaseActivity {

	private ArrayList<Question> questions;
	/** Indexes in questionsForTest of the tiles shown under the current filter. */
	private final ArrayList<Integer> shownIndexes = new ArrayList<Integer>();
	private TileAdapter adapter;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setContentView(R.layout.tile_result_sheet);
		Topic topic = getBaseBundle().getTopic();
		questions = topic.getQuestionsForTest();
		// The saved flag lives in the bundle, so a recreated screen skips the save. It is set only
		// after a save succeeds, so a failed save is tried again the next time the screen is
		// created.
		if (!getBaseBundle().isTestSaved()) {
			try {
				DataHandler.saveTestStatistics(this, topic, questions);
				getBaseBundle().setTestSaved(true);
			} catch (ValvaraException e) {
				e.handleMe(this);
			}
		}

		((TextView) findViewById(R.id.resultTextTitle)).setText("Results");
		findViewById(R.id.resultButtonHome).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTrafficController.performFinishingOperation(ResultsActivity.this);
			}
		});
		((TextView) findViewById(R.id.title_heading_text)).setText(topic.getTitle());
		// The percentage uses integer division and rounds down; e.g. 7 of 9 gives 77%.
		int correct = count(ResultType.CORRECT);
		((TextView) findViewById(R.id.score_text)).setText("Score: " + correct + " of " + questions.size()
				+ " (" + correct * 100 / questions.size() + "%)");
		((TextView) findViewById(R.id.result_segment_text)).setText("Correct " + correct + "   Incorrect "
				+ count(ResultType.INCORRECT) + "   Skipped " + count(ResultType.SKIPPED));

		setFilterButton(R.id.all_questions_button, ResultType.ALL);
		setFilterButton(R.id.correct_questions_button, ResultType.CORRECT);
		setFilterButton(R.id.incorrect_questions_button, ResultType.INCORRECT);
		setFilterButton(R.id.skipped_questions_button, ResultType.SKIPPED);

		GridView grid = (GridView) findViewById(R.id.gridview_result);
		adapter = new TileAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts within the filtered list, so it is mapped through
				// shownIndexes to the index in the whole test.
				ActivityTrafficController.reviewQuiz(ResultsActivity.this, shownIndexes.get(position));
			}
		});
		showTiles(ResultType.ALL);
	}

	/**
	 * One pass over the test's questions, counting those whose result equals the given type.
	 */
	private int count(ResultType type) {
		int count = 0;
		for (Question question : questions) {
			if (question.getResultType() == type) {
				count++;
			}
		}
		return count;
	}

	private void setFilterButton(int id, final ResultType type) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button's listener keeps its own type, which is why the parameter is final.
				showTiles(type);
			}
		});
	}

	private void showTiles(ResultType type) {
		// Rebuilt from scratch in test order; e.g. the INCORRECT filter over results correct,
		// incorrect, correct, incorrect gives [1, 3].
		shownIndexes.clear();
		for (int index = 0; index < questions.size(); index++) {
			if (type == ResultType.ALL || questions.get(index).getResultType() == type) {
				shownIndexes.add(index);
			}
		}
		// Makes the grid query the adapter again, which reads the refilled list.
		adapter.notifyDataSetChanged();
	}

	class TileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownIndexes.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(shownIndexes.get(position));
		}

		@Override
		public long getItemId(int position) {
			// The id is the question's index in the whole test, not its position in the grid.
			return shownIndexes.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled tile is reused; every field is set below, so nothing from the previous
			// question remains.
			View tile = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.tile_view, parent, false);
			Question question = (Question) getItem(position);
			((TextView) tile.findViewById(R.id.q_number_text)).setText("Q" + (shownIndexes.get(position) + 1));
			// Any result other than CORRECT or INCORRECT shows the skip icon.
			ResultType result = question.getResultType();
			((ImageView) tile.findViewById(R.id.result_iamge)).setImageResource(result == ResultType.CORRECT
					? R.drawable.result_correct_icon : result == ResultType.INCORRECT ? R.drawable.result_wrong_icon
							: R.drawable.result_skip_icon);
			((TextView) tile.findViewById(R.id.time_text)).setText(question.getTimeTaken() + " s");
			return tile;
		}
	}
}
