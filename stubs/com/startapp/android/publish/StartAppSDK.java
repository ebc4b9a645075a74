package com.startapp.android.publish;

import android.app.Activity;

/** Stand-in for the StartApp ad SDK (ads are not served here): init does nothing. */
public class StartAppSDK {
	public static void init(Activity activity, String devId, String appId) {
	}
}
