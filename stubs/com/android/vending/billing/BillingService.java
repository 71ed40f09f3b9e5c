/*
 * Stand-in for the Google Play in-app billing service, which is not rebuilt and cannot be reached
 * here. It answers unpaid: no price for the full-version item, every purchase fails and there is
 * nothing to restore. Only a test's own call to setPaidForTest makes the store sell the item.
 */
package com.android.vending.billing;

/**
 * Billing requests for the full-version item; answers come back to the listener at once.
 */
public class BillingService {

	public interface Listener {

		/** The item's price as the store shows it, or null when the store has no such item. */
		void onPriceAnswer(String price);

		/** paid is true when the item is paid for; restored tells a restore from a purchase. */
		void onPurchaseAnswer(boolean paid, boolean restored);
	}

	/** The price a test lets the store sell the item at; null while unpaid. */
	private static String priceSetByTest;
	/** True once the item has been bought through this service in this process. */
	private static boolean owned;

	private final Listener listener;

	public BillingService(Listener listener) {
		this.listener = listener;
	}

	/**
	 * For tests only: the store sells the item at this price and the payment goes through. Null
	 * puts the stand-in back to unpaid and forgets any purchase.
	 */
	public static void setPaidForTest(String price) {
		priceSetByTest = price;
		owned = false;
	}

	public void queryPrice() {
		listener.onPriceAnswer(priceSetByTest);
	}

	public void purchase() {
		owned = priceSetByTest != null;
		listener.onPurchaseAnswer(owned, false);
	}

	/** Answers paid only for an item bought earlier through this service. */
	public void restore() {
		listener.onPurchaseAnswer(owned, true);
	}
}
