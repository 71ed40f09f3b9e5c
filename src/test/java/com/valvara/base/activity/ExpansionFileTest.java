package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.stubs.expansion.ExpansionDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Expansion file: download, extraction and the start again. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFileTest {
	private final boolean supported = ApplicationDetails.appSupportsExpansionFiles();
	private final Context app = RuntimeEnvironment.getApplication();
	private File obb;

	@Before
	public void setUp() {
		// Shared storage, where the obb directory lives.
		ShadowEnvironment.addExternalDir("sdcard");
		obb = new File(Utils.getObbFilePathOnExternalStorage(app));
		ApplicationDetails.setAppSupportsExpansionFiles(true);
		// Background work runs at once; its results wait on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		ApplicationDetails.setAppSupportsExpansionFiles(supported);
		System.clearProperty(ExpansionDownloader.SOURCE_PROPERTY);
		// Robolectric keeps the external dir between tests.
		obb.delete();
	}

	private static void zip(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : new String[] { "a.txt", "Handbooks/b.pdf" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
	}

	private static <T extends Activity> T start(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void splashWithoutExpandedDataOpensDownloader() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ObbDownloaderActivity.class.getName(), next(splash));
	}

	@Test
	public void downloadCopiesSourceShowsProgressThenExpands() throws Exception {
		File source = new File(app.getCacheDir(), "source.zip");
		zip(source);
		System.setProperty(ExpansionDownloader.SOURCE_PROPERTY, source.getPath());
		ObbDownloaderActivity activity = start(ObbDownloaderActivity.class);
		assertEquals("100%", ((TextView) activity.findViewById(R.id.progressAsPercentage)).getText().toString());
		assertEquals(app.getString(R.string.state_completed),
				((TextView) activity.findViewById(R.id.statusText)).getText().toString());
		assertEquals(source.length(), obb.length());
		assertEquals(ObbExpanderActivity.class.getName(), next(activity));
	}

	@Test
	public void presentArchiveIsExtractedDeletedAndSplashChoosesFirstScreen() throws Exception {
		zip(obb);
		assertEquals(ObbExpanderActivity.class.getName(), next(start(ObbDownloaderActivity.class)));
		ObbExpanderActivity expander = start(ObbExpanderActivity.class);
		String dir = Utils.getDirectoryPathToPutExpandedFiles(app);
		assertTrue(new File(dir, "a.txt").isFile());
		assertTrue(new File(dir, "Handbooks/b.pdf").isFile());
		assertFalse(obb.exists());
		assertEquals(SplashActivity.class.getName(), next(expander));
		assertEquals(MainActivity.class, UIUtils.chooseTargetActivityBasedOnApplicationType());
	}

	@Test
	public void failedDownloadOrBrokenArchiveShowsErrorDialog() throws Exception {
		start(ObbDownloaderActivity.class);
		assertTrue(dialogMessage().contains("downloading"));
		obb.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(obb)) {
			out.write("not a zip".getBytes());
		}
		start(ObbExpanderActivity.class);
		assertTrue(dialogMessage().contains("extraction"));
	}
}
