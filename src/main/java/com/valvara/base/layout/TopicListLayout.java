/*
 * Sets up the topic list screen by configured application type: apps with a main screen get the
 * topic's main title and a Home button, topic-only apps get the main screen header text plus the
 * buy, fb, info and settings buttons, and any other type gets only the app icon. When game center
 * is supported, a ValvaraException from setUpGC is handled by handleMe with the activity instead
 * of propagating.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.widget.Button;

import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

public class TopicListLayout extends BaseLayout {
    protected Button btnHome;
    protected Button btnNotes;


    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        setUpAppIcon();
        if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN || ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
            setTitle(((TopicListActivity) this.activity).getBaseBundle().getTopic().getMainTitle());
            setUpHomeButton();
        }
        if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
            setTitle(ApplicationDetails.getMainScreenHeaderText());
            setBuyFullVersionButtonIfNeeded();
            setUpFB();
            setInfoButton();
            setSettingsButton();
        }
        if (ApplicationDetails.supportsGameCenter()) {
            try {
                setUpGC();
            } catch (ValvaraException valvaraException) {
                valvaraException.handleMe(activity);
            }
        }
    }
}
