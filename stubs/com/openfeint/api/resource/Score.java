// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: no server; once
// OpenFeint is initialized, each leaderboard keeps its best score for this run of the app.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

public class Score {
	private static final Map<String, Long> best = new HashMap<String, Long>();

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (OpenFeint.getContext() == null) {
			cb.onFailure("OpenFeint is not initialized");
			return;
		}
		Long old;
		synchronized (best) {
			old = best.get(leaderboard.resourceID);
			if (old == null || score > old)
				best.put(leaderboard.resourceID, score);
		}
		cb.onSuccess(old == null || score > old);
	}

	public static Long best(String leaderboardId) {
		synchronized (best) {
			return best.get(leaderboardId);
		}
	}
}
