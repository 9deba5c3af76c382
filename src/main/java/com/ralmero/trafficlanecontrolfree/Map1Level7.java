/*
 * Runs one timed level of a lane-switching traffic game. Cars spawn at the left edge in five
 * lanes, and the player drags a car up or down to send it to another lane. A car that leaves the
 * screen in the lane matching its numbered destination adds 10 points, and any other exit takes 10
 * away. The inner surface view owns the car lists and the touch handling, and a render thread
 * calls its update_physics and then onDraw about 25 times a second while holding the surface
 * holder lock. The level ends when the 120-second countdown, measured as wall-clock time minus
 * paused time, runs out, or when two cars collide. Either way a message goes to a main-thread
 * handler, which shows the result dialog with an ad dialog on top. The best score, earnings,
 * unlocked map count and sound setting are kept in a private preferences file.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registers itself as the listener of the top banner in StartVersusPanel, so onReceiveAd can
 * switch on the blinking remove-ad button drawn by the game view.
 */
public class Map1Level7 extends Activity  implements AdListener {
	/**
	 * Ids passed to showDialog and built in onCreateDialog. Because removeDialog drops the cached
	 * dialog, the next showDialog with the same id builds a new dialog with fresh text and
	 * buttons.
	 */
	protected static final int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_LEVEL_END_ID = 1;
	private static final int MY_RECT_ADS_DIALOG_ID = 2;
	private static final int KEY_BACK = 3;
	private static final int DIALOG_UNLOCKHURDLE_ID = 4;
	/**
	 * Starts at 1 and becomes 2 the first time the pause icon is tapped, so the rectangle ad
	 * dialog is shown from the pause icon at most once per activity instance.
	 */
	private int AD_RECEIVED_CHK = 1;
	/**
	 * Becomes 1 in onPause, so onResume reopens a dialog only after a real pause and not on the
	 * first resume after onCreate.
	 */
	private int pause_chk = 0;
	Canvas c;
	CustomView _panelView;
	Display display;
	/**
	 * Score never drops below 0. counter becomes 1 when a collision is found, which makes onDraw
	 * draw the crash and stop the loop. passed collects points toward the next earnings bonus.
	 * tempEarnings starts as the stored total and is written back only from the level-end dialog.
	 */
	public int Score, counter, passed, tempEarnings;
	int checkSecond;
	/**
	 * mapScore holds the best score for this level, loaded in onCreate. tempSecond is the seconds
	 * value seen on the previous frame, which lets onDraw notice when a new second begins.
	 */
	public int mapScore, tempSecond;
	public Path leftline, rightline, topline, bottomline, diagonal,
			secondDiagonal, timePath;
	public Paint palane1, palane2, palane3, palane4, palane5;
	DragGraphicObject obj, obj2, obj3, obj4;
	public boolean flgtext_animate;
	public int width, height;
	private Bitmap map1, click_to_remove, crash, car, car2, car3, car4, car5,
			car6, no1, no2, no3, no4, no5, no6, hurdle, hurdle1, pause,
			removeAd, removeAdon;
	/**
	 * mX and mY are the spawn point of the next car. mY1 to mY5 are the y positions of the five
	 * lane centres, used for spawning, for the drag guide line and as the target y of a lane
	 * change.
	 */
	public int mX, mY, mY1, mY2, mY3, mY4, mY5, mY6;
	float arrowY;
	/**
	 * mapTime is the level length in seconds. check counts frames between spawns, and
	 * checkflgOutOfWidth counts exits seen since the last reset of the floating score text.
	 */
	public int carturn, checkflgOutOfWidth, mapTime;
	public int check;
	private Bitmap arrow;
	/**
	 * How many pixels the timer bar grows for each second counted, computed once by move_To.
	 */
	float ratio;
	/**
	 * Changes from 1 to 2 when time runs out, so the time-up message is posted only once even
	 * though onDraw keeps seeing checkSecond at 0.
	 */
	private int chkofSecond;
	public int flgindex, tanim_counter, i_anim;
	/**
	 * adBlink runs from 0 to 29 and picks which of the two remove-ad images is drawn on each
	 * frame.
	 */
	private int chkHurdle, carChk, adBlink;
	/**
	 * The lane of the car whose exit started the current floating "+10"/"-10" text, so onDraw
	 * knows which lane's y to draw it at.
	 */
	public int outOfWidthLane;
	public Paint tenSeconds, tanim_Paint;

	public int degree, lane;
	public int crashdelay;
	/**
	 * movingCrash becomes true as soon as any pair of cars is found colliding, and it stops all
	 * further game updates. crashdelaycheck, once set by the crash frame, makes crashdelay count
	 * frames.
	 */
	public boolean movingCrash, crashdelaycheck;
	public float crashX, crashY;
	public boolean sameLane, flgCrashed, flgDown, flgPath;
	/**
	 * Vertical bands for the finger during a drag: a finger between myNUp and myNdown picks lane N
	 * as the target. The bands for lanes 1 to 5 do not overlap and have small gaps between them
	 * where no lane is picked.
	 */
	public int my1Up, my1down;
	public int my2Up, my2down;
	public int my3Up, my3down;
	public int my4Up, my4down;
	public int my5Up, my5down;
	public int my6Up, my6down;

	/**
	 * Screen positions of the HUD items and of the floating score text, all set in onCreate as
	 * fractions of the screen size.
	 */
	public int pauseAreaX, pauseAreaY, scoreAreaX, scoreAreaY,
			outOfWidthLane1X, outOfWidthLane2X, outOfWidthLane3X,
			outOfWidthLane4X, outOfWidthLane5X, outOfWidthLane6X;
	int timeAreaX, timeAreaX2, timeAreaY, timePopX, timePopY;
	int cashAreaX, cashAreaY;
	float levelAreaX, levelAreaY;
	private int FpsY;
	Intent intent;
	public Hurdle Hurdle, Hurdle1;
	public Paint palane6;
	/**
	 * While the game runs, startpause is set to the current time on every frame, and while it is
	 * paused, endpause is. On resume their difference is added to pauseTime. For example, if the
	 * last running frame was at 50,000 ms and the last paused frame at 58,000 ms, 8,000 ms is
	 * added and the timer skips those 8 seconds.
	 */
	public long endpause;
	public long startpause;
	public boolean timeUp, flgLandingMode;
	public boolean flgPause, flgMoveLane1, flgMoveLane2, flgMoveLane3,
			flgMoveLane4, flgMoveLane5, flgMoveLane6;
	public int removedObjectlane, seconds, minutes;
	int checkTime;
	/**
	 * The time base for the level clock, taken when the activity object is built. Elapsed play
	 * time is now minus start minus pauseTime.
	 */
	public long start = System.currentTimeMillis();
	public long pauseTime = 0;
	public long miliseconds = 0;
	/**
	 * The formatted minutes-and-seconds text of the level clock, rebuilt on each running frame.
	 */
	public String time = "0:0:0";
	public String msg = "";

	Typeface tf;
	/**
	 * Finger positions from the last down, move and up events. move_mX is also read by
	 * update_physics to draw the drag guide line.
	 */
	private float down_mX, down_mY, move_mX, move_mY, up_mX, up_mY;
	/**
	 * moveTo is the current x of the right end of the timer bar. It starts at timeAreaX and grows
	 * by ratio each time a second is counted.
	 */
	float moveTo, timeLeftX, timeRightX, timeLeftY, arrowMoveToX,
			arrowMoveToY;
	/**
	 * The car picked up on ACTION_DOWN. It is null when the pause icon was hit or no car was under
	 * the finger, and every later move and up step checks for that.
	 */
	DragGraphicObject tempObj;
	private int RemoveAdX;
	private int RemoveAdY;

