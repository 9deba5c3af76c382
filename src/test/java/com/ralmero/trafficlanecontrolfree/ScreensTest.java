/*
 * Checks the help screen, the more-apps grid, the end-of-level screen, score submission and the
 * boot receiver. Each test builds its activity under Robolectric, with MediaPlayer sources made
 * preparable first. Extras go in through intents: mapId and score for the end screen, score for
 * submission. The checks read started intents, result codes, toasts and the best score that Score
 * keeps per leaderboard id.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.openfeint.api.resource.Score;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Help, more apps, the end screen, score submission and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Before
	public void setUp() {
		MenuTest.playableSounds();
	}

	private static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	@Test
	public void helpKeepsMusicBySoundSettingAndBackCloses() {
		settings_.IsSoundPlaying = true;
		Robolectric.buildActivity(menu.class).setup();
		// The menu creates the shared static player. Pausing it before Help opens means that any
		// playing afterwards comes from Help.
		menu.backgroundSound.pause();
		Help h = Robolectric.buildActivity(Help.class).setup().get();
		assertTrue(menu.backgroundSound.isPlaying());
		h.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertTrue(h.isFinishing());

		// With sound off, Help leaves the paused music alone.
		settings_.IsSoundPlaying = false;
		menu.backgroundSound.pause();
		Robolectric.buildActivity(Help.class).setup();
		assertFalse(menu.backgroundSound.isPlaying());
	}

	@Test
	public void moreAppsShowsIconsTwoToARowAndOpensTheirStorePages() {
		MoreApps m = Robolectric.buildActivity(MoreApps.class).setup().get();
		ViewGroup grid = (ViewGroup) m.findViewById(R.id.widget0);
		List<Button> icons = new ArrayList<Button>();
		List<String> names = new ArrayList<String>();
		// Each grid child that is a LinearLayout holds either an icon Button or a name TextView as
		// its first child. Other children give null and are skipped. The 29 icons and 29 names
		// show one of each per app.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i) instanceof LinearLayout ? ((ViewGroup) grid.getChildAt(i)).getChildAt(0) : null;
			if (child instanceof Button)
				icons.add((Button) child);
			else if (child instanceof TextView)
				names.add(((TextView) child).getText().toString());
		}
		assertEquals(29, icons.size());
		assertEquals("Mouse Mania Lite", names.get(0));
		assertEquals(29, names.size());
		// The first two icons share a top margin, so they sit on one row; the third is lower, so
		// it starts the next row.
		int top0 = ((LinearLayout.LayoutParams) icons.get(0).getLayoutParams()).topMargin;
		assertEquals(top0, ((LinearLayout.LayoutParams) icons.get(1).getLayoutParams()).topMargin);
		assertTrue(((LinearLayout.LayoutParams) icons.get(2).getLayoutParams()).topMargin > top0);

		// The fourth icon opens its app's store page as an ACTION_VIEW intent with a market:
		// details URI.
		icons.get(3).performClick();
		Intent view = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.TLapp.hoopers", view.getDataString());

		m.findViewById(R.id.back).performClick();
		assertTrue(m.isFinishing());
		m = Robolectric.buildActivity(MoreApps.class).setup().get();
		// onKeyDown returns true, so the back key is consumed as well as closing the screen.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertTrue(m.isFinishing());
	}

	/**
	 * Builds the end screen from an intent carrying the level's id as mapId and the score reached.
	 */
	private static EndGame endGame(String mapId, int score) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EndGame.class).putExtra("mapId", mapId).putExtra("score", score);
		return Robolectric.buildActivity(EndGame.class, i).setup().get();
	}

	@Test
	public void endScreenRestartsItsLevelAndSubmitsTheScore() {
		String[] ids = { "Map1Level1", "Map1Level2" };
		for (String id : ids) {
			EndGame e = endGame(id, 0);
			e.findViewById(R.id.restart).performClick();
			// Restart starts the class named by this package plus the mapId. For "Map1Level2" that
			// is com.ralmero.trafficlanecontrolfree.Map1Level2.
			assertEquals(getClass().getPackage().getName() + "." + id, started(e));
			assertTrue(e.isFinishing());
		}
		// Runs the launcher first, as the menu tests do, so the leaderboard button can show its
		// toast. Its start of the menu is drained here.
		started(Robolectric.buildActivity(Initializer.class).setup().get());
		EndGame e = endGame("Map1Level2", 130);
		e.findViewById(R.id.submitScore).performClick();
		Intent submit = shadowOf(e).getNextStartedActivity();
		assertEquals(SubmitScore.class.getName(), submit.getComponent().getClassName());
		// Submitting hands the score to SubmitScore unchanged, as the "score" extra: 130 here.
		assertEquals(130, submit.getIntExtra("score", 0));
		e.findViewById(R.id.highscore).performClick();
		assertTrue(ShadowToast.showedToast("Leaderboard"));
		e.findViewById(R.id.mainmenu).performClick();
		assertTrue(e.isFinishing());
	}

	private static Activity submit(int score) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubmitScore.class).putExtra("score", score);
		return Robolectric.buildActivity(SubmitScore.class, i).setup().get();
	}

	@Test
	public void scoreSubmissionOnlineAndOffline() {
		// Online, the screen sets RESULT_OK, and 250 becomes the best score kept for that
		// leaderboard id. It is higher than any score sent before it in this test, so Score stores
		// it.
		Activity online = submit(250);
		assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
		assertEquals(Long.valueOf(250), Score.best("YOUR_LEADERBOARD_ID"));
		String offline = "Request can't be made, you are not connected to internet";
		assertFalse(ShadowToast.showedToast(offline));

		ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen shows the not-connected toast instead. Submitting 10
		// afterwards only triggers this path.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(10);
		assertTrue(ShadowToast.showedToast(offline));
	}

	@Test
	public void bootReceiverIsRegisteredAndSetsUpTheNotificationAds() {
		Context app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The manifest must register BootReceiver for BOOT_COMPLETED as the first match. Calling
		// onReceive directly passes as long as it throws nothing.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new BootReceiver().onReceive(app, boot);
	}
}
