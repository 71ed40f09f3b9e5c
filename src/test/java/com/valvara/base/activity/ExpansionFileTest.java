/*
 * Robolectric tests for the expansion-file path: the splash screen sends a missing archive to the
 * downloader, the downloader copies a source archive into the obb location and hands over to the
 * expander, and the expander unpacks the archive, deletes it and returns to the splash screen.
 * Setup forces expansion support on and makes async tasks run in place. Teardown restores the flag
 * and clears the download source, because both are process-wide.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Expansion file: download, extraction and the start again. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFileTest extends ScreenSteps {
	/**
	 * ApplicationDetails keeps this flag in static state, so the original value is saved here and
	 * restored in tearDown.
	 */
	private final boolean supported = ApplicationDetails.appSupportsExpansionFiles();
	private final Context app = RuntimeEnvironment.getApplication();
	private File obb;

	@Before
	public void setUp() {
		// Shared storage, where the obb directory lives.
		ShadowEnvironment.addExternalDir("sdcard");
		// The obb path is resolved only after the shadow external directory exists, so it points
		// into that directory.
		obb = new File(Utils.getObbFilePathOnExternalStorage(app));
		ApplicationDetails.setAppSupportsExpansionFiles(true);
		// Background work runs at once; its results wait on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		ApplicationDetails.setAppSupportsExpansionFiles(supported);
		// Clearing the source property leaves later tests with no download source, which is the
		// failure case in failedDownloadOrBrokenArchiveShowsErrorDialog.
		System.clearProperty(ExpansionDownloader.SOURCE_PROPERTY);
		// Robolectric keeps the external dir between tests.
		obb.delete();
	}

	/**
	 * Writes a two-entry zip, one entry at the top level and one in a subfolder, so extraction
	 * must also create directories. Each entry's content is its own name.
	 */
	private static void zip(File file) throws Exception {
		// The obb directory and the cache directory may not exist yet.
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : new String[] { "a.txt", "Handbooks/b.pdf" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
	}

	@Test
	public void splashWithoutExpandedDataOpensDownloader() {
		SplashActivity splash = start(SplashActivity.class, null);
		// Three seconds of looper time lets the splash screen's delayed hand-over run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(splash, ObbDownloaderActivity.class);
	}

	@Test
	public void downloadCopiesSourceShowsProgressThenExpands() throws Exception {
		File source = new File(app.getCacheDir(), "source.zip");
		zip(source);
		// Points the ExpansionDownloader at the local zip, so the download copies a file instead
		// of fetching one.
		System.setProperty(ExpansionDownloader.SOURCE_PROPERTY, source.getPath());
		ObbDownloaderActivity activity = start(ObbDownloaderActivity.class, null);
		assertEquals("100%", text(activity, R.id.progressAsPercentage));
		assertEquals(app.getString(R.string.state_completed), text(activity, R.id.statusText));
		// Equal lengths show that the whole source was copied into the obb path.
		assertEquals(source.length(), obb.length());
		next(activity, ObbExpanderActivity.class);
	}

	@Test
	public void presentArchiveIsExtractedDeletedAndSplashChoosesFirstScreen() throws Exception {
		zip(obb);
		// With the archive already in place, the downloader goes straight on to the expander.
		next(start(ObbDownloaderActivity.class, null), ObbExpanderActivity.class);
		ObbExpanderActivity expander = start(ObbExpanderActivity.class, null);
		String dir = Utils.getDirectoryPathToPutExpandedFiles(app);
		assertTrue(new File(dir, "a.txt").isFile());
		assertTrue(new File(dir, "Handbooks/b.pdf").isFile());
		// The archive is removed after a successful extraction.
		assertFalse(obb.exists());
		next(expander, SplashActivity.class);
		// With the expanded data present, the splash screen picks MainActivity as the first
		// screen.
		assertEquals(MainActivity.class, UIUtils.chooseTargetActivityBasedOnApplicationType());
	}

	@Test
	public void failedDownloadOrBrokenArchiveShowsErrorDialog() throws Exception {
		// With no source property and no archive, the download fails and shows an alert that
		// mentions downloading.
		start(ObbDownloaderActivity.class, null);
		assertTrue(alertMessage().contains("downloading"));
		obb.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(obb)) {
			// Bytes that are not a zip make the extraction fail instead of the download.
			out.write("not a zip".getBytes());
		}
		start(ObbExpanderActivity.class, null);
		assertTrue(alertMessage().contains("extraction"));
	}
}
