/*
 * Titles the mock test screen with its topic's title from the MockTestActivity bundle, which
 * requires that activity type, and adds the Home button.
 */
package com.valvara.base.layout;

import android.app.Activity;

import com.valvara.base.activity.MockTestActivity;

public class MockTestLayout extends BaseLayout {
    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        setTitle(((MockTestActivity) this.activity).getBaseBundle().getTopic().getTitle());
        setUpHomeButton();
    }
}
