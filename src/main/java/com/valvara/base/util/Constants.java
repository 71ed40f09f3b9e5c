/*
 * Holds the app's shared constants as fields of an interface, so classes can use them by name or
 * by implementing it. They cover asset file names and extensions, font paths, bundle keys and
 * HTML/CSS fragments for web views. The HTML fragments are joined in order: a prefix that opens
 * the document and body, then content, then a suffix that closes them. Several prefixes carry the
 * tokens FONT-SIZE, MIN-CELL-HEIGHT, COLOR or NOTES_TEXT_COLOR, which stay as literal text unless
 * replaced. The enums attach display text, counts or parsed colors to their constants.
 */
package com.valvara.base.util;

import android.graphics.Color;

import com.valvara.base.vo.ApplicationDetails;

public interface Constants {

	/**
	 * Interface fields are implicitly public, static and final, so the explicit modifiers here and
	 * below change nothing; this one declaration defines three String constants.
	 */
	final String FULL_VERSION_KEY = "FULL_VERSION", PDF_TITLE = "The official Highway Code",
			HIGHWAY_CODE_PLIST_FILE_NAME = "HighwayCode.plist";
	
	final String QUIZ_BUTTON_FONT = "fonts/Roboto-Bold.ttf";
	final String APP_FONT_REGULAR = "fonts/Roboto-Regular.ttf";
	final String APP_FONT_BOLD = "fonts/Roboto-Bold.ttf";
	final String APP_NORMAL_FONT = "fonts/Roboto-Medium.ttf";
	final String APP_TITLE_FONT_NORMAL = "fonts/Roboto-Light.ttf";
	final String APP_TITLE_FONT_BOLD = "fonts/Roboto-Bold.ttf";
	
	/**
	 * The enum name and the stored string differ in case, e.g. MISSED_QUESTIONS holds
	 * "missedQuestions", so code needing the stored name must read value, not name().
	 */
	public enum UserStatFilePaths{
		MISSED_QUESTIONS("missedQuestions"),
		CORRECT_QUESTIONS("correctQuestions"),
		TEST_STATS("testStats");
		
		public String value;
		
		private UserStatFilePaths(String value){
			this.value = value;
		}
	}
	
	/**
	 * Underscores in the constant names stand where the display value has a space or an ampersand,
	 * e.g. Mock_Test gives "Mock Test" and Tips_And_Tricks gives "Tips & Tricks".
	 */
	public enum NonPlistTopicNames{
		Study("Study"),
		Practice("Practice"),
		Mock_Test("Mock Test"),
		Tips_And_Tricks("Tips & Tricks");
		
		public String value;
		
		NonPlistTopicNames(String value){
			this.value = value;
		}
		
	}
	
	/**
	 * The word in text always matches count, e.g. THREE pairs "Mark THREE answers" with 3; count
	 * is final but text is not.
	 */
	public enum NumberOfAnswersToMark{
		
		ONE("Mark ONE answer", 1),
		TWO("Mark TWO answers", 2),
		THREE("Mark THREE answers", 3),
		FOUR("Mark FOUR answers",4);
		
		public String text;
		public final int count;
		
		private NumberOfAnswersToMark(String text, int count){
			this.text = text;
			this.count = count;
		}
	}
	
	public static final String TIPS_PLIST_FILE_NAME = "Tips.plist";

	/**
	 * These concatenate at compile time, so EXT_IPHONE_PNG is "~iphone.png" and EXT_IPAD_PNG is
	 * "~ipad.png".
	 */
	public static final String EXT_IPHONE = "~iphone";
	public static final String EXT_PNG = ".png";
	public static final String EXT_IPHONE_PNG = EXT_IPHONE + EXT_PNG;
	public static final String EXT_IPAD_PNG = "~ipad" + EXT_PNG;

	public static final String TOPIC_FULL_PLIST_FILE_PATH = "Topics.plist";

	public static final String TOPIC_LITE_PLIST_FILE_PATH="TopicsLite.plist";
	
	public static final String LESSONS_DIR_NAME = "Lessons";
	
	public static final String HANDBOOKS_DIR_NAME = "Handbooks";
	
	public static final String HIGHWAY_CODE_DIR_NAME = "Highwaycode_PDF";

	public static final String PDF_FILE_EXTENSION = ".pdf";
	
	public static final String BUNDLE_KEY = "BUNDLE_KEY";
	public static final String TAG_NOTES_BUTTON = "TAG_NOTES_BUTTON";

	public static final String OTHER_APPS_PLIST = "OtherApps.plist";

