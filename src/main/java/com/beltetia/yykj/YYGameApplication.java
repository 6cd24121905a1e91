/*
 * Runs the PSDKApplication startup first, then initializes the Yunva login SDK on the application
 * context.
 */
package com.beltetia.yykj;

import com.yunva.im.sdk.lib.YvLoginInit;

import tw.com.mycard.sdk.libs.PSDKApplication;

public class YYGameApplication extends PSDKApplication{
	@Override
	public void onCreate() {
		super.onCreate();
		//用户登陆初始化
		YvLoginInit.initApplicationOnCreate(getApplicationContext(), "YOUR_YUNVA_APP_ID");
	}
}
