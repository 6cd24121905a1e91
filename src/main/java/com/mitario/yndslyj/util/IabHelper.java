/*
 * Wraps Google Play's billing service and reports each outcome to a listener as an IabResult code.
 * startSetup must bind first, because the other calls use mService, which is set only in the
 * connection callback. The query, buy and consume calls run on the caller's thread. A started
 * purchase instead answers through the activity, and handleActivityResult matches it by the stored
 * request code.
 */
package com.mitario.yndslyj.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.List;

/** Google Play in-app billing, API version 3. The game checks the signatures. */
public class IabHelper {
	/**
	 * Play's OK code. IabResult.isSuccess compares with it, so any other value, including the
	 * negative helper codes, is a failure.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * The helper's own code for purchase JSON that cannot be parsed or a buy screen that could not
	 * be sent.
	 */
	static final int IABHELPER_ERROR = -1001;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	public boolean mAsyncInProgress;
	private final Context mContext;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Stays -1 until a buy intent is obtained, so a result that arrives earlier is ignored unless
	 * its request code is also -1.
	 */
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		// nothing is logged
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mService = IInAppBillingService.Stub.asInterface(binder);
				listener.onIabSetupFinished(new IabResult(mService.isBillingSupported(3, mContext.getPackageName(), "inapp")));
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// The explicit package sends the bind only to the Play Store app; Android has refused
		// implicit service intents since 5.0.
		Intent service = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// A failed bind reports code 3 straight away and leaves mService null.
		if (!mContext.bindService(service, mServiceConn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(new IabResult(3)); // billing unavailable
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
		int response = owned.getInt("RESPONSE_CODE");
		List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST"), signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		Inventory inv = new Inventory();
		try {
			// A null list leaves inv empty. A bad JSON entry ends the loop: the purchases before
			// it stay in inv, but the result becomes -1001.
			for (int i = 0; data != null && i < data.size(); i++)
				inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
		} catch (JSONException e) {
			response = IABHELPER_ERROR;
		}
		listener.onQueryInventoryFinished(new IabResult(response), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
		int response = buy.getInt("RESPONSE_CODE");
		// Only on OK are the request code and listener kept for handleActivityResult; any other
		// code goes straight to the listener with no purchase.
		if (response == BILLING_RESPONSE_RESULT_OK) {
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			try {
				act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				mAsyncInProgress = true;
				return;
			} catch (IntentSender.SendIntentException e) {
				response = IABHELPER_ERROR;
			}
		}
		listener.onIabPurchaseFinished(new IabResult(response), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode)
			return false;
		flagEndAsync();
		// Example: RESULT_OK with RESPONSE_CODE 0 yields a Purchase, and RESULT_CANCELED yields
		// -1005 and null. A missing extra reads as 0.
		int response = resultCode == Activity.RESULT_OK ? data.getIntExtra("RESPONSE_CODE", 0) : -1005; // -1005: cancelled
		Purchase purchase = null;
		try {
			if (response == BILLING_RESPONSE_RESULT_OK)
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		} catch (JSONException e) {
			response = IABHELPER_ERROR;
		}
		mPurchaseListener.onIabPurchaseFinished(new IabResult(response), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken())));
	}

	public void flagEndAsync() {
		mAsyncInProgress = false;
	}

	public void dispose() {
		mContext.unbindService(mServiceConn);
	}
}
