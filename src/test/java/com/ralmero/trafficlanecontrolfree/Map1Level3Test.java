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
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level 3 played through its own classes: 4 lanes, 90 s, minimum 150, no hurdles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Map1Level3Test {
	private Map1Level3 a;
	private Map1Level3.CustomView v;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/** Level select with "maps" 3: Next twice, Play, then the level it starts. */
	private void start(int earning) {
		prefs().edit().putInt("maps", 3).putInt("earning", earning).commit();
		maps m = Robolectric.buildActivity(maps.class).setup().get();
		m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.next).performClick();
		m.findViewById(R.id.play).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		a = Robolectric.buildActivity(Map1Level3.class, i).setup().get();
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

	/** The player: each car on screen not in its badge's lane is dragged there; then a frame. */
	private void play() {
		for (DragGraphicObject c : new ArrayList<DragGraphicObject>(v.car_Objects))
			if (!c.getFlgTurn() && !c.flgCarReached && c.flgLane != c.destination && c.getX() > 100 && c.getX() < 700)
				drag(c, c.destination);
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
	public void playedThroughOverTheMinimumCompletesAndUnlocksLevel4() {
		start(0);
		for (int n = 0; a.Score < 150 && !a.movingCrash && n < 4000; n++)
			play();
		assertEquals(150, a.Score);
		assertEquals(30, a.tempEarnings); // 10 for every five good exits
		runClockOut();
		assertEquals("Level Complete", text(R.id.level_status));
		assertEquals(4, prefs().getInt("maps", 0));
		assertEquals(30, prefs().getInt("earning", -1));
		assertEquals(150, prefs().getInt("map1level3score", -1));
		shown(R.id.restart).findViewById(R.id.restart).performClick();
		assertEquals(Map1Level4.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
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
		assertEquals(3, prefs().getInt("maps", 0));
		assertEquals(0, prefs().getInt("earning", -1));
	}

	@Test
	public void timeUpUnderTheMinimumFailsAndKeepsMaps() {
		start(20);
		assertEquals(90, runClockOut());
		assertEquals("Level Failed", text(R.id.level_status));
		assertEquals(3, prefs().getInt("maps", 0));
		assertEquals(20, prefs().getInt("earning", -1));
		shown(R.id.restart).findViewById(R.id.restart).performClick();
		assertEquals(Map1Level3.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resumeAndBackNoLeaveThePausedTimeOutOfTheClock() {
		start(0);
		frame();
		DragGraphicObject car = v.car_Objects.get(0);
		touch(MotionEvent.ACTION_DOWN, 790, 20); // the pause icon
		touch(MotionEvent.ACTION_UP, 790, 20);
		float x = car.getX();
		pass(30000);
		assertEquals(x, car.getX(), 0);
		shown(R.id.btn_resume).findViewById(R.id.btn_resume).performClick();
		frame();
		assertTrue(a.miliseconds < 10000);

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(30000);
		assertTrue(a.flgPause);
		shown(R.id.no).findViewById(R.id.no).performClick();
		frame();
		assertTrue(a.miliseconds < 10000);
		assertTrue(car.getX() < x);

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shown(R.id.yes).findViewById(R.id.yes).performClick();
		assertTrue(a.isFinishing());
	}
}
