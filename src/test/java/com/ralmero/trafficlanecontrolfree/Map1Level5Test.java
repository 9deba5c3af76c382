/*
 * Plays level 5 under Robolectric on an 800x480 landscape screen, opened from the level select
 * with seeded progress, and the test does the game thread's work: each frame runs update_physics
 * and then onDraw onto an offscreen bitmap. Every test calls start() first, because the helpers
 * use the fields it sets. The tests cover a completed run, a head-on crash, a time-out under the
 * minimum and a pause whose length stays out of the clock, and what each leaves in the
 * preferences.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.shown;
import static com.ralmero.trafficlanecontrolfree.MenuTest.started;
import static com.ralmero.trafficlanecontrolfree.MenuTest.text;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level5Test {
	private SharedPreferences prefs;
	private Map1Level5 a;
	private Map1Level5.CustomView v;
	private Bitmap screen;
	private Canvas canvas;

	/** Level select with levels 1-5 open, 30 cash and a best of 50: Next to level 5, Play. */
	private void start() {
		prefs = MenuTest.prefs();
		prefs.edit().putInt("maps", 5).putInt("earning", 30).putInt("map1level5score", 50).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		// Four clicks of Next move the selection from level 1 to level 5.
		for (int i = 1; i < 5; i++)
			m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		// The level is built from the same intent Play started, so it opens as it would from the
		// menu.
		a = Robolectric.buildActivity(Map1Level5.class, shadowOf(m).getNextStartedActivity()).setup().get();
		v = a._panelView;
		// A seeded Random makes the car sequence repeat, so the frame counts and lanes the tests
		// rely on hold from run to run.
		v.rand = new Random(5);
		// The surface comes and goes while paused: the view keeps its (ended) thread, as on a
		// device, and the test does the thread's part below.
		a.flgPause = true;
		for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(v.getHolder());
			cb.surfaceDestroyed(v.getHolder());
		}
		// Cleared after the callbacks, so the tests begin with the game running.
		a.flgPause = false;
		// Sized to the configured screen, so pixel reads at game coordinates fall inside the
		// bitmap.
		screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	private void frame() {
		// Physics comes before drawing, as in one pass of the game loop, and the pixel checks read
		// what onDraw left.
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

	/** Plays on, dragging every car not yet bound for its badge's lane into it, up to score. */
	private void playUntil(int score) {
		// Indexed by lane number with slot 0 unused, so row[c.destination] is the y of the car's
		// target lane.
		int[] row = { 0, a.mY1, a.mY2, a.mY3, a.mY4, a.mY5, a.mY6 };
		for (int n = 0; a.Score < score; n++) {
			// Caps the run at 3000 frames and fails at once on a crash, so a stuck game fails
			// instead of looping.
			assertTrue(n < 3000 && !a.movingCrash);
			// Walks a copy, so changes the touch handling could make to car_Objects don't disturb
			// the loop. A car is dragged only between x 150 and 650 and only while its
			// directedLane isn't yet its destination. The target point is 100 px along x: to the
			// right for lanes 1 to 3 and to the left for 4 to 6. For example, a lane 2 car at x
			// 300 bound for lane 3 goes to (400, mY3).
			for (DragGraphicObject c : new ArrayList<DragGraphicObject>(v.car_Objects))
				if (c.directedLane != c.destination && c.getX() > 150 && c.getX() < 650)
					drag(c, c.getX() + (c.getlane() <= 3 ? 100 : -100), row[c.destination]);
			frame();
		}
	}

	private Dialog runOutOfTime() {
		// With one second left and the start stamp a second earlier, the next frame sees the count
		// run out and ends the level.
		a.checkSecond = 1;
		a.start -= 1000;
		frame();
		return shown(R.id.level_status);
	}

	@Test
	public void playedOverTheMinimumCompletesStoresAndLeadsToLevel6() {
		start();
		playUntil(10);
		assertEquals("+10", a.msg);
		playUntil(200);
		// The best score is already stored during play, before time runs out.
		assertEquals(200, prefs.getInt("map1level5score", 0));
		Dialog end = runOutOfTime();
		assertEquals("Level Complete", text(end, R.id.level_status));
		assertEquals("200", text(end, R.id.level_score));
		assertEquals(6, prefs.getInt("maps", 0));
		// Completing the level adds 40 to the stored 30 cash.
		assertEquals(30 + 40, prefs.getInt("earning", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level6.class.getName(), started(a));
	}

	@Test
	public void carsMeetingGiveGameOverAndUnlockNothing() {
		start();
		DragGraphicObject c = null;
		// Runs frames until a lane 3 car is past x 150, keeping the last lane 3 car found in that
		// frame.
		while (c == null || c.getX() < 150) {
			frame();
			for (DragGraphicObject o : v.car_Objects)
				if (o.getlane() == 3)
					c = o;
		}
		drag(c, c.getX() + 100, a.mY4); // forward into lane 4, against its traffic
		frame();
		// After the drag, the pixel halfway between the car and its fx, fy point must be green.
		assertEquals(Color.GREEN, screen.getPixel((int) (c.getX() + c.fx) / 2, (int) (c.getY() + c.fy) / 2));
		// A crash must come within 500 frames.
		for (int n = 0; !a.movingCrash; n++) {
			assertTrue(n < 500);
			frame();
		}
		assertEquals(a.mY4, a.crashY, 10); // with the car coming the other way
		Bitmap crash = BitmapFactory.decodeResource(a.getResources(), R.drawable.crash1);
		// Checks that the crash bitmap is drawn there: one of its pixels must match the screen 10
		// px above the crash point.
		assertEquals(crash.getPixel(30, 30), screen.getPixel((int) a.crashX, (int) a.crashY - 10));
		float x = c.getX();
		frame();
		// After the crash the car stands still.
		assertEquals(x, c.getX(), 0);
		Dialog end = shown(R.id.level_status);
		assertEquals("Game Over", text(end, R.id.level_status));
		// Neither the unlocked maps nor the cash change.
		assertEquals(5, prefs.getInt("maps", 0));
		assertEquals(30, prefs.getInt("earning", 0));
	}

	@Test
	public void timeUpUnderTheMinimumFailsAndKeepsMaps() {
		start();
		// 100 frames with no steering leave the score under the minimum.
		for (int n = 0; n < 100; n++)
			frame();
		Dialog end = runOutOfTime();
		assertEquals("Level Failed", text(end, R.id.level_status));
		assertEquals(5, prefs.getInt("maps", 0));
		end.findViewById(R.id.restart).performClick();
		assertEquals(Map1Level5.class.getName(), started(a));
	}

	@Test
	public void resumeLeavesThePausedTimeOutOfTheClock() {
		start();
		frame();
		// A tap on the top right corner pauses the game.
		touch(ACTION_DOWN, 790, 10);
		touch(ACTION_UP, 790, 10);
		DragGraphicObject car = v.car_Objects.get(0);
		float x = car.getX();
		// The seconds left on the count, which the pause must not change.
		int left = a.checkSecond;
		frame();
		a.start -= 30000; // as if the pause had lasted 30 s
		a.startpause -= 30000;
		frame();
		assertEquals(x, car.getX(), 0);
		shown(R.id.btn_resume).findViewById(R.id.btn_resume).performClick();
		frame();
		// The clock reads under 30000 ms, so the 30 s of pause was left out.
		assertTrue(a.miliseconds < 30000);
		assertEquals(left, a.checkSecond);
		// Once resumed, the car moves on toward smaller x.
		assertTrue(car.getX() < x);
	}
}
