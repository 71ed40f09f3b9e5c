/*
 * Groups static helpers around the purchase flag and the app's files on external storage. Paths
 * are built as strings: the app directory from getExternalFilesDir and the data directory inside
 * it, each ending in a slash so file names append directly. Bundled assets are copied there, and
 * the expansion file is found in the obb directory by version code and package name. Helpers given
 * no Context use the application context that ValvaraApplication stores at start, so they work
 * only after that.
 */
package com.valvara.base.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * Helpers for the full-version flag and for the files on external storage: the app and data
 * directories (paths end with "/"), the bundled files copied there and the expansion file.
 */
public class Utils {

	/**
	 * Bytes per MB for the free-space check.
	 */
	private static final long MB = 1024 * 1024;
	private static final String DATA_DIRECTORY = "Data/";

	/** The application's context, for the helpers that are given none. */
	private static Context applicationContext;

	public static void setApplicationContext(Context context) {
		// Called from ValvaraApplication.onCreate; until then getApplicationContext returns null,
		// so the helpers that use it must run later.
		applicationContext = context;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * True once the full version is bought: a purchase stores FULL_VERSION_KEY in the default
	 * preferences.
	 */
	public static boolean isFullVersion(Context context) {
		// False until a purchase stores the key, including on a fresh install.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				Constants.FULL_VERSION_KEY, false);
	}

	public static boolean isNotNull(String value) {
		// Null and the empty string both count as not set.
		return value != null && value.length() > 0;
	}

	public static String getAppDirectoryPathOnExternalStorage(Context context) {
		return context.getExternalFilesDir(null).getPath() + "/";
	}

	/** The data directory inside the app directory; bundled and expanded files go here. */
	public static String getAppDataDirectoryPathOnExternalStorage(Context context) {
		return getAppDirectoryPathOnExternalStorage(context) + DATA_DIRECTORY;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Creates the directory when it is absent; its parent must exist.
	 */
	public static void createFileIfNotExists(String path) throws ValvaraException {
		File directory = new File(path);
		// mkdir creates one level only, which is why the parent must exist; a path that already
		// exists passes even if it is a file.
		if (!directory.exists() && !directory.mkdir()) {
			throw new ValvaraException("Could not create " + path);
		}
	}

	/**
	 * The needed size is given in whole MB, rounded down, so more than that must be free.
	 */
	public static boolean isSpaceSufficientInExternalStorage(long neededMB) {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division drops the partial MB: 100.9 MB free counts as 100, so neededMB of 100
		// returns false.
		return statFs.getAvailableBytes() / MB > neededMB;
	}

	/**
	 * Copies the app's asset at relativePath to rootDirPath + relativePath.
	 */
	public static void readFileFromAppAndWriteFileToSDCard(String relativePath, String rootDirPath)
			throws ValvaraException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = applicationContext.getAssets().open(relativePath);
			// An existing file at the target is overwritten.
			out = new FileOutputStream(rootDirPath + relativePath);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			throw new ValvaraException("Could not copy " + relativePath, e);
		} finally {
			// Both streams are closed even if the copy failed, and close ignores errors on either.
			close(in);
			close(out);
		}
	}

	public static void close(java.io.Closeable closeable) {
		// Accepts null so finally blocks can pass streams that were never opened.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Nothing more to do with a stream that is done.
			}
		}
	}

	/** The expansion file: main.&lt;versionCode&gt;.&lt;package&gt;.obb in the obb directory. */
	public static String getObbFilePathOnExternalStorage(Context context) {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
		// The name carries the version code, so after an update with a new code an obb of the
		// earlier version is not found under this path.
		return context.getObbDir().getPath() + "/main." + versionCode + "." + context.getPackageName()
				+ ".obb";
	}

	public static boolean obbExists(Context context) {
		return new File(getObbFilePathOnExternalStorage(context)).exists();
	}

	public static String getDirectoryPathToPutExpandedFiles(Context context) {
		return getAppDataDirectoryPathOnExternalStorage(context);
	}

	/**
	 * True when the expanded data is there: its directory holds at least one file.
	 */
	public static boolean expandedFilesExist(Context context) {
		// list returns null for a missing directory, which counts as no data; any single file
		// counts as present.
		String[] files = new File(getDirectoryPathToPutExpandedFiles(context)).list();
		return files != null && files.length > 0;
	}

	public static int getFileCountInObb(Context context) throws ValvaraException {
		try {
			ZipFile zipFile = new ZipFile(getObbFilePathOnExternalStorage(context));
			// size counts every entry, directory entries included.
			int count = zipFile.size();
			zipFile.close();
			return count;
		} catch (IOException e) {
			throw new ValvaraException("Could not read the expansion file", e);
		}
	}
}
