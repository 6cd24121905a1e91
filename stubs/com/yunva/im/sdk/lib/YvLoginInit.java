package com.yunva.im.sdk.lib;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Yunva IM SDK: logs what it is given. */
public class YvLoginInit {
	public static void initApplicationOnCreate(Context context, String appId) {
		Log.i("SDK", "YvLoginInit " + context.getClass().getName() + " " + appId);
	}
}
