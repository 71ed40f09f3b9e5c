/*
 * Centralises screen-to-screen navigation: static methods and listener factories build Intents,
 * often carrying a BaseBundle of topic, question or notes data, start the next Activity and in
 * many flows finish the current one. Listener factories capture the given Activity in anonymous
 * listeners, so the work runs later, when the view is clicked or touched. Start-up runs from the
 * expansion download and extraction screens back to the splash screen, which then picks the first
 * real screen from the application type and market. Test flow runs from topic selection to a begin
 * or mock test screen, then to the quiz and the results. Market and feature choices are read from
 * ApplicationDetails static getters each time a method runs, not cached here.
 */
package com.valvara.base.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.valvara.base.R;
import com.valvara.base.activity.AboutActivity;
import com.valvara.base.activity.AssociatedPDFActivity;
import com.valvara.base.activity.BaseActivity;
import com.valvara.base.activity.BeginTestActivity;
import com.valvara.base.activity.HighwayCodeActivity;
import com.valvara.base.activity.MainActivity;
import com.valvara.base.activity.MergedNotesActivity;
import com.valvara.base.activity.MockTestActivity;
import com.valvara.base.activity.NamesListActivity;
import com.valvara.base.activity.NotesActivity;
import com.valvara.base.activity.ObbDownloaderActivity;
import com.valvara.base.activity.ObbExpanderActivity;
import com.valvara.base.activity.QuizActivity;
import com.valvara.base.activity.QuizDetailsActivity;
import com.valvara.base.activity.ResultsActivity;
import com.valvara.base.activity.SettingsActivity;
import com.valvara.base.activity.SplashActivity;
import com.valvara.base.activity.TipsAndTricksDescriptionActivity;
import com.valvara.base.activity.TipsAndTricksListActivity;
import com.valvara.base.activity.TipsAndTricksSubTopicsListActivity;
import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.GameCenterManager;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.license.GoogleLicenseCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Collection of enterprise logic.
 * 
 * 
 */
public class ActivityTrafficController implements Constants {

	/**
	 * Finishes the current Activity.
	 * 
	 * @param activity
	 *            - Current Activity
	 */
	private static void finishMe(Activity activity) {
		activity.finish();
	}

	/**
	 * Public entry point that only delegates to finishMe, so activities close themselves through
	 * the same path the navigation methods use.
	 */
	public static void performFinishingOperation(Activity activity) {
		finishMe(activity);
	}

