/*
 * Holds the app's configuration in static fields and constant getters: which screens and purchase
 * flow to use, feature switches, colours, texts and sizes. Other code reads it through the
 * getters, for example UIUtils when choosing the first screen and the purchase screen, and
 * DataHandler when building its statistics key. Setters change a static field for the rest of the
 * process, so they belong before the screens read them; a screen already built keeps what it read.
 * Size getters pick a tablet or phone value through UIUtils.isScreenLayoutSizeBig.
 */
package com.valvara.base.vo;

import android.content.Context;

import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.util.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Configuration of the app: this app's values in static fields. Values that pick a screen or a
 * flow have setters, so a sibling app (or a test) can change them at start. Every getter is
 * plain, since Constants.PieChartColors reads the colours while it is initialised.
 */
public class ApplicationDetails {

	/**
	 * Not APP_WITH_TOPIC_SCREEN, so UIUtils sends the app from the splash to MainActivity.
	 */
	private static TypeOfApp applicationType = TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN;
	/**
	 * GOOGLE makes UIUtils pick GoogleInAppPurchaseActivity; any other market gets
	 * BaseInAppPurchaseActivity.
	 */
	private static TypeOfMarket marketName = TypeOfMarket.GOOGLE;
	/**
	 * Wrapped in a new ArrayList so the list can grow or shrink; Arrays.asList alone gives a
	 * fixed-size list.
	 */
	private static ArrayList<NonPlistTopicNames> nonPlistTopicNames = new ArrayList<NonPlistTopicNames>(
			Arrays.asList(NonPlistTopicNames.Study, NonPlistTopicNames.Practice,
					NonPlistTopicNames.Mock_Test, NonPlistTopicNames.Tips_And_Tricks));
	/** Each name is also a bundled file, Handbooks/name.pdf. */
	private static ArrayList<String> namesToList = new ArrayList<String>(Arrays.asList(
			"Reasoning Handbook", "Vocabulary Handbook"));
	private static String mockTestTopicName = "Mock Test";
	private static String moreAppsLabel = "More Apps";
	private static int mockTestMaxQuestions = 5;

	private static boolean statusBarVisible = true;
	private static boolean hasCustomQuestionScreen = false;
	/**
	 * False, so UIUtils.chooseTargetActivityBasedOnApplicationType never checks for expanded files
	 * and never picks ObbDownloaderActivity.
	 */
	private static boolean appSupportsExpansionFiles = false;
	private static boolean appSupportsExplanationPopUp = true;
	private static boolean appSupportsMultipleAnswerSelection = false;
	/** Topics share titles ("Paper 1" under every main title), so progress is kept per both. */
	private static boolean appendMainTopicForProgress = true;
	private static boolean inAppPurchaseSupported = true;
	private static boolean displayNotesButtonInQuizScreen = false;
	private static boolean displayPDFsBasedOnTopicName = false;
	private static boolean supportsAssociatedPDFs = false;
	private static boolean shouldShowAnswerDuringTest = false;
	private static boolean fitItemsOfTopicListToHeight = false;
	private static boolean hasTopicScreenWithDescription = false;
	private static boolean hasTopicScreenWithTopicIcons = true;
	private static boolean supportsCustomSubTopicsListHeight = false;
	private static boolean hideDownloadFullVersionButton = false;
	private static boolean hideMainTitle = false;
	private static boolean testingPhaseActive = false;
	private static boolean testingWithFilteredQuestionsActive = false;
	private static boolean supportsQuestionRandomization = true;
	private static boolean supportsGameCenter = false;
	private static boolean supportsHighWayCode = false;

	/**
	 * Returned both as the app's full name and as the main screen header.
	 */
	private static final String APP_FULL_NAME = "English Quiz Lite";
	private static final String COMPANY_URL = "www.example.com";
	private static final String SUPPORT_EMAIL = "support@example.com";
	private static final String FACEBOOK_PRODUCT_ID = "100000000000000";
	private static final String FULL_VERSION_LINK = "com.example.englishquiz";
	/** Bytes of the PDFs bundled in assets (Highwaycode_PDF, Handbooks, Lessons). */
	private static final long DATA_FILES_SIZE = 7668L;

	// Flow and screen choices

	public static TypeOfApp getApplicationType() {
		return applicationType;
	}

	public static void setApplicationType(TypeOfApp applicationType) {
		// Only APP_WITH_TOPIC_SCREEN changes the first screen in UIUtils; any other value leads to
		// MainActivity, as the default does.
		ApplicationDetails.applicationType = applicationType;
	}

