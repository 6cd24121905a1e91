package tw.com.mycard.sdk.libs;

import android.app.Application;
import android.util.Log;

/** Stand-in for the MyCard SDK's Application. */
public class PSDKApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("SDK", "PSDKApplication onCreate");
	}
}
