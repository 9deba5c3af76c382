// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: no server and no
// account; initialize keeps the app's context for the leaderboard stand-in, and nobody logs in.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	private static Context context;

	public static void initialize(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		context = ctx.getApplicationContext();
	}

	public static boolean isUserLoggedIn() {
		return false;
	}

	public static Context getContext() {
		return context;
	}
}
