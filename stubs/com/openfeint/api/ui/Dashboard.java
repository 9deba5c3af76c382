// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: no dashboard
// screen; opening it shows the kept best score in a toast once OpenFeint is initialized.
package com.openfeint.api.ui;

import android.content.Context;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Score;

public class Dashboard {
	public static void open() {
		openLeaderboard(null);
	}

	public static void openLeaderboard(String leaderboardId) {
		Context context = OpenFeint.getContext();
		if (context == null)
			return;
		Long best = leaderboardId == null ? null : Score.best(leaderboardId);
		Toast.makeText(context, "Leaderboard" + (best == null ? "" : ": best " + best), Toast.LENGTH_SHORT).show();
	}
}
