/*
 * Builds the About screen in one pass. It fills the name and version texts, then gives the support
 * and company texts touch listeners from ActivityTrafficController. Last, it lists the other apps
 * that DataHandler loads. That map is read once: its keys become the list rows, and the value
 * under a tapped row's key goes to onOtherAppClicked.
 */
package com.valvara.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.BaseListLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The About screen: the app's name and version, the support text (touch: a mail to support), the
 * company site (touch: the browser) and the maker's other apps (tap: the app in the market).
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setContentView(R.layout.about_view);
		// Title, Home button and app icon, as on the list screens.
		new BaseListLayout().setup(this, "About");
		((TextView) findViewById(R.id.app_name)).setText(ApplicationDetails.getAppFullName());
		// The version is read from the installed package's versionName rather than a resource, so
		// it follows the build that is running.
		try {
			((TextView) findViewById(R.id.app_version)).setText("Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Not reached: the app's own package is always installed.
		}
		TextView supportText = (TextView) findViewById(R.id.support_text);
		supportText.setText("Questions or suggestions? Write to " + ApplicationDetails.getSupportEmail());
		supportText.setOnTouchListener(ActivityTrafficController.getSupportURLListener(this));
		TextView companyUrl = (TextView) findViewById(R.id.company_url);
		companyUrl.setText(ApplicationDetails.getCompanyURL());
		companyUrl.setOnTouchListener(ActivityTrafficController.getCompanyWebsiteLisenter(this));
		try {
			final LinkedHashMap<String, String> otherApps = DataHandler.getOtherApps(this);
			// The keys are copied in the LinkedHashMap's insertion order, so a row position maps
			// back to the key shown in that row.
			final ArrayList<String> names = new ArrayList<String>(otherApps.keySet());
			ListView list = (ListView) findViewById(R.id.list);
			list.setAdapter(new ArrayAdapter<String>(this, R.layout.other_apps_list_row, names));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes names, and that key then looks up the value that is
					// passed on; e.g. tapping the second row passes the value stored under the
					// second key.
					ActivityTrafficController.onOtherAppClicked(AboutActivity.this, otherApps.get(names.get(position)));
				}
			});
		} catch (ValvaraException exception) {
			// The texts above are already filled at this point; on failure the list is simply left
			// without an adapter.
			exception.handleMe(this);
		}
	}
}
