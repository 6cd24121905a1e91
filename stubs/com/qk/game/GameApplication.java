package com.qk.game;

import android.app.Application;
import android.util.Log;

/** Stand-in for the Quick SDK's Application. */
public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("SDK", "GameApplication onCreate");
	}
}
