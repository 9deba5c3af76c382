/*
 * Plays level 1 through its fields and methods without a running game thread. startLevel reaches
 * the level from level select, and frame() stands in for one pass of the thread by calling
 * update_physics and then onDraw. steer() plays as the player, and runOutTime() advances the clock
 * a second per frame until timeUp. Tests cover a completed run with its unlock and earnings, a
 * head-on crash, a failed time-up, the stop rule between two cars in one lane, and paused time
 * kept off the clock.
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
import android.graphics.Rect;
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
public class Map1Level1Test {
	private Map1Level1 a;
	private Map1Level1.CustomView v;
	private SharedPreferences prefs;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/** Stores the progress, presses Play on level select and gives the level's view its (unstarted) game thread. */
	private void startLevel(int earning) throws Exception {
		prefs = MenuTest.prefs();
		prefs.edit().putInt("maps", 1).putInt("earning", earning).putInt("map1level1score", 0).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		m.findViewById(R.id.play).performClick();
		a = Robolectric.buildActivity(Map1Level1.class, shadowOf(m).getNextStartedActivity()).setup().get();
		v = a._panelView;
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

	/** The player: a car not in its badge's lane is dragged there once well on screen. */
	private void steer() {
		// laneY[lane - 1] is the y of lanes 1 to 4.
		int[] laneY = { a.mY1, a.mY2, a.mY3, a.mY4 };
		for (DragGraphicObject c : new ArrayList<DragGraphicObject>(v.car_Objects)) {
			// Lanes 1 and 2 drive rightwards and lanes 3 and 4 leftwards, so tx is 150 px ahead of
			// the car.
			float x = c.getX(), tx = c.getlane() <= 2 ? x + 150 : x - 150;
			// A car is dragged once, only while it is out of its destination lane, not yet
			// redirected (directedLane still equals flgLane) and inside a 10 px window after
			// entering. Example: a lane-1 car with destination 3 at x 104 is dragged to (254,
			// mY3).
			if (c.flgLane != c.destination && c.directedLane == c.flgLane && (c.getlane() <= 2 ? x >= 100 && x < 110 : x <= 700 && x > 690)) {
				touch(MotionEvent.ACTION_DOWN, x, c.getY());
				touch(MotionEvent.ACTION_MOVE, tx, laneY[c.destination - 1]);
				touch(MotionEvent.ACTION_UP, tx, laneY[c.destination - 1]);
			}
		}
	}

	/**
	 * Each pass moves start back 1000 ms, so a frame counts as one second; 100 passes cap a clock
	 * that never ends.
	 */
	private void runOutTime() {
		for (int n = 0; !a.timeUp; n++) {
			assertTrue(n < 100);
			a.start -= 1000;
			steer();
			frame();
		}
	}

	/**
	 * Capped at 3000 frames; each frame must leave no crash and a score no lower than before.
	 * Reaching 100 points must have earned 20.
	 */
	@Test
	public void playedThroughOverTheMinimumCompletesAndUnlocksLevel2() throws Exception {
		startLevel(0);
		boolean guided = false;
		for (int n = 0; a.Score < 100; n++) {
			assertTrue("score " + a.Score + " by frame " + n, n < 3000);
			int score = a.Score;
			steer();
			// Done once per run, for the first car turning with angle_quad 3; the path is checked
			// after one frame, before the release in lane 3.
			for (DragGraphicObject c : v.car_Objects)
				if (!guided && c.getFlgTurn() && c.angle_quad == 3) {
					// dragged again while heading up-left (181-270 degrees): the guide line follows
					touch(MotionEvent.ACTION_DOWN, c.getX(), c.getY());
					touch(MotionEvent.ACTION_MOVE, c.getX() - 100, a.mY3);
					frame();
					assertFalse(v.path.isEmpty());
					touch(MotionEvent.ACTION_UP, c.getX() - 100, a.mY3);
					guided = true;
					break;
				}
			frame();
			assertFalse(a.movingCrash);
			assertTrue(a.Score >= score);
		}
		assertTrue(guided);
		assertEquals(20, a.tempEarnings);
		runOutTime();
		Dialog end = shown(R.id.level_status);
		assertEquals("Level Complete", text(end, R.id.level_status));
		// below the banner, the dialog shows its last button whole
		Rect bounds = new Rect();
		// A visible rect as tall as the button itself means the dialog does not clip the button.
		View mainMenu = end.findViewById(R.id.mainmenu);
		assertTrue(mainMenu.getGlobalVisibleRect(bounds) && bounds.height() == mainMenu.getHeight());
		assertEquals("" + a.Score, text(end, R.id.level_score));
		assertEquals(2, prefs.getInt("maps", 0));
		assertEquals(20, prefs.getInt("earning", 0));
		assertEquals(a.Score, prefs.getInt("map1level1score", 0));
		// After a completed level, the restart button starts level 2.
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level2.class.getName(), started(a));
	}

	@Test
	public void carCatchingUpInItsLaneWaitsTheFullStopHowEverLongAgoItWasTapped() {
		Bitmap car = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		for (int angle : new int[] { 0, 180 }) {
			// Both cars are in lane 1, the rear one 30 px behind in its driving direction: x 270
			// when heading 0 degrees, 330 when heading 180.
			DragGraphicObject front = new DragGraphicObject(car, 300, 100, 1, 800, 480, angle, car, 1, "map1level1");
			DragGraphicObject rear = new DragGraphicObject(car, angle == 0 ? 270 : 330, 100, 1, 800, 480, angle, car, 1, "map1level1");
			rear.start = System.currentTimeMillis() - 10000; // tapped to a stop and on again ten seconds ago
			assertFalse(front.issCollide(rear));
			// One rear update must stop the rear car despite its old start stamp, and must leave
			// the front car untouched.
			rear.update_physics(480, 800);
			assertTrue(rear.getTouched());
			assertFalse(front.getTouched());
		}
	}

	@Test
	public void crashGivesGameOverAndUnlocksNothing() throws Exception {
		startLevel(0);
		DragGraphicObject c = null;
		// lane11 holds the lane-1 cars; the first is awaited until it reaches x 100.
		while (c == null || c.getX() < 100) {
			frame();
			c = v.lane11.isEmpty() ? null : v.lane11.get(0);
		}
		// the first lane-1 car is sent into lane 3, head-on into the car coming the other way
		touch(MotionEvent.ACTION_DOWN, c.getX(), c.getY());
		touch(MotionEvent.ACTION_MOVE, c.getX() + 150, a.mY3);
		touch(MotionEvent.ACTION_UP, c.getX() + 150, a.mY3);
		for (int n = 0; !a.movingCrash; n++) {
			assertTrue(n < 300);
			frame();
		}
		// After the crash, one more frame must not move the car.
		float x = c.getX();
		frame();
		assertEquals(x, c.getX(), 0);
		Dialog end = shown(R.id.level_status);
		assertEquals("Game Over", text(end, R.id.level_status));
		assertEquals(1, prefs.getInt("maps", 0));
		// Default -1 makes a missing earning key fail; nothing is added on a crash.
		assertEquals(0, prefs.getInt("earning", -1));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level1.class.getName(), started(a));
	}

	@Test
	public void timeUpUnderTheMinimumFailsAndKeepsMaps() throws Exception {
		// 30 stored cash and no points: the time-up fails, and the cash is shown as 30$ and kept.
		startLevel(30);
		runOutTime();
		Dialog end = shown(R.id.level_status);
		assertEquals("Level Failed", text(end, R.id.level_status));
		assertEquals("30$", text(end, R.id.level_earning));
		assertEquals(1, prefs.getInt("maps", 0));
		assertEquals(30, prefs.getInt("earning", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level1.class.getName(), started(a));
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
		// Back is consumed and opens the quit dialog. No resumes like Resume does, and a second
		// Back followed by Yes finishes the activity.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		pausedThirtySeconds(R.id.no);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shown(R.id.yes).findViewById(R.id.yes).performClick();
		assertTrue(a.isFinishing());
	}
}
