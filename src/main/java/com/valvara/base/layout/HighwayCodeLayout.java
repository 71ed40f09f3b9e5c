/*
 * Gives the Highway Code screen its fixed navigation bar title and a Home button.
 */
package com.valvara.base.layout;

import android.app.Activity;

public class HighwayCodeLayout extends BaseLayout {
    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        setTitle("The official Highway Code");
        setUpHomeButton();
    }
}
