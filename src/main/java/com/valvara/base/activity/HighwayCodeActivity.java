/*
 * Shows the highway code topics as a sectioned list and opens the chosen topic's PDF from external
 * storage. On creation it loads a map from section titles to topic names. It then makes sure each
 * topic's PDF sits on external storage, copying the files from the app when expansion files are
 * not supported. The list adapter is built only after that step succeeds. Tapping a row joins the
 * row's item text into a PDF path and hands it to the PDF viewer.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvara.base.R;
import com.valvara.base.layout.HighwayCodeLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HighwayCodeActivity extends BaseActivity implements SDCardWriter {

    private SeparatedListAdapter adapter;
    private ListView listView;

    AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            // The path has the same form as the one writeToSDCardIfNeeded checks: the app data
            // directory, HIGHWAY_CODE_DIR_NAME, a slash, the topic name and the PDF extension.
            String filePath = Utils.getAppDataDirectoryPathOnExternalStorage(HighwayCodeActivity.this)
                    + HIGHWAY_CODE_DIR_NAME + "/" + (String) adapter.getItem(position) + PDF_FILE_EXTENSION;

            ActivityTrafficController.showPDF(HighwayCodeActivity.this, filePath, false);
        }
    };

    @Override
    public void onCreation(Bundle savedInstanceState) {
        setContentView(R.layout.highwaycode);
        setLayout(new HighwayCodeLayout());

        try {
            LinkedHashMap<String, ArrayList<String>> topicsForHighwayCode = DataHandler
                    .prepareTopicsForHighwayCode(this);

            // The adapter is built only when the PDFs are already in place or were just copied. On
            // a false result the list is given a null adapter and stays empty.
            boolean success = writeToSDCardIfNeeded(topicsForHighwayCode);
            if (success) {
                setAdapter(topicsForHighwayCode);
            }

        } catch (ValvaraException e) {
            e.handleMe(this);
        }

        // This runs even after a ValvaraException was handled above, so the click listener is
        // attached in every case.
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listViewListener);
    }

    @Override
    public boolean writeToSDCardIfNeeded(final Object topicsForHighwayCode) throws ValvaraException {
        // When the app supports expansion files, nothing is checked or copied and the method
        // returns true.
        if (!ApplicationDetails.appSupportsExpansionFiles()) {

            String rootDirPath = Utils.getAppDataDirectoryPathOnExternalStorage(this);

            String highwayCodeDirPath = rootDirPath + HIGHWAY_CODE_DIR_NAME;

            // The copy is skipped only when every PDF is there, so PDFs missing after an
            // interrupted copy are written again.
            boolean allCopied = true;
            for (ArrayList<String> names : ((LinkedHashMap<String, ArrayList<String>>) topicsForHighwayCode).values()) {
                for (String name : names) {
                    allCopied &= Utils.fileExists(highwayCodeDirPath + "/" + name + PDF_FILE_EXTENSION);
                }
            }
            if (allCopied) {
                return true;
            }

            // Integer division rounds down. For example, 5,767,168 bytes gives 5 MB, not 5.5.
            long neededMemoryInMB = ApplicationDetails.getDataFilesSize() / (1024 * 1024);

            // With too little space, a dialog that quits the app is shown, and false keeps
            // onCreation from building the adapter.
            if (!Utils.isSpaceSufficientInExternalStorage(neededMemoryInMB)) {
                UIUtils.buildInfoAlertAndQuitDialog("Insufficient memory available on SD Card. Needed "
                        + neededMemoryInMB + " MB", this).show();

                return false;
            }

            /**
             * Data files need to be copied to SDCard as this
             * app does not support expansion files, hence first create
             * necessary directories...
             */
            Utils.createFileIfNotExists(Utils.getAppDirectoryPathOnExternalStorage(this));
            // The directories are created from the outermost inward: the app directory, then its
            // data directory, then the highway code directory.
            Utils.createFileIfNotExists(rootDirPath);

            Utils.createFileIfNotExists(highwayCodeDirPath);

            Set<Map.Entry<String, ArrayList<String>>> entrySet = ((LinkedHashMap<String, ArrayList<String>>) topicsForHighwayCode)
                    .entrySet();

            // Once any file is missing, every PDF in the map is written again, including the ones
            // already present.
            for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
                for (String entryValue : entry.getValue()) {
                    String fileName = HIGHWAY_CODE_DIR_NAME + "/" + entryValue + PDF_FILE_EXTENSION;
                    Utils.readFileFromAppAndWriteFileToSDCard(fileName, rootDirPath);
                }
            }
        }
        return true;
    }

    /**
     * Adds one section per map key, in the map's insertion order. The key is the section title and
     * the key's topic names are the rows.
     */
    private void setAdapter(final LinkedHashMap<String, ArrayList<String>> topicsForHighwayCode)
            throws ValvaraException {
        adapter = new SeparatedListAdapter(this);

        for (Map.Entry<String, ArrayList<String>> entry : topicsForHighwayCode.entrySet()) {
            ArrayList<String> mainTitle = new ArrayList<String>();
            mainTitle.add(entry.getKey());

            /** Set sub title */
            ArrayList<String> topics = entry.getValue();

            // The array is sized to the list, so toArray fills it and returns the same array.
            String[] array = new String[topics.size()];

            adapter.addSection(entry.getKey(), new ArrayAdapter<String>(this, R.layout.highwaycode_list_item,
                    topics.toArray(array)));
        }
    }
}
