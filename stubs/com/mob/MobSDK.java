package com.mob;

import android.content.Context;
import android.util.Log;

/** Stand-in for MobSDK: logs what it is given. */
public class MobSDK {
	public static void init(Context context, String appKey, String appSecret) {
		// appSecret is dropped here; MobSDK's real init takes both key and secret.
		Log.i("SDK", "MobSDK " + context.getClass().getName() + " " + appKey);
	}
}