	/**
	 * This equals NOTES_HTML_PREFIX_PART_ONE + "14.0pt" + NOTES_HTML_PREFIX_PART_TWO. It ends with
	 * an open body whose id matches the #Algebra rule, so note content and a closing suffix must
	 * follow.
	 */
	public static final String NOTES_PREFIX_IPHONE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta content=\"width = device-width\" name=\"viewport\"><style type=\"text/css\">#Algebra { color:NOTES_TEXT_COLOR; text-shadow:0pt 1.4pt #ffffff; font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");font-size: 14.0pt; text-align: left;vertical-align:middle;line-height: normal;}  #p1{font-family:MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} #p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}</style></head><body id=\"Algebra\">";

	/**
	 * Identical to NOTES_PREFIX_IPHONE except for the 16.0pt body size; it is PART_ONE +
	 * NOTES_HTML_FONT_SIZE_FOR_IPAD + PART_TWO.
	 */
	public static final String NOTES_PREFIX_IPAD = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta content=\"width = device-width\" name=\"viewport\"><style type=\"text/css\">#Algebra { color:NOTES_TEXT_COLOR; text-shadow:0pt 1.4pt #ffffff; font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");font-size: 16.0pt; text-align: left;vertical-align:middle;line-height: normal;}  #p1{font-family:MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} #p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}</style></head><body id=\"Algebra\">";

	/**
	 * The split falls right after "font-size: ". Inserting a size string such as
	 * NOTES_HTML_FONT_SIZE_FOR_IPHONE rebuilds the fixed headers above. The unit belongs in the
	 * inserted value, because neither part contains it.
	 */
	public static final String NOTES_HTML_PREFIX_PART_ONE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta content=\"width = device-width\" name=\"viewport\"><style type=\"text/css\">#Algebra { color:NOTES_TEXT_COLOR; text-shadow:0pt 1.4pt #ffffff; font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");font-size: ";

	public static final String NOTES_HTML_PREFIX_PART_TWO = "; text-align: left;vertical-align:middle;line-height: normal;}  #p1{font-family:MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} #p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}</style></head><body id=\"Algebra\">";

	public static final String NOTES_HTML_FONT_SIZE_FOR_IPAD = "16.0pt";
	public static final String NOTES_HTML_FONT_SIZE_FOR_IPHONE = "14.0pt";

	// QUestion screen HTML

	public static final String HTML_PREFIX = "<html><head>  <style type=\"text/css\">body,html { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt; text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {display: table-cell;vertical-align: middle;text-align: center;} </style></head><body>";

	/**
	 * This equals HTML_PREFIX_PART_ONE + HTML_PREFIX_PART_TWO_FOR_QUESTION_WITH_INSTRUCTION. Body
	 * text is centred, while the #i1 block is left-aligned, smaller and tinted with the COLOR
	 * token. "%%" collapses to one percent sign only if the string passes through String.format.
	 */
	public static final String HTML_PREFIX_FOR_QUESTION_WITH_INSTRUCTION = "<html><head>  <style type=\"text/css\">body,html { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt; text-align: center;line-height: normal; color:#000000; text-shadow:0pt 1.0pt #ffffff;} #i1{ text-align:left; font-size:75%%; color:COLOR;} #p1{ margin-top:5pt;}</style></head><body>";

	public static final String HTML_SUFFIX = "</body></html>";
	/**
	 * The ids tie these wrappers to the styles above. A page is built as the instruction prefix,
	 * then the instruction inside the i1 div, then the question inside the p1 paragraph (its 5pt
	 * top margin separates the two), then HTML_SUFFIX.
	 */
	public static final String HTML_PREFIX_INSTRUCTION = "<div id=\"i1\"><i>";
	public static final String HTML_SUFFIX_INSTRUCTION = "</i></div>";

	public static final String HTML_PREFIX_FOR_QUESTION_AFTER_INSTRUCTION = "<p id=\"p1\">";
	public static final String HTML_SUFFIX_FOR_QUESTION_AFTER_INSTRUCTION = "</p>";

	/**
	 * This part still contains the FONT-SIZE token. Joined with HTML_PREFIX_PART_TWO it equals
	 * HTML_PREFIX; joined with the instruction variant it equals the instruction prefix. The split
	 * lets other CSS follow the font size.
	 */
	public static final String HTML_PREFIX_PART_ONE = "<html><head>  <style type=\"text/css\">body,html { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt";

	/**
	 * The html element is displayed as a table and body as a table cell, so vertical-align: middle
	 * centres content vertically in the full-height page.
	 */
	public static final String HTML_PREFIX_PART_TWO = "; text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {display: table-cell;vertical-align: middle;text-align: center;} </style></head><body>";

	public static final String HTML_PREFIX_PART_TWO_FOR_QUESTION_WITH_INSTRUCTION = "; text-align: center;line-height: normal; color:#000000; text-shadow:0pt 1.0pt #ffffff;} #i1{ text-align:left; font-size:75%%; color:COLOR;} #p1{ margin-top:5pt;}</style></head><body>";

	/**
	 * Joined in order, this part, HTML_QUESTION_PREFIX_PART_TWO and
	 * HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN give exactly HTML_QUESTION_PREFIX.
	 */
	public static final String HTML_QUESTION_PREFIX_PART_ONE = "<html><head>  <style type=\"text/css\">body,html,table { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt";

	public static final String HTML_QUESTION_PREFIX_PART_TWO = ";} body,html {text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {vertical-align: middle;text-align: center;}.minHeight { float:right; width:1px; height:MIN-CELL-HEIGHTpx; }</style></head><body>";

	/**
	 * A right-floated 1px div and a table, both MIN-CELL-HEIGHT pixels tall, keep the question
	 * area at least that high. The table cell is left open for the question text.
	 */
	public static final String HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN = "<div class=\"minHeight\"></div><table height=MIN-CELL-HEIGHTpx align=center><tr><td align=center>";

	/**
	 * This is the same rule that HTML_QUESTION_PREFIX_PART_TWO already contains.
	 */
	public static final String HTML_QUESTION_DIV_MIN_HEIGHT_CSS = ".minHeight { float:right; width:1px; height:MIN-CELL-HEIGHTpx; }";

	/**
	 * MIN-CELL-HEIGHT occurs twice here, in the CSS rule and in the table height, so every
	 * occurrence must be replaced. Unlike HTML_PREFIX, body is not a table cell; the inner table
	 * does the centring.
	 */
	public static final String HTML_QUESTION_PREFIX = "<html><head>  <style type=\"text/css\">body,html,table { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt;} "
			+ "body,html {text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {vertical-align: middle;text-align: center;}"
			+ ".minHeight { float:right; width:1px; height:MIN-CELL-HEIGHTpx; }</style></head><body>"
			+ "<div class=\"minHeight\"></div><table height=MIN-CELL-HEIGHTpx align=center><tr><td align=center>";

	/**
	 * HTML_QUESTION_SUFFIX is this string followed by HTML_SUFFIX. Together they close the cell,
	 * row and table opened by the question prefix, then the document.
	 */
	public static final String HTML_QUESTION_DIV_MIN_HEIGHT_END = "</td></tr></table> ";

	public static final String HTML_QUESTION_SUFFIX = "</td></tr></table> </body></html>";

	public static final String BEGIN_TEST_TEXT = "Begin the Test ";

	/**
	 * The constants are built when the enum class is first initialised, so the ApplicationDetails
	 * colors are read once at that point. Color.parseColor throws IllegalArgumentException on an
	 * unparsable string, which would make that initialisation fail.
	 */
	public enum PieChartColors {

		/**
		 * mainColor receives the end gradient color, so each slice's main color equals its
		 * gradient stop color.
		 */
		CORRECT("Correct",
				ApplicationDetails.getCorrectEndGradientColor(), ApplicationDetails.getCorrectStartGradientColor(), ApplicationDetails.getCorrectEndGradientColor()),

		UNATTEMPTED("Unattempted",
				ApplicationDetails.getUnAttemptedEndGradientColor(),

				ApplicationDetails.getUnAttemptedStartGradientColor(),
				ApplicationDetails.getUnAttemptedEndGradientColor()),

		INCORRECT("Incorrect",
				ApplicationDetails.getInCorrectEndGradientColor(),
				ApplicationDetails.getInCorrectStartGradientColor(),
				ApplicationDetails.getInCorrectEndGradientColor()),
		/**
		 * The lone semicolon ends the constant list before the fields; the trailing comma before
		 * it is legal Java.
		 */
		;

		public String legendText;
		public int mainColor;
		public int gradientStartColor;
		public int gradientStopColor;

		/**
		 * Colors arrive as strings and are stored as packed ARGB ints returned by
		 * Color.parseColor.
		 */
		private PieChartColors(String legendText, String mainColor,
				String gradientStartColor, String gradientStopColor) {
			this.legendText = legendText;
			this.mainColor = Color.parseColor(mainColor);
			this.gradientStartColor = Color.parseColor(gradientStartColor);
			this.gradientStopColor = Color.parseColor(gradientStopColor);
		}

	}

	public enum Page {
		NEXT, PREV
	}

	public enum ResultType {
		ALL, CORRECT, INCORRECT, SKIPPED, UNATTEMPTED;
	}

	public enum TypeOfMarket {
		AMAZON, GOOGLE, SAMSUNG, BLACKBERRY
	}

	public enum TypeOfApp {
		APP_WITH_MAIN_AND_TOPIC_SCREEN, APP_WITH_MAIN_SCREEN, APP_WITH_TOPIC_SCREEN, APP_WITH_TOPIC_ICONS, APP_WITH_SINGLE_TOPIC
	}

	public enum Devices {
		PHONE, TABLET, ALL
	}
	
}
