/*
 * Base class for the app's screens. onCreate strips the title bar and may switch to fullscreen. It
 * then restores the shared BaseBundle from saved state and hands control to the subclass's
 * onCreation. The BaseBundle is the state passed between screens: it is read lazily from the
 * launching intent's extras under BUNDLE_KEY, written back on save, and packed into outgoing
 * intents by getIntentWithExtras.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valvara.base.layout.BaseLayout;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;

public abstract class BaseActivity extends Activity implements Constants {

	private BaseLayout baseLayout;
	private BaseBundle baseBundle;

	public BaseLayout getBaseLayout() {
		return baseLayout;
	}

	/**
	 * Stores the layout before calling setup, so getBaseLayout already returns it while setup
	 * runs.
	 */
	protected void setLayout(BaseLayout baseLayout) {
		this.baseLayout = baseLayout;
		baseLayout.setup(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseBundle = null;
		baseLayout = null;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Goes through getBaseBundle rather than the field, so a bundle that only ever lived in
		// the intent extras is loaded and saved too; null is saved if neither source had one.
		savedInstanceState.putSerializable(BUNDLE_KEY, getBaseBundle());
		super.onSaveInstanceState(savedInstanceState);
	}

	private void restoreLastStateOfBaseBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.baseBundle = (BaseBundle) savedInstanceState.getSerializable(BUNDLE_KEY);
		}
	}

	/**
	 * Lazy lookup: a value already held (from restore or an earlier call) wins, otherwise the
	 * launching intent's extras are read. The result stays null if there are no extras or nothing
	 * under BUNDLE_KEY, and the lookup is then repeated on the next call.
	 */
	public BaseBundle getBaseBundle() {

		if (baseBundle == null) {
			Bundle b = this.getIntent().getExtras();
			if (b != null) {
				this.baseBundle = (BaseBundle) b.getSerializable(BUNDLE_KEY);
			}
		}

		return baseBundle;
	}

	public Intent getIntentWithExtras(Class<?> targetClass, BaseBundle baseBundle) {
		Intent intent = new Intent(this, targetClass);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_KEY, baseBundle);
		// With SINGLE_TOP, if the target activity is already at the top of the stack, that
		// instance receives the intent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(bundle);
		return intent;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, which is why this runs ahead of
		// onCreation, where subclasses call setContentView.
		requestWindowFeature(getWindowFeatureId());

		// Fullscreen when the status bar is configured hidden, or when a custom question screen is
		// used on a screen that is not big.
		if (!ApplicationDetails.isStatusBarVisible() || (ApplicationDetails.hasCustomQuestionScreen() && !UIUtils.isScreenLayoutSizeBig(this))) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Restored before onCreation so subclasses see the saved bundle rather than the one in the
		// original intent.
		restoreLastStateOfBaseBundle(savedInstanceState);
		onCreation(savedInstanceState);
	}

	/**
	 * Subclasses may override this to request a different window feature; the default hides the
	 * title bar.
	 */
	protected int getWindowFeatureId() {
		return Window.FEATURE_NO_TITLE;
	}

	protected abstract void onCreation(Bundle savedInstanceState);
}
