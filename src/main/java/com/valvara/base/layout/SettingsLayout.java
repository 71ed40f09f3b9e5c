/*
 * Builds the settings screen. setup gives the navigation bar the Settings title, the Home button
 * and the app icon, finding them in the activity's current content view. setupLayout constructs a
 * whole view tree in code: a navigation bar on top, a 44dp footer at the bottom, and between them
 * a scroll view holding a timer row (stopwatch icon, bold title text, seek bar) with two button
 * rows, Reset Progress and Report A Bug, stacked below it. It installs that tree with
 * setContentView and stores the seek bar and title text in SettingsActivity fields, so the
 * activity must be a SettingsActivity.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.SettingsActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.ButtonHighlighterOnTouchListener;

public class SettingsLayout extends BaseLayout {
    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        setTitle("Settings");
        setUpHomeButton();
        setUpAppIcon();
    }

    private void setupLayout() {
        RelativeLayout parentMostLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        parentMostLayout.setLayoutParams(rootLayoutParams);
        // Zero, which is fully transparent black, counts as no colour, and the app background
        // drawable is used instead.
        if (ApplicationDetails.getAppBackgroundColor() != 0) {
            parentMostLayout.setBackgroundColor(ApplicationDetails.getAppBackgroundColor());
        } else {
            parentMostLayout.setBackgroundDrawable(AppGraphicUtils.getAppBackground(activity));
        }
        LayoutInflater navigationBarInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View navigationBarLayout = navigationBarInflater.inflate(R.layout.navigation_bar, null);
        // Ids 10 and 20 serve only as anchors for the scroll view's BELOW and ABOVE rules, which
        // are resolved among the children of parentMostLayout.
        navigationBarLayout.setId(10);

        LayoutInflater footerInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View footerLayout = footerInflater.inflate(R.layout.footer_layout, null);
        footerLayout.setId(20);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollViewParams.addRule(RelativeLayout.BELOW, navigationBarLayout.getId());
        scrollViewParams.addRule(RelativeLayout.ABOVE, footerLayout.getId());
        // Fill viewport stretches short content to the scroll view's full height.
        scrollView.setFillViewport(true);

        ImageView stopWatchIcon = new ImageView(activity);
        // Ids 1 and 2 anchor the seek bar's RIGHT_OF and BELOW rules; the buttons reuse 1 and 2,
        // but they live in other parents, and RelativeLayout resolves ids within one parent.
        stopWatchIcon.setId(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),40));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        stopWatchIcon.setLayoutParams(layoutParams);
        stopWatchIcon.setImageDrawable(AppGraphicUtils.getStopWatchIcon(activity));
        // Padding and margins in this method are raw pixels and do not scale with density, unlike
        // the dp heights.
        stopWatchIcon.setPadding(10, 0, 0, 0);

        TextView timerTextTitle = new TextView(activity);
        timerTextTitle.setId(2);
        timerTextTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        timerTextTitle.setPadding(22, 0, 0, 0);
        timerTextTitle.setTextColor(Color.parseColor("#000000"));
        timerTextTitle.setTypeface(Typeface.DEFAULT_BOLD);
        timerTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams timerTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        timerTextViewParams.setMargins(5, 5, 0, 0);
        timerTextTitle.setLayoutParams(timerTextViewParams);

        SeekBar timerSeekBar = new SeekBar(activity);
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        seekBarParams.setMargins(30, 0, 40, 0);
        timerSeekBar.setLayoutParams(seekBarParams);
        // Progress runs 0 to 290 and starts at the activity's savedTimerValue; SeekBar clamps a
        // saved value outside that range.
        timerSeekBar.setMax(290);
        timerSeekBar.setProgress(((SettingsActivity) activity).savedTimerValue);
        // Rules added after setLayoutParams still apply, because the seek bar holds this same
        // params object and RelativeLayout reads it at layout time.
        seekBarParams.addRule(RelativeLayout.BELOW, timerTextTitle.getId());
        seekBarParams.addRule(RelativeLayout.RIGHT_OF, stopWatchIcon.getId());

        RelativeLayout rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootRelativeParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootRelativeParam);

        RelativeLayout parentLayoutOfTimer = new RelativeLayout(activity);
        // Id 100 is what the Reset Progress row's BELOW rule points to.
        parentLayoutOfTimer.setId(100);
        parentLayoutOfTimer.setBackgroundDrawable(AppGraphicUtils.getAnsBack(activity));

        // Rows chain through returned values: Reset Progress (101) sits below the timer row (100),
        // and Report A Bug (102) below Reset Progress.
        RelativeLayout resetIconLayout = buttonLayoutWithIcon(101, parentLayoutOfTimer, AppGraphicUtils.getResetIcon(activity), "Reset Progress", 1, rootLayout);
        buttonLayoutWithIcon(102, resetIconLayout, AppGraphicUtils.getBugIcon(activity), "Report A Bug", 2, rootLayout);

        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 44));
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Plain ViewGroup params carry no rules, so the navigation bar takes the top-left position
        // that the scroll view's BELOW rule depends on.
        parentMostLayout.addView(navigationBarLayout, new LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 44)));
        parentLayoutOfTimer.addView(stopWatchIcon);
        parentLayoutOfTimer.addView(timerTextTitle);
        parentLayoutOfTimer.addView(timerSeekBar);
        // Adding the timer row after the button rows is fine, since RelativeLayout resolves BELOW
        // rules by id, not by insertion order.
        rootLayout.addView(parentLayoutOfTimer, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 80)));
        scrollView.addView(rootLayout);
        parentMostLayout.addView(scrollView, scrollViewParams);
        parentMostLayout.addView(footerLayout, footerParams);

        // Once installed, the inflated navigation bar is in the activity's view tree, where
        // BaseLayout's findViewById lookups can reach it.
        activity.setContentView(parentMostLayout);
        ((SettingsActivity) activity).timerSeekBar = timerSeekBar;
        ((SettingsActivity) activity).timerTextTitle = timerTextTitle;
    }

    /**
     * rowAbove is the row to place this one below; buttonId is set on the button, which shares the
     * activity's listener with the other button.
     */
    private RelativeLayout buttonLayoutWithIcon(int id, RelativeLayout rowAbove, Drawable drawable, String buttonText, int buttonId, RelativeLayout rootLayout) {
        // Each row is 80dp high with the same background as the timer row; its BELOW rule needs
        // rowAbove to already have an id.
        RelativeLayout parentLayout = new RelativeLayout(activity);
        parentLayout.setId(id);
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 80));
        parentLayoutParams.addRule(RelativeLayout.BELOW, rowAbove.getId());
        parentLayout.setBackgroundDrawable(AppGraphicUtils.getAnsBack(activity));

        ImageView icon = new ImageView(activity);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 45));
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        icon.setImageDrawable(drawable);
        icon.setPadding(10, 0, 0, 0);
        parentLayout.addView(icon, iconLayoutParams);

        Button button = new Button(activity);
        // The button is a fixed 150 by 40dp and centred in its row.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 150), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 40));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        buttonParams.setMargins(0, 15, 0, 10);
        button.setBackgroundDrawable(AppGraphicUtils.getStartButtonBackground(activity));
        button.setText(buttonText);
        button.setOnClickListener(((SettingsActivity) activity).settingsButtonListener);
        button.setId(buttonId);
        button.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
        button.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
        parentLayout.addView(button, buttonParams);
        // The row is added to rootLayout here, so the caller uses the return value only to chain
        // the next row.
        rootLayout.addView(parentLayout, parentLayoutParams);
        return parentLayout;
    }
}
