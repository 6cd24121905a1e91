/*
 * Runs the GameApplication startup first, then initializes the Yunva login SDK with this build's
 * app id.
 */
package com.quick.yygame;

import com.qk.game.GameApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class YYGameApplication extends GameApplication{
	@Override
	public void onCreate() {
		super.onCreate();
		//用户登陆初始化
		YvLoginInit.initApplicationOnCreate(getApplicationContext(), "YOUR_YUNVA_QUICK_APP_ID");
	}
}
