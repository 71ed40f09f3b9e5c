/*
 * Stand-in for the Play expansion-file downloader service, which cannot be had here.
 * It "downloads" the expansion archive by copying it from a file on this machine named by the Java
 * system property "expansion.source" (a file path; no fixed address, no network) to
 * Utils.getObbFilePathOnExternalStorage(context). The copy runs in chunks on a background thread;
 * progress and the result reach the listener on the main thread.
 */
package com.valvara.stubs.expansion;

import android.content.Context;
import android.os.AsyncTask;

import com.valvara.base.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ExpansionDownloader extends AsyncTask<Object, Long, Boolean> {

	/** System property holding the path of the archive to copy. */
	public static final String SOURCE_PROPERTY = "expansion.source";

	/** Gets the download's progress and result on the main thread. */
	public interface Listener {
		void onDownloadProgress(long bytesSoFar, long totalBytes);

		void onDownloadFinished(boolean success);
	}

	private final String targetPath;
	private final Listener listener;

	public ExpansionDownloader(Context context, Listener listener) {
		this.targetPath = Utils.getObbFilePathOnExternalStorage(context);
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		String sourcePath = System.getProperty(SOURCE_PROPERTY);
		if (sourcePath == null) {
			return false;
		}
		File source = new File(sourcePath);
		File target = new File(targetPath);
		// Copied under a temporary name, so an unfinished copy never counts as the archive.
		File part = new File(targetPath + ".part");
		part.getParentFile().mkdirs();
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[64 * 1024];
			long total = source.length(), bytesSoFar = 0;
			int read;
			while (!isCancelled() && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				bytesSoFar += read;
				publishProgress(bytesSoFar, total);
			}
		} catch (Exception e) {
			part.delete();
			return false;
		}
		return !isCancelled() && part.renameTo(target);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		listener.onDownloadProgress(values[0], values[1]);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		listener.onDownloadFinished(success);
	}
}
