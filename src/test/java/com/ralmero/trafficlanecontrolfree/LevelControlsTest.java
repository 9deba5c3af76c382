/*
 * Runs the same checks against each of the eight Map1 levels. start() sets up the menu and then
 * the level with the music stored and flagged on. view() reaches the level's game view by
 * reflection, and tests drive it with synthetic touches, direct update_physics steps or a direct
 * onDraw. tap() idles the main looper after each tap, so dialogs and clicks the level posts have
 * run before the asserts look for them.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.prefs;
import static com.ralmero.trafficlanecontrolfree.MenuTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** What every level has alike: the pause icon and its dialog, the remove-ad button and the FPS text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelControlsTest {
	/**
	 * Every test loops over these; each assertion carries the class's simple name, so a failure
	 * names the level.
	 */
	private static final Class<?>[] LEVELS = { Map1Level1.class, Map1Level2.class, Map1Level3.class, Map1Level4.class,
			Map1Level5.class, Map1Level6.class, Map1Level7.class, Map1Level8.class };

	/**
	 * The unchecked cast lets buildActivity take a Class<?>; sounds are made playable and
	 * SoundPlay is stored true first, so the music test starts from the on state.
	 */
	@SuppressWarnings("unchecked")
	private static Activity start(Class<?> level) throws Exception {
		MenuTest.playableSounds();
		prefs().edit().putBoolean("RATEAPP", false).putBoolean("SoundPlay", true).commit();
		settings_.IsSoundPlaying = true;
		Robolectric.buildActivity(menu.class).setup();
		return Robolectric.buildActivity((Class<Activity>) level).setup().get();
	}

	/**
	 * Looked up on the concrete level class; setAccessible lets reflection read the field whatever
	 * its access.
	 */
	private static View view(Activity level) throws Exception {
		java.lang.reflect.Field f = level.getClass().getDeclaredField("_panelView");
		f.setAccessible(true);
		return (View) f.get(level);
	}

	private static void tap(Activity level, int x, int y) throws Exception {
		View v = view(level);
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * (780, 20) is the pause icon at the top right of the 800x480 screen. Each getBoolean default
	 * is the opposite of the wanted value, so a SoundPlay key that was never written fails the
	 * assert.
	 */
	@Test
	public void pauseDialogMusicStopsAndStartsTheMusicAndStoresIt() throws Exception {
		for (Class<?> level : LEVELS) {
			// Cleared per level so shown() cannot find a dialog left from the previous level.
			ShadowDialog.reset();
			tap(start(level), 780, 20);
			Dialog pause = shown(R.id.btn_music);
			pause.findViewById(R.id.btn_music).performClick();
			assertFalse(level.getSimpleName(), menu.backgroundSound.isPlaying() || prefs().getBoolean("SoundPlay", true));
			pause.findViewById(R.id.btn_music).performClick();
			assertTrue(level.getSimpleName(), menu.backgroundSound.isPlaying() && prefs().getBoolean("SoundPlay", false));
		}
	}

	/**
	 * A car between x 200 and 600 is found within 1000 steps. It is then pressed, moved and
	 * released in place, with no physics step before the pause tap. After resume, one step must
	 * leave it untouched and still moving.
	 */
	@Test
	public void pauseTapAfterADragLeavesTheDraggedCarDriving() throws Exception {
		for (Class<?> level : LEVELS) {
			ShadowDialog.reset();
			Activity a = start(level);
			View v = view(a);
			java.lang.reflect.Method step = v.getClass().getMethod("update_physics");
			List<?> cars = (List<?>) v.getClass().getField("car_Objects").get(v);
			DragGraphicObject car = null;
			for (int n = 0; car == null; n++) {
				assertTrue(level.getSimpleName(), n < 1000);
				step.invoke(v);
				for (Object c : cars)
					if (((DragGraphicObject) c).getX() > 200 && ((DragGraphicObject) c).getX() < 600)
						car = (DragGraphicObject) c;
			}
			float x = car.getX(), y = car.getY();
			v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
			v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			tap(a, 780, 20);
			shown(R.id.btn_resume).findViewById(R.id.btn_resume).performClick();
			x = car.getX();
			step.invoke(v);
			assertFalse(level.getSimpleName(), car.getTouched());
			assertTrue(level.getSimpleName(), car.getX() != x);
		}
	}

	@Test
	public void aLowerScoreAfterANewBestLeavesTheBestStored() throws Exception {
		for (Class<?> level : LEVELS) {
			String name = level.getSimpleName(), key = name.toLowerCase() + "score";
			prefs().edit().putInt(key, 0).commit();
			Activity a = start(level);
			// Static fields, hence set on null; a level without one throws NoSuchFieldException,
			// which is ignored.
			for (String hurdle : new String[] { "HURDLE_SHOW", "HURDLE_SHOW1" })
				try { // the player has paid the hurdles away, so cars left in their lanes drive on
					java.lang.reflect.Field f = level.getDeclaredField(hurdle);
					f.setAccessible(true);
					f.set(null, false);
				} catch (NoSuchFieldException e) {
				}
			java.lang.reflect.Field score = level.getDeclaredField("Score");
			score.setAccessible(true);
			score.setInt(a, 50); // earned so far
			View v = view(a);
			java.lang.reflect.Method step = v.getClass().getMethod("update_physics");
			// no car is steered: each exit in the badge's lane adds 10, each other one takes 10;
			// play on until a score that rose has fallen again
			int best = 0, last = 50, n = 0;
			// Example: scores 50, 60, 70, 60 set rose at 60 and best to 70, and the fall to 60
			// ends the loop, so 70 must be stored, not the final 60. The 20000-step cap fails a
			// level whose score never rises and falls.
			for (boolean rose = false; !rose || score.getInt(a) >= last;) {
				assertTrue(name, n++ < 20000);
				last = score.getInt(a);
				step.invoke(v);
				rose |= score.getInt(a) > last;
				if (score.getInt(a) != last)
					best = Math.max(best, score.getInt(a));
			}
			assertEquals(name, best, prefs().getInt(key, -1));
		}
	}

	/**
	 * (500, 25) is the remove-ad button; the intent is read from the shadow's queue of started
	 * activities.
	 */
	@Test
	public void removeAdOpensTheStorePage() throws Exception {
		for (Class<?> level : LEVELS) {
			Activity a = start(level);
			tap(a, 500, 25);
			Intent store = shadowOf(a).getNextStartedActivity();
			assertNotNull(level.getSimpleName(), store);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertTrue(store.getDataString().startsWith("market://details?id="));
		}
	}

	/** Draws one frame of the level and tells whether it wrote its FPS text. */
	private static boolean showsFps(Activity level) throws Exception {
		// A one-element array lets the anonymous Canvas subclass set the flag from its override.
		final boolean[] fps = { false };
		// Only this four-argument drawText overload is watched.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				fps[0] |= text.startsWith("FPS");
				super.drawText(text, x, y, paint);
			}
		};
		View v = view(level);
		// onDraw is found on the view's own class and opened with setAccessible so it can be
		// called outside a drawing pass.
		java.lang.reflect.Method draw = v.getClass().getDeclaredMethod("onDraw", Canvas.class);
		draw.setAccessible(true);
		draw.invoke(v, canvas);
		return fps[0];
	}

	/**
	 * The same started level is drawn once with the static flag on and once with it off.
	 */
	@Test
	public void fpsBoxShowsAndHidesTheFpsText() throws Exception {
		for (Class<?> level : LEVELS) {
			Activity a = start(level);
			settings_.SHOW_FPS = true;
			assertTrue(level.getSimpleName(), showsFps(a));
			settings_.SHOW_FPS = false;
			assertFalse(level.getSimpleName(), showsFps(a));
		}
	}
}
