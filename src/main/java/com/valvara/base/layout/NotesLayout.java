/*
 * Extends BaseLayout's setup with the title of the topic held in the activity's bundle and the
 * Home button.
 */
package com.valvara.base.layout;

import android.app.Activity;

import com.valvara.base.activity.BaseActivity;

/**
 * Navigation bar of the notes screens: the topic's title and the Home button.
 */
public class NotesLayout extends BaseLayout {
    @Override
    public void setup(Activity activity) {
        // Runs first so this.activity is in place before it is cast below.
        super.setup(activity);
        // The activity must be a BaseActivity whose bundle holds the topic.
        setTitle(((BaseActivity) this.activity).getBaseBundle().getTopic().getTitle());
        setUpHomeButton();
    }
}
