/*
 * Lists the names from ApplicationDetails, and opening one shows its PDF handbook from external
 * storage. When the app does not use expansion files, getNamesList first calls
 * writeToSDCardIfNeeded. If any handbook is missing there, that method checks free space, creates
 * the directory chain and starts a background task under a progress dialog that copies every
 * handbook out of the app. A tap builds the clicked name's PDF path the same way and passes it to
 * ActivityTrafficController.showPDF.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraAsyncTaskWithProgressDialog;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;

public class NamesListActivity extends BaseListActivity implements SDCardWriter {

	ValvaraAsyncTaskWithProgressDialog<Object, Integer, Boolean> writeToSDCardTask = new ValvaraAsyncTaskWithProgressDialog<Object, Integer, Boolean>(
			this, "Loading all handbooks please wait.....") {

		@Override
		@SuppressWarnings("unchecked")
		protected Boolean doInBackground(Object... params) {
			try {
				for (String stateName : ApplicationDetails.getNamesToList()) {
					// Relative path of one handbook: the handbooks directory, the name and the PDF
					// extension. Each one is copied into the app data directory on external
					// storage.
					String fileToWrite = HANDBOOKS_DIR_NAME + "/" + stateName + PDF_FILE_EXTENSION;
					Utils.readFileFromAppAndWriteFileToSDCard(fileToWrite,
							Utils.getAppDataDirectoryPathOnExternalStorage(NamesListActivity.this));
				}

				// True only after every handbook was written; a failure on any one ends the loop
				// early.
				return true;
			} catch (Exception e) {
				// Any failure gives false, which onTaskFinish tells the user.
				return false;
			}
		}

		@Override
		public void onTaskFinish(Boolean success) {
			progressDialog.dismiss();
			if (!success) {
				UIUtils.buildInfoAlertAndQuitDialog("Could not copy the handbooks. Please try again.",
						NamesListActivity.this).show();
			}
		}
	};

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {

		// A false result, as when space is short, makes the list null. Otherwise the list is
		// returned as soon as the copy has started, not when it ends.
		if (writeToSDCardIfNeeded(null)) {
			return ApplicationDetails.getNamesToList();
		}
		return null;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The path is built like the copy target in writeToSDCardIfNeeded, data directory path
		// plus the handbooks directory name with no separator between, so it points at the copied
		// file.
		String filePath = Utils.getAppDataDirectoryPathOnExternalStorage(this)
				+ HANDBOOKS_DIR_NAME + "/" + adapter.names.get(position) + PDF_FILE_EXTENSION;

		ActivityTrafficController.showPDF(this, filePath, false);
	}

	@Override
	public boolean writeToSDCardIfNeeded(Object object) throws ValvaraException {
		boolean writeSuccessful = true;
		// With expansion files nothing is checked or copied, and the result stays true.
		if (!ApplicationDetails.appSupportsExpansionFiles()) {

			String rootDirPath = Utils.getAppDataDirectoryPathOnExternalStorage(this);
			String stateNamesDirPath = rootDirPath + HANDBOOKS_DIR_NAME;

			// Copying is skipped only when every handbook is there, so handbooks missing after an
			// earlier copy failed are written again.
			boolean allCopied = true;
			for (String name : ApplicationDetails.getNamesToList()) {
				allCopied &= Utils.fileExists(stateNamesDirPath + "/" + name + PDF_FILE_EXTENSION);
			}
			if (!allCopied) {

				// Integer division rounds down, so 5,500,000 bytes gives 5 MB.
				long neededMemoryInMB = ApplicationDetails.getDataFilesSize() / (1024 * 1024);
				if (!Utils.isSpaceSufficientInExternalStorage(neededMemoryInMB)) {
					UIUtils.buildInfoAlertAndQuitDialog(
							"Insufficient memory available on SD Card. Needed "
									+ neededMemoryInMB + " MB",
							NamesListActivity.this).show();

					writeSuccessful = false;
				} else {
					// Directories are created from outermost to innermost, so each parent exists
					// before its child.
					Utils.createFileIfNotExists(Utils.getAppDirectoryPathOnExternalStorage(this));
					Utils.createFileIfNotExists(rootDirPath);
					Utils.createFileIfNotExists(stateNamesDirPath);

					writeToSDCardTask.execute("");
				}
			}
		}
		return writeSuccessful;
	}

	@Override
	protected void onCreation() {
		// The adapter may not exist yet at this point, hence the check.
		if (adapter != null) {
			adapter.setHasHeader(false);
			adapter.setSupportsIcons(true);
		}

	}

	@Override
	protected String getListTitle() {
		return ApplicationDetails.getNamesListTitle();
	}
}
