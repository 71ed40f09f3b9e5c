/*
 * Builds the tips-and-tricks description screen in code and installs it before the navigation bar
 * helpers run. getContentView stacks an inflated navigation bar at the top, an inflated footer at
 * the bottom and, between them, a scroll view holding a 200dp icon above the description text. The
 * icon and text both come from the TipsAndTricksDescriptionActivity's bundle, so the activity must
 * be of that type. setup has to call setContentView first, because setUpAppIcon, setTitle and
 * setUpHomeButton look up their views in the content view, which the inflated navigation bar
 * supplies.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.TipsAndTricksDescriptionActivity;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.Topic;

public class TipsAndTricksDescriptionLayout extends BaseLayout {
    /**
     * Ids let the RelativeLayout rules below refer to sibling views; they need only differ within
     * one parent.
     */
    private static final int NAVIGATION_BAR_ID = 10;
    private static final int ICON_ID = 20;
    private static final int DESCRIPTION_ID = 30;
    private static final int FOOTER_BAR_ID = 40;

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        this.activity.setContentView(getContentView());
        setUpAppIcon();
        setTitle(((TipsAndTricksDescriptionActivity) this.activity).getBaseBundle().getTipsAndTricksSubTitle());
        setUpHomeButton();
    }

    protected Button btnHome;

    public RelativeLayout getContentView() {
        RelativeLayout rootLayout = new RelativeLayout(activity);
        // The background comes from a fixed drawable resource rather than ApplicationDetails,
        // unlike SettingsLayout.setupLayout.
        rootLayout.setBackgroundResource(R.drawable.app_tile_background);

        View navigationBar = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigation_bar, null);
        navigationBar.setId(NAVIGATION_BAR_ID);
        RelativeLayout.LayoutParams navigationBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 44));
        navigationBar.setLayoutParams(navigationBarLayoutParams);
        rootLayout.addView(navigationBar);

        View footerBar = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_layout, null);
        footerBar.setId(FOOTER_BAR_ID);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollViewParams.addRule(RelativeLayout.BELOW, navigationBar.getId());
        // The footer is not yet added when this rule is set, which works because RelativeLayout
        // resolves the id at layout time.
        scrollViewParams.addRule(RelativeLayout.ABOVE, footerBar.getId());
        // The 20-pixel bottom margin is raw pixels and leaves a gap above the footer.
        scrollViewParams.setMargins(0, 0, 0, 20);
        scrollView.setLayoutParams(scrollViewParams);

        RelativeLayout layoutForIconAndDescription = new RelativeLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setId(ICON_ID);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 200), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 200));
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconLayoutParams.setMargins(0, 60, 0, 40);
        icon.setLayoutParams(iconLayoutParams);
        layoutForIconAndDescription.addView(icon);
        // The icon is chosen from the same sub-title string that setup uses as the screen title.
        icon.setImageResource(Topic.getTopicIconId(activity, ((TipsAndTricksDescriptionActivity) activity).getBaseBundle().getTipsAndTricksSubTitle()));

        TextView description = new TextView(activity);
        description.setId(DESCRIPTION_ID);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        description.setTextColor(Color.parseColor("#000000"));

        // getString on a dimension returns its text form, such as 18.0sp for 18sp; stripping sp
        // leaves a number, but a dimension in another unit would make parseFloat throw
        // NumberFormatException.
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(activity.getResources().getString(R.dimen.topic_list_screen_title_text_size).replace("sp", "")));
        RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionLayoutParams.addRule(RelativeLayout.BELOW, icon.getId());
        descriptionLayoutParams.setMargins(20, 30, 20, 40);
        layoutForIconAndDescription.addView(description, descriptionLayoutParams);
        description.setText(((TipsAndTricksDescriptionActivity) activity).getBaseBundle().getTipsAndTricksDescription());
        scrollView.addView(layoutForIconAndDescription);

        rootLayout.addView(scrollView);


        // Same 44dp height as the navigation bar, pinned to the bottom of the root.
        RelativeLayout.LayoutParams footerBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 44));
        footerBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerBar.setLayoutParams(footerBarLayoutParams);
        rootLayout.addView(footerBar);

        return rootLayout;
    }
}
