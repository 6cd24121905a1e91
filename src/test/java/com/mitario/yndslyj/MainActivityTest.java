/*
 * Robolectric tests that run MainActivity against the billing service under stubs. They compare,
 * in order, the exact lines that the SDK and Unity classes log under the tags SDK and Unity.
 * initPay seeds two owned purchases and binds the service; buy then replays Play's answer for
 * product b.
 */
package com.mitario.yndslyj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Purchase JSON for products a and b, with tokens ta and tb. SENT is how a
	 * GooglePurchaseCallBack message to GameManager appears in the Unity log.
	 */
	static final String A = "{\"productId\":\"a\",\"purchaseToken\":\"ta\"}", B = "{\"productId\":\"b\",\"purchaseToken\":\"tb\"}",
			SENT = "GameManager.GooglePurchaseCallBack: ";
	ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	IInAppBillingService billing = new IInAppBillingService(RuntimeEnvironment.getApplication());
	MainActivity activity;

	/**
	 * Joins every message logged under tag, each ending in a newline, so one assertion checks both
	 * content and order.
	 */
	static String log(String tag) {
		String messages = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages += item.msg + "\n";
		return messages;
	}

	void initPay(String productIds) {
		// Keyed by token; insertion order puts a before b in getPurchases.
		billing.owned.put("ta", new String[] {A, "sa"});
		billing.owned.put("tb", new String[] {B, "sb"});
		app.setComponentNameAndServiceForBindService(new ComponentName("", ""), billing);
		// The list is static, so it must be emptied, or purchases from an earlier test would
		// remain.
		MainActivity.inventory_list.clear();
		activity = Robolectric.setupActivity(MainActivity.class);
		activity.initPay(productIds);
		// Runs the posted service connection, so setup and the inventory query finish before
		// initPay returns.
		ShadowLooper.idleMainLooper();
	}

	void buy(int resultCode) {
		activity.buy("b", "x");
		// 10002 must match the request code that the activity's buy passed to launchPurchaseFlow,
		// or the result is ignored.
		activity.onActivityResult(10002, resultCode, new Intent().putExtra("INAPP_PURCHASE_DATA", B).putExtra("INAPP_DATA_SIGNATURE", "sb"));
	}

	@Test
	public void googlePlayBuildSetsUpLoginAndMob() {
		assertEquals("YvLoginInit com.mitario.yndslyj.YYGameApplication YOUR_YUNVA_APP_ID\n"
				+ "MobSDK com.mitario.yndslyj.YYGameApplication YOUR_MOB_APP_KEY\n", log("SDK"));
	}

	@Test
	@Config(application = com.beltetia.yykj.YYGameApplication.class)
	public void myCardBuildSetsUpThenLogsIn() {
		assertEquals("PSDKApplication onCreate\nYvLoginInit com.beltetia.yykj.YYGameApplication YOUR_YUNVA_APP_ID\n", log("SDK"));
	}

	@Test
	@Config(application = com.quick.yygame.YYGameApplication.class)
	public void quickBuildSetsUpThenLogsIn() {
		assertEquals("GameApplication onCreate\nYvLoginInit com.quick.yygame.YYGameApplication YOUR_YUNVA_QUICK_APP_ID\n", log("SDK"));
	}

	@Test
	public void initPayQueuesOwnedAndSendsTheFirst() {
		initPay("a|b");
		assertEquals(2, MainActivity.inventory_list.size());
		assertEquals(SENT + "sa||" + A + "\n", log("Unity"));
	}

	@Test
	public void buySendsThePurchase() {
		initPay("");
		buy(Activity.RESULT_OK);
		assertEquals(SENT + "sb||" + B + "\n", log("Unity"));
	}

	@Test
	public void consumeSendsPayOverThenTheNext() {
		initPay("a|b");
		// Consuming a removes token ta, reports AppPayOver with A's JSON, then sends the next
		// queued purchase, b.
		activity.consumeOrder("a");
		assertEquals("[tb]", billing.owned.keySet().toString());
		assertEquals(SENT + "sa||" + A + "\nGameManager.AppPayOver: " + A + "\n" + SENT + "sb||" + B + "\n", log("Unity"));
	}

	@Test
	public void destroyUnbindsBilling() {
		initPay("");
		activity.onDestroy();
		assertEquals(1, app.getUnboundServiceConnections().size());
	}

	@Test
	public void failuresGiveToasts() {
		initPay("");
		buy(Activity.RESULT_CANCELED);
		assertEquals("已取消購買！", ShadowToast.getTextOfLatestToast());
		// From here on every bind fails, so setup reports code 3 and later buys find no service.
		app.declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		initPay("");
		assertEquals("Google Play初始化失敗！", ShadowToast.getTextOfLatestToast());
		activity.buy("a", "x");
		assertEquals("當前無法進行支付，請確定您所在地區支持Google Play支付或重啟遊戲再試！", ShadowToast.getTextOfLatestToast());
	}
}
