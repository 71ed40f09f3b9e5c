/*
 * Shared base for screen layouts: a subclass's setup first calls super.setup to store the
 * activity, then picks the helpers it needs to fill in the navigation bar, app icon, header
 * buttons and full-version button. Each helper after setup finds its view by id in the activity's
 * current content view, so that view must already contain the id; otherwise findViewById returns
 * null and the helper throws NullPointerException. Click handling is delegated to listeners from
 * ActivityTrafficController, and the full-version checks ask Utils.isFullVersion.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.GameCenterManager;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

public abstract class BaseLayout {
    /**
     * Set by setup; every helper dereferences it, so none may run before setup.
     */
    protected Activity activity;
    protected Button btnNotes;
    protected Button btnHome;

    public void setup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set up the Notes button. The implementers should call this in the setup() method
     *
     * @param onTouchListener A listener which should handle the Notes button touch event
     */
    protected void setUpNotesButton(OnTouchListener onTouchListener) {
        btnNotes = (Button) activity.findViewById(R.id.btnNotes);
        btnNotes.setVisibility(View.VISIBLE);
        btnNotes.setOnTouchListener(onTouchListener);
    }

    /**
     * Set up the Home button. The implementers should call this in the setup() method
     */
    void setUpHomeButton() {
        btnHome = (Button) activity.findViewById(R.id.btnHome);
        btnHome.setVisibility(View.VISIBLE);
        btnHome.setOnClickListener(getHomeListener(activity));
    }

    private OnClickListener getHomeListener(final Activity activity) {
        // The listener captures the parameter rather than the field, so a later setup with another
        // activity does not change which activity this button passes to performFinishingOperation.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTrafficController.performFinishingOperation(activity);
            }
        };
    }

    /**
     * Set the title for the screen. It usually appears on the navigation bar.
     * It might need to be referenced from strings.xml file using <code>activity.getString()</code>
     *
     * @param title Title which needs to be set
     */
    void setTitle(String title) {
        // The font is loaded through UIUtils on every call; the text colour and shadow colour come
        // from ApplicationDetails, with a shadow of radius 1 offset 1 pixel down.
        Typeface titlefont = UIUtils.getFont(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        TextView txtTitle = (TextView) activity.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(titlefont);
        txtTitle.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
        txtTitle.setShadowLayer(1, 0, 1, ApplicationDetails.getNavigationBarTitleTextShadowColor());
        // BaseListLayout's one-argument setup passes null here, which TextView shows as empty
        // text.
        txtTitle.setText(title);
    }

    public void setUpAppIcon() {
        ImageView appIcon = (ImageView) activity.findViewById(R.id.appIcon);
        // The logo is found by resource name in the running package, not through R; if no drawable
        // named logo exists, getIdentifier returns 0 and getDrawable throws
        // Resources.NotFoundException.
        int resIDForAppIcon = activity.getResources().getIdentifier("logo", "drawable", activity.getPackageName());
        Drawable appIconDrawable = activity.getResources().getDrawable(resIDForAppIcon);
        appIcon.setImageDrawable(appIconDrawable);
        appIcon.setOnClickListener(ActivityTrafficController.getWebsiteListener(activity));
    }

    public void setInfoButton() {
        ImageView infoButton = (ImageView) activity.findViewById(R.id.infoButton);
        infoButton.setVisibility(View.VISIBLE);
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // stay last as the fallback; pressed and focused share one image.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, activity.getResources().getDrawable(R.drawable.info_button_pressed));
        states.addState(new int[]{android.R.attr.state_focused}, activity.getResources().getDrawable(R.drawable.info_button_pressed));
        states.addState(new int[]{}, activity.getResources().getDrawable(R.drawable.info_button));
        infoButton.setImageDrawable(states);
        infoButton.setOnClickListener(ActivityTrafficController.getInfoButtonListener(activity));
    }

    public void setSettingsButton() {
        ImageView settingButton = (ImageView) activity.findViewById(R.id.settingButton);
        settingButton.setVisibility(View.VISIBLE);
        StateListDrawable states = new StateListDrawable();
        // Same three-state pattern as setInfoButton, with the settings images.
        states.addState(new int[]{android.R.attr.state_pressed}, activity.getResources().getDrawable(R.drawable.settings_button_pressed));
        states.addState(new int[]{android.R.attr.state_focused}, activity.getResources().getDrawable(R.drawable.settings_button_pressed));
        states.addState(new int[]{}, activity.getResources().getDrawable(R.drawable.settings_button));
        settingButton.setImageDrawable(states);
        settingButton.setOnClickListener(ActivityTrafficController.getSettingButtonListener(activity));
    }

    public void setUpFB() {
        ImageView fbIcon = (ImageView) activity.findViewById(R.id.fbIcon);
        // Resolved by name like the logo, with the same failure when fb_like is absent.
        int resIDForFbIcon = activity.getResources().getIdentifier("fb_like", "drawable", activity.getPackageName());
        Drawable fbIconDrawable = activity.getResources().getDrawable(resIDForFbIcon);
        fbIcon.setImageDrawable(fbIconDrawable);
        fbIcon.setOnClickListener(ActivityTrafficController.getFBListener(activity));
    }


    /**
     * Callers must handle ValvaraException, as TopicListLayout does.
     */
    public void setUpGC() throws ValvaraException {
        int resIDForgcIcon = activity.getResources().getIdentifier("game_center", "drawable", activity.getPackageName());
        Drawable gcIconDrawable = activity.getResources().getDrawable(resIDForgcIcon);
        ImageView gcIcon = (ImageView) activity.findViewById(R.id.gameCenterIcon);
        gcIcon.setImageDrawable(gcIconDrawable);
        // If this throws, the icon keeps its image but gets no click listener, since the exception
        // leaves before the next line.
        GameCenterManager.setGameCircleClientIfNeeded(activity.getApplication());
        gcIcon.setOnClickListener(ActivityTrafficController.getGCListener(activity));
    }

    public void setBuyFullVersionButtonIfNeeded() {
        if (!Utils.isFullVersion(activity)) {
            // UIUtils.getBuyFullVersionButton receives the activity and the found view and returns
            // the Button that is then shown and wired.
            Button buyFullVersionButton = UIUtils.getBuyFullVersionButton(activity, activity.findViewById(R.id.buy_full_version_button));
            buyFullVersionButton.setVisibility(View.VISIBLE);
            OnClickListener buyFullVersionListener = ActivityTrafficController.getBuyFullVersionListener(activity);
            buyFullVersionButton.setOnClickListener(buyFullVersionListener);
        }
    }

    public void hideBuyFullVersionButtonIfNeeded() {
        if (Utils.isFullVersion(activity)) {
            // GONE rather than INVISIBLE, so the button takes no space in the layout.
            activity.findViewById(R.id.buy_full_version_button).setVisibility(View.GONE);
        }
    }
}
