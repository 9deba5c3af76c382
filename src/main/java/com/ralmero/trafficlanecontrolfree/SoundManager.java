package com.ralmero.trafficlanecontrolfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * The levels' sound effects. Sounds are numbered by the order of the addSound calls, and play only
 * while the settings screen's music box is on. Used from the game thread and the UI thread.
 */
public class SoundManager {
	private final Context context;
	SoundPool pool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	private final ArrayList<Integer> sounds = new ArrayList<Integer>();

	public SoundManager(Context context) {
		this.context = context;
	}

	public synchronized void addSound(int rawId) {
		if (pool != null)
			sounds.add(pool.load(context, rawId, 1));
	}

	public synchronized void playSound(int index) {
		if (pool != null && settings_.ISMUSICPLAYING)
			pool.play(sounds.get(index), 1f, 1f, 1, 0, 1f);
	}

	public synchronized void Release() {
		if (pool != null)
			pool.release();
		pool = null;
	}
}
