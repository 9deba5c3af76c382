/*
 * Drives the level-select screen under Robolectric and checks what it shows and starts. Each test
 * stores progress in the shared "trafficrush" preferences before the activity is built, so the
 * screen reads it on creation. The tests then step through levels with next and previous and check
 * the level label, the high score, the earnings and the lock overlay. MenuTest.started reports
 * which level activity, if any, play or the map image queued.
 */
package com.ralmero.trafficlanecontrolfree;

import static com.ralmero.trafficlanecontrolfree.MenuTest.prefs;
import static com.ralmero.trafficlanecontrolfree.MenuTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Level select. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
	/**
	 * Stores 'unlocked' under "maps", scores of 120 and 40 for levels 1 and 2, and earnings of 30.
	 * commit writes them synchronously, so they are in place before setup creates the screen.
	 */
	private maps open(int unlocked) {
		prefs().edit().putInt("maps", unlocked).putInt("map1level1score", 120).putInt("map1level2score", 40)
				.putInt("earning", 30).commit();
		return Robolectric.buildActivity(maps.class).setup().get();
	}

	private static String text(maps m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the same view 'times' times. The tests pass counts larger than the level range to
	 * reach and pass both ends.
	 */
	private static void press(maps m, int id, int times) {
		for (int i = 0; i < times; i++)
			m.findViewById(id).performClick();
	}

	@Test
	public void showsLevelOneAndPlayStartsIt() {
		maps m = open(1);
		assertEquals("Level: 1", text(m, R.id.mapname));
		assertEquals("Highest Score: 120", text(m, R.id.maxScore));
		assertEquals("Total Earnings: 30", text(m, R.id.earnings));
		assertEquals(View.INVISIBLE, m.findViewById(R.id.lock).getVisibility());
		m.findViewById(R.id.play).performClick();
		assertEquals(Map1Level1.class.getName(), started(m));
		assertTrue(m.isFinishing());
	}

	@Test
	public void lockStartsAboveTheUnlockedLevels() {
		// With two levels unlocked, level 2 is playable and level 3 is the first locked one.
		maps m = open(2);
		press(m, R.id.next, 1);
		assertEquals("Highest Score: 40", text(m, R.id.maxScore));
		assertEquals(View.INVISIBLE, m.findViewById(R.id.lock).getVisibility());
		press(m, R.id.next, 1);
		assertEquals("Level: 3", text(m, R.id.mapname));
		assertEquals(View.VISIBLE, m.findViewById(R.id.lock).getVisibility());
		assertEquals(View.INVISIBLE, m.findViewById(R.id.maxScore).getVisibility());
		// On a locked level, pressing both play and the map image must start nothing. A null from
		// started shows that neither click queued an activity.
		m.findViewById(R.id.play).performClick();
		m.findViewById(R.id.mapselection).performClick();
		assertNull(started(m));

		// Going back to level 2 hides the lock again, and the map image then starts that level
		// just as play would.
		press(m, R.id.previous, 1);
		assertEquals(View.INVISIBLE, m.findViewById(R.id.lock).getVisibility());
		m.findViewById(R.id.mapselection).performClick();
		assertEquals(Map1Level2.class.getName(), started(m));
	}

	@Test
	public void nextAndPreviousStopAtBothEnds() {
		// All eight levels are unlocked, so nine presses of next go one past the end. The label
		// stays at "Level: 8", which shows that next stops at the last level.
		maps m = open(8);
		press(m, R.id.next, 9);
		assertEquals("Level: 8", text(m, R.id.mapname));
		m.findViewById(R.id.play).performClick();
		assertEquals(Map1Level8.class.getName(), started(m));
		// Nine presses of previous from level 8 stop at level 1 in the same way.
		press(m, R.id.previous, 9);
		assertEquals("Level: 1", text(m, R.id.mapname));
	}

	@Test
	public void exitClosesIt() {
		maps m = open(1);
		m.findViewById(R.id.exit).performClick();
		assertTrue(m.isFinishing());
	}
}
