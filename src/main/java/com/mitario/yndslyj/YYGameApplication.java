/*
 * Application startup that initializes the Yunva login SDK and then MobSDK with its app key and
 * secret, both on the application context.
 */
package com.mitario.yndslyj;

import android.app.Application;

import com.mob.MobSDK;
import com.yunva.im.sdk.lib.YvLoginInit;

public class YYGameApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		//用户登陆初始化
		YvLoginInit.initApplicationOnCreate(getApplicationContext(), "YOUR_YUNVA_APP_ID");
		//初始化MobSDK
		MobSDK.init(getApplicationContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
	}
}