	public static TypeOfMarket getMarketName() {
		return marketName;
	}

	public static void setMarketName(TypeOfMarket marketName) {
		// Read each time a purchase screen is chosen, so a change takes effect at the next
		// purchase.
		ApplicationDetails.marketName = marketName;
	}

	/** Main-screen tiles of APP_WITH_MAIN_SCREEN. */
	public static ArrayList<NonPlistTopicNames> getNonPlistTopicNames() {
		// The live list is returned, so a caller that adds or removes tiles changes them for every
		// later reader.
		return nonPlistTopicNames;
	}

	public static void setNonPlistTopicNames(ArrayList<NonPlistTopicNames> nonPlistTopicNames) {
		// The given list is kept as is, not copied; later changes to it by the caller show through
		// the getter.
		ApplicationDetails.nonPlistTopicNames = nonPlistTopicNames;
	}

	public static ArrayList<String> getNamesToList() {
		// Each name also names a bundled PDF, so a name added here needs its file.
		return namesToList;
	}

	public static void setNamesToList(ArrayList<String> namesToList) {
		// Kept as given, like setNonPlistTopicNames.
		ApplicationDetails.namesToList = namesToList;
	}

	public static String getMockTestTopicName() {
		return mockTestTopicName;
	}

	public static void setMockTestTopicName(String mockTestTopicName) {
		ApplicationDetails.mockTestTopicName = mockTestTopicName;
	}

	/** Null means no more-apps tile. */
	public static String getMoreAppsLabel() {
		return moreAppsLabel;
	}

	public static void setMoreAppsLabel(String moreAppsLabel) {
		ApplicationDetails.moreAppsLabel = moreAppsLabel;
	}

	public static int getMockTestMaxQuestions() {
		return mockTestMaxQuestions;
	}

	public static void setMockTestMaxQuestions(int mockTestMaxQuestions) {
		// Nothing here bounds the value; zero or a negative number is stored as given.
		ApplicationDetails.mockTestMaxQuestions = mockTestMaxQuestions;
	}

	// Switches

	public static boolean isStatusBarVisible() {
		return statusBarVisible;
	}

	public static void setStatusBarVisible(boolean statusBarVisible) {
		ApplicationDetails.statusBarVisible = statusBarVisible;
	}

	public static boolean hasCustomQuestionScreen() {
		return hasCustomQuestionScreen;
	}

	public static void setHasCustomQuestionScreen(boolean hasCustomQuestionScreen) {
		ApplicationDetails.hasCustomQuestionScreen = hasCustomQuestionScreen;
	}

	/** True when the data comes from the expansion file instead of the app. */
	public static boolean appSupportsExpansionFiles() {
		// Read by UIUtils when choosing the first screen after the splash.
		return appSupportsExpansionFiles;
	}

	public static void setAppSupportsExpansionFiles(boolean appSupportsExpansionFiles) {
		// Takes effect only if set before the splash screen chooses; a screen already chosen is
		// not redirected.
		ApplicationDetails.appSupportsExpansionFiles = appSupportsExpansionFiles;
	}

	public static boolean appSupportsExplanationPopUp() {
		return appSupportsExplanationPopUp;
	}

	public static void setAppSupportsExplanationPopUp(boolean appSupportsExplanationPopUp) {
		ApplicationDetails.appSupportsExplanationPopUp = appSupportsExplanationPopUp;
	}

	public static boolean appSupportsMultipleAnswerSelection() {
		return appSupportsMultipleAnswerSelection;
	}

	public static void setAppSupportsMultipleAnswerSelection(boolean appSupportsMultipleAnswerSelection) {
		ApplicationDetails.appSupportsMultipleAnswerSelection = appSupportsMultipleAnswerSelection;
	}

	public static boolean appendMainTopicForProgress() {
		// Read by DataHandler.key on every statistics call: true joins main title and title, false
		// uses the title alone.
		return appendMainTopicForProgress;
	}

	public static void setAppendMainTopicForProgress(boolean appendMainTopicForProgress) {
		// Results are stored under the key this flag builds, so switching it after results exist
		// leaves them under the old keys until reset; for example, a result kept under VerbalPaper
		// 1 is not found by the key Paper 1.
		ApplicationDetails.appendMainTopicForProgress = appendMainTopicForProgress;
	}

	public static boolean isInAppPurchaseSupported() {
		return inAppPurchaseSupported;
	}

	public static void setInAppPurchaseSupported(boolean inAppPurchaseSupported) {
		ApplicationDetails.inAppPurchaseSupported = inAppPurchaseSupported;
	}

