/*
 * Keeps one purchase's raw JSON and signature, parsing the JSON in the constructor so that bad
 * text throws JSONException there.
 */
package com.mitario.yndslyj.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mOriginalJson, mSignature;
	private final JSONObject mJson;

	Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mJson = new JSONObject(jsonPurchaseInfo);
	}

	public String getSku() {
		// optString turns a missing productId into an empty string, never null.
		return mJson.optString("productId");
	}

	String getToken() {
		return mJson.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
