// Stand-in for the Leadbolt notification-ad SDK (com.Leadbolt), which no registry serves: no ad
// is fetched or shown.
package com.Leadbolt;

import android.content.Context;

public class AdController {
	public AdController(Context context, String sectionId) {
	}

	public void loadNotification() {
	}

	public void destroyAd() {
	}
}