	public static boolean displayNotesButtonInQuizScreen() {
		return displayNotesButtonInQuizScreen;
	}

	public static void setDisplayNotesButtonInQuizScreen(boolean displayNotesButtonInQuizScreen) {
		ApplicationDetails.displayNotesButtonInQuizScreen = displayNotesButtonInQuizScreen;
	}

	public static boolean displayPDFsBasedOnTopicName() {
		return displayPDFsBasedOnTopicName;
	}

	public static void setDisplayPDFsBasedOnTopicName(boolean displayPDFsBasedOnTopicName) {
		ApplicationDetails.displayPDFsBasedOnTopicName = displayPDFsBasedOnTopicName;
	}

	public static boolean supportsAssociatedPDFs() {
		return supportsAssociatedPDFs;
	}

	public static void setSupportsAssociatedPDFs(boolean supportsAssociatedPDFs) {
		ApplicationDetails.supportsAssociatedPDFs = supportsAssociatedPDFs;
	}

	public static boolean shouldShowAnswerDuringTest() {
		return shouldShowAnswerDuringTest;
	}

	public static void setShouldShowAnswerDuringTest(boolean shouldShowAnswerDuringTest) {
		ApplicationDetails.shouldShowAnswerDuringTest = shouldShowAnswerDuringTest;
	}

	public static boolean fitItemsOfTopicListToHeight() {
		return fitItemsOfTopicListToHeight;
	}

	public static void setFitItemsOfTopicListToHeight(boolean fitItemsOfTopicListToHeight) {
		ApplicationDetails.fitItemsOfTopicListToHeight = fitItemsOfTopicListToHeight;
	}

	public static boolean hasTopicScreenWithDescription() {
		return hasTopicScreenWithDescription;
	}

	public static void setHasTopicScreenWithDescription(boolean hasTopicScreenWithDescription) {
		ApplicationDetails.hasTopicScreenWithDescription = hasTopicScreenWithDescription;
	}

	public static boolean hasTopicScreenWithTopicIcons() {
		return hasTopicScreenWithTopicIcons;
	}

	public static void setHasTopicScreenWithTopicIcons(boolean hasTopicScreenWithTopicIcons) {
		ApplicationDetails.hasTopicScreenWithTopicIcons = hasTopicScreenWithTopicIcons;
	}

	public static boolean supportsCustomSubTopicsListHeight() {
		return supportsCustomSubTopicsListHeight;
	}

	public static void setSupportsCustomSubTopicsListHeight(boolean supportsCustomSubTopicsListHeight) {
		ApplicationDetails.supportsCustomSubTopicsListHeight = supportsCustomSubTopicsListHeight;
	}

	public static boolean hideDownloadFullVersionButton() {
		return hideDownloadFullVersionButton;
	}

	public static void setHideDownloadFullVersionButton(boolean hideDownloadFullVersionButton) {
		ApplicationDetails.hideDownloadFullVersionButton = hideDownloadFullVersionButton;
	}

	public static boolean hideMainTitle() {
		return hideMainTitle;
	}

	public static void setHideMainTitle(boolean hideMainTitle) {
		ApplicationDetails.hideMainTitle = hideMainTitle;
	}

	public static boolean isTestingPhaseActive() {
		return testingPhaseActive;
	}

	public static void setTestingPhaseActive(boolean testingPhaseActive) {
		ApplicationDetails.testingPhaseActive = testingPhaseActive;
	}

	public static boolean isTestingWithFilteredQuestionsActive() {
		return testingWithFilteredQuestionsActive;
	}

	public static void setTestingWithFilteredQuestionsActive(boolean testingWithFilteredQuestionsActive) {
		ApplicationDetails.testingWithFilteredQuestionsActive = testingWithFilteredQuestionsActive;
	}

	public static boolean supportsQuestionRandomization() {
		return supportsQuestionRandomization;
	}

	public static void setSupportsQuestionRandomization(boolean supportsQuestionRandomization) {
		ApplicationDetails.supportsQuestionRandomization = supportsQuestionRandomization;
	}

	public static boolean supportsGameCenter() {
		return supportsGameCenter;
	}

	public static void setSupportsGameCenter(boolean supportsGameCenter) {
		ApplicationDetails.supportsGameCenter = supportsGameCenter;
	}

	public static boolean supportsHighWayCode() {
		return supportsHighWayCode;
	}

	public static void setSupportsHighWayCode(boolean supportsHighWayCode) {
		ApplicationDetails.supportsHighWayCode = supportsHighWayCode;
	}

