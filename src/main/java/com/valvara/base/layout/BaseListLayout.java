/*
 * Sets up a list screen's navigation bar: the app icon, an optional title and the Home button.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.widget.Button;

public class BaseListLayout extends BaseLayout {
    protected Button btnHome;

    @Override
    public void setup(Activity activity) {
        // Without a title, setTitle gets null and shows no text.
        setup(activity, null);
    }

    public void setup(Activity activity, String title) {
        super.setup(activity);
        setUpAppIcon();
        setTitle(title);
        setUpHomeButton();
    }
}
