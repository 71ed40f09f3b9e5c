/*
 * Unpacks the app's OBB expansion archive into a local directory as soon as this screen starts.
 * onCreate shows a plain white screen and starts a background task with a progress dialog. The
 * task opens the OBB as a zip, hands each entry to ZipHelper.unzipEntry for the output directory,
 * and publishes a falling count of entries. It returns true only if every step finishes without an
 * exception. ActivityTrafficController then gets the result and decides where to go next.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.ZipHelper;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraAsyncTaskWithProgressDialog;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ObbExpanderActivity extends Activity{
	
	/**
	 * Built as a field with this activity as its context and progress message; onCreate starts it
	 * once per activity instance.
	 */
	ValvaraAsyncTaskWithProgressDialog<Object, Integer, Boolean> extractionTask =
			new ValvaraAsyncTaskWithProgressDialog<Object,Integer,Boolean>(this,"Extracting Please Wait.....") {

		@Override
		public void onTaskFinish(Boolean isExpansionSuccess) {
			progressDialog.dismiss();
			ActivityTrafficController.onExpansionTaskFinish(ObbExpanderActivity.this,isExpansionSuccess);						
		}
		@Override
		protected Boolean doInBackground(Object... params) {
			boolean success = false;
			ZipFile zipfile = null;
				try {
					String obbFilePath = Utils.getObbFilePathOnExternalStorage(ObbExpanderActivity.this);
					File outputdir = new File(Utils.getDirectoryPathToPutExpandedFiles(ObbExpanderActivity.this));
					zipfile = new ZipFile(obbFilePath);
					// The total comes from Utils, not from the zip itself. Each value is published
					// after its entry is written, so with 3 entries the progress values are 3, 2,
					// 1.
					int totalZipEntries = Utils.getFileCountInObb(ObbExpanderActivity.this);
					Enumeration<? extends ZipEntry> entries = zipfile.entries();
					while (entries.hasMoreElements()){
						ZipEntry entry = entries.nextElement();
						ZipHelper.unzipEntry(zipfile, entry, outputdir);
						publishProgress(totalZipEntries);
						totalZipEntries--;
					}
					success = true;
				}catch(Exception ex){
					// Any exception, whether from opening the OBB or from one entry, gives false;
					// this code does not remove entries already written.
					success = false;
				} finally {
					// Runs on both paths, and zipfile may still be null here if the exception came
					// before or from the ZipFile constructor.
					Utils.close(zipfile);
				}
				return success;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(rootLayout);
		extractionTask.execute("");
	}

}
