// Stand-in for the Flurry SDK's app catalog (com.flurry.android), which no registry serves: no
// catalog is fetched; opening it shows a toast.
package com.flurry.android;

import android.app.Activity;
import android.widget.Toast;

public class AppCircle {
	public void openCatalog(Activity activity, String hook) {
		Toast.makeText(activity, "App catalog", Toast.LENGTH_SHORT).show();
	}
}
