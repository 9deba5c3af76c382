// Stand-in for the Airpush notification-ad SDK (com.airpush.android), which no registry serves: no
// ad is fetched or shown.
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enablePush,
			boolean enableIcon) {
	}
}
