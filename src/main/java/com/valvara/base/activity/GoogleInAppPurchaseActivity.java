/*
 * Connects the base purchase screen to a BillingService. onCreation wires the buttons to purchase
 * and restore and asks for the price. The service answers through onPriceAnswer and
 * onPurchaseAnswer, and a paid answer also updates mIsPremium and the UI.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.vending.billing.BillingService;
import com.valvara.base.R;

/**
 * Purchase screen for the Google market: the purchase and already-purchased buttons go to Google
 * Play billing, and a paid answer unlocks the full version.
 */
public class GoogleInAppPurchaseActivity extends BaseInAppPurchaseActivity implements BillingService.Listener {

	private BillingService billingService;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// Runs first so the layout and the inherited purchase buttons used below are in place.
		super.onCreation(savedInstanceState);
		billingService = new BillingService(this);

		// Both purchase buttons buy: the first before the price is known, the second showing it.
		OnClickListener purchaseListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				billingService.purchase();
			}
		};
		inAppPurchaseButton.setOnClickListener(purchaseListener);
		inAppPurchaseButtonTwo.setOnClickListener(purchaseListener);
		findViewById(R.id.already_purchased_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				billingService.restore();
			}
		});
		// The price arrives later, through onPriceAnswer.
		billingService.queryPrice();
	}

	@Override
	public void onPriceAnswer(String price) {
		// A null price leaves the button text unchanged.
		if (price != null) {
			updateButtonWithPrice(price);
		}
	}

	/**
	 * A paid answer stores the full-version flag that Utils.isFullVersion reads; anything else
	 * leaves the app as it is and tells the user.
	 */
	@Override
	public void onPurchaseAnswer(boolean paid, boolean restored) {
		if (!paid) {
			alert(getString(restored ? R.string.item_not_found_msg : R.string.item_faild_to_purchase));
			return;
		}
		// commit writes synchronously, so the flag is stored before the UI changes, even if the
		// screen closes right after.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(FULL_VERSION_KEY, true).commit();
		mIsPremium = true;
		updateUi(true);
		successAlert(getString(restored ? R.string.app_restore_successful_msg : R.string.app_purchase_successful_msg));
	}
}
