/*
 * Plays level 2 the way the level 1 tests do: through level select, with a seeded Random, an
 * unstarted thread and frame() for each game-thread pass. The difference is the hurdle in lane 1.
 * steer() takes right-bound cars around it, one test lets the first lane-1 car hit it for Game
 * Over, and one pays for its removal. That removal lasts only for the run: after a restart from
 * the pause menu, tapping the hurdle again opens its dialog.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.shown;
import static com.ralmero.trafficlanecontrolfree.MenuTest.started;
import static com.ralmero.trafficlanecontrolfree.MenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level2Test {
	private Map1Level2 a;
	private Map1Level2.CustomView v;
	private SharedPreferences prefs;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/** Stores the progress, picks level 2 on level select, presses Play and gives the view its (unstarted) game thread. */
	private void startLevel(int earning) throws Exception {
		prefs = MenuTest.prefs();
		prefs.edit().putInt("maps", 2).putInt("earning", earning).putInt("map1level2score", 0).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		// With maps stored as 2, one Next selects level 2 before Play.
		m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		a = Robolectric.buildActivity(Map1Level2.class, shadowOf(m).getNextStartedActivity()).setup().get();
		v = a._panelView;
		// Random(4) repeats the spawns; the stored thread is never started, so only frame()
		// advances the game.
		v.rand = new Random(4);
		Field f = v.getClass().getDeclaredField("_thread");
		f.setAccessible(true);
		f.set(v, a.new TutorialThread(v.getHolder(), v));
	}

	/** One pass of the game thread. */
	private void frame() {
		v.update_physics();
		v.onDraw(canvas);
	}

	private void touch(int action, float x, float y) {
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * The player: a car not in its badge's lane is dragged there once well on screen; cars in lane 1 pass
	 * the hurdle (x 300-340) in lane 2 and come back after it.
	 */
	private void steer() {
		int[] laneY = { a.mY1, a.mY2, a.mY3, a.mY4 };
		for (DragGraphicObject c : new ArrayList<DragGraphicObject>(v.car_Objects)) {
			boolean right = c.getlane() <= 2;
			float x = c.getX(), tx = right ? x + 150 : x - 150;
			// Target lane: a right-bound car short of x 300 goes to lane 2 to pass the hurdle;
			// every other car goes to its destination.
			int t = right && x < 300 ? 2 : c.destination;
			// Right-bound cars have two 10 px drag windows, at x 100 and x 380, and left-bound
			// cars have one, at x 700. Example: a lane-1 car with destination 1 is dragged to lane
			// 2 at x 104 (t is 2), then back to lane 1 at x 384, where t is its destination again.
			if (t != c.flgLane && c.directedLane == c.flgLane
					&& (right ? x >= 100 && x < 110 || x >= 380 && x < 390 : x <= 700 && x > 690)) {
				touch(MotionEvent.ACTION_DOWN, x, c.getY());
				touch(MotionEvent.ACTION_MOVE, tx, laneY[t - 1]);
				touch(MotionEvent.ACTION_UP, tx, laneY[t - 1]);
			}
		}
	}

	/**
	 * Each pass is one second of play; 70 passes cap a clock that never ends.
	 */
	private void runOutTime() {
		for (int n = 0; !a.timeUp; n++) {
			assertTrue(n < 70);
			a.start -= 1000;
			steer();
			frame();
		}
	}

	/**
	 * Same run as on level 1: no crash, a score that never falls, and 20 earned by 100 points.
	 * Completion stores maps 3 and the score, and restart opens level 3.
	 */
	@Test
	public void playedThroughOverTheMinimumCompletesAndUnlocksLevel3() throws Exception {
		startLevel(0);
		for (int n = 0; a.Score < 100; n++) {
			assertTrue("score " + a.Score + " by frame " + n, n < 3000);
			int score = a.Score;
			steer();
			frame();
			assertFalse(a.movingCrash);
			assertTrue(a.Score >= score);
		}
		assertEquals(20, a.tempEarnings);
		runOutTime();
		Dialog end = shown(R.id.level_status);
		assertEquals("Level Complete", text(end, R.id.level_status));
		assertEquals("" + a.Score, text(end, R.id.level_score));
		assertEquals(3, prefs.getInt("maps", 0));
		assertEquals(20, prefs.getInt("earning", 0));
		assertEquals(a.Score, prefs.getInt("map1level2score", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level3.class.getName(), started(a));
	}

	@Test
	public void crashIntoTheHurdleGivesGameOverAndUnlocksNothing() throws Exception {
		startLevel(0);
		// There is no steering, so the first lane-1 car drives into the hurdle; up to 400 frames
		// are allowed.
		for (int n = 0; !a.movingCrash; n++) {
			assertTrue(n < 400);
			frame();
		}
		DragGraphicObject c = v.lane11.get(0);
		// The crashed car must be within 60 px of the hurdle's x.
		assertEquals(a.Hurdle.getX(), c.getX(), 60);
		float x = c.getX();
		// After the crash, one more frame must not move the car.
		frame();
		assertEquals(x, c.getX(), 0);
		Dialog end = shown(R.id.level_status);
		assertEquals("Game Over", text(end, R.id.level_status));
		assertEquals(2, prefs.getInt("maps", 0));
		assertEquals(0, prefs.getInt("earning", -1));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level2.class.getName(), started(a));
	}

	@Test
	public void timeUpUnderTheMinimumFailsAndKeepsMaps() throws Exception {
		// 30 stored cash and no points: the level fails, shows 30$, and keeps maps at 2 and the
		// cash at 30.
		startLevel(30);
		runOutTime();
		Dialog end = shown(R.id.level_status);
		assertEquals("Level Failed", text(end, R.id.level_status));
		assertEquals("30$", text(end, R.id.level_earning));
		assertEquals(2, prefs.getInt("maps", 0));
		assertEquals(30, prefs.getInt("earning", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level2.class.getName(), started(a));
	}

	/** Thirty seconds pass with the game paused; the dialog's button then goes on. */
	private void pausedThirtySeconds(int button) {
		DragGraphicObject c = v.car_Objects.get(0);
		float x = c.getX();
		long ms = a.miliseconds;
		Dialog d = shown(button);
		assertTrue(a.flgPause);
		a.start -= 30000;
		a.startpause -= 30000;
		frame();
		assertEquals(x, c.getX(), 0);
		d.findViewById(button).performClick();
		frame();
		assertFalse(a.flgPause);
		assertTrue(c.getX() != x);
		assertTrue(a.miliseconds - ms < 1000);
	}

	@Test
	public void resumeAndBackNoLeaveThePausedTimeOutOfTheClock() throws Exception {
		startLevel(0);
		frame();
		// (790, 10) is the pause icon.
		touch(MotionEvent.ACTION_DOWN, 790, 10);
		touch(MotionEvent.ACTION_UP, 790, 10);
		pausedThirtySeconds(R.id.btn_resume);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed and opens the quit dialog; No resumes, and a second Back with Yes
		// finishes the activity.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		pausedThirtySeconds(R.id.no);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shown(R.id.yes).findViewById(R.id.yes).performClick();
		assertTrue(a.isFinishing());
	}

	/** Taps the shown hurdle and returns the unlock dialog. */
	private Dialog tapHurdle() {
		touch(MotionEvent.ACTION_DOWN, a.Hurdle.getX(), a.mY1);
		touch(MotionEvent.ACTION_UP, a.Hurdle.getX(), a.mY1);
		assertTrue(a.flgPause);
		return shown(R.id.btn_remove_hurdle);
	}

	@Test
	public void hurdleRemovalTakesFiftyCashAndNeedsThem() throws Exception {
		// 40 cash is under the price: the dialog reads Insufficient Cash, the remove button is
		// invisible, and OK unpauses with the hurdle still shown.
		startLevel(40);
		Dialog d = tapHurdle();
		assertEquals("Total Cash: 40$", text(d, R.id.total_earnings));
		assertEquals("Insufficient Cash ", text(d, R.id.txt_unlock_hurdle));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_remove_hurdle).getVisibility());
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(a.flgPause);
		assertTrue(a.Hurdle.getHurdleShow());

		// With 60 cash, removal leaves 10 both in the dialog and in tempEarnings, so the price is
		// 50.
		startLevel(60);
		d = tapHurdle();
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_remove_hurdle).getVisibility());
		d.findViewById(R.id.btn_remove_hurdle).performClick();
		assertEquals("Remaining Cash: 10$", text(d, R.id.total_earnings));
		assertEquals(10, a.tempEarnings);
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(a.flgPause);
		// the first lane-1 car now drives through where the hurdle stood
		for (int n = 0; v.lane11.isEmpty() || v.lane11.get(0).getX() < 400; n++) {
			assertTrue(n < 400);
			frame();
			assertFalse(a.movingCrash);
		}
		// a restart from the pause menu stores no cash, so the new run has the hurdle again
		touch(MotionEvent.ACTION_DOWN, 790, 10);
		touch(MotionEvent.ACTION_UP, 790, 10);
		shown(R.id.btn_restart).findViewById(R.id.btn_restart).performClick();
		// The restart intent is built into a fresh activity. tapHurdle's asserts then show the
		// hurdle is there again.
		a = Robolectric.buildActivity(Map1Level2.class, shadowOf(a).getNextStartedActivity()).setup().get();
		v = a._panelView;
		tapHurdle();
	}
}