	/**
	 * Returns the Buy full version {@link OnClickListener}
	 * 
	 * @param activity
	 * @return {@link OnClickListener}
	 */
	public static OnClickListener getBuyFullVersionListener(final Activity activity) {
		// The returned listener keeps a reference to the given activity and opens the purchase
		// screen on every click.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBuyFullVersionScreen(activity);
			}
		};
	}

	/**
	 * Returns the Info button {@link View.OnClickListener}
	 * 
	 * @param activity
	 * @return {@link OnClickListener}
	 */
	public static OnClickListener getInfoButtonListener(final Activity activity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, AboutActivity.class));
			}
		};
	}

	/**
	 * Returns the Settings button {@link View.OnClickListener}
	 * 
	 * @param activity
	 * @return {@link OnClickListener}
	 */
	public static OnClickListener getSettingButtonListener(final Activity activity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, SettingsActivity.class));
			}
		};
	}

	/**
	 * Shows the Buy full version screen according to the market of the
	 * application.
	 * 
	 * @param activity
	 * @see TypeOfMarket
	 */
	private static void showBuyFullVersionScreen(final Activity activity) {
		// The target class is asked of UIUtils on each call, so the same listener opens whichever
		// in-app purchase screen the current market selects.
		activity.startActivity(new Intent(activity, UIUtils
				.chooseInAppPurchaseActivityAccordingtoMarket()));
	}

	/**
	 * Returns the {@link OnClickListener} used to start the {@link QuizActivity}.
	 * The {@link OnClickListener} is dependant on the type of the Activity.
	 * E.g: {@link BeginTestActivity}
	 * 
	 * @param activity
	 * @return {@link OnClickListener}
	 */
	public static OnClickListener getStartQuizListener(final Activity activity) {
		// Only the two test screen types get a listener; for any other activity the method returns
		// null, so callers must pass one of them or check the result before attaching it.
		if (activity instanceof BeginTestActivity) {
			BeginTestActivity beginTestActivity = (BeginTestActivity) activity;
			return getStartQuizListenerForBeginTestActivity(beginTestActivity);
		} else if (activity instanceof MockTestActivity) {
			MockTestActivity mockTestActivity = (MockTestActivity) activity;
			return getStartQuizListenerForMockTestActivity(mockTestActivity);
		}
		return null;
	}

	/**
	 * Returns the {@link OnClickListener} used to start the {@link QuizActivity}
	 * 
	 * @param beginTestActivity
	 *            - {@link BeginTestActivity}
	 * @return {@link OnClickListener}
	 */
	private static OnClickListener getStartQuizListenerForBeginTestActivity(
			final BeginTestActivity beginTestActivity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start button is disabled first, so a repeated tap cannot launch the quiz
				// again before this screen finishes.
				beginTestActivity.getStartButton().setEnabled(false);
				if (ApplicationDetails.supportsQuestionRandomization()) {
					// The shuffle works in place on the activity's own list, so the random order
					// is what the copy loop below reads.
					Collections.shuffle(beginTestActivity.getFinalQuestionIds());
				}
				ArrayList<String> questionIds = new ArrayList<String>();
				// The bound is inclusive: a seek bar progress of 9 copies the first 10 ids. The
				// activity's list must hold at least progress + 1 ids, since get(k) is called for
				// each k up to the progress.
				for (int k = 0; k <= beginTestActivity.getSeekBar().getProgress(); k++) {
					questionIds.add(beginTestActivity.getFinalQuestionIds().get(k));
				}
				// The ids are stored in the activity's existing bundle, which is then passed whole
				// to the quiz, so any other data it already holds travels along too.
				beginTestActivity.getBaseBundle().setQuestionIdsForTest(questionIds);
				beginTestActivity.startActivity(beginTestActivity.getIntentWithExtras(
						QuizActivity.class, beginTestActivity.getBaseBundle()));
				// Finishing after startActivity keeps this screen off the back stack, so leaving
				// the quiz does not return to the test setup.
				finishMe(beginTestActivity);
			}
		};
	}

	/**
	 * Returns the {@link OnClickListener} used to start the {@link QuizActivity}
	 * 
	 * @param mockTestActivity
	 *            - {@link MockTestActivity}
	 * @return {@link OnClickListener}
	 */
	private static OnClickListener getStartQuizListenerForMockTestActivity(
			final MockTestActivity mockTestActivity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				int numberOfQuestions;
				// With filtering active, the count equals the topic's list size, so every id is
				// taken in its current order and no shuffle is done.
				if (ApplicationDetails.isTestingWithFilteredQuestionsActive()) {
					numberOfQuestions = mockTestActivity.getTopic().getAllQuestionIds().size();
				} else {
					// Otherwise a fixed maximum is used and the list is shuffled first, so the
					// first N ids form a random pick. The topic's list must hold at least that
					// many ids, because get(k) runs for each k below the count.
					numberOfQuestions = ApplicationDetails.getMockTestMaxQuestions();
					if (ApplicationDetails.supportsQuestionRandomization()) {
						Collections.shuffle(mockTestActivity.getTopic().getAllQuestionIds());
					}
				}
				ArrayList<String> questionIds = new ArrayList<String>();
				for (int k = 0; k < numberOfQuestions; k++) {
					questionIds.add(mockTestActivity.getTopic().getAllQuestionIds().get(k));
				}
				// A fresh bundle is built here, so only the topic and the chosen ids reach the
				// quiz.
				BaseBundle baseBundle = new BaseBundle();
				baseBundle.setTopic(mockTestActivity.getTopic());
				baseBundle.setQuestionIdsForTest(questionIds);
				mockTestActivity.startActivity(mockTestActivity.getIntentWithExtras(QuizActivity.class,
						baseBundle));
				finishMe(mockTestActivity);
			}
		};
	}

	/**
	 * Triggered when the {@link SplashActivity} shows up.
	 * 
	 * @param activity
	 *            = {@link ObbDownloaderActivity} or {@link SplashActivity}
	 */
	public static void startApp(Activity activity) {
		// Dispatches on the runtime type; for an activity of any other type nothing happens.
		if (activity instanceof SplashActivity) {
			SplashActivity splashActivity = (SplashActivity) activity;
			startAppFromSplash(splashActivity);
		} else if (activity instanceof ObbDownloaderActivity) {
			ObbDownloaderActivity obbDownloaderActivity = (ObbDownloaderActivity) activity;
			startAppFromObbDownloader(obbDownloaderActivity);
		}
	}

	/**
	 * Called by the {@link SplashActivity}
	 * 
	 * @param splashActivity
	 */
	private static void startAppFromSplash(SplashActivity splashActivity) {
		// The default target comes from the application type and is replaced below only in one
		// market case.
		Class<?> targetClass = UIUtils.chooseTargetActivityBasedOnApplicationType();
		TypeOfMarket marketName = ApplicationDetails.getMarketName();
		// For Google
		if (marketName == TypeOfMarket.GOOGLE && Utils.isFullVersion(splashActivity)) {
			targetClass = GoogleLicenseCheck.class;
		}
		splashActivity.startActivity(new Intent(splashActivity, targetClass));
		finishMe(splashActivity);
	}

	/**
	 * Called by the {@link ObbDownloaderActivity}
	 * 
	 * @param obbDownloaderActivity
	 */
	private static void startAppFromObbDownloader(ObbDownloaderActivity obbDownloaderActivity) {
		// The downloader hands back to the splash screen, whose own call to startApp then picks
		// the real first screen.
		Intent splashIntent = new Intent(obbDownloaderActivity, SplashActivity.class);
		obbDownloaderActivity.startActivity(splashIntent);
		finishMe(obbDownloaderActivity);
	}

	/**
	 * Called after {@link ObbDownloaderActivity} finishes downloading the .obb
	 * file
	 * 
	 * @param obbDownloaderActivity
	 */
	public static void goToExpansion(ObbDownloaderActivity obbDownloaderActivity) {
		// The expansion file must be present before extraction starts; when it is missing, an
		// alert is shown and the downloader stays open.
		if (Utils.obbExists(obbDownloaderActivity)) {
			Intent fileToExpandIntent = new Intent(obbDownloaderActivity, ObbExpanderActivity.class);
			obbDownloaderActivity.startActivity(fileToExpandIntent);
			finishMe(obbDownloaderActivity);
		} else {
			UIUtils
					.buildInfoAlertAndQuitDialog(
							"An error occured while downloading. Please reinstall the app and try again.",
							obbDownloaderActivity).show();
		}
	}

	/**
	 * Called by the {@link ObbExpanderActivity}
	 * 
	 * @param obbExpanderActivity
	 * @param result
	 */
	public static void onExpansionTaskFinish(ObbExpanderActivity obbExpanderActivity, Boolean result) {
		if (result) {
			// On success the expansion file is deleted after extraction and start-up restarts at
			// the splash screen; on false an error dialog is shown instead.
			new File(Utils.getObbFilePathOnExternalStorage(obbExpanderActivity)).delete();
			Intent splashIntent = new Intent(obbExpanderActivity, SplashActivity.class);
			obbExpanderActivity.startActivity(splashIntent);
			finishMe(obbExpanderActivity);
		} else {
			UIUtils.buildInfoAlertAndQuitDialog(
					"An error occurred during extraction. Please try again.", obbExpanderActivity)
					.show();
		}
	}

	/**
	 * Called when a topic button on the {@link MainActivity} is pressed.
	 * 
	 * @param mainActivity
	 * @param topicButton
	 */
	public static void onTopicButtonClicked(MainActivity mainActivity, View topicButton) {
		// The button's view id is both the lock key and the index into the topic names, so button
		// ids must match positions in that list: id 2 opens the name at index 2.
		if (mainActivity.isLockedTopic(topicButton.getId())) {
			mainActivity.startActivity(new Intent(mainActivity, UIUtils
					.chooseInAppPurchaseActivityAccordingtoMarket()));
		} else {
			BaseBundle baseBundle = new BaseBundle();
			baseBundle.setTopic(new Topic(mainActivity.getTopicNames().get(topicButton.getId()), null));
			mainActivity.startActivity(mainActivity.getIntentWithExtras(TopicListActivity.class,
					baseBundle));
		}
	}

	/**
	 * Called when a practice button on the {@link MainActivity} is pressed.
	 * 
	 * @param mainActivity
	 * @param topicButton
	 */
	public static void onPracticeButtonClicked(MainActivity mainActivity, View topicButton) {
		// Works like onTopicButtonClicked but skips the lock check, so the topic list opens for
		// every button.
		BaseBundle baseBundle = new BaseBundle();
		baseBundle.setTopic(new Topic(mainActivity.getTopicNames().get(topicButton.getId()), null));
		mainActivity.startActivity(mainActivity.getIntentWithExtras(TopicListActivity.class, baseBundle));
	}

	/**
	 * Called when study button is pressed. Depending on the application
	 * settings flow will be taken {@link HighwayCodeActivity} or
	 * {@link NamesListActivity}
	 * 
	 * @param mainActivity
	 */
	public static void onStudyButtonClicked(MainActivity mainActivity) {
		Intent intent;
		// The study destination depends only on whether highway code support is enabled.
		if (ApplicationDetails.supportsHighWayCode()) {
			intent = new Intent(mainActivity, HighwayCodeActivity.class);
		} else {
			intent = new Intent(mainActivity, NamesListActivity.class);
		}

		mainActivity.startActivity(intent);
	}

	/**
	 * Called when the mock test button on the {@link MainActivity} is clicked.
	 * 
	 * @param mainActivity
	 * @param topicButton
	 */
	public static void onMockTestButtonClicked(MainActivity mainActivity, View topicButton) {
		// Here both Topic constructor arguments receive the same name, whereas the topic and
		// practice buttons pass null as the second one.
		BaseBundle baseBundle = new BaseBundle();
		baseBundle.setTopic(new Topic(mainActivity.getTopicNames().get(topicButton.getId()),
				mainActivity.getTopicNames().get(topicButton.getId())));
		mainActivity.startActivity(mainActivity.getIntentWithExtras(MockTestActivity.class, baseBundle));

	}

	/**
	 * Redirects to the company website
	 * 
	 * @param mainActivity
	 */
	public static void onMoreAppsButtonClicked(MainActivity mainActivity) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		// The scheme is prefixed here, so the stored company URL is expected without one.
		browserIntent.setData(Uri.parse("http://" + ApplicationDetails.getCompanyURL()));
		mainActivity.startActivity(browserIntent);
	}

	/**
	 * Launches the {@link TipsAndTricksListActivity}
	 * 
	 * @param mainActivity
	 */
	public static void onTipsAndTricksButtonClicked(MainActivity mainActivity) {
		Intent intent = new Intent(mainActivity, TipsAndTricksListActivity.class);
		mainActivity.startActivity(intent);
	}

	/**
	 * Launches the Result page
	 * 
	 * @param quizActivity
	 */
	public static void gotoResultPage(QuizActivity quizActivity) {
		// The quiz's bundle, with its question ids, is passed whole to the results screen, and the
		// quiz is finished so it cannot be re-entered with Back.
		quizActivity.startActivity(quizActivity.getIntentWithExtras(ResultsActivity.class,
				quizActivity.getBaseBundle()));
		finishMe(quizActivity);
	}

	/**
	 * Returns the {@link OnTouchListener} for the Notes button
	 * 
	 * @param baseActivity
	 * @return
	 */
	public static OnTouchListener getNotesButtonListener(final BaseActivity baseActivity) {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only a view tagged TAG_NOTES_BUTTON is disabled; notes open for any view.
				// Returning false leaves the touch event unconsumed, so other handlers still
				// receive it.
				if (TAG_NOTES_BUTTON.equals(view.getTag())) {
					view.setEnabled(false);
				}
				showNotes(baseActivity);
				return false;
			}
		};
	}

	/**
	 * Shows the notes or the associated PDF for the current topic
	 * 
	 * @param baseActivity
	 */
	public static void showNotes(final BaseActivity baseActivity) {
		// A topic with merged topics always goes to the merged notes screen with the current
		// bundle, before any PDF setting is checked.
		if (baseActivity.getBaseBundle().getTopic().getMergedTopics() != null) {
			baseActivity.startActivity(baseActivity.getIntentWithExtras(
					MergedNotesActivity.class, baseActivity.getBaseBundle()));
		} else {
			// Each PDF branch below uses this fresh bundle, which carries only the PDF name.
			BaseBundle baseBundle = new BaseBundle();
			if (ApplicationDetails.supportsAssociatedPDFs()) {
				baseBundle.setCurrentAssociatedPDFName(baseActivity.getBaseBundle().getTopic()
						.getAssociatedPDF());
				// When the topic has no associated PDF name, null or empty, the name already
				// stored in the current bundle is used.
				if (baseBundle.getCurrentAssociatedPDFName() == null
						|| "".equals(baseBundle.getCurrentAssociatedPDFName())) {
					baseBundle.setCurrentAssociatedPDFName(baseActivity.getBaseBundle()
							.getCurrentAssociatedPDFName());
				}
				baseActivity.startActivity(baseActivity.getIntentWithExtras(
						AssociatedPDFActivity.class, baseBundle));
			} else if (ApplicationDetails.displayPDFsBasedOnTopicName()
					&& ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
				baseBundle.setCurrentAssociatedPDFName(baseActivity.getBaseBundle().getTopic()
						.getMainTitle());
				baseActivity.startActivity(baseActivity.getIntentWithExtras(
						AssociatedPDFActivity.class, baseBundle));
			} else if (ApplicationDetails.displayPDFsBasedOnTopicName()
					&& ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN) {
				baseBundle.setCurrentAssociatedPDFName(baseActivity.getBaseBundle().getTopic()
						.getTitle());
				baseActivity.startActivity(baseActivity.getIntentWithExtras(
						AssociatedPDFActivity.class, baseBundle));
			} else {
				// With no PDF mode matching, plain notes open with the full current bundle.
				baseActivity.startActivity(baseActivity.getIntentWithExtras(NotesActivity.class,
						baseActivity.getBaseBundle()));
			}
		}

	}

	
	public static OnClickListener getFBListener(final Activity activity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent;
			    try {
			        // getPackageInfo throws when the package is not installed; any exception
			        // switches the intent to the mobile web profile address.
			        activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			        intent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://profile/"+ApplicationDetails.getFacebookProductID()));
			    } catch (Exception e) {
			        intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://m.facebook.com/profile.php?id="+ApplicationDetails.getFacebookProductID()));

			    }
				// startActivity sits outside the try, so only the app check is guarded.
				activity.startActivity(intent);
			}
		};
	}

	public static OnClickListener getWebsiteListener(final Activity activity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
			 // Builds the same company address as onMoreAppsButtonClicked, prefixing the scheme to
			 // the stored URL.
			 String url = "http://"+ApplicationDetails.getCompanyURL();
			 Intent i = new Intent(Intent.ACTION_VIEW);
			 i.setData(Uri.parse(url));
			 activity.startActivity(i);
				
			}
		};
	}

	/**
	 * Utility method to show the PDF
	 * 
	 * @param activity
	 * @param fileNameWithPath
	 *            - path of the PDF file
	 * @param finishActivity
	 */
	public static void showPDF(Activity activity, String fileNameWithPath, boolean finishActivity) {
		Intent target = new Intent(Intent.ACTION_VIEW);

		// The path is wrapped as a file Uri and tagged with the PDF MIME type, so an installed
		// viewer app handles it.
		File file = new File(fileNameWithPath);
		Uri path = Uri.fromFile(file);
		target.setDataAndType(path, "application/pdf");
		// The activity finishes only when startActivity returns without throwing.
		// ActivityNotFoundException, raised when no app handles the intent, is a RuntimeException
		// subclass, so it must be caught first to get its own message.
		try {
			activity.startActivity(target);
			if (finishActivity)
				activity.finish();
		} catch (ActivityNotFoundException e) {
			UIUtils
					.toast(
							activity,
							"Unable to open PDF. Please make sure you have a PDF reader app installed on your device.",
							Toast.LENGTH_LONG, Gravity.CENTER);
		} catch (RuntimeException e) {
			UIUtils
					.toast(
							activity,
							"Unable to open PDF. The file may be corrupt. Please uninstall and re-install the app.",
							Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}

	/**
	 * Handles the settings and info menu options
	 * 
	 * @param activity
	 * @param item
	 * @return
	 */
	public static boolean onMenuOptionsItemSelected(Activity activity, MenuItem item) {
		boolean optionSelected = false;
		// Returns true only for the settings and info ids; false tells the caller the item was not
		// handled here.
		if (item.getItemId() == R.id.settings) {
			activity.startActivity(new Intent(activity, SettingsActivity.class));
			optionSelected = true;
		} else if (item.getItemId() == R.id.info) {
			activity.startActivity(new Intent(activity, AboutActivity.class));
			optionSelected = true;
		}
		return optionSelected;
	}

	/**
	 * Launches notes for the clicked sub topic
	 * 
	 * @param mergedNotesActivity
	 * @param position
	 */
	public static void showNotes(MergedNotesActivity mergedNotesActivity, int position) {
		// The position indexes the topic's merged topics list and must fall within it.
		String subTopicName = mergedNotesActivity.getBaseBundle().getTopic().getMergedTopics()
				.get(position);
		// The new bundle carries the topic, its merged topic list and the chosen sub topic name to
		// the notes screen.
		BaseBundle baseBundle = new BaseBundle();
		baseBundle.setTopic(mergedNotesActivity.getBaseBundle().getTopic());
		baseBundle.setMergedTopics(mergedNotesActivity.getBaseBundle().getTopic().getMergedTopics());
		baseBundle.setSubTopicTitleForMergedTopics(subTopicName);

		mergedNotesActivity.startActivity(mergedNotesActivity.getIntentWithExtras(NotesActivity.class,
				baseBundle));
	}

	/**
	 * Open {@link QuizDetailsActivity}
	 * 
	 * @param resultsActivity
	 * @param position
	 */
	public static void reviewQuiz(ResultsActivity resultsActivity, int position) {
		// Turns the zero-based list position into a one-based question number: position 0 becomes
		// question 1. The number is set on the results bundle itself, which is then passed whole.
		resultsActivity.getBaseBundle().setCurrentQuestionNumber(position + 1);
		resultsActivity.startActivity(resultsActivity.getIntentWithExtras(QuizDetailsActivity.class,
				resultsActivity.getBaseBundle()));
	}

	public static void onOtherAppClicked(Activity activity, String link) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		String marketNameSpace = "";
		// Each supported market has its own URI prefix, to which the link is appended.
		if (ApplicationDetails.getMarketName() == TypeOfMarket.GOOGLE) {
			marketNameSpace = "market://details?id=";
		} else if (ApplicationDetails.getMarketName() == TypeOfMarket.AMAZON) {
			marketNameSpace = "amzn://apps/android?p=";
		} else if (ApplicationDetails.getMarketName() == TypeOfMarket.SAMSUNG) {
			marketNameSpace = "samsungapps://ProductDetail/";
		} else if (ApplicationDetails.getMarketName() == TypeOfMarket.BLACKBERRY) {
			marketNameSpace = "appworld://content/";
		}
		
		intent.setData(Uri.parse(marketNameSpace+link));
		// A failed start, such as no app handling the URI, is caught and reported with a toast.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			UIUtils.toast(activity, "Application not found");

		}
	}

	public static OnClickListener getBuydifferentAppListener(final Activity activity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String marketNameSpace = "";
					String link = "";
					// For the first two markets the full version link is chosen together with the
					// prefix.
					if (ApplicationDetails.getMarketName() == TypeOfMarket.GOOGLE) {
						marketNameSpace = "market://details?id=";
						link = ApplicationDetails.getGooglePlayFullVersionLink();
					} else if (ApplicationDetails.getMarketName() == TypeOfMarket.AMAZON) {
						marketNameSpace = "amzn://apps/android?p=";
						link = ApplicationDetails.getAmazonStoreFullVersionLink();
					} else if (ApplicationDetails.getMarketName() == TypeOfMarket.SAMSUNG) {
						marketNameSpace = "samsungapps://ProductDetail/";
						//TODO LINK
					}
					// Building and starting the intent both sit inside the try, so any failure
					// ends in the toast.
					Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(marketNameSpace + link));
					activity.startActivity(browserIntent);
				} catch (Exception e) {
					UIUtils.toast(activity, "Market application not found.");
				}
			}
		};
	}

	public static OnTouchListener getSupportURLListener(final AboutActivity aboutActivity) {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Starts a mail to support with the app's full name; returning false leaves the
				// touch unconsumed.
				UIUtils.sendMail(aboutActivity, ApplicationDetails.getAppFullName(), null);
				return false;
			}
		};
	}

	public static OnTouchListener getCompanyWebsiteLisenter(final AboutActivity aboutActivity) {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only startActivity is guarded; building the intent runs outside the try.
				Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("http://" + ApplicationDetails.getCompanyURL()));
				try {
					aboutActivity.startActivity(browserIntent);
				} catch (Exception e) {
					UIUtils.toast(aboutActivity, "Plese check URL");
				}
				return false;
			}
		};
	}

	public static void onTopicSeleteced(TopicListActivity topicListActivity, boolean isTopicLocked,Topic topic) {
		// The lock check comes first, so a locked topic opens the purchase screen even when its
		// title matches the mock test name. The topic's title must not be null for the comparison.
		if (isTopicLocked) {
			showBuyFullVersionScreen(topicListActivity);
		} else if(topic.getTitle().equals(ApplicationDetails.getMockTestTopicName())){
			BaseBundle baseBundle = new BaseBundle();
			baseBundle.setTopic(topic);
			topicListActivity.startActivity(topicListActivity.getIntentWithExtras(topicListActivity, MockTestActivity.class, baseBundle));
		}else {
			BaseBundle baseBundle = new BaseBundle();
			baseBundle.setTopic(topic);
			topicListActivity.startActivity(topicListActivity.getIntentWithExtras(topicListActivity, BeginTestActivity.class, baseBundle));
		}

	}

	public static void onTipsAndTricksTopicSelected(TipsAndTricksListActivity tipsAndTricksListActivity,
			String selectedTopic) {
		BaseBundle baseBundle = new BaseBundle();
		// Only the main title is placed in the bundle for the sub topic list.
		baseBundle.setTipsAndTricksMainTitle(selectedTopic);
		tipsAndTricksListActivity.startActivity(tipsAndTricksListActivity.getIntentWithExtras(
				tipsAndTricksListActivity, TipsAndTricksSubTopicsListActivity.class, baseBundle));
		
	}

	public static void onTipsAndTricksSubTopicSelected(
			TipsAndTricksSubTopicsListActivity tipsAndTricksSubTopicsListActivity, String selectedSubTopic,String description) {
		BaseBundle baseBundle = new BaseBundle();
		// The sub topic title and its description travel together to the description screen.
		baseBundle.setTipsAndTricksSubTitle(selectedSubTopic);
		baseBundle.setTipsAndTricksDescription(description);
		tipsAndTricksSubTopicsListActivity.startActivity(tipsAndTricksSubTopicsListActivity
				.getIntentWithExtras(tipsAndTricksSubTopicsListActivity,
						TipsAndTricksDescriptionActivity.class, baseBundle));
		
	}

	public static OnClickListener getGCListener(final Activity activity) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to GameCenterManager with the captured activity on each click.
				GameCenterManager.showGameCenter(activity);
			}
		};
	}

}
