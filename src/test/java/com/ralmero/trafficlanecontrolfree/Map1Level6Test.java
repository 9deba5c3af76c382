/*
 * Plays level 6 the same way as level 5: it opens the level from the level select and steps
 * update_physics and onDraw by hand on an 800x480 bitmap. start() takes the cash and the RATEAPP
 * flag, so a test can open the level with a rate dialog or with enough cash to clear a hurdle.
 * Besides completion, a hurdle crash, a time-out and a pause kept out of the clock, the tests
 * cover buying off a hurdle, what a restart keeps, and the rate dialog's "no thanks" path.
 * playUntil has to route cars bound for lanes 2 and 5 around the hurdles.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.shown;
import static com.ralmero.trafficlanecontrolfree.MenuTest.started;
import static com.ralmero.trafficlanecontrolfree.MenuTest.text;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level6Test {
	private SharedPreferences prefs;
	private Map1Level6 a;
	private Map1Level6.CustomView v;
	private Bitmap screen;
	private Canvas canvas;

	/** Level select with levels 1-6 open, the given cash and a best of 50: Next to level 6, Play. */
	private void start(int earning, boolean rate) {
		prefs = MenuTest.prefs();
		prefs.edit().putInt("maps", 6).putInt("earning", earning).putInt("map1level6score", 50)
				.putBoolean("RATEAPP", rate).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		// Five clicks of Next move the selection from level 1 to level 6.
		for (int i = 1; i < 6; i++)
			m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		a = Robolectric.buildActivity(Map1Level6.class, shadowOf(m).getNextStartedActivity()).setup().get();
		v = a._panelView;
		// Seeded so the car sequence, and the crash the hurdle test waits for, repeat from run to
		// run.
		v.rand = new Random(6);
		// The surface comes and goes while paused: the view keeps its (ended) thread, as on a
		// device, and the test does the thread's part below.
		boolean paused = a.flgPause;
		a.flgPause = true;
		for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(v.getHolder());
			cb.surfaceDestroyed(v.getHolder());
		}
		a.flgPause = paused;
		screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	private void frame() {
		// One pass of the game loop: physics, then drawing onto the test bitmap.
		v.update_physics();
		v.onDraw(canvas);
	}

	private void touch(int action, float x, float y) {
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void drag(DragGraphicObject c, float x, float y) {
		touch(ACTION_DOWN, c.getX(), c.getY());
		touch(ACTION_MOVE, x, y);
		touch(ACTION_UP, x, y);
	}

	/**
	 * Plays on, dragging every car into its badge's lane, up to score. Lanes 2 and 5 hold the
	 * hurdles: their cars wait in lane 1 or 4 until past the hurdle.
	 */
	private void playUntil(int score) {
		// Indexed by lane number; slot 0 is unused.
		int[] row = { 0, a.mY1, a.mY2, a.mY3, a.mY4, a.mY5, a.mY6 };
		for (int n = 0; a.Score < score; n++) {
			assertTrue(n < 3000 && !a.movingCrash);
			for (DragGraphicObject c : new ArrayList<DragGraphicObject>(v.car_Objects)) {
				boolean right = c.getlane() <= 3;
				int to = c.destination;
				// Cars bound for lane 2 or 5 aim one lane lower until they are past x 560 going
				// right or x 240 going left. A right-going car bound for lane 2 is sent to lane 1
				// at x 400 and to lane 2 at x 600.
				if ((to == 2 || to == 5) && (right ? c.getX() < 560 : c.getX() > 240))
					to--;
				// A car is dragged only between x 150 and 650, and only while its directedLane
				// differs from the lane chosen above, so each car is steered again only when its
				// target changes.
				if (c.directedLane != to && c.getX() > 150 && c.getX() < 650)
					drag(c, c.getX() + (right ? 100 : -100), row[to]);
			}
			frame();
		}
	}

	private Dialog runOutOfTime() {
		a.checkSecond = 1;
		a.start -= 1000;
		frame();
		return shown(R.id.level_status);
	}

	@Test
	public void playedOverTheMinimumCompletesStoresAndLeadsToLevel7() {
		start(30, false);
		playUntil(10);
		// The first scoring car shows "+10".
		assertEquals("+10", a.msg);
		playUntil(200);
		assertEquals(200, prefs.getInt("map1level6score", 0));
		Dialog end = runOutOfTime();
		// This level's completion text ends with two dots.
		assertEquals("Level Complete..", text(end, R.id.level_status));
		assertEquals("200", text(end, R.id.level_score));
		assertEquals(7, prefs.getInt("maps", 0));
		// Completing the level adds 40 to the stored 30 cash.
		assertEquals(30 + 40, prefs.getInt("earning", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level7.class.getName(), started(a));
	}

	@Test
	public void carMeetingAHurdleGivesGameOverAndUnlocksNothing() {
		start(30, false);
		// With no steering at all, a crash must come within 600 frames.
		for (int n = 0; !a.movingCrash; n++) {
			assertTrue(n < 600);
			frame();
		}
		assertEquals(a.Hurdle1.getY(), a.crashY, 10); // the lane 5 car at the hurdle there
		Bitmap crash = BitmapFactory.decodeResource(a.getResources(), R.drawable.crash1);
		// The crash bitmap must be drawn at the crash point, checked with one of its pixels
		// against the screen 10 px above it.
		assertEquals(crash.getPixel(30, 30), screen.getPixel((int) a.crashX, (int) a.crashY - 10));
		float x = v.car_Objects.get(0).getX();
		frame();
		// The first car stands still after the crash.
		assertEquals(x, v.car_Objects.get(0).getX(), 0);
		Dialog end = shown(R.id.level_status);
		assertEquals("Game Over", text(end, R.id.level_status));
		assertEquals(6, prefs.getInt("maps", 0));
		assertEquals(30, prefs.getInt("earning", 0));
	}

	@Test
	public void timeUpUnderTheMinimumFailsAndKeepsMaps() {
		start(30, false);
		for (int n = 0; n < 100; n++)
			frame();
		Dialog end = runOutOfTime();
		assertEquals("Level Failed", text(end, R.id.level_status));
		assertEquals(6, prefs.getInt("maps", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level6.class.getName(), started(a));
	}

	@Test
	public void resumeLeavesThePausedTimeOutOfTheClock() {
		start(30, false);
		frame();
		touch(ACTION_DOWN, 790, 10);
		touch(ACTION_UP, 790, 10);
		DragGraphicObject car = v.car_Objects.get(0);
		float x = car.getX();
		int left = a.checkSecond;
		frame();
		a.start -= 30000; // as if the pause had lasted 30 s
		a.startpause -= 30000;
		frame();
		assertEquals(x, car.getX(), 0);
		shown(R.id.btn_resume).findViewById(R.id.btn_resume).performClick();
		frame();
		assertTrue(a.miliseconds < 30000);
		assertEquals(left, a.checkSecond);
		assertTrue(car.getX() < x);
	}

	@Test
	public void hurdleIsRemovedWithEnoughCashOnly() {
		// 150 cash is enough for one hurdle but not for two.
		start(150, false);
		frame();
		Bitmap bg = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg5);
		Bitmap hurdle = BitmapFactory.decodeResource(a.getResources(), R.drawable.hurdle1);
		// A tap on a hurdle pauses the game and opens the removal dialog.
		touch(ACTION_DOWN, a.Hurdle.getX(), a.Hurdle.getY());
		touch(ACTION_UP, a.Hurdle.getX(), a.Hurdle.getY());
		assertTrue(a.flgPause);
		Dialog d = shown(R.id.btn_remove_hurdle);
		assertEquals("Total Cash: 150$", text(d, R.id.total_earnings));
		d.findViewById(R.id.btn_remove_hurdle).performClick();
		assertEquals("Hurdle Removed", text(d, R.id.txt_unlock_hurdle));
		// Removal costs 100, so 150 less 100 leaves 50.
		assertEquals("Remaining Cash: 50$", text(d, R.id.total_earnings));
		d.findViewById(R.id.btn_ok).performClick();
		// Closing the dialog with OK resumes play.
		assertFalse(a.flgPause);

		touch(ACTION_DOWN, a.Hurdle1.getX(), a.Hurdle1.getY());
		touch(ACTION_UP, a.Hurdle1.getX(), a.Hurdle1.getY());
		d = shown(R.id.btn_remove_hurdle);
		// With 50 left the second hurdle can't be bought, and only OK stays visible.
		assertEquals("Insufficient Cash ", text(d, R.id.txt_unlock_hurdle));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_remove_hurdle).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_cancel).getVisibility());
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(a.flgPause);
		// The level's own cash still reflects the removal.
		assertEquals(50, a.tempEarnings);
		frame();
		// The first hurdle's spot now shows the background, while the second hurdle is still
		// drawn.
		assertEquals(bg.getPixel(a.Hurdle.getX(), a.Hurdle.getY()), screen.getPixel(a.Hurdle.getX(), a.Hurdle.getY()));
		assertEquals(hurdle.getPixel(20, 20), screen.getPixel(a.Hurdle1.getX(), a.Hurdle1.getY()));
		// a restart from the pause menu stores no cash, so the new run has the hurdle again
		touch(ACTION_DOWN, 790, 10);
		touch(ACTION_UP, 790, 10);
		shown(R.id.btn_restart).findViewById(R.id.btn_restart).performClick();
		// The restarted level is built from the intent that the pause menu's restart sent.
		a = Robolectric.buildActivity(Map1Level6.class, shadowOf(a).getNextStartedActivity()).setup().get();
		v = a._panelView;
		touch(ACTION_DOWN, a.Hurdle.getX(), a.Hurdle.getY());
		touch(ACTION_UP, a.Hurdle.getX(), a.Hurdle.getY());
		// The stored cash is still 150, so the removal lasted only for that run.
		assertEquals("Total Cash: 150$", text(shown(R.id.btn_remove_hurdle), R.id.total_earnings));
	}

	@Test
	public void rateDialogNoThanksThenResumeRunsTheClockFromZero() {
		start(30, true);
		// With RATEAPP set the level opens paused.
		assertTrue(a.flgPause);
		frame();
		shown(R.id.nothanks).findViewById(R.id.nothanks).performClick();
		frame();
		// "No thanks" alone leaves the game paused, so resume is still needed.
		assertTrue(a.flgPause);
		shown(R.id.btn_resume).findViewById(R.id.btn_resume).performClick();
		frame();
		// The clock restarts near zero on resume.
		assertTrue(a.miliseconds >= 0 && a.miliseconds < 5000);
		a.start -= 1000;
		frame();
		// One second later, 119 seconds are left on the count.
		assertEquals(119, a.checkSecond);
	}
}
