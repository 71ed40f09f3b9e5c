/*
 * Sets up the main screen's header: info and settings buttons, the configured header title, the
 * app icon, the fb icon, and a buy button unless running the full version.
 */
package com.valvara.base.layout;

import android.app.Activity;

import com.valvara.base.vo.ApplicationDetails;

public class MainLayout extends BaseLayout {

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        setInfoButton();
        setSettingsButton();
        setTitle(ApplicationDetails.getMainScreenHeaderText());
        setUpAppIcon();
        setUpFB();
        setBuyFullVersionButtonIfNeeded();
    }
}
