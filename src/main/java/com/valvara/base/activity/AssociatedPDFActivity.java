/*
 * Builds the lesson PDF's path under the external data directory. When the app has no expansion
 * files and the PDF is not there yet, it copies the file out of the app first. It then asks
 * ActivityTrafficController to show the file.
 */
package com.valvara.base.activity;

import android.os.Bundle;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

/**
 * Opens the lesson PDF named in the bundle, Lessons/&lt;name&gt;.pdf under the data directory. Without
 * expansion files it is first copied there from the app; the screen finishes once the viewer starts.
 */
public class AssociatedPDFActivity extends BaseActivity {

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		String rootDirPath = Utils.getAppDataDirectoryPathOnExternalStorage(this);
		// The same relative name is used both to read the file from the app and to build the final
		// path under rootDirPath, so the copy lands exactly where showPDF looks.
		String fileName = LESSONS_DIR_NAME + "/" + getBaseBundle().getCurrentAssociatedPDFName()
				+ PDF_FILE_EXTENSION;
		try {
			if (!ApplicationDetails.appSupportsExpansionFiles() && !Utils.fileExists(rootDirPath + fileName)) {
				// Parents first: the app directory, the data directory, then Lessons.
				Utils.createFileIfNotExists(Utils.getAppDirectoryPathOnExternalStorage(this));
				Utils.createFileIfNotExists(rootDirPath);
				Utils.createFileIfNotExists(rootDirPath + LESSONS_DIR_NAME);
				Utils.readFileFromAppAndWriteFileToSDCard(fileName, rootDirPath);
			}
			// Reached on every path without an exception: after a copy, when the file was already
			// in place, or when expansion files provide it.
			ActivityTrafficController.showPDF(this, rootDirPath + fileName, true);
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}
}