	// Colours: dark text on the light screens, white text on the dark blue bars

	public static int getAboutViewTextColor() {
		// Int colours are ARGB with the alpha byte FF, so fully opaque.
		return 0xFF202020;
	}

	/** 0 means none: the background drawable is used. */
	public static int getAppBackgroundColor() {
		return 0;
	}

	public static int getBeginTestButtonTextColor() {
		// Text colour and its shadow colour come as a pair; the bar title getters below follow the
		// same pairing.
		return 0xFFFFFFFF;
	}

	public static int getBeginTestButtonTextShadowColor() {
		return 0xFF000000;
	}

	public static int getMainScreenDividerColor() {
		return 0xFFB0BEC5;
	}

	public static int getMainScreenTopicTitleColor() {
		return 0xFF202020;
	}

	public static int getNavigationBarTitleTextColor() {
		return 0xFFFFFFFF;
	}

	public static int getNavigationBarTitleTextShadowColor() {
		return 0xFF000000;
	}

	/** 0 means none: the tiled drawable is used. */
	public static int getNotesBackground() {
		return 0xFFFFFFFF;
	}

	public static int getProgressTextColor() {
		return 0xFF202020;
	}

	public static int getTopicCellTextColor() {
		return 0xFF202020;
	}

	/**
	 * Gradient colours are #RRGGBB strings with no alpha, unlike the int getters above; correct,
	 * incorrect and unattempted each have a start and an end colour.
	 */
	public static String getCorrectStartGradientColor() {
		return "#8BD36B";
	}

	public static String getCorrectEndGradientColor() {
		return "#3F8F2A";
	}

	public static String getInCorrectStartGradientColor() {
		return "#E57373";
	}

	public static String getInCorrectEndGradientColor() {
		return "#A73737";
	}

	public static String getUnAttemptedStartGradientColor() {
		return "#CFD8DC";
	}

	public static String getUnAttemptedEndGradientColor() {
		return "#78909C";
	}

	// Texts and links

	public static String getAppFullName() {
		return APP_FULL_NAME;
	}

	public static String getMainScreenHeaderText() {
		return APP_FULL_NAME;
	}

	/** Without a scheme; callers put "http://" in front. */
	public static String getCompanyURL() {
		return COMPANY_URL;
	}

	public static String getSupportEmail() {
		// UIUtils.sendMail builds its mailto address from this.
		return SUPPORT_EMAIL;
	}

	public static String getFacebookProductID() {
		return FACEBOOK_PRODUCT_ID;
	}

	/** Package name of the full version in the market. */
	public static String getGooglePlayFullVersionLink() {
		// Both market link getters return FULL_VERSION_LINK, so one package name serves both.
		return FULL_VERSION_LINK;
	}

	public static String getAmazonStoreFullVersionLink() {
		return FULL_VERSION_LINK;
	}

	public static String getLiteVersionDetails() {
		return "This free version has Paper 1 of every section. The full version adds all papers.";
	}

	public static String getNamesListTitle() {
		return "Handbooks";
	}

	// Sizes

	public static long getDataFilesSize() {
		return DATA_FILES_SIZE;
	}

	public static int getLandscapeRowCountPortraitColumnCount() {
		// The two counts swap with orientation: landscape has 2 rows and 3 columns, portrait 3
		// rows and 2 columns, six cells either way.
		return 2;
	}

	public static int getLandscapeColumnCountPortraitRowCount() {
		return 3;
	}

	/** Icon size in percent of a main-screen cell. */
	public static int getMainScreenIconSize(Context context) {
		// Percent of a cell, so a 200 px cell gives a 100 px icon on a tablet and 120 px on a
		// phone.
		return UIUtils.isScreenLayoutSizeBig(context) ? 50 : 60;
	}

	/** Row height of the sub-topic list in dp. */
	public static int getSubTopicsListHeight(Context context) {
		// Convert with UIUtils.convertDPToPixels: 64 dp at density 2.0 gives 128 px.
		return UIUtils.isScreenLayoutSizeBig(context) ? 64 : 48;
	}

	public static float getPercentageTextFontSizeInSP(Context context) {
		// Sizes are in sp, so they also follow the user's font scale; tablets get the larger
		// value, here and in getTextViewFontSizeInSP.
		return UIUtils.isScreenLayoutSizeBig(context) ? 16 : 12;
	}

	public static float getTextViewFontSizeInSP(Context context) {
		return UIUtils.isScreenLayoutSizeBig(context) ? 22 : 17;
	}
}
