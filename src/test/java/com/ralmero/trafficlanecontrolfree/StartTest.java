/*
 * Follows a fresh install from the launcher to the main menu. The launcher's own started intent is
 * used to build the menu. With nothing stored beforehand, the menu seeds 1 unlocked level, 0
 * earnings and a level-1 score of 0 in "trafficrush". All six of its buttons are visible.
 */
package com.ralmero.trafficlanecontrolfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensMenuWhichSeedsProgress() {
		Initializer init = Robolectric.buildActivity(Initializer.class).setup().get();
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(menu.class.getName(), next.getComponent().getClassName());

		// Building the menu from the intent the launcher queued copies the real launch path. The
		// -1 defaults in the reads below show that each value was actually written.
		menu m = Robolectric.buildActivity(menu.class, next).setup().get();
		SharedPreferences prefs = m.getSharedPreferences("trafficrush", 0);
		assertEquals(1, prefs.getInt("maps", -1));
		assertEquals(0, prefs.getInt("earning", -1));
		assertEquals(0, prefs.getInt("map1level1score", -1));
		for (int id : new int[] { R.id.play, R.id.help, R.id.settings, R.id.more, R.id.exit, R.id.profile })
			assertEquals(View.VISIBLE, m.findViewById(id).getVisibility());
	}
}
