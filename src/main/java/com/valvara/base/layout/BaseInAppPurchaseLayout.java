/*
 * Sets up the full-version purchase screen's navigation bar: a fixed title, the Home button and
 * the app icon.
 */
package com.valvara.base.layout;

import android.app.Activity;

public class BaseInAppPurchaseLayout extends BaseLayout {
    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        setTitle("Get Full Version");
        setUpHomeButton();
        setUpAppIcon();
    }
}
