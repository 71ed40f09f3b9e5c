/*
 * Picks one of three paths on start. If the expanded files exist it goes back to the app; if only
 * the archive exists it goes to extraction. Otherwise it shows a progress layout and runs an
 * ExpansionDownloader. The downloader reports through onDownloadProgress and onDownloadFinished,
 * which update the views found in onCreate, and onDestroy cancels it.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.Utils;
import com.valvara.stubs.expansion.ExpansionDownloader;

/**
 * Gets the expansion archive when the expanded data is not there yet, showing the download's
 * status and progress, then hands over to the extraction.
 */
public class ObbDownloaderActivity extends Activity implements ExpansionDownloader.Listener {

	/**
	 * Null unless the download path was taken, which is why onDestroy checks it.
	 */
	private ExpansionDownloader downloader;
	/**
	 * This and the other views are found only on the download path, the only path on which the
	 * listener callbacks are triggered.
	 */
	private TextView statusText;
	private TextView progressAsFraction;
	private TextView progressAsPercentage;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so it is called before the branch
		// that sets the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Utils.expandedFilesExist(this)) {
			// Nothing to get: the splash screen chooses the next screen again.
			ActivityTrafficController.startApp(this);
		} else if (Utils.obbExists(this)) {
			ActivityTrafficController.goToExpansion(this);
		} else {
			setContentView(R.layout.obb_downloader);
			statusText = (TextView) findViewById(R.id.statusText);
			progressAsFraction = (TextView) findViewById(R.id.progressAsFraction);
			progressAsPercentage = (TextView) findViewById(R.id.progressAsPercentage);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			statusText.setText(R.string.state_downloading);
			downloader = new ExpansionDownloader(this, this);
			downloader.execute();
		}
	}

	@Override
	public void onDownloadProgress(long bytesSoFar, long totalBytes) {
		// A total of zero or less shows 0. Otherwise the multiplication is done in long, so large
		// byte counts do not overflow; e.g. 30 MB of 120 MB gives 25.
		int percent = totalBytes > 0 ? (int) (bytesSoFar * 100 / totalBytes) : 0;
		progressBar.setProgress(percent);
		progressAsPercentage.setText(percent + "%");
		progressAsFraction.setText(Formatter.formatFileSize(this, bytesSoFar) + " / "
				+ Formatter.formatFileSize(this, totalBytes));
	}

	@Override
	public void onDownloadFinished(boolean success) {
		statusText.setText(success ? R.string.state_completed : R.string.state_failed);
		// Extraction when the archive is there, otherwise the error dialog.
		ActivityTrafficController.goToExpansion(this);
	}

	@Override
	protected void onDestroy() {
		// A download left running would report to a screen that is gone.
		if (downloader != null) {
			downloader.cancel(true);
		}
		super.onDestroy();
	}
}
