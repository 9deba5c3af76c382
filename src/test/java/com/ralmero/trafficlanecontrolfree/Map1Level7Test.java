/*
 * Plays level 7 on an 800x480 screen. Instead of the surface callbacks, start() puts an unstarted
 * TutorialThread into the view's private _thread field, and frames() runs update_physics and
 * onDraw by hand. The canvas records each drawText as "text@x", and frames() clears that list
 * every frame, so it holds only the last frame's text for the HUD checks. The tests cover a run
 * from the level select to the end screen, a two-car crash, a time-out under the minimum, and
 * pauses from the icon and the back key whose length stays out of the clock.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.prefs;
import static com.ralmero.trafficlanecontrolfree.MenuTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Level 7 played on an 800x480 screen; the test does the game thread's part frame by frame. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level7Test {
	private Map1Level7 a;
	private final List<String> texts = new ArrayList<>();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawText(String t, float x, float y, Paint p) {
			// x is cut to an int, so the checks build the same "text@x" string.
			texts.add(t + "@" + (int) x);
			super.drawText(t, x, y, p);
		}
	};

	@Test
	public void playsThroughFromLevelSelect() {
		prefs().edit().putInt("maps", 7).putInt("earning", 30).putInt("map1level7score", 5).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		// Six clicks of Next move the selection from level 1 to level 7.
		for (int i = 1; i < 7; i++)
			m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		Intent started = shadowOf(m).getNextStartedActivity();
		assertEquals(Map1Level7.class.getName(), started.getComponent().getClassName());
		start(started);
		// Seeded after setup, when the first car already exists, so only the cars after it follow
		// the seed.
		a._panelView.rand = new Random(3);
		DragGraphicObject first = a._panelView.car_Objects.get(0);
		frames(101); // the second car comes in lane 2
		DragGraphicObject second = a._panelView.car_Objects.get(1);
		assertEquals(2, second.flgLane);
		steer(first, first.destination);
		frames(75);
		// After 75 more frames the second car is bound elsewhere, so it has to change lane to
		// score.
		assertTrue(second.destination != 2);
		steer(second, second.destination);
		assertTrue(a._panelView.movingObjList.contains(second));
		// Runs until the first car leaves the list; its score is stored at once.
		while (a._panelView.car_Objects.contains(first))
			frames(1);
		assertEquals(10, a.Score);
		assertEquals(10, prefs().getInt("map1level7score", 0));
		// The level number is drawn at levelAreaX and the score at scoreAreaX.
		assertTrue(texts.contains("7@" + (int) a.levelAreaX));
		assertTrue(texts.contains("10@" + a.scoreAreaX));
		a.Score = 240; // as if 23 more cars had scored, four of them since the cash last rose
		a.passed = 40;
		while (a._panelView.car_Objects.contains(second))
			frames(1);
		assertEquals(second.destination, second.flgLane);
		// The second car scores in its own lane: 240 + 10 = 250, and the cash reaches 40.
		assertEquals(250, a.Score);
		assertEquals(40, a.tempEarnings);
		a.checkSecond = 1;
		a.start -= 1000;
		frames(1);
		// This level's end status. maps becomes 9, and the stored cash becomes tempEarnings, 40.
		assertEquals("More Levels Comming Up..", text(R.id.level_status));
		assertEquals(9, prefs().getInt("maps", 0));
		assertEquals(40, prefs().getInt("earning", 0));
		assertEquals(250, prefs().getInt("map1level7score", 0));
	}

	@Test
	public void crashOfTwoCarsGivesGameOverAndUnlocksNothing() throws Exception {
		prefs().edit().putInt("maps", 7).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level7.class));
		DragGraphicObject first = a._panelView.car_Objects.get(0);
		frames(101);
		DragGraphicObject second = a._panelView.car_Objects.get(1);
		touch(MotionEvent.ACTION_DOWN, first.getX(), first.getY()); // a tap stops the first car
		touch(MotionEvent.ACTION_UP, first.getX(), first.getY());
		// The press is at x 0 on the second car's row.
		touch(MotionEvent.ACTION_DOWN, 0, second.getY()); // the second is dragged into lane 1 onto it
		touch(MotionEvent.ACTION_MOVE, first.getX() + 20, bandY(1));
		touch(MotionEvent.ACTION_UP, first.getX() + 20, bandY(1));
		// Runs frames until the crash, capped at 200.
		for (int i = 0; i < 200 && !a.movingCrash; i++)
			frames(1);
		assertTrue(a.movingCrash);
		float x = second.getX();
		frames(5);
		// Five frames later the second car hasn't moved.
		assertEquals(x, second.getX(), 0f);
		assertEquals("Game Over", text(R.id.level_status));
		assertEquals(7, prefs().getInt("maps", 0));
	}

	@Test
	public void timeUpUnderMinimumFailsAndKeepsMaps() {
		prefs().edit().putInt("maps", 7).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level7.class));
		int ticks = 0;
		// Each tick moves the start stamp back a second and runs a frame.
		for (; ticks < 200 && !a.timeUp; ticks++) {
			a.start -= 1000;
			frames(1);
		}
		// Time runs out on the 120th tick, so the level lasts 120 seconds.
		assertEquals(120, ticks);
		assertEquals("Level Failed", text(R.id.level_status));
		assertEquals(7, prefs().getInt("maps", 0));
	}

	@Test
	public void resumeAndBackNoLeaveThePausedTimeOutOfTheClock() {
		prefs().edit().putBoolean("SoundPlay", false).commit(); // no music player under Robolectric
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level7.class));
		// Ten seconds into play before pausing.
		a.start -= 10000;
		frames(1);
		long before = a.miliseconds;
		// A press on the icon pauses the game on its own, with no release.
		touch(MotionEvent.ACTION_DOWN, 790, 10); // the pause icon
		frames(1);
		pass(30000);
		frames(1);
		click(R.id.btn_resume);
		frames(1);
		assertFalse(a.flgPause);
		// Although 30 s passed during the pause, the clock gained under 10 s.
		assertTrue(a.miliseconds - before < 10000);

		// The back key pauses too, behind a dialog whose "no" resumes under the same clock rule.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		pass(30000);
		frames(1);
		click(R.id.no);
		frames(1);
		assertFalse(a.flgPause);
		assertTrue(a.miliseconds - before < 10000);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With "yes" the activity finishes.
		click(R.id.yes);
		assertTrue(a.isFinishing());
	}

	private void start(Intent i) {
		a = Robolectric.buildActivity(Map1Level7.class, i).setup().get();
		try { // the thread that surfaceCreated would start, left unstarted: the test runs its frames
			Field f = Map1Level7.CustomView.class.getDeclaredField("_thread");
			f.setAccessible(true);
			// TutorialThread is an inner class, so it is built on the activity.
			f.set(a._panelView, a.new TutorialThread(a._panelView.getHolder(), a._panelView));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			texts.clear();
			a._panelView.update_physics();
			a._panelView.onDraw(canvas);
		}
	}

	/** Time passing while paused, as seen by the clock: its stamps move back instead. */
	private void pass(long ms) {
		a.start -= ms;
		a.startpause -= ms;
	}

	private void touch(int action, float x, float y) {
		a._panelView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Presses the car and drags it 60 px ahead into the band of the lane. */
	private void steer(DragGraphicObject car, int lane) {
		touch(MotionEvent.ACTION_DOWN, car.getX(), car.getY());
		touch(MotionEvent.ACTION_MOVE, car.getX() + 60, bandY(lane));
		touch(MotionEvent.ACTION_UP, car.getX() + 60, bandY(lane));
	}

	private float bandY(int lane) {
		int[] up = { a.my1Up, a.my2Up, a.my3Up, a.my4Up, a.my5Up };
		int[] down = { a.my1down, a.my2down, a.my3down, a.my4down, a.my5down };
		// Returns the midpoint of the lane's band. Lanes run 1 to 5, and any other lane falls
		// outside the arrays. A band from 100 to 160 gives 130.
		return (up[lane - 1] + down[lane - 1]) / 2f;
	}

	/** The view of that id in the latest dialog showing it. */
	private View view(int id) {
		return shown(id).findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		// Idling the main looper runs what the click posted before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