	/**
	 * The back key pauses the game and shows the quit confirmation, and it returns true so the
	 * system does not also close the activity. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returncode = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flgPause = true;
			showDialog(KEY_BACK);
		} else
			returncode = super.onKeyDown(keyCode, event);

		return returncode;

	}

	/**
	 * Writes one flag to the shared "trafficrush" preferences and commits it at once, so the value
	 * is on disk before any following finish().
	 */
	public void SavePreferences(String key, boolean value) {
		SharedPreferences sp = getSharedPreferences("trafficrush",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	} // save preference method

	/**
	 * The int version of the writer, used for the best score, earnings and unlocked map count.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sp = getSharedPreferences("trafficrush",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	} // save preference method

	/**
	 * A key that was never saved reads as true, so sound counts as on until the player turns it
	 * off.
	 */
	public boolean LoadPreferences1(String key) {
		SharedPreferences sp1 = getSharedPreferences("trafficrush",
				android.content.Context.MODE_PRIVATE);
		return sp1.getBoolean(key, true);
	}// load preference method

	/**
	 * A key that was never saved reads as 0, so a first run starts with no best score, no earnings
	 * and no maps.
	 */
	private int LoadPreferences(String key) {
		SharedPreferences sp = getSharedPreferences("trafficrush",
				android.content.Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}// load preference method

	/**
	 * The per-second step of the timer bar is the distance between the two ends divided by the
	 * number of seconds. On an 800 px wide screen the ends are (int)(0.5245*800)=419 and
	 * (int)(0.688*800)=550, so with 120 seconds the step is 131/120, about 1.09 px.
	 */
	public float move_To(float startx, float endx, int mapTime) {
		float difference = endx - startx;
		return difference / mapTime;
	}

	/**
	 * This Handler is created while the activity object is built on the main thread, so it runs
	 * there. That lets the render thread ask for dialogs through it. Message 0 opens the level-end
	 * dialog and then the rectangle ad dialog on top of it.
	 */
	private Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Map1Level7.this.showDialog(DIALOG_LEVEL_END_ID);
				Map1Level7.this.showDialog(MY_RECT_ADS_DIALOG_ID);

				break;
			}
		}
	};

	/**
	 * Reads settings, loads every bitmap and sound, converts screen fractions into pixel
	 * positions, and then hands off to StartVersusPanel to build the view tree.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This must come before any content view is set. The only setContentView call is at the
		// end of StartVersusPanel, which runs after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The background player is a static field of menu that is shared across screens. It is
		// resumed if it already exists and is created as a looping player only when it is absent.
		settings_.IsSoundPlaying = LoadPreferences1("SoundPlay");
		if (settings_.IsSoundPlaying) {
			if (menu.backgroundSound != null) {
				if (!menu.backgroundSound.isPlaying()) {
					menu.backgroundSound.start();
				}
			} else {
				menu.backgroundSound = MediaPlayer.create(
						getApplicationContext(), R.raw.background);
				if (menu.backgroundSound != null) {
					menu.backgroundSound.setLooping(true);
					if (settings_.IsSoundPlaying) {
						menu.backgroundSound.start();
					}

				}
			}
		}

		// Initialize all variables
		manager = new SoundManager(getApplicationContext());
		manager.addSound(R.raw.accident);
		manager.addSound(R.raw.break1);
		manager.addSound(R.raw.line_change);
		manager.addSound(R.raw.point_add);
		manager.addSound(R.raw.point_lose);
		manager.addSound(R.raw.vehicle_start);
		// All positions below are fractions of this display size, so the layout scales with the
		// screen.
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		check = 0;
		map1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg7);
		// Stretches the background to exactly the screen size, so it can be drawn at (0, 0) on
		// every frame without scaling.
		map1 = Bitmap.createScaledBitmap(map1, width, height, true);
		removeAd = BitmapFactory.decodeResource(getResources(),
				R.drawable.removead);
		removeAdon = BitmapFactory.decodeResource(getResources(),
				R.drawable.removeadon);
		hurdle = BitmapFactory.decodeResource(getResources(),
				R.drawable.hurdle1);
		hurdle1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.hurdle1);
		click_to_remove = BitmapFactory.decodeResource(getResources(),
				R.drawable.locktext);
		crash = BitmapFactory.decodeResource(getResources(), R.drawable.crash1);
		pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
		// Car Pictures
		car = BitmapFactory.decodeResource(getResources(), R.drawable.car1);
		car2 = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
		car3 = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
		car4 = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
		car5 = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
		car6 = BitmapFactory.decodeResource(getResources(), R.drawable.car6);
		// Car numbers
		no1 = BitmapFactory.decodeResource(getResources(), R.drawable.tp1);
		no2 = BitmapFactory.decodeResource(getResources(), R.drawable.tp2);
		no3 = BitmapFactory.decodeResource(getResources(), R.drawable.tp3);
		no4 = BitmapFactory.decodeResource(getResources(), R.drawable.tp4);
		no5 = BitmapFactory.decodeResource(getResources(), R.drawable.tp5);
		no6 = BitmapFactory.decodeResource(getResources(), R.drawable.tp6);
		arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);

		// Initialize Variables here
		chkHurdle = -1;
		carChk = 0;
		chkofSecond = 1;
		adBlink = 0;
		crashdelay = 0;
		mX = 0;
		mY = 0;

		counter = 0;
		Score = 0;
		passed = 0;
		checkflgOutOfWidth = 0;

		mapTime = 120;
		tanim_counter = 0;
		i_anim = 2;
		// The countdown starts at mapTime (120) and is lowered by one in onDraw each time the
		// clock's seconds value changes.
		checkSecond = mapTime;
		tempSecond = 0;
		intent = null;
		tf = Typeface.createFromAsset(getAssets(), "textfont.TTF");

		// Screen-relative positions
		mY1 = (int) (0.29853999999999997 * height);
		mY2 = (int) (0.40270000000000006 * height);
		mY3 = (int) (0.5068699999999999 * height);
		mY4 = (int) (0.62041 * height);
		mY5 = (int) (0.7265999999999999 * height);
		// The drag bands also come from the height. On a 480 px high screen lane 1's band is 91 to
		// 136. Because my1down (0.2854) is below my2Up (0.29791), a finger can never select two
		// lanes at once.
		my1Up = (int) (0.19160 * height);
		my1down = (int) (0.28540 * height);
		my2Up = (int) (0.29791 * height);
		my2down = (int) (0.38750 * height);
		my3Up = (int) (0.39791 * height);
		my3down = (int) (0.49583 * height);
		my4Up = (int) (0.51250 * height);
		my4down = (int) (0.60833 * height);
		my5Up = (int) (0.62083 * height);
		my5down = (int) (0.71250 * height);
		pauseAreaX = (int) (0.87820 * width);
		pauseAreaY = (int) (0.8229099999999999 * height);
		timeAreaX = (int) (0.5245000000000001 * width);
		timeAreaX2 = (int) (0.6880 * width);
		timeAreaY = (int) (0.94950 * height);
		scoreAreaX = (int) (0.87299 * width);
		scoreAreaY = (int) (0.9584999999999999 * height);
		cashAreaX = (int) (0.71750 * width);
		cashAreaY = (int) (0.9584999999999999 * height);
		// arrowMoveToY sets where the timer arrow is drawn vertically, and its x follows moveTo in
		// onDraw.
		arrowMoveToX = (int) (5.5165 * width);
		arrowMoveToY = (int) (0.91850 * height);
		levelAreaX = (int) (0.82147 * width);
		levelAreaY = (int) (0.9584999999999999 * height);
		timePopX = (int) (0.63540 * width);
		timePopY = (int) (0.8796599999999999 * height);
		FpsY = (int) (0.99566 * height);
		RemoveAdX = (int) (0.5975 * width);
		RemoveAdY = (int) (0.03 * height);
		// The bar starts with zero length, running from timeAreaX to timeAreaX.
		moveTo = timeAreaX;
		// The floating score text uses the same x in every lane, near the right edge where cars
		// leave the screen.
		outOfWidthLane1X = (int) (0.84967 * width);
		outOfWidthLane2X = (int) (0.84967 * width);
		outOfWidthLane3X = (int) (0.84967 * width);
		outOfWidthLane4X = (int) (0.84967 * width);
		outOfWidthLane5X = (int) (0.84967 * width);

		ratio = move_To(timeAreaX, timeAreaX2, mapTime);
		// Get the score from preferences
		mapScore = LoadPreferences("map1level7score");
		tempEarnings = LoadPreferences("earning");

		// Start a panel view
		_panelView = new CustomView(this);

		Intent i = getIntent();
		Bundle levelBundle = i.getExtras();
		StartVersusPanel(levelBundle);

	}

	/**
	 * Builds each dialog the first time its id is shown, or again after removeDialog. The
	 * level-end dialog reads Score, timeUp and movingCrash when it is built, so it reflects the
	 * state at that moment.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog_rect;
		Dialog level_End_dialog;
		Dialog back_dialog;
		Dialog dialog = null;

		AdView adView;
		AdView adView_;
		switch (id) {
		case DIALOG_PAUSED_ID:
			dialog = new Dialog(this);
			// Not cancelable, so the game stays paused until one of the dialog's buttons is
			// pressed.
			dialog.setCancelable(false);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialoge_layout);
			FrameLayout layout1 = (FrameLayout) dialog
					.findViewById(R.id.pause_dialoge);
			AdView ad = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
			layout1.addView(ad);
			AdRequest request = new AdRequest();
			ad.loadAd(request);
			final Button main_menu = (Button) dialog
					.findViewById(R.id.btn_mainmenu);
			final Button resume = (Button) dialog
					.findViewById(R.id.btn_resume);
			final Button restart = (Button) dialog
					.findViewById(R.id.btn_restart);
			final Button music_on_off = (Button) dialog
					.findViewById(R.id.btn_music);
			// The music button shows the action it will perform: the "off" image while music is
			// playing and the "on" image while it is not.
			if (menu.backgroundSound != null) {
				if (menu.backgroundSound.isPlaying())
					music_on_off.setBackgroundResource(R.drawable.musicoff);
				else
					music_on_off.setBackgroundResource(R.drawable.musicon);

			}

			resume.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resume.setBackgroundResource(R.drawable.resumeon);
					if (settings_.IsSoundPlaying)
						if (menu.backgroundSound != null)
							menu.backgroundSound.start();

					// Adds the paused span to pauseTime before unpausing, so the clock carries on
					// from where it stopped.
					pauseTime += endpause - startpause;
					flgPause = false;
					removeDialog(DIALOG_PAUSED_ID);
				}
			});

			restart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					restart.setBackgroundResource(R.drawable.restarton);
					// Restarts by opening a new instance of this activity and finishing the
					// current one, so all level state starts over from onCreate.
					Intent i = new Intent(Map1Level7.this, Map1Level7.class);
					startActivity(i);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});

			// Toggles the shared background player and saves the choice, so other screens and
			// later launches see the same setting.
			music_on_off.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (menu.backgroundSound != null) {
						if (menu.backgroundSound.isPlaying()) {
							menu.backgroundSound.pause();
							SavePreferences("SoundPlay", false);
							settings_.IsSoundPlaying = false;

							music_on_off.setBackgroundResource(R.drawable.musicon);
						} else {
							menu.backgroundSound.start();
							SavePreferences("SoundPlay", true);
							settings_.IsSoundPlaying = true;
							music_on_off.setBackgroundResource(R.drawable.musicoff);
						}
					}
				}
			});
			main_menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					main_menu.setBackgroundResource(R.drawable.mainmenuon);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});
			break;

		// Three outcomes. A collision always shows "Game Over". Running out of time below 250
		// points shows "Level Failed". Otherwise the map unlock and the earnings are saved.
		case DIALOG_LEVEL_END_ID:
			level_End_dialog = new Dialog(this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);
			FrameLayout layout = (FrameLayout) level_End_dialog
					.findViewById(R.id.endgame_layouts);
			adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
			layout.addView(adView);
			AdRequest request2 = new AdRequest();
			adView.loadAd(request2);
			final Button main_menue = (Button) level_End_dialog
					.findViewById(R.id.mainmenu);
			final Button restarte = (Button) level_End_dialog
					.findViewById(R.id.restart);
			final Button subButton = (Button) level_End_dialog
					.findViewById(R.id.submitScore);
			final Button highButton = (Button) level_End_dialog
					.findViewById(R.id.highscore);
			TextView min_Score = (TextView) level_End_dialog
					.findViewById(R.id.score_required);
			TextView level_status = (TextView) level_End_dialog
					.findViewById(R.id.level_status);
			TextView score = (TextView) level_End_dialog
					.findViewById(R.id.level_score);
			TextView level_earnings = (TextView) level_End_dialog
					.findViewById(R.id.level_earning);

			// A collision ends the level as a game over whatever the score, and nothing is saved
			// from this branch.
			if (movingCrash) {
				level_status.setText("Game Over");
				min_Score.setText("Min. 250 Score Required to level up");
			} else {
				// Reaching this branch needs both a low score and the timer to have run out.
				// Earnings from this run are not written back.
				if (Score < 250 && timeUp) {
					level_status.setText("Level Failed");
					level_earnings.setText(LoadPreferences("earning") + "$");
					min_Score.setText("Min. 250 Score Required to level up");
				} else {
					level_status.setText("More Levels Comming Up..");
					level_earnings.setText(LoadPreferences("earning") + "$");
					// Raises the unlocked map count to 9 and never lowers it. A stored 7 becomes
					// 9, while a stored 10 stays at 10.
					if (Score >= 250) {
						if (LoadPreferences("maps") < 9) {
							SavePreferences("maps", 9);
						}
					}
					// The only place where earnings from this run are saved. tempEarnings started
					// from the stored total, so this writes a running total and not an increment.
					SavePreferences("earning", tempEarnings);

					restarte.setBackgroundResource(R.drawable.again);
				}
			}
			score.setText("" + Score);

			// Read back after the possible save above, so the text shows what is now stored.
			level_earnings.setText(LoadPreferences("earning") + "$");
			// Creation and setting of subscore and
			// highscore button of this layout
			main_menue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					main_menue.setBackgroundResource(R.drawable.mainmenuon);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});

			restarte.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches restart the level in the same way, and only the button image
					// they set differs.
					if (Score > 250 && !movingCrash) {
						restarte.setBackgroundResource(R.drawable.againon);
						Intent restart = new Intent(Map1Level7.this,
								Map1Level7.class);
						startActivity(restart);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					} else {
						restarte.setBackgroundResource(R.drawable.restarton);
						Intent restart = new Intent(Map1Level7.this,
								Map1Level7.class);
						startActivity(restart);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();

					}
				}
			});

			subButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					subButton.setBackgroundResource(R.drawable.submitscoreon);

					// The score travels to the submit screen as the int extra "score".
					Intent intent = new Intent(Map1Level7.this,
							SubmitScore.class);
					Bundle b = new Bundle();
					b.putInt("score", Score); // Your score
					intent.putExtra("score", Score);
					startActivity(intent);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});

			highButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					highButton.setBackgroundResource(R.drawable.highscoreon);
					// If opening the leaderboard throws, a toast reports no connection, and the
					// level screen closes in either case.
					try {
						Dashboard.openLeaderboard("LEADERBOARD_ID");
					} catch (Exception e) {
						Toast.makeText(
								Map1Level7.this,
								"Request can't be made, you are not connected to internet",
								Toast.LENGTH_SHORT).show();
					}
					finish();
				}
			});
			dialog=level_End_dialog;
			break;
		case MY_RECT_ADS_DIALOG_ID:

			// A medium rectangle ad in its own dialog. Unlike the others it is left cancelable, so
			// the back key can dismiss it.
			dialog_rect = new Dialog(this);
			adView_ = new AdView(this, AdSize.IAB_MRECT, "ADMOB_PUBLISHER_ID");
			dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_rect.setContentView(adView_);
			AdRequest request_rect = new AdRequest();
			adView_.loadAd(request_rect);
			dialog=dialog_rect;
			break;
		case KEY_BACK:
			// Quit confirmation for the back key. "Yes" closes the level, and "No" resumes it the
			// same way the pause dialog's resume button does.
			back_dialog = new Dialog(this);
			back_dialog.setCancelable(false);
			back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			back_dialog.setContentView(R.layout.keyback);
			back_dialog.show();
			final Button yes = (Button) back_dialog.findViewById(R.id.yes);
			final Button no = (Button) back_dialog.findViewById(R.id.no);
			FrameLayout layout2 = (FrameLayout) back_dialog
					.findViewById(R.id.keyback);
			AdView adView2 = new AdView(this, AdSize.BANNER,
					"ADMOB_PUBLISHER_ID");
			layout2.addView(adView2);
			AdRequest request1 = new AdRequest();
			adView2.loadAd(request1);

			yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					yes.setBackgroundResource(R.drawable.yeson);
					finish();
					removeDialog(KEY_BACK);

				}
			});
			no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					no.setBackgroundResource(R.drawable.noon);
					// Resumes music if sound is on, and creates the shared player again if it is
					// missing, then moves the clock past the paused span.
					if (settings_.IsSoundPlaying) {
						if (menu.backgroundSound != null)
							menu.backgroundSound.start();
						else {
							menu.backgroundSound = MediaPlayer.create(
									getApplicationContext(), R.raw.background);
							menu.backgroundSound.start();
						}
					}
					pauseTime += endpause - startpause;
					flgPause = false;
					removeDialog(KEY_BACK);
				}
			});
			dialog=back_dialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Leaving the screen pauses music and play, and discards any open pause dialog, so onResume
	 * can build a fresh one.
	 */
	public void onPause() {
		super.onPause();
		pause_chk = 1;
		if (menu.backgroundSound != null)
			menu.backgroundSound.pause();
		flgPause = true;
		removeDialog(DIALOG_PAUSED_ID);

	}

	/**
	 * On return after a pause, with time not yet up, a level that had crashed shows the level-end
	 * dialogs again through the handler, and any other level shows the pause dialog.
	 */
	public void onResume() {
		super.onResume();
		if (pause_chk == 1) {
			if (!timeUp) {
				if (movingCrash)
					m_Handler.sendEmptyMessage(0);
				else
					showDialog(DIALOG_PAUSED_ID);
			}
		}
	}

	/**
	 * The game surface. A car goes into its lane list when it spawns, moves to movingObjList when
	 * it is sent to another lane, and returns to the target lane's list when it arrives.
	 * car_Objects holds every live car for drawing and movement. Collision checks compare cars in
	 * the same lane list, and cars that are turning against every lane list.
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback {
		Paint paint, timePaint, paintText;
		private TutorialThread _thread;
		public int randCarNo, randCardestination;
		public ArrayList<DragGraphicObject> car_Objects = null,
				lane11 = null, lane22 = null, lane33 = null, lane44 = null,
				lane55 = null, lane66 = null, movingObjList = null;
		public ArrayList<Bitmap> image_Objects = null, car_numbers = null;
		Random rand = new Random();
		Path plane1, plane2, plane3, plane4;
		public Path path;
		/**
		 * Set on touch-down only when the finger lands on the remove-ad button after an ad
		 * arrived, so the store link opens only if both press and release are on the button.
		 */
		private boolean onRemoveBtn;
		private boolean flgforLeft = true;
		private boolean flgforRight = false;
		/**
		 * Spawn rotation flags. The else-if chain in addCars takes the first true flag, so with
		 * lane1 and lane4 both true at the start, spawns run in the lane order 1, 2, 4, 3, 5 and
		 * then repeat.
		 */
		private boolean lane1 = true;
		private boolean lane2 = false;
		private boolean lane3 = false;
		private boolean lane4 = true;
		private boolean lane5 = false;
		private boolean lane6 = false;
		public boolean moveCrossed = false;

		/**
		 * Creates every list before calling addCars, which adds to them, so the first car is
		 * already in place when the render thread starts.
		 */
		public CustomView(Context context) {
			super(context);
			getHolder().addCallback(this);

			car_Objects = new ArrayList<DragGraphicObject>();
			lane11 = new ArrayList<DragGraphicObject>();
			lane22 = new ArrayList<DragGraphicObject>();
			lane33 = new ArrayList<DragGraphicObject>();
			lane44 = new ArrayList<DragGraphicObject>();
			lane55 = new ArrayList<DragGraphicObject>();
			lane66 = new ArrayList<DragGraphicObject>();
			movingObjList = new ArrayList<DragGraphicObject>();

			// Initialize all the pictures of cars and their numbers
			image_Objects = new ArrayList<Bitmap>();
			car_numbers = new ArrayList<Bitmap>();

			image_Objects.add(car);
			image_Objects.add(car2);
			image_Objects.add(car3);
			image_Objects.add(car4);
			image_Objects.add(car5);
			image_Objects.add(car6);

			car_numbers.add(no1);
			car_numbers.add(no2);
			car_numbers.add(no3);
			car_numbers.add(no4);
			car_numbers.add(no5);
			car_numbers.add(no6);


			flgCrashed = false;
			flgDown = false;

			// Green 4 px stroke used for the drag guide line from a grabbed car to its target
			// lane.
			paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);

			timePaint = new Paint();
			palane1 = new Paint();
			palane2 = new Paint();
			palane3 = new Paint();
			palane4 = new Paint();

			timePaint.setColor(Color.RED);
			palane1.setColor(Color.GREEN);
			palane2.setColor(Color.BLUE);
			palane3.setColor(Color.CYAN);
			palane4.setColor(Color.RED);

			timePaint.setStyle(Paint.Style.STROKE);
			palane4.setStyle(Paint.Style.STROKE);
			palane4.setStyle(Paint.Style.STROKE);
			palane4.setStyle(Paint.Style.STROKE);
			palane4.setStyle(Paint.Style.STROKE);

			timePaint.setStrokeWidth(4);
			palane1.setStrokeWidth(4);
			palane2.setStrokeWidth(4);
			palane3.setStrokeWidth(4);
			palane4.setStrokeWidth(4);

			tanim_Paint = new Paint();
			tanim_Paint.setColor(Color.GREEN);
			flgMoveLane1 = false;
			flgMoveLane2 = false;
			flgMoveLane3 = false;
			flgMoveLane4 = false;
			flgMoveLane5 = false;
			flgMoveLane6 = false;
			// White 25 px text used for the HUD numbers and for the last-ten-seconds countdown.
			paintText = new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.FILL);
			paintText.setStrokeWidth(10);
			paintText.setTextSize(25);
			flgPause = false;

			// Path creation for car traversal
			plane1 = new Path();
			plane2 = new Path();
			plane3 = new Path();
			plane4 = new Path();

			path = new Path();
			leftline = new Path();
			rightline = new Path();
			topline = new Path();
			bottomline = new Path();
			diagonal = new Path();
			secondDiagonal = new Path();
			timePath = new Path();
			checkTime = 0;
			addCars();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		/**
		 * A new thread is made every time the surface is created, because a Java Thread cannot be
		 * started a second time after it ends.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			_thread = new TutorialThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();
		}

		/**
		 * Stops the loop and waits for the thread to end, so no frame draws to a surface that is
		 * being destroyed. An interrupt only causes the join to be tried again.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;
			_thread.setRunning(false);
			while (retry) {
				try {
					_thread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * Draws one frame in this order: background, ad button, floating score text, drag guide,
		 * clock and countdown, HUD, cars, and crash sprite. Any exception is swallowed, so one bad
		 * frame does not end the render thread.
		 */
		public void onDraw(Canvas cnv) {
			try {
				cnv.drawBitmap(map1, 0, 0, null);

				if (settings_.SHOW_FPS)
					cnv.drawText("FPS 25", 100, FpsY, paintText);

				// Alternates the two remove-ad images every 15 frames. At 25 frames a second each
				// image stays up for about 0.6 s: adBlink 0 to 14 shows the first and 15 to 29 the
				// second, then it resets to 0.
				if (adReceived) {
					if (adBlink < 15) {
						cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
						adBlink++;
					} else if (adBlink >= 15 && adBlink < 30) {
						cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);
						adBlink++;
						if (adBlink == 30)
							adBlink = 0;
					}
				}
				// Draws the growing, fading "+10"/"-10" at the right edge of the lane where the
				// last scoring car left, until animate clears the flag.
				if (flgtext_animate) {
					if (outOfWidthLane == 1)
						animate(cnv, outOfWidthLane1X, mY1, msg);
					else if (outOfWidthLane == 2)
						animate(cnv, outOfWidthLane2X, mY2, msg);
					else if (outOfWidthLane == 3)
						animate(cnv, outOfWidthLane3X, mY3, msg);
					else if (outOfWidthLane == 4)
						animate(cnv, outOfWidthLane4X, mY4, msg);
					else if (outOfWidthLane == 5)
						animate(cnv, outOfWidthLane5X, mY5, msg);

				}

				if (flgPath)
					cnv.drawPath(path, paint);

				// Print timer
				if (!flgPause) {
					miliseconds = System.currentTimeMillis() - start
							- pauseTime;
					// you get your total seconds since start
					seconds = (int) (miliseconds / 1000f);
					// find out total minutes since start, m=s/60
					minutes = seconds / 60;
					// find current second of the current minute
					seconds = seconds % 60;
					startpause = System.currentTimeMillis();
					time = " " + minutes + " : " + seconds;
				} else if (flgPause)
					endpause = System.currentTimeMillis();


				// A second is counted whenever the seconds value differs from the previous
				// frame's, which relies on frames coming faster than once a second. The wrap from
				// 59 to 0 also counts as a change. While paused, seconds stops changing, so the
				// countdown stops too.
				if (checkSecond > 0) {
					if (tempSecond != seconds) {
						checkSecond--;
						moveTo += ratio;
					}
				}
				if (checkSecond <= 10) {
					cnv.drawText("" + checkSecond, timePopX, timePopY,
							paintText);
				}
				tempSecond = seconds;
				// At zero, timeUp stops update_physics and the level-end request is posted just
				// once.
				if (checkSecond == 0) {
					timeUp = true;
					if (chkofSecond == 1) {

						chkofSecond = 2;
						m_Handler.sendEmptyMessage(0);
					}
				}

				// The bar's right end and the arrow both follow moveTo. The arrow is shifted 7 px
				// left so it sits over the end of the bar.
				cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY, timePaint);
				cnv.drawBitmap(arrow, moveTo - 7, arrowMoveToY, null);
				cnv.drawText(tempEarnings + "", cashAreaX, cashAreaY, paintText);
				cnv.drawText(7 + "", levelAreaX, levelAreaY, paintText);
				cnv.drawText(Score + "", scoreAreaX, scoreAreaY, paintText);
				// The pause icon is drawn flush with the top-right corner, and onTouchEvent tests
				// exactly this rectangle.
				cnv.drawBitmap(pause, width - pause.getWidth(), 0, null);

				// Cars that left the screen or crashed are not drawn. When any drawn car has
				// reached its target lane, the drag guide path is cleared.
				for (int i = 0; i < car_Objects.size(); i++) {
					if (!car_Objects.get(i).flgOutOfwidth) {
						if (!car_Objects.get(i).flgCrashed)
							car_Objects.get(i).draw(cnv);
						if (car_Objects.get(i).flgCarReached) {
							path.reset();
						}
					}
				}

				// The crash sprite is centred on the midpoint of the two colliding cars, raised by
				// 10 px. Crashed stops the loop after this frame, because run checks the flag only
				// after posting the canvas.
				if (counter == 1) {
					cnv.drawBitmap(crash, crashX - crash.getWidth() / 2, crashY
							- crash.getHeight() / 2 - 10, null);
					flgPause = true;
					crashdelaycheck = true;
					Crashed();
				}

			} catch (Exception e) {

			}
		}

		/**
		 * Animates the text over 30 frames, raising i_anim every third frame. Starting from i_anim
		 * 2, the first frame uses alpha 235 and size 10, and the last uses i_anim 11, giving alpha
		 * 145 and size 55, before the flag is cleared.
		 */
		public void animate(Canvas canvas, int x, int y,
				String msg) {

			if (tanim_counter < 30) {
				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD); // make text
																// bold
				tanim_Paint.setAlpha(255 - (i_anim * 10));
				tanim_Paint.setTextSize(i_anim * 5);
				canvas.drawText(msg, x, y, tanim_Paint);
				tanim_counter++;
				if (tanim_counter % 3 == 0)
					i_anim++;
			} else
				flgtext_animate = false;

		}

		/**
		 * Ends the render loop and posts the level-end request while intent is still null.
		 */
		public void Crashed() {
			_thread.setRunning(false);
			if (intent == null) {
				m_Handler.sendEmptyMessage(0);
			}
		}

		/**
		 * Runs only during live play: it settles arriving cars, updates the drag guide, scores and
		 * removes cars that have left the screen, checks for collisions, moves every car, and
		 * spawns new ones. crashdelay still counts on frames after play has stopped.
		 */
		public void update_physics() {
			if (!timeUp && !movingCrash && !flgPause) {
				for (int index = 0; index < car_Objects.size(); index++) {
					DragGraphicObject ob = car_Objects.get(index);

					// On arrival, a car that was in movingObjList goes into the list of the lane
					// it was sent to and takes that lane number, and its y snaps to the stored
					// target y. The lane-change sound plays only when sameZone is false.
					if (ob.flgCarReached) {

						if (!ob.sameZone) {
							car_Objects.get(index).sameLane = false;
							manager.playSound(2);
						}
						if (movingObjList.contains(ob)) {
							movingObjList.remove(ob);
							if (ob.directedLane == 1) {
								lane11.add(ob);
								ob.flgLane = 1;
							} else if (ob.directedLane == 2) {
								lane22.add(ob);
								ob.flgLane = 2;
							} else if (ob.directedLane == 3) {
								lane33.add(ob);
								ob.flgLane = 3;
							} else if (ob.directedLane == 4) {
								lane44.add(ob);
								ob.flgLane = 4;
							} else if (ob.directedLane == 5) {
								lane55.add(ob);
								ob.flgLane = 5;
							}
						}
						ob.flgCarReached = false;
						ob.setY(ob.fy);
					}
					// Redraws the guide line from the top centre of the grabbed car to the chosen
					// lane, for cars whose angle is 0 or in quadrant 1 or 4. If the finger is less
					// than 40 px behind the car's x, the line ends under the finger. Otherwise it
					// ends one car length ahead. With the car at x 300, a finger at 280 gives an
					// end at 280, while a finger at 200 gives an end at 300 plus the car width.
					if (ob.catched && flgPath) {
						if (ob.angle == 0.0 || ob.angle_quad == 4
								|| ob.angle_quad == 1) {
							if (flgMoveLane1) {
								if (ob.getX() - move_mX < 40) {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY1);
								} else {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX()
											+ ob.getBitmap().getWidth(), mY1);
								}
							} else if (flgMoveLane2) {
								if (ob.getX() - move_mX < 40) {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY2);
								} else {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX()
											+ ob.getBitmap().getWidth(), mY2);
								}
							} else if (flgMoveLane3) {
								if (ob.getX() - move_mX < 40) {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY3);
								} else {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX()
											+ ob.getBitmap().getWidth(), mY3);
								}
							} else if (flgMoveLane4) {

								if (ob.getX() - move_mX < 40) {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY4);
								} else {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX()
											+ ob.getBitmap().getWidth(), mY4);
								}
							} else if (flgMoveLane5) {
								if (ob.getX() - move_mX < 40) {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY5);
								} else {
									path.reset();
									path.moveTo(ob.getX()
											+ (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX()
											+ ob.getBitmap().getWidth(), mY5);
								}

							}

						}
					}
					// Only the first exit after a reset starts the floating text. The counter goes
					// back to 0 when the car is found in its lane list and removed.
					if (ob.flgOutOfwidth) {

						checkflgOutOfWidth++;
						if (checkflgOutOfWidth == 1) {
							flgtext_animate = true;
							outOfWidthLane = car_Objects.get(index).flgLane;
							tanim_counter = 0;
							i_anim = 2;
						}

						// A car scores when the lane it leaves in equals its destination. A
						// correct exit adds 10 and plays the gain sound, and a wrong exit takes
						// off 10, with the score kept at 0 or above.
						if (car_Objects.get(index).flgLane == car_Objects
								.get(index).destination) {
							Score += 10;
							passed += 10;
							msg = "+10";
							manager.playSound(3);

						} else {
							msg = "-10";
							Score -= 10;
							manager.playSound(4);
							if (Score < 0)
								Score = 0;
							if (passed == 50) {
								passed = 0;
							}
						}
						// mapScore is read in onCreate and follows each new best, so only a score
						// above the best so far is written.
						if (mapScore < Score)
							SavePreferences("map1level7score", mapScore = Score);
						// Each correct exit adds 10 to passed, and at 50 the player gets 10
						// earnings and passed starts over. For example, five correct exits give
						// +10 cash, with wrong exits in between not undoing that progress.
						if (passed == 50) {
							tempEarnings += 10;
							passed = 0;
						}

						if (ob.flgLane == 1) {
							if (lane11.contains(ob)) {
								lane11.remove(ob);
								checkflgOutOfWidth = 0;
							}

						} else if (ob.flgLane == 2) {
							if (lane22.contains(ob)) {
								lane22.remove(ob);
								checkflgOutOfWidth = 0;
							}

						} else if (ob.flgLane == 3) {
							if (lane33.contains(ob)) {
								lane33.remove(ob);
								checkflgOutOfWidth = 0;
							}

						}

						else if (ob.flgLane == 4) {
							if (lane44.contains(ob)) {
								lane44.remove(ob);
								checkflgOutOfWidth = 0;
							}

						} else if (ob.flgLane == 5) {
							if (lane55.contains(ob)) {
								lane55.remove(ob);
								checkflgOutOfWidth = 0;
							}

						}

						// After this removal the loop still moves on to the next index, so the car
						// that slides into this slot is checked on the next frame.
						synchronized (car_Objects) {
							car_Objects.remove(index);
						}
					}
				}

				// Checks every pair within each lane in both directions with issCollide and stops
				// at the first hit. The crash point is the midpoint of the pair, so cars at x 100
				// and x 160 on the same lane y crash at x 130. Setting counter to 1 makes the next
				// onDraw draw the crash and end the level.
				if (counter != 1) {
					if (!movingCrash && lane11.size() > 1)
						for (int j = 0; j < lane11.size() - 1; j++) {
							for (int i = j + 1; i < lane11.size(); i++) {
								if (!lane11.get(j).equals(lane11.get(i))) {
									if (j < lane11.size() && i < lane11.size()
											&& lane11.get(j).issCollide(
													lane11.get(i)))
										movingCrash = true;

									if (j < lane11.size() && i < lane11.size()
											&& lane11.get(i).issCollide(
													lane11.get(j)))
										movingCrash = true;

								}
								if (movingCrash) {
									crashX = (lane11.get(j).getX() + lane11
											.get(i).getX()) / 2f;
									crashY = (lane11.get(j).getY() + lane11
											.get(i).getY()) / 2f;
									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}
							}
							if (movingCrash)
								break;
						}
					if (!movingCrash && lane22.size() > 1)
						for (int j = 0; j < lane22.size() - 1; j++) {
							for (int i = j + 1; i < lane22.size(); i++) {
								if (!lane22.get(j).equals(lane22.get(i))) {
									if (j < lane22.size() && i < lane22.size()
											&& lane22.get(j).issCollide(
													lane22.get(i)))
										movingCrash = true;

									if (j < lane22.size() && i < lane22.size()
											&& lane22.get(i).issCollide(
													lane22.get(j)))
										movingCrash = true;

								}
								if (movingCrash) {
									crashX = (lane22.get(j).getX() + lane22
											.get(i).getX()) / 2f;
									crashY = (lane22.get(j).getY() + lane22
											.get(i).getY()) / 2f;
									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}
							}
							if (movingCrash)
								break;
						}
					if (!movingCrash && lane33.size() > 1)
						for (int j = 0; j < lane33.size() - 1; j++) {
							for (int i = j + 1; i < lane33.size(); i++) {
								if (!lane33.get(j).equals(lane33.get(i))) {
									if (j < lane33.size() && i < lane33.size()
											&& lane33.get(j).issCollide(
													lane33.get(i)))
										movingCrash = true;

									if (j < lane33.size() && i < lane33.size()
											&& lane33.get(i).issCollide(
													lane33.get(j)))
										movingCrash = true;

								}
								if (movingCrash) {
									crashX = (lane33.get(j).getX() + lane33
											.get(i).getX()) / 2f;
									crashY = (lane33.get(j).getY() + lane33
											.get(i).getY()) / 2f;
									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}
							}
							if (movingCrash)
								break;
						}
					if (!movingCrash && lane44.size() > 1)
						for (int j = 0; j < lane44.size() - 1; j++) {
							for (int i = j + 1; i < lane44.size(); i++) {
								if (!lane44.get(j).equals(lane44.get(i))) {
									if (j < lane44.size() && i < lane44.size()
											&& lane44.get(j).issCollide(
													lane44.get(i)))
										movingCrash = true;

									if (j < lane44.size() && i < lane44.size()
											&& lane44.get(i).issCollide(
													lane44.get(j)))
										movingCrash = true;

								}
								if (movingCrash) {
									crashX = (lane44.get(j).getX() + lane44
											.get(i).getX()) / 2f;
									crashY = (lane44.get(j).getY() + lane44
											.get(i).getY()) / 2f;
									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}
							}
							if (movingCrash)
								break;
						}
					if (!movingCrash && lane55.size() > 1)
						for (int j = 0; j < lane55.size() - 1; j++) {
							for (int i = j + 1; i < lane55.size(); i++) {
								if (!lane55.get(j).equals(lane55.get(i))) {
									if (j < lane55.size() && i < lane55.size()
											&& lane55.get(j).issCollide(
													lane55.get(i)))
										movingCrash = true;

									if (j < lane55.size() && i < lane55.size()
											&& lane55.get(i).issCollide(
													lane55.get(j)))
										movingCrash = true;

								}
								if (movingCrash) {
									crashX = (lane55.get(j).getX() + lane55
											.get(i).getX()) / 2f;
									crashY = (lane55.get(j).getY() + lane55
											.get(i).getY()) / 2f;
									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}
							}
							if (movingCrash)
								break;
						}

					// Checks each turning car in movingObjList against every car in every lane
					// list. The first hit sets the crash point and ends all further checks for
					// this frame.
					if (movingObjList != null) {
						for (int no = 0; no < movingObjList.size(); no++) {
							DragGraphicObject ob = movingObjList.get(no);
							if (ob.getFlgTurn()) {
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane11
											.size(); listNo++) {

										if (listNo < lane11.size()
												&& no < movingObjList.size()
												&& (movingObjList.get(no)
														.issCollide(lane11.get(listNo))
												|| lane11.get(listNo)
														.issCollide(movingObjList.get(no)))) {
												crashX = (lane11.get(listNo)
														.getX() + movingObjList
														.get(no).getX()) / 2f;
												crashY = (lane11.get(listNo)
														.getY() + movingObjList
														.get(no).getY()) / 2f;
												counter = 1;
												path.reset();
												manager.playSound(0);
												movingCrash = true;

												break;
										}
									}
									if (movingCrash)
										break;
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane22
											.size(); listNo++) {

										if (listNo < lane22.size()
												&& no < movingObjList.size()
												&& (movingObjList.get(no)
														.issCollide(lane22.get(listNo))
												|| lane22.get(listNo)
														.issCollide(movingObjList.get(no)))) {
												crashX = (lane22.get(listNo)
														.getX() + movingObjList
														.get(no).getX()) / 2f;
												crashY = (lane22.get(listNo)
														.getY() + movingObjList
														.get(no).getY()) / 2f;
												counter = 1;
												path.reset();
												manager.playSound(0);
												movingCrash = true;

												break;
										}
									}
									if (movingCrash)
										break;
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane33
											.size(); listNo++) {

										if (listNo < lane33.size()
												&& no < movingObjList.size()
												&& (movingObjList.get(no)
														.issCollide(lane33.get(listNo))
												|| lane33.get(listNo)
														.issCollide(movingObjList.get(no)))) {
												crashX = (lane33.get(listNo)
														.getX() + movingObjList
														.get(no).getX()) / 2f;
												crashY = (lane33.get(listNo)
														.getY() + movingObjList
														.get(no).getY()) / 2f;
												counter = 1;
												path.reset();
												manager.playSound(0);
												movingCrash = true;

												break;
										}
									}
									if (movingCrash)
										break;
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane44
											.size(); listNo++) {

										if (listNo < lane44.size()
												&& no < movingObjList.size()
												&& (movingObjList.get(no)
														.issCollide(lane44.get(listNo))
												|| lane44.get(listNo)
														.issCollide(movingObjList.get(no)))) {
												crashX = (lane44.get(listNo)
														.getX() + movingObjList
														.get(no).getX()) / 2f;
												crashY = (lane44.get(listNo)
														.getY() + movingObjList
														.get(no).getY()) / 2f;
												counter = 1;
												path.reset();
												manager.playSound(0);
												movingCrash = true;

												break;
										}
									}
									if (movingCrash)
										break;
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane55
											.size(); listNo++) {

										if (listNo < lane55.size()
												&& no < movingObjList.size()
												&& (movingObjList.get(no)
														.issCollide(lane55.get(listNo))
												|| lane55.get(listNo)
														.issCollide(movingObjList.get(no)))) {
												crashX = (lane55.get(listNo)
														.getX() + movingObjList
														.get(no).getX()) / 2f;
												crashY = (lane55.get(listNo)
														.getY() + movingObjList
														.get(no).getY()) / 2f;
												counter = 1;
												path.reset();
												manager.playSound(0);
												movingCrash = true;

												break;
										}
									}
									if (movingCrash)
										break;
								}

							}

						}
					}
				}

				// Moves every car one step, including cars that have left the screen or crashed,
				// which are only hidden from drawing.
				for (DragGraphicObject obj : car_Objects)
					obj.update_physics(height, width);

				// A car spawns every 101 frames, about every 4 s at 25 frames a second, while
				// fewer than 9 cars are live. When the screen is full, check stays at 100, so a
				// car spawns on the first frame after a car leaves.
				if (check < 100)
					check++;
				else {
					if (car_Objects.size() < 9) {
						addCars();
						check = 0;
					}
				}
			}

			if (crashdelaycheck)
				crashdelay++;
		}

		// -------------------------------------------------------------------------------------------

		public boolean onTouchEvent(MotionEvent evnt) {
			// A touch on the pause icon pauses the game, opens the pause dialog, and the first
			// time also opens the rectangle ad. No car is grabbed in that case. Any other touch
			// tries to pick up a car under the finger.
			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
				down_mX = evnt.getX();
				down_mY = evnt.getY();
				if (down_mX > width - pause.getWidth() && down_mX < width
						&& down_mY > 0 && down_mY < pause.getHeight()) {
					tempObj = null;
					if (!flgPause) {
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
						if (AD_RECEIVED_CHK == 1) {
							AD_RECEIVED_CHK = 2;
							showDialog(MY_RECT_ADS_DIALOG_ID);
						}
					}
				} else
					tempObj = GetTouchedObject(down_mX, down_mY);

				onRemoveBtn = false;
				if (down_mX > RemoveAdX
						&& down_mX < RemoveAdX + removeAd.getWidth()
						&& down_mY > RemoveAdY
						&& down_mY < RemoveAdY + removeAd.getHeight()) {
					onRemoveBtn = adReceived;
				}

				// Marks the grabbed car, which lets update_physics draw its guide line during the
				// drag.
				if (tempObj != null) {
					tempObj.up_Event = false;
					tempObj.catched = true;

				}
			} else if (evnt.getAction() == MotionEvent.ACTION_MOVE) {

				// A drag picks a target lane by which band the finger is in, and sets exactly one
				// lane flag. The finger must be left of width - 50. For lane 1 it must also be
				// more than 20 px right of the car's x, and for lanes 2 to 5 more than 20 px right
				// of where the touch began.
				if (!flgPause && !timeUp && tempObj != null) {
					tempObj.setFlgMoveEvent(true);
					move_mX = evnt.getX();
					move_mY = evnt.getY();
					if (tempObj.angle_quad == 4 || tempObj.angle_quad == 1
							|| tempObj.angle == 0.0) {
						if (move_mX > tempObj.getX() + 20
								&& move_mX < width - 50 && move_mY > my1Up
								&& move_mY < my1down) {
							flgMoveLane1 = true;
							flgMoveLane2 = false;
							flgMoveLane3 = false;
							flgMoveLane4 = false;
							flgMoveLane5 = false;
							flgPath = true;
						}
						else if (move_mX > down_mX + 20 && move_mX < width - 50
								&& move_mY > my2Up && move_mY < my2down) {
							flgMoveLane2 = true;
							flgMoveLane1 = false;
							flgMoveLane3 = false;
							flgMoveLane4 = false;
							flgMoveLane5 = false;
							flgPath = true;
						}
						else if (move_mX > down_mX + 20 && move_mX < width - 50
								&& move_mY > my3Up && move_mY < my3down) {
							flgMoveLane3 = true;
							flgMoveLane2 = false;
							flgMoveLane1 = false;
							flgMoveLane4 = false;
							flgMoveLane5 = false;
							flgPath = true;
						}
						else if (move_mX > down_mX + 20 && move_mX < width - 50
								&& move_mY > my4Up && move_mY < my4down) {
							flgMoveLane4 = true;
							flgMoveLane2 = false;
							flgMoveLane3 = false;
							flgMoveLane1 = false;
							flgMoveLane5 = false;
							flgPath = true;
						}
						else if (move_mX > down_mX + 20 && move_mX < width - 50
								&& move_mY > my5Up && move_mY < my5down) {
							flgMoveLane1 = false;
							flgMoveLane2 = false;
							flgMoveLane3 = false;
							flgMoveLane4 = false;
							flgMoveLane5 = true;
							flgPath = true;
						}

					}

				}
			} else if (evnt.getAction() == MotionEvent.ACTION_UP) {

				// Any release clears the guide line, whether or not a car was being dragged.
				path.reset();
				up_mX = evnt.getX();
				up_mY = evnt.getY();
				
				// Opens the store page only when press and release were both on the remove-ad
				// button. A missing store app is ignored.
				if (onRemoveBtn
						&& up_mX > RemoveAdX
						&& up_mX < RemoveAdX + removeAd.getWidth()
						&& up_mY > RemoveAdY
						&& up_mY < RemoveAdY + removeAd.getHeight()) {

					String url1 = "market://details?id=PRO_APP_ID_PLACEHOLDER";
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse(url1));
					try { startActivity(myIntent); } catch (ActivityNotFoundException e) { } // no app store here
				}

				// After a drag, the car gets its target. The x is the finger x if the finger was
				// less than 40 px behind the car, otherwise one car length ahead, and the y is the
				// chosen lane's centre. A turn is flagged when the target lane differs from the
				// current one or when the car is angled.
				if (tempObj != null) {

					tempObj.catched = false;

					if (tempObj.getFlgMoveEvent()) {
						if (tempObj.getTouched()) {
							tempObj.setTouched(false);
						}
						if (tempObj.angle == 0.0 || tempObj.angle_quad == 1
								|| tempObj.angle_quad == 4) {
							if (flgMoveLane1) {
								if (tempObj.getX() - move_mX < 40)
									tempObj.setFx(move_mX);
								else
									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());
								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 1;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else if (tempObj.angle != 0.0) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							} else if (flgMoveLane2) {
								if (tempObj.getX() - move_mX < 40)
									tempObj.setFx(move_mX);
								else
									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								tempObj.setFy(mY2);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 2;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else if (tempObj.angle != 0.0) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							} else if (flgMoveLane3) {
								if (tempObj.getX() - move_mX < 40)
									tempObj.setFx(move_mX);
								else
									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								tempObj.setFy(mY3);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 3;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else if (tempObj.angle != 0.0) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							} else if (flgMoveLane4) {
								if (tempObj.getX() - move_mX < 40)
									tempObj.setFx(move_mX);
								else
									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 4;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else if (tempObj.angle != 0.0) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							} else if (flgMoveLane5) {
								if (tempObj.getX() - move_mX < 40)
									tempObj.setFx(move_mX);
								else
									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								tempObj.setFy(mY5);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 5;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else if (tempObj.angle != 0.0) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

						}
						// A car being sent to another lane leaves its lane list for movingObjList.
						// Arrival handling in update_physics puts it back into the list of the
						// lane it was sent to.
						synchronized (getHolder()) {
						if (tempObj.flgLane == 1) {
							{
								if (tempObj.flgLane != tempObj.directedLane) {
									lane11.remove(tempObj);
									movingObjList.add(tempObj);

								}
							}
						} else if (tempObj.flgLane == 2) {
							{
								if (tempObj.flgLane != tempObj.directedLane) {
									lane22.remove(tempObj);
									movingObjList.add(tempObj);

								}
							}
						} else if (tempObj.flgLane == 3) {
							{
								if (tempObj.flgLane != tempObj.directedLane) {
									lane33.remove(tempObj);
									movingObjList.add(tempObj);

								}
							}
						}

						else if (tempObj.flgLane == 4) {
							{
								if (tempObj.flgLane != tempObj.directedLane) {
									lane44.remove(tempObj);
									movingObjList.add(tempObj);

								}
							}
						} else if (tempObj.flgLane == 5) {
							{
								if (tempObj.flgLane != tempObj.directedLane) {
									lane55.remove(tempObj);
									movingObjList.add(tempObj);

								}
							}
						}
						}

						// Clears the drag state, so the next gesture starts with no lane chosen.
						tempObj.setFlgMoveEvent(false);

						flgMoveLane1 = false;
						flgMoveLane2 = false;
						flgMoveLane3 = false;
						flgMoveLane4 = false;
						flgMoveLane5 = false;

					} else {
						// A tap without movement toggles the car's touched state. Turning it on
						// records the tap time and plays the tap sound, unless a crash has already
						// happened.
						if (!tempObj.getFlgMoveEvent()) {
							if (!tempObj.getTouched()) {
								tempObj.setTouched(true);
								tempObj.start = System.currentTimeMillis();
								if (counter != 1)
									manager.playSound(1);

							} else if (tempObj.getTouched()) {
								tempObj.setTouched(false);

							}
						}
					}
				}
			}

			return true;
		}

		/**
		 * The hit box is twice the bitmap size, centred on the car's position. With a 60 px wide
		 * car at x 300, any x from 240 to 360 hits. Cars are tested in list order and the first
		 * match wins. Any exception returns whatever was found before it, possibly null.
		 */
		private DragGraphicObject GetTouchedObject(float mX, float mY) {
			DragGraphicObject objTemp = null;
			try {
				for (int i = 0; i < car_Objects
						.size(); i++) {
					float tx = car_Objects.get(i).getX();
					float ty = car_Objects.get(i).getY();
					Bitmap imgTemp = car_Objects.get(i)
							.getBitmap();
					if (imgTemp != null) {
						if (mX >= (tx - (imgTemp.getWidth() / 2))
								- (imgTemp.getWidth() / 2)
								&& mX <= (imgTemp.getWidth() / 2) + tx
										+ (imgTemp.getWidth() / 2)) {
							if (mY >= (ty - (imgTemp.getHeight() / 2))
									- (imgTemp.getHeight() / 2)
									&& mY <= (imgTemp.getHeight() / 2) + ty
											+ (imgTemp.getHeight() / 2)) {
								objTemp = car_Objects.get(i);
								break;
							}
						}

					}
				}
			} catch (Exception e) {
			}

			return objTemp;
		}

		/**
		 * Places the next car at x -50, just off the left edge, in the next lane of the 1, 2, 4,
		 * 3, 5 rotation. It picks one of six car images and a destination from 1 to 4, which is
		 * also shown as a number image.
		 */
		private void addCars() {

			if (lane1) {
				mX = -50;
				mY = mY1;
				degree = 0;

				lane1 = false;
				lane2 = true;
				lane = 1;

			} else if (lane2) {
				mX = -50;
				mY = mY2;
				degree = 0;
				lane2 = false;
				lane4 = true;
				lane = 2;
			}

			else if (lane3) {
				mX = -50;
				mY = mY3;
				degree = 0;
				lane3 = false;
				lane5 = true;
				lane = 3;

			} else if (lane4) {
				mX = -50;
				mY = mY4;
				degree = 0;

				lane4 = false;
				lane3 = true;
				lane = 4;

			} else if (lane5) {
				mX = -50;
				mY = mY5;
				degree = 0;
				lane5 = false;
				lane1 = true;
				lane = 5;
			}
			randCarNo = rand.nextInt(6);

			DragGraphicObject tempObj = null;
			if (lane == 1 || lane == 2 || lane == 3 || lane == 4 || lane == 5) {
				// nextInt(4) gives 0 to 3, which picks the number image. The destination stored in
				// the car is that value plus 1.
				randCardestination = rand.nextInt(4);
				tempObj = new DragGraphicObject(image_Objects.get(randCarNo),
						mX, mY, lane, 0, 0, degree,
						car_numbers.get(randCardestination),
						(randCardestination + 1), "map1level7");

				if (lane == 1)
					lane11.add(tempObj);

				else if (lane == 2)
					lane22.add(tempObj);

				else if (lane == 3)
					lane33.add(tempObj);

				else if (lane == 4)
					lane44.add(tempObj);

				else if (lane == 5)
					lane55.add(tempObj);

				// The new car is added to car_Objects last, after its lane list, and under a lock
				// on the list.
				synchronized (car_Objects) {
					car_Objects.add(tempObj);
				}
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	class TutorialThread extends Thread {
		private CustomView _panel;
		private SurfaceHolder _surfaceHolder;
		/**
		 * volatile, so a setRunning(false) call from the UI thread or from Crashed is seen by the
		 * loop on its next check.
		 */
		private volatile boolean _run = false;

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		public void setRunning(boolean run) {
			_run = run;
		}

		/**
		 * Keeps a fixed schedule of one frame every 40 ms by moving a target time forward each
		 * pass. If a frame takes 55 ms, no sleep happens. The next target is then 80 ms, reached
		 * at 55 ms, so that pass sleeps 25 ms and the loop catches up.
		 */
		public void run() {
			Canvas c;
			int fps = 25;
			int delay = 1000 / fps;
			long now = System.currentTimeMillis();
			while (_run) {
				c = null;
				try {
					// lockCanvas can return null while the surface is not ready. The update still
					// runs, a drawing failure on the null canvas is absorbed inside onDraw, and
					// the canvas is posted only if one was obtained.
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {
						_panel.update_physics();
						_panel.onDraw(c);
					}
				} finally {
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				now += delay;
				long sleep = now - System.currentTimeMillis();
				if (sleep > 0)
					try { Thread.sleep(sleep); } catch (InterruptedException e) { }
			}
		}
	}

	private SoundManager manager;

	// This block is responsible for displaying the Admob Ads Banner

	private boolean adReceived;

	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	public void onLeaveApplication(Ad arg0) {
		Log.d("Leave App", arg0 + "");
		Log.d("Leave App1", arg0.toString() + "");
	}

	public void onPresentScreen(Ad arg0) {

		Log.d("Present Screen", arg0 + "");
		Log.d("Present Screen1", arg0.toString() + "");
	}

	public void onReceiveAd(Ad arg0) {
		adReceived = true;
	}

	public AdView _ad;

	/**
	 * Builds the screen as a full-size FrameLayout with the game view at the bottom and, above it,
	 * a vertical LinearLayout pinned to the top that holds the banner ad. It then logs a page view
	 * and requests the first ad.
	 */
	public void StartVersusPanel(Bundle levelBundle) {

		ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		_ad = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
		try {
			_ad.setAdListener(this);
			_ad.setLayoutParams(ads_param);
		} catch (Exception e) {
		}

		// ------------------------------------------------------------------------
		try {
			_panelView.setLayoutParams(panelView_param);
		} catch (Exception e) {
		}

		FrameLayout rl = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(layoutParams);
		rl.addView(_panelView);
		LinearLayout li = new LinearLayout(this);
		LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		li.setOrientation(LinearLayout.VERTICAL);
		li.setGravity(Gravity.TOP);
		li.setLayoutParams(bottomNavParams);
		li.addView(_ad);
		rl.addView(li);
		setContentView(rl);
		// ------------------------------------------------------------------------
		// Tracker
		try {
			// A page view named after this activity. A tracker that was never set up only raises a
			// NullPointerException, which is ignored.
			Initializer.tracker.trackPageView("/" + getLocalClassName());
		} catch (NullPointerException e) {

		} // try catch end

		// ------------------------------------------------------------------------
		AdRequest request = new AdRequest();
		if (_ad != null)
			try {
				_ad.loadAd(request);
			} catch (Exception e) {
			}

	}

	// ------------------------------------------------------------------
	public void onDestroy() {
		if (_ad != null) {
			_ad.destroy();
			_ad = null;
		}
		map1 = null;
		car = null;
		car2 = null;
		car3 = null;
		car4 = null;
		car5 = null;
		car6 = null;
		crash = null;
		no1 = null;
		no2 = null;
		no3 = null;
		no4 = null;
		pause = null;
		arrow = null;

		if (manager != null)
			manager.Release();
		System.gc();
		super.onDestroy();
	}
}
