/*
 * Plays level 8 on an 800x480 screen with the level 7 harness: an unstarted TutorialThread placed
 * in the view's private _thread field, frames run by hand, and drawText calls recorded as
 * "text@x". Most tests set RATEAPP false so the level opens running; the two rate tests leave it
 * unset and start behind the rate dialog. Lanes 1 and 4 have hurdles, so the full run steers cars
 * out of them. One test sees a lane 1 car crash into an unbought hurdle and pass a bought one. The
 * tests also cover a two-car crash, a time-out, paused time and a restart that brings the hurdle
 * back.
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

/** Level 8 played on an 800x480 screen; the test does the game thread's part frame by frame. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level8Test {
	private Map1Level8 a;
	private final List<String> texts = new ArrayList<>();
	/**
	 * Records each text with its x before drawing it.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawText(String t, float x, float y, Paint p) {
			texts.add(t + "@" + (int) x);
			super.drawText(t, x, y, p);
		}
	};

	@Test
	public void playsThroughFromLevelSelect() {
		prefs().edit().putInt("maps", 8).putInt("earning", 30).putInt("map1level8score", 5)
				.putBoolean("RATEAPP", false).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		// Seven clicks of Next move the selection to level 8.
		for (int i = 1; i < 8; i++)
			m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		Intent started = shadowOf(m).getNextStartedActivity();
		assertEquals(Map1Level8.class.getName(), started.getComponent().getClassName());
		start(started);
		// RATEAPP is false, so no rate dialog pauses the start.
		assertFalse(a.flgPause);
		// Seeded after setup, when the first car is already placed.
		a._panelView.rand = new Random(3);
		DragGraphicObject first = a._panelView.car_Objects.get(0);
		// 50 frames in, the first car is still short of its hurdle in lane 1.
		frames(50);
		steer(first, 3); // out of lane 1 before its hurdle
		frames(51);
		DragGraphicObject second = a._panelView.car_Objects.get(1);
		frames(75);
		// The second car is bound for lane 3.
		assertEquals(3, second.destination);
		steer(second, 3);
		frames(81);
		DragGraphicObject third = a._panelView.car_Objects.get(2);
		// The third car comes in lane 4.
		assertEquals(4, third.flgLane);
		steer(third, 5); // out of lane 4 before its hurdle
		while (a._panelView.car_Objects.contains(first))
			frames(1);
		assertTrue(texts.contains("8@" + (int) a.levelAreaX));
		a.Score = 240; // as if 24 cars had scored, four of them since the cash last rose
		a.passed = 40;
		while (a._panelView.car_Objects.contains(second))
			frames(1);
		// No car met a hurdle or another car on the way.
		assertFalse(a.movingCrash);
		assertEquals(3, second.flgLane);
		assertEquals(250, a.Score);
		// The new score is drawn at scoreAreaX.
		assertTrue(texts.contains("250@" + a.scoreAreaX));
		assertEquals(40, a.tempEarnings);
		a.checkSecond = 1;
		a.start -= 1000;
		frames(1);
		assertEquals("More Levels Comming Up..", text(R.id.level_status));
		// The end status appears. maps becomes 9, and the stored cash becomes tempEarnings, 40.
		assertEquals(9, prefs().getInt("maps", 0));
		assertEquals(40, prefs().getInt("earning", 0));
		assertEquals(250, prefs().getInt("map1level8score", 0));
	}

	@Test
	public void crashOfTwoCarsGivesGameOverAndUnlocksNothing() {
		prefs().edit().putInt("maps", 8).putBoolean("RATEAPP", false).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		DragGraphicObject first = a._panelView.car_Objects.get(0);
		// After 101 frames a second car has come in.
		frames(101);
		DragGraphicObject second = a._panelView.car_Objects.get(1);
		touch(MotionEvent.ACTION_DOWN, first.getX(), first.getY()); // a tap stops the first car
		touch(MotionEvent.ACTION_UP, first.getX(), first.getY());
		touch(MotionEvent.ACTION_DOWN, 0, second.getY()); // the second is dragged into lane 1 onto it
		touch(MotionEvent.ACTION_MOVE, first.getX() + 20, bandY(1));
		touch(MotionEvent.ACTION_UP, first.getX() + 20, bandY(1));
		// Runs frames until the crash, capped at 200.
		for (int i = 0; i < 200 && !a.movingCrash; i++)
			frames(1);
		assertTrue(a.movingCrash);
		float x = second.getX();
		frames(5);
		// Five frames after the crash the second car hasn't moved.
		assertEquals(x, second.getX(), 0f);
		assertEquals("Game Over", text(R.id.level_status));
		assertEquals(8, prefs().getInt("maps", 0));
	}

	@Test
	public void timeUpUnderMinimumFailsAndKeepsMaps() {
		prefs().edit().putInt("maps", 8).putBoolean("RATEAPP", false).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		int ticks = 0;
		// Each tick moves the start stamp back a second; the level times out on the 120th tick.
		for (; ticks < 200 && !a.timeUp; ticks++) {
			a.start -= 1000;
			frames(1);
		}
		assertEquals(120, ticks);
		assertEquals("Level Failed", text(R.id.level_status));
		assertEquals(8, prefs().getInt("maps", 0));
	}

	@Test
	public void resumeAndBackNoLeaveThePausedTimeOutOfTheClock() {
		// no music player under Robolectric
		prefs().edit().putBoolean("SoundPlay", false).putBoolean("RATEAPP", false).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		a.start -= 10000;
		frames(1);
		long before = a.miliseconds;
		touch(MotionEvent.ACTION_DOWN, 790, 10); // the pause icon
		frames(1);
		// 30 s pass while paused.
		pass(30000);
		frames(1);
		click(R.id.btn_resume);
		frames(1);
		assertFalse(a.flgPause);
		// The clock gained under 10 s across 30 s of pause.
		assertTrue(a.miliseconds - before < 10000);

		// Back pauses too, and "no" in its dialog resumes under the same clock rule.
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

	@Test
	public void hurdleRemovalWithTooLittleAndWithEnoughCash() {
		// 90 cash, short of the 100 removal price.
		prefs().edit().putInt("earning", 90).putBoolean("RATEAPP", false).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		DragGraphicObject first = a._panelView.car_Objects.get(0); // lane 1, toward the first hurdle
		// A press 10 px below the hurdle's y still opens its dialog and pauses the game.
		touch(MotionEvent.ACTION_DOWN, a.Hurdle.getX(), a.Hurdle.getY() + 10);
		assertTrue(a.flgPause);
		assertEquals("Insufficient Cash ", text(R.id.txt_unlock_hurdle));
		assertEquals(View.INVISIBLE, view(R.id.btn_remove_hurdle).getVisibility());
		click(R.id.btn_ok);
		assertFalse(a.flgPause);
		// Left in lane 1, the first car crashes within 400 frames.
		for (int i = 0; i < 400 && !a.movingCrash; i++)
			frames(1);
		assertTrue(a.movingCrash);
		assertEquals("Game Over", text(R.id.level_status));

		// With 150 cash, a fresh level can buy the hurdle off.
		prefs().edit().putInt("earning", 150).commit();
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		first = a._panelView.car_Objects.get(0);
		touch(MotionEvent.ACTION_DOWN, a.Hurdle.getX(), a.Hurdle.getY() + 10);
		assertEquals("Total Cash: 150$", text(R.id.total_earnings));
		click(R.id.btn_remove_hurdle);
		assertEquals("Hurdle Removed", text(R.id.txt_unlock_hurdle));
		// 150 less the 100 price leaves 50.
		assertEquals(50, a.tempEarnings);
		click(R.id.btn_ok);
		assertFalse(a.flgPause);
		// Runs frames until the first car is 60 px past the hurdle's x.
		while (first.getX() < a.Hurdle.getX() + 60)
			frames(1);
		assertFalse(a.movingCrash);
		// a restart from the pause menu stores no cash, so the new run has the hurdle again
		touch(MotionEvent.ACTION_DOWN, 790, 10);
		click(R.id.btn_restart);
		// The restarted level is built from the intent the restart sent.
		start(shadowOf(a).getNextStartedActivity());
		touch(MotionEvent.ACTION_DOWN, a.Hurdle.getX(), a.Hurdle.getY() + 10);
		// The stored cash is still 150, so the purchase lasted only for that run.
		assertEquals("Total Cash: 150$", text(R.id.total_earnings));
	}

	@Test
	public void rateOnADeviceWithoutAStoreClosesTheDialogAndStoresTheChoice() {
		// With activity checks on, Robolectric fails a start whose intent nothing handles, as on a
		// device without a store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		click(R.id.rate);
		// The choice is stored as RATEAPP false.
		assertFalse(prefs().getBoolean("RATEAPP", true));
		// The resume button shows afterwards.
		assertTrue(view(R.id.btn_resume).isShown());
	}

	@Test
	public void rateDialogNoThanksThenResumeStartsTheClockAtZero() {
		start(new Intent(RuntimeEnvironment.getApplication(), Map1Level8.class));
		// With RATEAPP unset, the level opens paused behind the rate dialog.
		assertTrue(a.flgPause);
		frames(1);
		// 30 s pass while the rate dialog is up.
		pass(30000);
		frames(1);
		click(R.id.nothanks);
		assertTrue(view(R.id.btn_resume).isShown());
		click(R.id.btn_resume);
		frames(1);
		// After "no thanks" and resume the clock starts near zero, so that wait didn't count.
		assertTrue("clock " + a.miliseconds, a.miliseconds >= 0 && a.miliseconds < 5000);
		a.start -= 1000;
		frames(1);
		// One second later, 119 seconds are left.
		assertEquals(119, a.checkSecond);
	}

	private void start(Intent i) {
		a = Robolectric.buildActivity(Map1Level8.class, i).setup().get();
		try { // the thread that surfaceCreated would start, left unstarted: the test runs its frames
			Field f = Map1Level8.CustomView.class.getDeclaredField("_thread");
			f.setAccessible(true);
			// TutorialThread is an inner class built on the activity, and it is left unstarted.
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
		// Returns the midpoint of the lane's band, for lanes 1 to 5.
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
		// Runs the main looper's posted work so the dialogs update before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
