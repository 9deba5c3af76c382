/*
 * Tests the settings screen's three check boxes. Each box reflects a stored boolean, and pressing
 * it flips both the static flag in settings_ and the value in the shared preferences. The sound
 * box pauses and restarts the menu's static music player. The music box decides whether
 * SoundManager plays its effects. Reopening the screen reads the stored values back over whatever
 * the static flags held.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.prefs;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** The settings screen: sound (menu music), music (sound effects) and FPS. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void setUp() {
		MenuTest.playableSounds();
	}

	private static settings_ open() {
		return Robolectric.buildActivity(settings_.class).setup().get();
	}

	private static CheckBox box(settings_ s, int id) {
		return (CheckBox) s.findViewById(id);
	}

	@Test
	public void boxesShowStoredValuesAllOnAtFirst() {
		settings_ s = open();
		assertTrue(box(s, R.id.checkBox1).isChecked() && box(s, R.id.checkBox2).isChecked()
				&& box(s, R.id.checkBox3).isChecked());
		prefs().edit().putBoolean("MusicPlay", false).commit();
		s = open();
		assertTrue(box(s, R.id.checkBox1).isChecked());
		assertFalse(box(s, R.id.checkBox2).isChecked());
	}

	@Test
	public void eachPressFlipsStoresAndIsReadBack() {
		settings_ s = open();
		// All three start on, so one press each turns every flag and every stored value off.
		for (int id : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3 })
			box(s, id).performClick();
		assertFalse(settings_.IsSoundPlaying || settings_.ISMUSICPLAYING || settings_.SHOW_FPS);
		assertFalse(prefs().getBoolean("SoundPlay", true) || prefs().getBoolean("MusicPlay", true)
				|| prefs().getBoolean("ShowFps", true));

		// The flags are forced on, but reopening reloads them from the stored false values. The
		// stored value wins over the static one.
		settings_.IsSoundPlaying = settings_.ISMUSICPLAYING = settings_.SHOW_FPS = true;
		s = open();
		assertFalse(settings_.IsSoundPlaying || settings_.ISMUSICPLAYING || settings_.SHOW_FPS);
		assertFalse(box(s, R.id.checkBox3).isChecked());
		box(s, R.id.checkBox3).performClick();
		assertTrue(settings_.SHOW_FPS && prefs().getBoolean("ShowFps", false));
	}

	@Test
	public void soundBoxPausesAndRestartsMenuMusic() {
		settings_.IsSoundPlaying = true;
		Robolectric.buildActivity(menu.class).setup();
		ActivityController<settings_> screen = Robolectric.buildActivity(settings_.class).setup();
		settings_ s = screen.get();
		// The first press turns sound off and pauses the music; the second turns it back on and
		// resumes it.
		box(s, R.id.checkBox1).performClick();
		assertFalse(menu.backgroundSound.isPlaying());
		box(s, R.id.checkBox1).performClick();
		assertTrue(menu.backgroundSound.isPlaying());
		// Pausing the activity must also stop the music, even with the sound box checked.
		screen.pause(); // the player leaves the screen, e.g. by Home
		assertFalse(menu.backgroundSound.isPlaying());
	}

	@Test
	public void musicBoxTurnsSoundEffectsOffAndOn() {
		settings_ s = open();
		// One effect is added at index 0. The shadow of the manager's SoundPool records which
		// resources were played.
		SoundManager effects = new SoundManager(s);
		effects.addSound(R.raw.point_add);
		ShadowSoundPool pool = shadowOf(effects.pool);
		// With the music box off, playSound(0) plays nothing; after the second press it plays the
		// resource.
		box(s, R.id.checkBox2).performClick();
		effects.playSound(0);
		assertFalse(pool.wasResourcePlayed(R.raw.point_add));
		box(s, R.id.checkBox2).performClick();
		effects.playSound(0);
		assertTrue(pool.wasResourcePlayed(R.raw.point_add));
	}
}
