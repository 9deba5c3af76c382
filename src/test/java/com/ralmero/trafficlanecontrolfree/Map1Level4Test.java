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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level 4 played through its own classes: 4 lanes, 90 s, minimum 150, two hurdles at 100 each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level4Test {
	private Map1Level4 a;
	private Map1Level4.CustomView v;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/** Level select with "maps" 4: Next three times, Play, then the level it starts. */
	private void start(int earning) {
		prefs().edit().putInt("maps", 4).putInt("earning", earning).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		a = Robolectric.buildActivity(Map1Level4.class, i).setup().get();
		v = a._panelView;
		v.rand = new Random(3);
	}

	/** One pass of the game thread. */
	private void frame() {
		v.update_physics();
		v.onDraw(canvas);
	}

	private void touch(int action, float x, float y) {
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Presses the car and drags it 100 px ahead into the lane's band. */
	private void drag(DragGraphicObject c, int lane) {
		float x = c.getX() + (c.getlane() < 3 ? -100 : 100), y = new int[] { 0, a.mY1, a.mY2, a.mY3, a.mY4 }[lane];
		touch(MotionEvent.ACTION_DOWN, c.getX(), c.getY());
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The lane the player wants a car in: its badge's, but beside a hurdle until past it. */
	private int want(DragGraphicObject c) {
		if (c.destination == 1 && c.getX() > 420)
			return 2;
		if (c.destination == 4 && c.getX() < 380)
			return 3;
		return c.destination;
	}

	/** The player: each car on screen not in the lane it wants is dragged there; then a frame. */
	private void play() {
		for (DragGraphicObject c : new ArrayList<DragGraphicObject>(v.car_Objects))
			if (!c.getFlgTurn() && !c.flgCarReached && c.flgLane != want(c) && c.getX() > 100 && c.getX() < 700)
				drag(c, want(c));
		a.start = System.currentTimeMillis(); // the clock holds while the player plays
		frame();
	}

	/** Lets a second pass per frame until the time is up; returns the frames it took. */
	private int runClockOut() {
		int n = 0;
		while (!a.timeUp && n++ < 200) {
			a.start -= 1000;
			frame();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return n;
	}

	/** Time passing while paused: the clock's stamps move back. */
	private void pass(long ms) {
		a.start -= ms;
		a.startpause -= ms;
		frame();
	}

	private String text(int id) {
		return ((TextView) shown(id).findViewById(id)).getText().toString();
	}

	private void click(int id) {
		shown(id).findViewById(id).performClick();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The surface comes up: the game thread starts. */
	private Thread surfaceCreated() throws Exception {
		for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(v.getHolder());
		Field f = v.getClass().getDeclaredField("_thread");
		f.setAccessible(true);
		return (Thread) f.get(v);
	}

	private void surfaceDestroyed() {
		for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceDestroyed(v.getHolder());
	}

	@Test
	public void playedThroughOverTheMinimumCompletesAndUnlocksLevel5() {
		start(0);
		for (int n = 0; a.Score < 150 && !a.movingCrash && n < 4000; n++)
			play();
		assertEquals(150, a.Score);
		runClockOut();
		assertEquals("Level Complete", text(R.id.level_status));
		assertEquals(5, prefs().getInt("maps", 0));
		assertEquals(30, prefs().getInt("earning", -1)); // 10 for every five good exits
		assertEquals(150, prefs().getInt("map1level4score", -1));
		click(R.id.restart);
		assertEquals(Map1Level5.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void crashGivesGameOverStopsTheLoopAndUnlocksNothing() throws Exception {
		start(0);
		// the lane-3 car, once on screen, is dragged up into lane 2 against the lane-1 car moved there
		while (v.car_Objects.get(0).getX() > 698)
			frame();
		drag(v.car_Objects.get(0), 2);
		while (v.car_Objects.size() < 2 || v.car_Objects.get(1).getX() < 100)
			frame();
		drag(v.car_Objects.get(1), 2);
		for (int n = 0; !a.movingCrash && n < 400; n++)
			frame();
		assertTrue(a.movingCrash);
		Thread t = surfaceCreated(); // the next drawn frame shows the crash
		frame();
		t.join(3000);
		boolean looping = t.isAlive();
		surfaceDestroyed();
		assertFalse("game loop goes on after the crash", looping);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Game Over", text(R.id.level_status));
		assertEquals(4, prefs().getInt("maps", 0));
		assertEquals(0, prefs().getInt("earning", -1));
	}

	@Test
	public void timeUpUnderTheMinimumFailsAndKeepsMaps() {
		start(20);
		assertEquals(90, runClockOut());
		assertEquals("Level Failed", text(R.id.level_status));
		assertEquals(4, prefs().getInt("maps", 0));
		assertEquals(20, prefs().getInt("earning", -1));
		click(R.id.restart);
		assertEquals(Map1Level4.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resumeAndBackNoLeaveThePausedTimeOutOfTheClock() {
		start(0);
		frame();
		DragGraphicObject car = v.car_Objects.get(0);
		tap(790, 20); // the pause icon
		float x = car.getX();
		pass(30000);
		assertEquals(x, car.getX(), 0);
		click(R.id.btn_resume);
		frame();
		assertTrue(a.miliseconds < 10000);

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(30000);
		assertTrue(a.flgPause);
		click(R.id.no);
		frame();
		assertTrue(a.miliseconds < 10000);
		assertTrue(car.getX() < x);

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.yes);
		assertTrue(a.isFinishing());
	}

	@Test
	public void hurdleGoesForEnoughCashAndStaysWithout() throws Exception {
		start(100);
		frame();
		DragGraphicObject first = v.car_Objects.get(0); // lane 1, towards the lane-1 hurdle
		tap(480, a.mY1);
		frame(); // the game thread draws on behind the dialog
		assertTrue(a.flgPause);
		assertEquals("Total Cash: 100$", text(R.id.total_earnings));
		click(R.id.btn_remove_hurdle);
		assertEquals("Remaining Cash: 0$", text(R.id.total_earnings));
		click(R.id.btn_ok);
		assertFalse(a.flgPause);

		tap(320, a.mY4);
		frame();
		assertEquals("Insufficient Cash ", text(R.id.txt_unlock_hurdle));
		assertEquals(View.INVISIBLE, shown(R.id.btn_remove_hurdle).findViewById(R.id.btn_remove_hurdle).getVisibility());
		click(R.id.btn_ok);
		assertFalse(a.flgPause);

		for (int n = 0; !a.movingCrash && n < 600; n++)
			frame();
		assertTrue(first.getX() < 400); // it drove past where the removed hurdle stood
		assertEquals(a.mY4, a.crashY, 10); // the lane-4 car met the hurdle still there
		surfaceCreated();
		frame();
		surfaceDestroyed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Game Over", text(R.id.level_status));

		// a removal lasts its run: a restart from the pause menu stores no cash and has the hurdle again
		start(100);
		tap(480, a.mY1);
		click(R.id.btn_remove_hurdle);
		click(R.id.btn_ok);
		tap(790, 10);
		click(R.id.btn_restart);
		a = Robolectric.buildActivity(Map1Level4.class, shadowOf(a).getNextStartedActivity()).setup().get();
		v = a._panelView;
		tap(480, a.mY1);
		assertEquals("Total Cash: 100$", text(R.id.total_earnings));
	}
}
