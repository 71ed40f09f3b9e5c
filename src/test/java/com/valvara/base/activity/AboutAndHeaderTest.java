/*
 * Robolectric tests for the About screen and the main screen's entry points. Each test starts
 * MainActivity, performs clicks or touches, and uses the shared ScreenSteps helpers to take the
 * intent the screen started and check its action, data or target class. The About test also checks
 * the app name, the version label and the first row of the other-apps list. Where a screen needs
 * to be open for the next check, the test starts it from the intent that the previous screen
 * produced.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.valvara.base.R;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.vo.ApplicationDetails;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The About screen and the actions of the main screen's header, footer, tiles and menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHeaderTest extends ScreenSteps {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The site links open this plain http address built from the company URL, and three different
	 * controls are checked against it.
	 */
	private final String site = "http://" + ApplicationDetails.getCompanyURL();

	@Test
	public void aboutScreenMailsSupportOpensTheSiteAndTheOtherAppsInTheMarket() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.infoButton).performClick();
		// The info button's intent starts the About screen, so the screen gets whatever extras the
		// main screen put in it.
		AboutActivity about = start(AboutActivity.class, next(main, AboutActivity.class));
		assertEquals(ApplicationDetails.getAppFullName(), text(about, R.id.app_name));
		// The version label is expected to read exactly "Version 1.0" in the test build.
		assertEquals("Version 1.0", text(about, R.id.app_version));
		touch(about.findViewById(R.id.support_text));
		Intent mail = next(about, null);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + ApplicationDetails.getSupportEmail(), mail.getDataString());
		touch(about.findViewById(R.id.company_url));
		assertEquals(site, next(about, null).getDataString());
		// Only the first entry is used, so the other-apps map must have at least one entry. Its
		// key is the label of row 0, and its value is the package id in the market link.
		Map.Entry<String, String> app = DataHandler.getOtherApps(context).entrySet().iterator().next();
		ListView list = (ListView) about.findViewById(R.id.list);
		assertEquals(app.getKey(), list.getAdapter().getItem(0));
		// The row click is expected to start a market intent for that package id.
		shadowOf(list).performItemClick(0);
		assertEquals("market://details?id=" + app.getValue(), next(about, null).getDataString());
		about.findViewById(R.id.btnHome).performClick();
		// The home button finishes the About screen; it does not start the main screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void headerFooterAndTileActionsStartTheirScreens() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.appIcon).performClick();
		assertEquals(site, next(main, null).getDataString());
		main.findViewById(R.id.settingButton).performClick();
		next(main, SettingsActivity.class);
		// The same view is clicked twice, once before and once after the Facebook package is
		// installed, to cover both of its branches.
		View fb = main.findViewById(R.id.fbIcon);
		fb.performClick();
		// With no Facebook app installed, the icon opens the mobile web profile.
		assertEquals("https://m.facebook.com/profile.php?id=" + ApplicationDetails.getFacebookProductID(), next(main, null).getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(context.getPackageManager()).installPackage(facebook);
		fb.performClick();
		assertEquals("fb://profile/" + ApplicationDetails.getFacebookProductID(), next(main, null).getDataString());
		// The tile is built fresh from the grid's adapter at the index of the more-apps label, so
		// the test does not depend on the grid having laid out that child.
		touch(main.gridView.getAdapter().getView(main.getTopicNames().indexOf(ApplicationDetails.getMoreAppsLabel()), null, main.gridView));
		assertEquals(site, next(main, null).getDataString());
	}

	@Test
	public void optionsMenuOpensSettingsAndAbout() {
		MainActivity main = start(MainActivity.class, null);
		// RoboMenu lets onCreateOptionsMenu inflate the items without a real action bar, so
		// findItem can look them up.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.settings)));
		next(main, SettingsActivity.class);
		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.info)));
		next(main, AboutActivity.class);
	}
}
