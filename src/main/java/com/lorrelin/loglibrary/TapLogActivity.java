package com.lorrelin.loglibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lorrelin.loglibrary.purchasing.ActivityHelper;
import com.lorrelin.loglibrary.purchasing.InventoryCompleteListener;
import com.lorrelin.loglibrary.purchasing.PurchaseCompleteListener;
import com.lorrelin.loglibrary.purchasing.Register;
import com.lorrelin.loglibrary.purchasing.RegisterProvider;
import com.lorrelin.loglibrary.util.PrefUtils;
import com.lorrelin.taglog.R;

/**
 * Base of the app's screens: applies the dark theme when the user chose it, and runs the level
 * purchases that the edit warnings it hosts start.
 */
public class TapLogActivity extends ActionBarActivity implements RegisterProvider {

	private ActivityHelper purchases;

	public static boolean isDarkTheme(Context context) {
		return PrefUtils.isDarkTheme(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, like EditLogActivity, so views inflated during creation get it.
		if (isDarkTheme(this)) {
			setTheme(R.style.Theme_TapLog_Dark_Toolbar);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setPurchaseCompleteListener(PurchaseCompleteListener listener) {
		getPurchases().setPurchaseListener(listener);
	}

	@Override
	public void startPurchase(String sku, String type) {
		getPurchases().buy(sku, type);
	}

	/** Made on first use, so screens that sell nothing start no billing. */
	private ActivityHelper getPurchases() {
		if (purchases == null) {
			purchases = new ActivityHelper(this, null, new InventoryCompleteListener() {
				@Override
				public void onInventoryComplete() {
				}
			}, new Register[] { TapLogApp.getInstance(this).getRegisterLevel() }, null);
		}
		return purchases;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (purchases != null)
			purchases.release();
	}

	/**
	 * Back first walks the fragment back stack (the buttons a ButtonCoordinator opened, its input
	 * dialogs), as ButtonWidgetSelectActivity does; the screen closes only when nothing is left.
	 */
	@Override
	public void onBackPressed() {
		if (!getFragmentManager().popBackStackImmediate())
			super.onBackPressed();
	}
}
