package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for StartApp's ad (ads are not served here): it is told of the screen's events and shows nothing. */
public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void onBackPressed() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
