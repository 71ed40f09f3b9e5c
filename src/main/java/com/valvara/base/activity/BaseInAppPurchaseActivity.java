/*
 * Screen that offers unlocking the full version. onCreation inflates the lite-version layout,
 * styles the texts and buttons with ApplicationDetails colors, and wires the button for buying a
 * different app. Showing the price is a two-button swap: updateButtonWithPrice rotates the first
 * purchase button away with a 3D flip, whose DisplayNextView listener is given both buttons, and
 * writes the price onto the second. updateUi hides the purchase controls once a purchase is
 * verified. alert, showToastMessage and successAlert report outcomes, and successAlert finishes
 * through ActivityTrafficController when OK is pressed.
 */
package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvara.base.R;
import com.valvara.base.layout.BaseInAppPurchaseLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.DisplayNextView;
import com.valvara.widget.Flip3dAnimation;

public class BaseInAppPurchaseActivity extends BaseActivity {

	/**
	 * Starts true; updateButtonWithPrice sets it false after starting the flip, so later price
	 * updates only change the text.
	 */
	protected boolean isFirstButtonVisible = true;
	protected Button inAppPurchaseButton;
	protected Button inAppPurchaseButtonTwo;
	/**
	 * Static, so the flag is shared by every instance in the process; while it is true,
	 * updateButtonWithPrice does nothing.
	 */
	public static boolean mIsPremium = false;
	protected Typeface appfont;

	@Override
	protected void onCreation(Bundle savedInstanceState) {

		// Loaded once and reused for every button below.
		Typeface inAppPurchaseButtonFont = UIUtils.getFont(getAssets(), "fonts/Roboto-Bold.ttf");
		// Must come before the findViewById calls, which only find views once this layout is
		// inflated.
		setContentView(R.layout.lite_version_details);
		setLayout(new BaseInAppPurchaseLayout());

		String details = ApplicationDetails.getLiteVersionDetails();

		TextView liteVersionDescription = (TextView) findViewById(R.id.lite_version_description);
		liteVersionDescription.setTextColor(ApplicationDetails.getAboutViewTextColor());
		liteVersionDescription.setTypeface(UIUtils.getFont(getAssets(), "fonts/Roboto-Bold.ttf"));
		liteVersionDescription.setText(" " + details);
		TextView inAppPurchasedDescription = (TextView) findViewById(R.id.in_app_description);
		inAppPurchasedDescription.setTextColor(ApplicationDetails.getAboutViewTextColor());
		inAppPurchasedDescription.setTypeface(appfont);
		// Button for the in-app purchase
		inAppPurchaseButton = (Button) findViewById(R.id.in_app_purchase_button);
		inAppPurchaseButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		inAppPurchaseButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		inAppPurchaseButton.setTypeface(inAppPurchaseButtonFont);

		// Button showing the price
		inAppPurchaseButtonTwo = (Button) findViewById(R.id.in_app_purchase_button_two);
		inAppPurchaseButtonTwo.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		inAppPurchaseButtonTwo.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		inAppPurchaseButtonTwo.setTypeface(inAppPurchaseButtonFont);

		TextView alreadyPurchasedDescription = (TextView) findViewById(R.id.already_purchased_description);
		alreadyPurchasedDescription.setTypeface(appfont);
		alreadyPurchasedDescription.setTextColor(ApplicationDetails.getAboutViewTextColor());
		Button alreadyPurchasedButton = (Button) findViewById(R.id.already_purchased_button);
		alreadyPurchasedButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		alreadyPurchasedButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		alreadyPurchasedButton.setTypeface(inAppPurchaseButtonFont);

		TextView buyDifferentAppDescription = (TextView) findViewById(R.id.buy_different_app_description);
		buyDifferentAppDescription.setTextColor(ApplicationDetails.getAboutViewTextColor());
		buyDifferentAppDescription.setTypeface(appfont);
		Button buyDifferentAppButton = (Button) findViewById(R.id.buy_different_app_button);
		buyDifferentAppButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		buyDifferentAppButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		buyDifferentAppButton.setTypeface(inAppPurchaseButtonFont);
		buyDifferentAppButton.setOnClickListener(ActivityTrafficController.getBuydifferentAppListener(this));

		// Hides both the button and its description, using GONE so they take no layout space.
		if (ApplicationDetails.hideDownloadFullVersionButton()) {
			buyDifferentAppButton.setVisibility(View.GONE);
			buyDifferentAppDescription.setVisibility(View.GONE);
		}
	}

	/**
	 * Setup a new 3D rotation on the purchase button.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(float start, float end) {

		// The pivot is the button's measured center, so the button must already be laid out for
		// this to be its middle.
		final float centerX = inAppPurchaseButton.getWidth() / 2.0f;
		final float centerY = inAppPurchaseButton.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		// 300 ms; fillAfter keeps the end pose, with the button turned edge-on at 90 degrees,
		// instead of snapping back when the animation ends.
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener receives the flag's current value; updateButtonWithPrice reads it here
		// before toggling, so a first call builds the listener with true and then the flag becomes
		// false.
		rotation.setAnimationListener(new DisplayNextView(isFirstButtonVisible, inAppPurchaseButton, inAppPurchaseButtonTwo));

		// The animation is only started while the first button is the one showing.
		if (isFirstButtonVisible) {
			inAppPurchaseButton.startAnimation(rotation);
		} 
	}

	public void updateButtonWithPrice(String listprice) {
		if (!mIsPremium) {
			if (isFirstButtonVisible) {
				// Rotating 0 to 90 degrees turns the first button edge-on.
				applyRotation(0, 90);
				isFirstButtonVisible = !isFirstButtonVisible;
			}
			// Set on every non-premium call, even when no flip happens, so repeated calls refresh
			// the price; "$1.99" gives "Unlock Full Version $1.99".
			inAppPurchaseButtonTwo.setText("Unlock Full Version " + listprice);
		}
	}

	public void updateUi(boolean verified) {

		// verified true hides the description and the first button, and false shows them; the
		// price button is hidden in both cases.
		findViewById(R.id.in_app_description).setVisibility((verified) ? View.GONE : View.VISIBLE);
		inAppPurchaseButton.setVisibility((verified) ? View.GONE : View.VISIBLE);
		inAppPurchaseButtonTwo.setVisibility(View.GONE);
	}

	public void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener means OK just dismisses the dialog.
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	public void showToastMessage(String message) {
		UIUtils.toast(this, message, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Package-private, so only classes in this package can call it.
	 */
	void successAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The finishing step runs only when the user taps OK, not when the dialog is
				// shown.
				ActivityTrafficController.performFinishingOperation(BaseInAppPurchaseActivity.this);
			}
		}).show();
	}
}
