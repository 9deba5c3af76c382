/*
 * Tests the launcher and the main menu, and holds helpers that the other test classes import. The
 * helpers cover the game's preferences file, the activity last started, dialog lookup and sounds
 * that can be prepared. Before each test, MediaPlayer sources become preparable and the static
 * menu music player is cleared, so no player carries over from an earlier test.
 */
package com.ralmero.trafficlanecontrolfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Every test seeds and reads this same private "trafficrush" file through the test
	 * application.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("trafficrush", Context.MODE_PRIVATE);
	}

	/** Lets Robolectric's MediaPlayer prepare the game's sounds, as a device would. */
	static void playableSounds() {
		// Every source reports 1000 ms of audio and no preparation delay, so players can be
		// created and prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// backgroundSound is static, so it would otherwise outlive the test that created it.
		menu.backgroundSound = null;
	}

	static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call gives a later start
		// or null. The tests also call this only to drain starts they don't check.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The latest dialog showing the view of that id, after the posted messages have run. */
	static Dialog shown(int id) {
		// Running the posted messages first lets dialogs shown through a handler be showing. The
		// search goes from newest to oldest, so the latest showing dialog that contains the id
		// wins.
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).isShowing() && all.get(i).findViewById(id) != null)
				return all.get(i);
		throw new AssertionError("no dialog shows " + id);
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() {
		playableSounds();
	}

	@Test
	public void launcherLoadsSettingsAndOpensMenuOnlineAndOffline() {
		// The launcher copies these stored switches into the static settings_ flags before it
		// starts the menu.
		prefs().edit().putBoolean("SoundPlay", false).putBoolean("MusicPlay", false).putBoolean("ShowFps", true).commit();
		Activity online = Robolectric.buildActivity(Initializer.class).setup().get();
		assertFalse(settings_.IsSoundPlaying);
		assertFalse(settings_.ISMUSICPLAYING);
		assertTrue(settings_.SHOW_FPS);
		assertEquals(menu.class.getName(), started(online));
		assertTrue(online.isFinishing());

		// Clearing the active network makes the device look offline; the launcher must still open
		// the menu.
		ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(Initializer.class).setup().get();
		assertEquals(menu.class.getName(), started(offline));
	}

	@Test
	public void laterRunKeepsProgressAndMusicFollowsSoundSetting() {
		// Progress already stored must survive the menu's startup unchanged: 4 unlocked levels and
		// earnings of 70.
		prefs().edit().putInt("maps", 4).putInt("earning", 70).commit();
		settings_.IsSoundPlaying = true;
		Robolectric.buildActivity(menu.class).setup();
		assertEquals(4, prefs().getInt("maps", -1));
		assertEquals(70, prefs().getInt("earning", -1));
		assertTrue(menu.backgroundSound.isPlaying());

		// The player is cleared again, so the check after this looks at the player the second menu
		// set up.
		menu.backgroundSound = null;
		settings_.IsSoundPlaying = false;
		Robolectric.buildActivity(menu.class).setup();
		assertFalse(menu.backgroundSound.isPlaying());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		// Dashboard shows its toast only after OpenFeint has a context. The launcher runs first
		// here, and started drains its start of the menu so the loop sees only the menu's own
		// starts.
		started(Robolectric.buildActivity(Initializer.class).setup().get());
		menu m = Robolectric.buildActivity(menu.class).setup().get();
		int[] buttons = { R.id.play, R.id.settings, R.id.help };
		Class<?>[] screens = { maps.class, settings_.class, Help.class };
		for (int i = 0; i < buttons.length; i++) {
			m.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(m));
		}
		m.findViewById(R.id.profile).performClick();
		// The leaderboard and catalog buttons only show toasts, so no activity is started and the
		// menu stays open.
		assertTrue(ShadowToast.showedToast("Leaderboard"));
		m.findViewById(R.id.more).performClick();
		assertTrue(ShadowToast.showedToast("App catalog"));
		assertNull(started(m));
		assertFalse(m.isFinishing());
	}

	@Test
	public void exitAndBackCloseTheMenu() {
		menu m = Robolectric.buildActivity(menu.class).setup().get();
		m.findViewById(R.id.exit).performClick();
		assertTrue(m.isFinishing());
		m = Robolectric.buildActivity(menu.class).setup().get();
		// The back key must finish the menu just as the exit button does.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
	}
}
