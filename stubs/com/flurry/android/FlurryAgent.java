// Stand-in for the Flurry analytics SDK (com.flurry.android), which no registry serves: sessions
// are not reported anywhere.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	private static final AppCircle appCircle = new AppCircle();

	public static AppCircle getAppCircle() {
		return appCircle;
	}

	public static void enableAppCircle() {
	}

	public static void setCatalogIntentName(String name) {
	}

	public static void setUseHttps(boolean useHttps) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
