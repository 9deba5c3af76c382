/*
 * Runs one timed level of a lane-switching traffic game: cars spawn off-screen into four
 * horizontal lanes, and the player drags a car to steer it into another lane. A car that leaves
 * the screen scores +10 if its lane matches its destination number and -10 otherwise. Two cars
 * colliding, or the 90-second countdown reaching zero, ends the level. A TutorialThread calls
 * update_physics and then onDraw about 25 times a second while holding the surface holder's lock,
 * while onTouchEvent on the UI thread sets each car's target; both work on the activity's shared
 * fields (flags, score, timer values). The game thread asks for the end-of-level dialogs through
 * m_Handler, so the dialogs are built on the main thread.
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
 * The activity owns the level's state as plain fields that are read and written by three parties:
 * the game thread (physics, drawing, timer), the UI thread (touches, key presses, dialog buttons)
 * and the activity lifecycle (pause and resume).
 */
@SuppressWarnings("deprecation")
public class Map1Level3 extends Activity implements AdListener {

	/**
	 * Baseline of the optional FPS text, at 99.566% of the screen height.
	 */
	private int FpsY;

	public boolean sameLane;
	CustomView _panelView;

	/**
	 * Points from correct exits since the last payout; each correct exit adds 10, and reaching 50
	 * turns into 10 of earnings and resets it to 0.
	 */
	public int passed;

	Canvas c;
	/**
	 * Set once checkSecond reaches zero; update_physics, drag handling and onResume all check it.
	 */
	public boolean timeUp;
	/**
	 * moveTo is the x where the red timer bar ends; it starts at timeAreaX and grows by ratio once
	 * per elapsed second, so after 90 seconds it has reached about timeAreaX2.
	 */
	float moveTo, timeLeftY, timeRightX, ratio, arrowMoveToX,
			arrowMoveToY;
	/**
	 * flgPath turns on drawing of the drag guide line; ACTION_MOVE sets it when the finger enters
	 * a lane band, and release or a crash clears the path.
	 */
	public boolean flgPath, flgDown, onRemoveBtn;

	public Bitmap removeAd, removeAdon;
	private Bitmap pause;

	/**
	 * At most one of these is set by ACTION_MOVE, naming the lane band the finger is in;
	 * update_physics reads them to draw the guide line and ACTION_UP reads them to choose the
	 * target lane, then clears all four.
	 */
	public boolean flgMoveLane1, flgMoveLane2, flgMoveLane3, flgMoveLane4;

	/**
	 * start is the time the activity was created. pauseTime is the total paused time subtracted
	 * from the clock. While running, each frame stamps startpause; while paused, each frame stamps
	 * endpause, so on resume the difference is about the pause length (last running frame at
	 * 10,000 ms, last paused frame at 14,000 ms adds 4,000).
	 */
	public long miliseconds = 0, start = System.currentTimeMillis(), pauseTime = 0, startpause, endpause;
	/**
	 * tempEarnings begins as the saved earnings (-1 if never saved), grows by 10 per 50 passed
	 * points, and is written back only when the level is completed.
	 */
	public int minutes, seconds, tempEarnings;
	/**
	 * tempSecond holds the previous frame's seconds value for spotting a new second; checkSecond
	 * counts down from mapTime; chkofSecond goes from 1 to 2 so the time-up message is sent only
	 * once; crashdelay counts frames after a crash.
	 */
	int tempSecond, checkSecond, mapTime, chkofSecond, crashdelay;
	/**
	 * Frame counter from 0 to 29 that swaps the remove-ad image every 15 frames.
	 */
	private int adBlink;

	public Path topline, bottomline,
			leftline, rightline, timePath, diagonal, secondDiagonal;

	/**
	 * mY1..mY4 are the lane centre lines cars are steered to; myNUp/myNdown bound the touch band
	 * of each lane; check counts frames between spawns; mX, mY, degree and lane hold the spawn
	 * parameters addCars sets for the next car.
	 */
	public int width, height, check, mY1, mY2, mY3, mY4, pauseAreaX,
			pauseAreaY, scoreAreaX, scoreAreaY, scoreBoardAreaX, scoreBoardAreaY,
			mapScore, Score, my1Up, my1down, my2Up,
			my2down, my3Up, my3down, my4Up, my4down,
			degree, flgindex, mX, mY, lane, carturn;
	int cashAreaX, cashAreaY, timeAreaX, timeAreaX2, timeAreaY, timePopX, timePopY;
	private int RemoveAdX, RemoveAdY;
	/**
	 * Midpoint of the two colliding cars, where the crash image is drawn.
	 */
	public float crashX, crashY;
	private Bitmap map3, car, car2, car3, car4, car5, car6, crash, arrow, no1, no2, no3, no4;
	private SoundManager manager;

	DragGraphicObject obj, obj2, obj3, obj4;

	float timeLeftX, levelAreaX, levelAreaY, arrowY;

	/**
	 * 0 during play; set to 1 by a collision, which makes the next onDraw draw the crash, pause
	 * and end the level.
	 */
	public int counter;
	int checkTime;

	public boolean movingCrash, crashdelaycheck;
	/**
	 * Counts exits since a car was last removed from a lane list; only the exit that raises it to
	 * 1 starts the floating score text, so a second exit that occurs before the reset does not
	 * restart the animation.
	 */
	public int checkflgOutOfWidth;

	private float move_mX, move_mY, up_mX, up_mY, down_mX, down_mY;

	public boolean flgCrashed, flgPause;

	/**
	 * flgtext_animate, i_anim and tanim_counter drive the growing and fading "+10"/"-10" text that
	 * animate draws at the exit side of lane outOfWidthLane.
	 */
	public boolean flgLandingMode;
	public boolean flgtext_animate;
	public int i_anim, tanim_counter, removedObjectlane, outOfWidthLane1X,
	outOfWidthLane2X, outOfWidthLane3X, outOfWidthLane4X, outOfWidthLane;

	public Paint tanim_Paint, palane1, palane2, palane3, palane4;

	Display display;

	Typeface tf;

	/**
	 * The car picked on ACTION_DOWN; ACTION_MOVE and ACTION_UP act on it until the next press
	 * replaces it.
	 */
	DragGraphicObject tempObj;
	/**
	 * Set to null in onCreate; Crashed sends the end-of-level message only while it is null.
	 */
	Intent intent;

	/**
	 * Set by onReceiveAd. It turns on drawing of the remove-ad button and makes a press on that
	 * button count.
	 */
	private boolean adReceived;

	private static final int DIALOG_LEVEL_END_ID = 1;
	private static final int DIALOG_PAUSED_ID = 0;
	private static final int MY_RECT_ADS_DIALOG_ID = 2;
	private static final int KEY_BACK = 3;

	/**
	 * Text of the exit animation, "+10" for a correct exit and "-10" for a wrong one.
	 */
	public String msg = "";

	/**
	 * 1 until the first pause through the on-screen button, which also opens the rectangle ad
	 * dialog and sets it to 2, so that ad appears once per activity instance.
	 */
	private int AD_RECEIVED_CHK = 1;

	// This method is invoked when a key event was not handled by any of the
	// views inside of the activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the game (the timer freezes because onDraw stops advancing it while flgPause
		// is set) and asks for confirmation; every other key goes to the default handling.
		boolean handled = false;
		// The back key pauses the game and asks whether to leave the level.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			flgPause = true;
			Map1Level3.this.showDialog(KEY_BACK);
			handled = true;

		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Both setters write to the same private "trafficrush" file and use commit, which writes
	 * synchronously on the calling thread.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void SavePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Defaults to true, so sound counts as on when the player never chose.
	 */
	public boolean LoadPreferences1(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
	}

	/**
	 * Defaults to -1; callers such as the map unlock check and the best score compare against
	 * that.
	 */
	private int LoadPreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		return sharedPreferences.getInt(key, -1);
	}

	/**
	 * Per-step increment needed to cover x1..x2 in n steps; for a 480-wide screen, timeAreaX 251
	 * and timeAreaX2 330 give (330 - 251) / 90 ≈ 0.878 pixels per second of the timer bar.
	 */
	public float move_To(float x1, float x2, int n) {
		return (x2 - x1) / n;
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the game
	 * thread run here on the UI thread. Message 0 opens the level-end dialog and then the
	 * rectangle ad dialog over it.
	 */
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:

				Map1Level3.this.showDialog(DIALOG_LEVEL_END_ID);

				Map1Level3.this.showDialog(MY_RECT_ADS_DIALOG_ID);

				break;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and lets the level show over the lock screen; the no-title request
		// must come before setContentView, which runs later in StartVersusPanel.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Load the saved sound preference; if sound is turned on, the
		// background music of the menu keeps playing. The player can turn
		// the music on/off from the pause menu.
		settings_.IsSoundPlaying = LoadPreferences1("SoundPlay");
		// Restarts the shared menu music if it exists, is not already playing and the saved
		// preference says sound is on.
		if (settings_.IsSoundPlaying) {
			if (menu.backgroundSound != null) {
				if (!menu.backgroundSound.isPlaying())
					menu.backgroundSound.start();
			}
			else if (menu.backgroundSound != null && settings_.IsSoundPlaying)
				menu.backgroundSound.start();
		}
		// Sounds are added in this order; the game later calls playSound with 0 on a crash, 1 on a
		// tap, 2 when a steered car arrives, 3 on a correct exit and 4 on a wrong one.
		manager = new SoundManager(getApplicationContext());
		manager.addSound(R.raw.accident);
		manager.addSound(R.raw.break1);
		manager.addSound(R.raw.line_change);
		manager.addSound(R.raw.point_add);
		manager.addSound(R.raw.point_lose);
		manager.addSound(R.raw.vehicle_start);

		// Every position below is a fraction of these display dimensions, so the layout scales
		// with the screen.
		display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();

		check = 0;
		map3 = BitmapFactory.decodeResource(getResources(), R.drawable.bg3);
		map3 = Bitmap.createScaledBitmap(map3, width, height, true);

		removeAd = BitmapFactory.decodeResource(getResources(), R.drawable.removead);
		removeAdon = BitmapFactory.decodeResource(getResources(), R.drawable.removeadon);

		crash = BitmapFactory.decodeResource(getResources(), R.drawable.crash1);
		pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);

		car = BitmapFactory.decodeResource(getResources(), R.drawable.car1);
		car2 = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
		car3 = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
		car4 = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
		car5 = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
		car6 = BitmapFactory.decodeResource(getResources(), R.drawable.car6);
		no1 = BitmapFactory.decodeResource(getResources(), R.drawable.tp1);
		no2 = BitmapFactory.decodeResource(getResources(), R.drawable.tp2);
		no3 = BitmapFactory.decodeResource(getResources(), R.drawable.tp3);
		no4 = BitmapFactory.decodeResource(getResources(), R.drawable.tp4);
		arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);

		chkofSecond = 1;

		crashdelay = 0;
		adBlink = 0;
		mX = 0;
		mY = 0;
		counter = 0;
		Score = 0;
		passed = 0;
		checkflgOutOfWidth = 0;
		// The level lasts 90 seconds; checkSecond counts those seconds down.
		mapTime = 90;
		tanim_counter = 0;
		i_anim = 2;
		checkSecond = mapTime;
		tempSecond = 0;
		intent = null;

		tf = Typeface.createFromAsset(getAssets(), "textfont.TTF");

		// Lane centre lines; on a 320-pixel-high screen they come out as 99, 133, 169 and 204.
		mY1 = (int) (0.3110 * height);
		mY2 = (int) (0.41700000000000004 * height);
		mY3 = (int) (0.5312 * height);
		mY4 = (int) (0.6380 * height);

		// Touch bands for each lane. On a 320-pixel screen lane 1 is 82..116 and lane 2 is
		// 117..151; the bands meet or slightly overlap, and ACTION_MOVE takes the first band that
		// matches, from lane 1 down.
		my1Up = (int) (0.25875 * height);
		my1down = (int) (0.36325 * height);

		my2Up = (int) (0.36666 * height);
		my2down = (int) (0.47250 * height);

		my3Up = (int) (0.47835 * height);
		my3down = (int) (0.5891660000000001 * height);

		my4Up = (int) (0.59166 * height);
		my4down = (int) (0.72950 * height);
		pauseAreaX = (int) (0.87820 * width);
		pauseAreaY = (int) (0.8229099999999999 * height);

		timeAreaX = (int) (0.5245000000000001 * width);
		timeAreaX2 = (int) (0.688 * width);
		timeAreaY = (int) (0.94950 * height);

		scoreAreaX = (int) (0.87299 * width);
		scoreAreaY = (int) (height * 0.9584999999999999);

		cashAreaX = (int) (0.7175 * width);
		cashAreaY = (int) (height * 0.9584999999999999);

		arrowMoveToX = (int) (5.51650 * width);
		arrowMoveToY = (int) (0.91850 * height);

		RemoveAdX = (int) (.59750 * width);
		RemoveAdY = (int) (.03 * height);

		levelAreaX = (int) (0.82147 * width);
		levelAreaY = (int) (height * 0.9584999999999999);

		timePopX = (int) (0.63540 * width);
		timePopY = (int) (0.8796599999999999 * height);
		FpsY = (int) (.99566 * height);

		moveTo = timeAreaX;

		// Where the exit score text appears: lanes 1 and 2 near the left edge, where their
		// right-to-left cars leave the screen, and lanes 3 and 4 near the right edge.
		outOfWidthLane1X = (int) (width * 0.058499999999999996);
		outOfWidthLane2X = (int) (width * 0.058499999999999996);
		outOfWidthLane3X = (int) (width * 0.84967);
		outOfWidthLane4X = (int) (width * 0.84967);

		// Timer bar pixels per second, used by onDraw each time a second passes.
		ratio = move_To(timeAreaX, timeAreaX2, mapTime);

		// After loading and adjusting all game objects for the page layout,
		// we get the saved map score and the earnings of the player.
		mapScore = LoadPreferences("map1level3score");
		tempEarnings = LoadPreferences("earning");

		// Initializing the View, first we create the panel view
		_panelView = new CustomView(this);
		// and its View to start the Animation.
		Intent i = getIntent();
		Bundle levelBundle = i.getExtras();
		StartVersusPanel(levelBundle);
	}


	/**
	 * The Activity keeps each dialog by id until removeDialog is called; the buttons call
	 * removeDialog when they close a dialog, so the next showDialog rebuilds it with the current
	 * score and state.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// Pause menu
		case DIALOG_PAUSED_ID:
		{
			final Dialog dialog_pause = new Dialog(this);
			dialog_pause.setCancelable(false);
			dialog_pause.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_pause.setContentView(R.layout.dialoge_layout);
			FrameLayout pauseLayout = (FrameLayout) dialog_pause
					.findViewById(R.id.pause_dialoge);

			AdView ad = new AdView(this, AdSize.BANNER, "a14eb398924c61c");
			pauseLayout.addView(ad);

			AdRequest request = new AdRequest();

			ad.loadAd(request);

			final Button main_menu = (Button) dialog_pause
			.findViewById(R.id.btn_mainmenu);
			final Button resume = (Button) dialog_pause
			.findViewById(R.id.btn_resume);
			final Button restart = (Button) dialog_pause
			.findViewById(R.id.btn_restart);
			final Button music_on_off = (Button) dialog_pause
			.findViewById(R.id.btn_music);

			// The button shows the action it performs: the "off" image while music plays, the "on"
			// image while it is stopped.
			if (menu.backgroundSound != null) {
				if (menu.backgroundSound.isPlaying())
					music_on_off.setBackgroundResource(R.drawable.musicoff);
				else
					music_on_off.setBackgroundResource(R.drawable.musicon);
			}

			resume.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					resume.setBackgroundResource(R.drawable.resumeon);

					if (settings_.IsSoundPlaying && menu.backgroundSound != null)
						menu.backgroundSound.start();

					// Adds the pause length to pauseTime so the level clock skips the paused
					// interval.
					pauseTime += endpause - startpause;
					flgPause = false;

					Map1Level3.this.removeDialog(DIALOG_PAUSED_ID);
				}
			});

			restart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					restart.setBackgroundResource(R.drawable.restarton);
					// Restarting launches a fresh instance of this level and finishes the current
					// one, so every field starts over.
					Intent restart = new Intent(Map1Level3.this, Map1Level3.class);
					startActivity(restart);
					finish();
					Map1Level3.this.removeDialog(DIALOG_PAUSED_ID);
				}
			});
			music_on_off.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggle the background music and save the choice

					if (menu.backgroundSound != null) {
						// Toggles the shared music and stores the choice, which later
						// LoadPreferences1("SoundPlay") calls read.
						if (menu.backgroundSound.isPlaying()) {
							menu.backgroundSound.pause();
							SavePreferences("SoundPlay", false);
							settings_.IsSoundPlaying = false;
							music_on_off
							.setBackgroundResource(R.drawable.musicon);
						} else {
							menu.backgroundSound.start();
							SavePreferences("SoundPlay", true);
							settings_.IsSoundPlaying = true;
							music_on_off
							.setBackgroundResource(R.drawable.musicoff);
						}
					}
				}
			});

			main_menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					main_menu.setBackgroundResource(R.drawable.mainmenuon);
					finish();
					Map1Level3.this.removeDialog(DIALOG_PAUSED_ID);
				}
			});
			return dialog_pause;
		}
		/*
		 * Level end dialog, shown after the level ends. Options: main menu,
		 * restart or next level, submit score and high scores.
		 */

		case DIALOG_LEVEL_END_ID:
		{

			final Dialog level_End_dialog = new Dialog(this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);

			FrameLayout level_End_layout = (FrameLayout) level_End_dialog
			.findViewById(R.id.endgame_layouts);

			AdView adView = new AdView(this, AdSize.BANNER,
			"a14eb398924c61c");
			level_End_layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.loadAd(request);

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
			TextView earnings = (TextView) level_End_dialog
					.findViewById(R.id.level_earning);

			// Message 0 is sent only after a crash (movingCrash true) or when time runs out, so
			// the final branch means time ran out with Score of at least 150.
			if (movingCrash == true) {
				level_status.setText("Game Over");
				min_Score.setText("Min. 150 Score Required to level up");
			} else if (Score < 150 && timeUp == true) {
				level_status.setText("Level Failed");
				min_Score.setText("Min. 150 Score Required to level up");
			} else {
				level_status.setText("Level Complete");

				// Unlocks map 4 only when the stored value is lower (including -1 when never
				// saved), so a higher unlock is never overwritten.
				if ((Score >= 150) && (LoadPreferences("maps") < 4))
					SavePreferences("maps", 4);

				// Only a completed level writes earnings, so earnings gained in a failed or
				// crashed level are not kept; the text below reads the stored value back.
				SavePreferences("earning", tempEarnings);
				restarte.setBackgroundResource(R.drawable.nextlevel);
			}
			score.setText("" + Score);
			earnings.setText(LoadPreferences("earning") + "$");

			main_menue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					main_menue.setBackgroundResource(R.drawable.mainmenuon);
					Map1Level3.this.removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});
			restarte.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The same button becomes "next level" after a qualifying score without a
					// crash and "restart" otherwise, matching the image set above.
					if (Score >= 150 && movingCrash == false) {
						restarte.setBackgroundResource(R.drawable.nextlevelon);
						Intent nextLevel = new Intent(Map1Level3.this,
								Map1Level4.class);
						startActivity(nextLevel);
						Map1Level3.this
						.removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					} else {
						restarte.setBackgroundResource(R.drawable.restarton);
						Intent restart = new Intent(Map1Level3.this,
								Map1Level3.class);
						startActivity(restart);
						Map1Level3.this
						.removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
				}
			});
			subButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					subButton
					.setBackgroundResource(R.drawable.submitscoreon);

					Intent intent = new Intent(Map1Level3.this,
							SubmitScore.class);
					Bundle b = new Bundle();
					b.putInt("score", Score);
					intent.putExtra("score", Score);
					startActivity(intent);
					Map1Level3.this
					.removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});
			highButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					highButton
					.setBackgroundResource(R.drawable.highscoreon);
					// Opening the leaderboard can throw when offline; that case shows a toast, and
					// the activity finishes either way.
					try {
						Dashboard.openLeaderboard("971156");

					} catch (Exception e) {
						Toast
						.makeText(
								Map1Level3.this,
								"Request can't be made, you are not connected to internet",
								Toast.LENGTH_SHORT).show();
					}
					finish();
				}
			});

			return level_End_dialog;
		}

		// A plain dialog that holds a medium-rectangle ad. It is left cancelable, so the back key
		// closes it.
		case MY_RECT_ADS_DIALOG_ID:{
			Dialog dialog_rect = new Dialog(this);
			AdView adView_rect = new AdView(this, AdSize.IAB_MRECT,
			"a14eb398924c61c");
			dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_rect.setContentView(adView_rect);
			AdRequest request_rect = new AdRequest();
			adView_rect.loadAd(request_rect);
			return dialog_rect;
		}
		case KEY_BACK:{
			final Dialog back_dialog = new Dialog(this);
			back_dialog.setCancelable(false);
			back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Unlike the other cases, this dialog is shown inside onCreateDialog, before it is
			// returned.
			back_dialog.setContentView(R.layout.keyback);
			back_dialog.show();
			final Button yes = (Button) back_dialog.findViewById(R.id.yes);
			final Button no = (Button) back_dialog.findViewById(R.id.no);

			FrameLayout back_layout = (FrameLayout) back_dialog.findViewById(R.id.keyback);
			AdView adView = new AdView(this, AdSize.BANNER, "a14eb398924c61c");
			back_layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.loadAd(request);

			yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					yes.setBackgroundResource(R.drawable.yeson);
					finish();
					Map1Level3.this.removeDialog(KEY_BACK);

				}
			});

			no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					no.setBackgroundResource(R.drawable.noon);

					if (settings_.IsSoundPlaying && menu.backgroundSound != null)
						menu.backgroundSound.start();

					// "No" resumes the same way the pause dialog's resume button does, including
					// adding the pause length to pauseTime.
					pauseTime += endpause - startpause;
					flgPause = false;

					Map1Level3.this.removeDialog(KEY_BACK);
				}
			});
			return back_dialog;
		}

		default:
			return null;
		}
	}

	/**
	 * Pauses the game and the music when the activity loses the foreground,
	 * e.g. on incoming calls or messages.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Marks that the activity really went to the background, so onResume knows to show a
		// dialog. The pause dialog is removed so that one is rebuilt fresh on return.
		pause_chk = 1;
		if (menu.backgroundSound != null)
			menu.backgroundSound.pause();
		flgPause = true;
		Map1Level3.this.removeDialog(DIALOG_PAUSED_ID);
	}

	private int pause_chk = 0;

	/**
	 * On resuming from the paused state, shows the pause dialog, or the level
	 * end dialog after a crash.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// On the first start pause_chk is 0 and nothing shows. After a real pause, a crashed game
		// goes to the end dialog and a running game to the pause dialog, unless time already ran
		// out.
		if (pause_chk == 1 && !timeUp) {
			if (movingCrash) {
				m_Handler.sendEmptyMessage(0);
			} else {
				Map1Level3.this.showDialog(DIALOG_PAUSED_ID);
			}
		}
	}

	/**
	 * Stacks the game view filling the screen with a vertical strip on top holding the banner ad,
	 * then loads the ad. Failures in ad setup, layout params and page tracking are caught and
	 * ignored so the level still starts.
	 */
	public void StartVersusPanel(Bundle lb) {

		ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		_ad = new AdView(this, AdSize.BANNER, "a14eb398924c61c");

		try {

			// Listen to ad requests
			_ad.setAdListener(this);
			_ad.setLayoutParams(ads_param);
		} catch (Exception e) {
		}

		try {
			_panelView.setLayoutParams(panelView_param);
		} catch (Exception e) {
		}


		FrameLayout rl = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(layoutParams);

		rl.addView(_panelView);

		LinearLayout li = new LinearLayout(this);

		LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);


		li.setOrientation(LinearLayout.VERTICAL);
		li.setGravity(Gravity.TOP);
		li.setLayoutParams(bottomNavParams);

		// AdMob banner on top of the game view
		li.addView(_ad);
		rl.addView(li);

		setContentView(rl);
		try {
			// A NullPointerException from this tracking call is caught, so the level still starts.
			Initializer.tracker.trackPageView("/" + getLocalClassName());
		} catch (NullPointerException n) {
		}

		AdRequest request = new AdRequest();

		// Load the banner ad
		if (_ad != null)
			try {

				_ad.loadAd(request);

			} catch (Exception e) {
			}

	}

	@Override
	public void onDestroy() {
		// Destroys the banner, drops the bitmap references, releases the loaded sounds and asks
		// for a garbage collection before the normal teardown.
		if (_ad != null) {
			_ad.destroy();
			_ad = null;
		}

		map3 = null;
		car = null;
		car2 = null;
		car3 = null;
		car4 = null;
		car5 = null;
		car6 = null;
		crash = null;
		no1 = null; no2 = null; no3 = null; no4 = null;
		pause = null;
		arrow = null;

		if (manager != null) {
			manager.Release();
		}

		System.gc();
		super.onDestroy();
	}

	public AdView _ad;

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0,
			com.google.ads.AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Only this callback sets the flag that shows the remove-ad button.
		adReceived = true;
	}

	// SurfaceView For Animation

	class CustomView extends SurfaceView implements SurfaceHolder.Callback {

		/**
		 * Game loop thread; it is created anew each time the surface is created and stopped when
		 * the surface is destroyed.
		 */
		private TutorialThread _thread;

		/**
		 * car_Objects holds every live car for drawing, updates and touch hits. lane11..lane44
		 * hold cars settled in each lane and are checked pairwise for collisions. movingObjList
		 * holds cars that were sent to a different lane and have not yet arrived.
		 */
		public ArrayList<DragGraphicObject> car_Objects = null;
		public ArrayList<DragGraphicObject> lane11 = null;
		public ArrayList<DragGraphicObject> lane22 = null;
		public ArrayList<DragGraphicObject> lane33 = null;
		public ArrayList<DragGraphicObject> lane44 = null;

		/**
		 * image_Objects holds the six car bitmaps picked at random; car_numbers holds the four
		 * destination badges, indexed by destination minus one.
		 */
		public ArrayList<Bitmap> image_Objects = null;
		public ArrayList<Bitmap> car_numbers = null;
		
		public ArrayList<DragGraphicObject> movingObjList = null;

		public int randCarNo, randCardestination;

		Random rand = new Random();

		private boolean lane1, lane2, lane3, lane4, flgforRight, flgforLeft;

		Path plane1, plane2, plane3, plane4;
		public Path path;
		Paint paint, timePaint;
		Paint paintText;
		public boolean moveCrossed;
		/**
		 * Destinations for right-to-left... rather for cars spawned in lanes 3 and 4, which may
		 * only be sent to one of these two lanes.
		 */
		public Integer[] rightSideLanes = new Integer[] { 3, 4 };

		/**
		 * Relies on onCreate having decoded the car and number bitmaps before this constructor
		 * runs, because it puts them into the lists right away. It ends by spawning the first car.
		 */
		public CustomView(Context context) {
			super(context);
			getHolder().addCallback(this);
			flgforLeft = true;
			flgforRight = false;
			lane1 = true;
			lane2 = false;
			lane3 = true;
			lane4 = false;
			moveCrossed = false;

			car_Objects = new ArrayList<DragGraphicObject>();
			lane11 = new ArrayList<DragGraphicObject>();
			lane22 = new ArrayList<DragGraphicObject>();
			lane33 = new ArrayList<DragGraphicObject>();
			lane44 = new ArrayList<DragGraphicObject>();
			
			movingObjList = new ArrayList<DragGraphicObject>();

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

			flgCrashed = false;
			flgDown = false;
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

			paintText = new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.FILL);
			paintText.setStrokeWidth(10);
			paintText.setTextSize(25);

			flgPause = false;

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

			// With flgforLeft and lane1 set above, this first call spawns a car in lane 1 entering
			// from the right.
			addCars();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			// Each created surface gets a new thread, because a finished Thread cannot be started
			// again.
			_thread = new TutorialThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Stops the loop and waits for the thread to finish, retrying after an interrupt, so
			// nothing draws on the surface after this returns.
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
		 * Called only by the game thread with a locked canvas, right after update_physics. The
		 * whole frame is inside one try, so any exception ends drawing for that frame silently.
		 * Drawing order matters for layering: background, ad button, exit text, guide line, timer,
		 * HUD, cars and then the crash image on top.
		 */
		@Override
		public void onDraw(Canvas cnv) {
			try{ 
			cnv.drawBitmap(map3, 0, 0, null);

			// When SHOW_FPS is set, the text shows the fixed target rate 25, not a measured rate.
			if (settings_.SHOW_FPS) {
				cnv.drawText("FPS " + 25, 100, FpsY, paintText);
			}

			// Frames 0-14 draw the normal image and frames 15-29 the highlighted one, then the
			// counter wraps; at 25 fps one blink cycle is about 1.2 seconds.
			if (adReceived){

				if(adBlink < 15) {	
					cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
					adBlink = adBlink + 1;
				}
				else if(adBlink >= 15 && adBlink < 30) {
					cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);
					adBlink = adBlink + 1;
					if (adBlink == 30)
						adBlink = 0;
				}

			}

			/*
			 * It will show the animation of notice when Car moves out of its
			 * way to reach its destination.
			 */

			if (flgtext_animate == true) {
				if (outOfWidthLane == 1)
					animate(cnv, outOfWidthLane1X, mY1, msg);
				else if (outOfWidthLane == 2)
					animate(cnv, outOfWidthLane2X, mY2, msg);
				else if (outOfWidthLane == 3)
					animate(cnv, outOfWidthLane3X, mY3, msg);
				else if (outOfWidthLane == 4)
					animate(cnv, outOfWidthLane4X, mY4, msg);			
			}

			// After setting Lane Altering, this path will make the
			// line
			if (flgPath == true)
				cnv.drawPath(path, paint);

			//game timer
			if (flgPause != true) {

				// Elapsed play time leaves out paused time: with 65,400 ms since start and 5,000
				// ms paused, miliseconds is 60,400, giving minutes 1 and seconds 0.
				miliseconds = (System.currentTimeMillis() - start) - pauseTime;

				seconds = (int) (miliseconds / 1000.0f);
				minutes = seconds / 60;
				seconds = seconds % 60;
				startpause = System.currentTimeMillis();

				time = " " + minutes + " : " + seconds;

			} else if (flgPause == true) {

				endpause = System.currentTimeMillis();
			}

			// Reducing the seconds.
			if ((checkSecond > 0) && (tempSecond != seconds)) {

				// A change in the seconds value means one more second of play, so the countdown
				// drops by one and the bar grows by ratio. While paused, seconds is not
				// recomputed, so the countdown holds.
				checkSecond--;
				moveTo = moveTo + ratio;
			}
			// Countdown shown during the last ten seconds.
			if (checkSecond <= 10)
				cnv.drawText("" + checkSecond, (float) (timePopX), timePopY,
						paintText);

			// Remembered so that the next frame decrements only when the second changes.
			tempSecond = seconds;

			// timeUp stops physics and dragging; chkofSecond makes sure the level-end message goes
			// out only once even though this runs every frame.
			if (checkSecond == 0) {
				timeUp = true;
				if (chkofSecond == 1) {
					chkofSecond = 2;

					m_Handler.sendEmptyMessage(0);

				}
			}

			// The bar runs from its fixed start to moveTo, and the arrow bitmap is drawn 7 pixels
			// left of the bar's end.
			cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY, timePaint);
			cnv.drawBitmap(arrow, moveTo - 7, arrowMoveToY, null);

			cnv.drawText("" + tempEarnings, cashAreaX, cashAreaY,
					paintText);
			// Shows the level number 3 next to the score.
			cnv.drawText("3", levelAreaX, levelAreaY, paintText);

			cnv.drawText("" + Score, scoreAreaX, scoreAreaY, paintText);
			cnv.drawBitmap(pause, width - pause.getWidth(), 0, null);

			// Draws each car still on screen and rebuilds, around its centre, the box edges (from
			// getBitmap) and the two diagonals (widths from getActualBitmap); these paths are
			// reset and rebuilt for each car, so after the loop they hold the last car drawn.
			for (int i = 0; i < car_Objects.size(); i++) {

				if (car_Objects.get(i).flgOutOfwidth == false) {
					car_Objects.get(i).draw(cnv);
					plane1.reset();
					plane2.reset();
					plane3.reset();
					plane4.reset();
					leftline.reset();
					rightline.reset();
					topline.reset();
					bottomline.reset();
					diagonal.reset();
					secondDiagonal.reset();
					timePath.reset();

					topline.moveTo(
							car_Objects.get(i).getX()
							- car_Objects.get(i).getBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							- car_Objects.get(i).getBitmap()
							.getHeight() / 2);
					topline.lineTo(
							car_Objects.get(i).getX()
							+ car_Objects.get(i).getBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							- car_Objects.get(i).getBitmap()
							.getHeight() / 2);
					
					rightline.moveTo(car_Objects.get(i).getX()
							+ car_Objects.get(i).getBitmap().getWidth() / 2,
							car_Objects.get(i).getY()
							- car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					rightline.lineTo(
							car_Objects.get(i).getX()
							+ car_Objects.get(i).getBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							+ car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					bottomline
					.moveTo(car_Objects.get(i).getX()
							- car_Objects.get(i).getBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							+ car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					bottomline
					.lineTo(car_Objects.get(i).getX()
							+ car_Objects.get(i).getBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							+ car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					diagonal.moveTo(
							car_Objects.get(i).getX()
							- car_Objects.get(i).getActualBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							- car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					diagonal.lineTo(
							car_Objects.get(i).getX()
							+ car_Objects.get(i).getActualBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							+ car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					secondDiagonal.moveTo(car_Objects.get(i).getX()
							- car_Objects.get(i).getActualBitmap().getWidth()
							/ 2, car_Objects.get(i).getY()
							+ car_Objects.get(i).getBitmap().getHeight() / 2);
					secondDiagonal
					.lineTo(car_Objects.get(i).getX()
							+ car_Objects.get(i).getActualBitmap()
							.getWidth() / 2,
							car_Objects.get(i).getY()
							- car_Objects.get(i).getBitmap()
							.getHeight() / 2);

					// Once a steered car reaches its target, the guide line is cleared.
					if (car_Objects.get(i).flgCarReached == true) {
						path.reset();
					}
				}
			}

			// After a collision, the crash image is centred on the crash point and raised 10
			// pixels. Pausing freezes physics and the timer, and Crashed ends the loop, so this
			// block runs for only one frame.
			if (counter == 1) {
				cnv.drawBitmap(crash, crashX - crash.getWidth() / 2,
						crashY - (crash.getHeight() / 2) - 10, null);

				flgPause = true;
				crashdelaycheck = true;

				Crashed();

			}
			}catch(Exception ex){}

		}
		/**
		 * Each call draws one frame of the 30-frame text animation. i_anim starts at 2 and rises
		 * every third frame, so the text grows from size 10 to 55 while alpha fades from 235 to
		 * 145. The call after the 30th frame clears flgtext_animate.
		 */
		public void animate(Canvas canvas, int x, int y, String msg) {
			if (tanim_counter < 30) {

				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);

				tanim_Paint.setAlpha(255 - (i_anim * 10));
				tanim_Paint.setTextSize((i_anim * 5));
				canvas.drawText(msg, x, y, tanim_Paint);
				tanim_counter++;

				if ((tanim_counter % 3) == 0)
					i_anim++;

			} else if (tanim_counter >= 30) {

				flgtext_animate = false;

			}
		}

		/**
		 * Ends the loop after the current frame and, through the handler, opens the level-end
		 * dialogs on the UI thread.
		 */
		public void Crashed() {
			_thread.setRunning(false);
			if (intent == null)
				m_Handler.sendEmptyMessage(0);
		}

		/**
		 * Runs only while time remains, no crash has happened and the game is not paused. Per
		 * frame it settles arrived cars, updates the guide line, scores and removes exited cars,
		 * checks collisions, moves every car and spawns new cars.
		 */
		public void update_physics() {

			if (timeUp == false && movingCrash == false && flgPause == false) {
				// Loop through the array to check is any object reach its
				// position
				for (int index = 0; index < car_Objects.size(); index++) {

					DragGraphicObject ob = car_Objects.get(index);

					// Plays sound 2 when the arrived car's sameZone flag is not set.
					if (ob.flgCarReached) {
						if(!ob.sameZone){
							manager.playSound(2);
							car_Objects.get(index).sameLane = false;					
						}
						
						// A car that arrives after a lane change goes from movingObjList into the
						// list for its target lane and takes that lane as flgLane, so later exits
						// are scored and collisions checked against the new lane.
						if(movingObjList.contains(ob)){
							Log.d("Movinglist COntains?", "Contains " + ob.flgLane);
							movingObjList.remove(ob);
							if(ob.directedLane == 1){
								lane11.add(ob);
								ob.flgLane = 1;
							}else if(ob.directedLane == 2){
								ob.flgLane = 2;
								lane22.add(ob);
								Log.d("lane22", "" + ob.flgLane);
								Log.d("AFTER ADD IN LANE22", "" + lane22.size());
							}		
							else if(ob.directedLane == 3){
								lane33.add(ob);
								ob.flgLane = 3;
							}
							else if(ob.directedLane == 4){
								lane44.add(ob);
								ob.flgLane = 4;
							}
						}

						// Clears the arrival flag so this runs once per arrival, and snaps y to
						// the target centre line.
						ob.flgCarReached = false;					
						ob.setY(ob.fy);

					}
					// Cars facing left (angle 180 or quadrants 2 and 3) draw the line from their
					// left edge. When the finger is less than 25 pixels ahead of the car's centre,
					// the target is one car width ahead; otherwise it is the finger's x. Example:
					// car at x 300, 40 wide, finger at 290 gives a target x of 260, finger at 200
					// gives 200.
					if (car_Objects.get(index).catched == true && flgPath) {
						if (ob.angle == 180
								|| ob.angle_quad == 2 || ob.angle_quad == 3) {
							if (flgMoveLane1) {
								if ((ob.getX() - move_mX) < 25) {
									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(ob.getX() - ob.getBitmap().getWidth(),
											mY1);
								} else {
									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(move_mX, mY1);
								}

							} else if (flgMoveLane2) {
								if ((ob.getX() - move_mX) < 25) {

									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(ob.getX() - ob.getBitmap().getWidth(),
											mY2);
								} else {
									path.reset();
									path.moveTo(ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(move_mX, mY2);
								}

							} else if (flgMoveLane3) {
								if ((ob.getX() - move_mX) < 25) {

									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(ob.getX() - ob.getBitmap().getWidth(),
											mY3);
								} else {
									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(move_mX, mY3);
								}

							} else if (flgMoveLane4) {
								if ((ob.getX() - move_mX) < 25) {

									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(ob.getX() - ob.getBitmap().getWidth(),
											mY4);
								} else {
									path.reset();
									path.moveTo(
											ob.getX() - (ob.getBitmap().getWidth() / 2),
											ob.getY());

									path.lineTo(move_mX, mY4);
								}
							}

						} else if (ob.angle == 0
								|| ob.angle_quad == 4 || ob.angle_quad == 1) {
							// Cars facing right use the same test with the branches swapped: a
							// finger to the right of the car (difference below 25) becomes the
							// target x, otherwise the target is one car width ahead. Example: car
							// at 100, finger at 200 gives 200. ACTION_UP sets the same targets.
							if (flgMoveLane1) {
								if ((ob.getX() - move_mX) < 25) {
									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY1);

								} else {

									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX() + ob.getBitmap().getWidth(),
											mY1);
								}

							} else if (flgMoveLane2) {
								if ((ob.getX() - move_mX) < 25) {

									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY2);
								} else {
									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX() + ob.getBitmap().getWidth(),
											mY2);
								}
							} else if (flgMoveLane3) {
								if ((ob.getX() - move_mX) < 25) {

									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY3);
								} else {
									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX() + ob.getBitmap().getWidth(),
											mY3);
								}
							} else if (flgMoveLane4) {
								if ((ob.getX() - move_mX) < 25) {

									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(move_mX, mY4);
								} else {

									path.reset();
									path.moveTo(
											ob.getX() + (ob.getBitmap().getWidth() / 2),
											ob.getY());
									path.lineTo(ob.getX() + ob.getBitmap().getWidth(),
											mY4);
								}
							}

						}

					}
					// A car flagged out of width has left the screen; it is scored and removed
					// from the lists in this pass.
					if (ob.flgOutOfwidth) {

						checkflgOutOfWidth++;

						// Only the first exit since the last lane-list removal starts the text
						// animation, and it shows it for that car's current lane.
						if (checkflgOutOfWidth == 1) {
							flgtext_animate = true;
							outOfWidthLane = car_Objects.get(index).flgLane;
							tanim_counter = 0;
							i_anim = 2;
						}

						removedObjectlane = car_Objects.get(index).getlane();
						// Scoring compares the lane the car is in when it exits with the
						// destination it was given at spawn. A wrong exit costs 10, with the score
						// floored at 0 (10 - 10 = 0; 0 - 10 gives 0, not -10).
						if (car_Objects.get(index).flgLane == car_Objects
								.get(index).destination) {
							Score = Score + 10;
							passed = passed + 10;
							msg = "+10";
							manager.playSound(3);
						} else {

							msg = "-10";
							Score = Score - 10;
							manager.playSound(4);
							if (Score < 0)
								Score = 0;
							if (passed == 50)
								passed = 0;

						}

						// mapScore starts at the stored value (-1 when never saved) and follows
						// each new best, so only an exit that beats it writes the best again.
						if (mapScore < Score) {
							SavePreferences("map1level3score", mapScore = Score);
						}

						// Five correct exits (5 × 10 = 50) add 10 to earnings; wrong exits do not
						// lower passed.
						if (passed == 50) {
							tempEarnings = tempEarnings + 10;
							passed = 0;
						}

						// Takes the exited car out of its lane's list so it no longer takes part
						// in collision checks; a removal also resets checkflgOutOfWidth.
						if(ob.flgLane == 1){
							if(lane11.contains(ob)){
								lane11.remove(ob);
								checkflgOutOfWidth = 0;
							}
						}else if(ob.flgLane == 2){
							if(lane22.contains(ob)){
								lane22.remove(ob);
								checkflgOutOfWidth = 0;
							}
						}else if(ob.flgLane == 3){
							if(lane33.contains(ob)){
								lane33.remove(ob);
								checkflgOutOfWidth = 0;
							}
						}else if(ob.flgLane == 4){
							if(lane44.contains(ob)){
								lane44.remove(ob);
								checkflgOutOfWidth = 0;
							}
						}
						synchronized (car_Objects) {
							car_Objects.remove(index);
						}
					}

				}

				// Collision checks are skipped once a crash is already recorded. Each lane's
				// settled cars are compared pairwise in both call orders, and the first hit
				// records the midpoint, sets counter to 1, clears the guide line, plays the crash
				// sound and leaves both loops.
				if (counter != 1) {
					// Collision checks between cars driving in the same lane
					if (movingCrash == false) {
						Log.d("BEFORE LANE11", ""+lane11.size());
						if (lane11.size() > 1) {
							for (int j = 0; j < lane11.size() - 1; j++) {
								for (int k = j + 1; k < lane11.size(); k++) {
									if (j < lane11.size() && k < lane11.size() 
											&& lane11.get(j).issCollide(lane11.get(k)))
										movingCrash = true;
									
									if (j < lane11.size() && k < lane11.size() 
											&& lane11.get(k).issCollide(lane11.get(j)))
										movingCrash = true;

									if (movingCrash) {
										crashX = (lane11.get(j).getX() + lane11.get(k).getX()) / 2;
										crashY = (lane11.get(j).getY() + lane11.get(k).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										break;// k loop
									}
								}// k loop
								if (movingCrash)
									break;// j loop
							}// j loop
						}

					}
					
					if (movingCrash == false) {
						Log.d("Lane22 before Collide", "" + lane22.size());
						if (lane22.size() > 1) {
							for (int j = 0; j < lane22.size() - 1; j++) {
								for (int k = j + 1; k < lane22.size(); k++) {
										if(j < lane22.size() && k < lane22.size() 
								&& 			lane22.get(j).issCollide(lane22.get(k))){
											movingCrash = true;
										}
										if(j < lane22.size() && k < lane22.size() 
									&& 			lane22.get(k).issCollide(lane22.get(j))){
												movingCrash = true;
											}
									
									if (movingCrash) {
										crashX = (lane22.get(j).getX() + lane22.get(k).getX()) / 2;
										crashY = (lane22.get(j).getY() + lane22.get(k).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										break;// k loop
									}
								}// k loop
								if (movingCrash)
									break;// j loop
							}// j loop
						}
					}
					
					if (movingCrash == false) {
						
						Log.d("lane33.size()", "LANE 33 size is: "	+ lane33.size());
						if (lane33.size() > 1) {
							for (int j = 0; j < lane33.size() - 1; j++) {
								for (int k = j + 1; k < lane33.size(); k++) {
									if (j < lane33.size() && k < lane33.size() 
											&& lane33.get(j).issCollide(lane33.get(k)))
										movingCrash = true;
									
									if (j < lane33.size() && k < lane33.size() 
											&& lane33.get(k).issCollide(lane33.get(j)))
										movingCrash = true;

									if (movingCrash) {
										crashX = (lane33.get(j).getX() + lane33.get(k).getX()) / 2;
										crashY = (lane33.get(j).getY() + lane33.get(k).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										break;// k loop
									}
								}// k loop
								if (movingCrash)
									break;// j loop
							}// j loop
						}

					}
					
					if (movingCrash == false) {
						if (lane44.size() > 1) {
							for (int j = 0; j < lane44.size() - 1; j++) {
								for (int k = j + 1; k < lane44.size(); k++) {
									if (j < lane44.size() && k < lane44.size() 
											&& lane44.get(j).issCollide(lane44.get(k)))
										movingCrash = true;
									
									if (j < lane44.size() && k < lane44.size() 
											&& lane44.get(k).issCollide(lane44.get(j)))
										movingCrash = true;

									if (movingCrash) {
										crashX = (lane44.get(j).getX() + lane44
												.get(k).getX()) / 2;
										crashY = (lane44.get(j).getY() + lane44
												.get(k).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										break;// k loop
									}
								}// k loop
								if (movingCrash)
									break;// j loop
							}// j loop
						}

					}
					
					// Collision checks between turning cars and cars in the lanes
					if(movingCrash == false && movingObjList != null) {
						// Cars in movingObjList whose turn flag is set are checked against every
						// settled car in all four lanes, in both call orders; the first hit ends
						// the search the same way as a same-lane crash.
						for(int no = 0; no < movingObjList.size(); no++) {
							
							DragGraphicObject ob = movingObjList.get(no);
							
							if(ob.getFlgTurn()) {
							if(movingCrash == false){
								for(int p = 0; p < lane11.size(); p++) {
									if(movingObjList.get(no).issCollide(lane11.get(p)) || (lane11.get(p).issCollide(movingObjList.get(no)))) {
										crashX = (lane11.get(p).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane11.get(p).getY() + movingObjList.get(no).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
							}
							if(movingCrash == false){
								for(int p = 0; p < lane22.size(); p++) {
									if(movingObjList.get(no).issCollide(lane22.get(p)) || (lane22.get(p).issCollide(movingObjList.get(no)))) {
										crashX = (lane22.get(p).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane22.get(p).getY() + movingObjList.get(no).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
							}
							if(movingCrash == false){
								for(int p = 0; p < lane33.size(); p++) {
									if(movingObjList.get(no).issCollide(lane33.get(p)) || (lane33.get(p).issCollide(movingObjList.get(no)))) {
										crashX = (lane33.get(p).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane33.get(p).getY() + movingObjList.get(no).getY()) / 2;
										Log.d("Moving Crash Points", "2nd Car: " 
												+ movingObjList.get(no).getX() + " Y is: " + movingObjList.get(no).getY() + 
												" setTRUE: " + movingObjList.get(no).getTouched()); 
										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;									
										break;
									}
								}
							}
							if(movingCrash == false){
								for(int p = 0; p < lane44.size(); p++) {
									if(movingObjList.get(no).issCollide(lane44.get(p)) || (lane44.get(p).issCollide(movingObjList.get(no)))) {
										crashX = (lane44.get(p).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane44.get(p).getY() + movingObjList.get(no).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
							}
							}
							if (movingCrash) 
								break;
						}
					}
				}

				// Update every object
				for (DragGraphicObject obj : car_Objects) {
					// Moves every car, passing the screen size.
					obj.update_physics(height, width);
				}

				// After 100 frames of counting (about 4 seconds at 25 fps), the next frame spawns
				// a car if fewer than 7 are on screen. Otherwise check stays at 100 and a car
				// spawns on the first frame the count drops below 7.
				if (check < 100) {
					check++;

				} else if (car_Objects.size() < 7) {
					addCars();
					check = 0;
				}
			}

			// Counts frames once a crash has been flagged.
			if (crashdelaycheck) {				
				crashdelay++;
				Log.d("CrashDELAY", ""+crashdelay);
			}
		}

		/**
		 * Runs on the UI thread at the same time as the game thread. Only the lane-list edits on
		 * release hold the holder lock that the loop holds for each frame; the other field writes
		 * here are not locked. Returning true keeps the MOVE and UP events coming after a DOWN.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evnt) {

			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
				down_mX = evnt.getX();
				down_mY = evnt.getY();

				// Remembers whether the press began on the remove-ad button, counting it only once
				// an ad has arrived; the release must also land on the button for the link to
				// open.
				onRemoveBtn = false;
				if (down_mX > RemoveAdX && down_mX < (RemoveAdX + removeAd.getWidth()) 
						&& down_mY > RemoveAdY && down_mY < (RemoveAdY + removeAd.getHeight()))
					onRemoveBtn = adReceived;

				// A press on the top-right pause icon pauses the game and opens the pause dialog
				// (plus the rectangle ad the first time). It clears tempObj so no car stays held.
				if (down_mX > (width - pause.getWidth()) && down_mX < width
						&& down_mY > 0 && down_mY < (pause.getHeight())) {
					tempObj = null;
					if (flgPause == false) {
						flgPause = true;
						Map1Level3.this.showDialog(DIALOG_PAUSED_ID);
						if (AD_RECEIVED_CHK == 1){
							AD_RECEIVED_CHK = 2;
							Map1Level3.this.showDialog(MY_RECT_ADS_DIALOG_ID);
						}
					}
				} else {
					// Any other press picks the car under the finger, if any, and marks it caught
					// so update_physics draws its guide line.
					tempObj = GetTouchedObject(down_mX, down_mY);
				}
				if (tempObj != null) {
					tempObj.up_Event = false;
					tempObj.catched = true;
					Log.d("DOWN EVENT", "OBJ SELECTED");
				}
			
			} else if (evnt.getAction() == MotionEvent.ACTION_MOVE) {
				// Dragging only picks a lane while the game runs. A finger outside every band
				// leaves the previous lane choice unchanged.
				if (flgPause == false && timeUp == false) {
					if (tempObj != null) {
						tempObj.setFlgMoveEvent(true);
						move_mX = evnt.getX();
						move_mY = evnt.getY();
						// For a car facing left, the target must lie to the left: lane 1 compares
						// with the car's x, lanes 2 to 4 compare with where the press began, and
						// the finger's x must be above 0.
						if (tempObj.angle == 180
								|| tempObj.angle_quad == 3 || tempObj.angle_quad == 2) {
							if ((move_mX < tempObj.getX())
									&& (move_mX > 0 && move_mY > my1Up && move_mY < my1down)) {
								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;
							} else if ((move_mX < down_mX)
									&& (move_mX > 0 && move_mY > my2Up && move_mY < my2down)) {
								flgMoveLane1 = false;
								flgMoveLane2 = true;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;
							} else if ((move_mX < down_mX)
									&& (move_mX > 0 && move_mY > my3Up && move_mY < my3down)) {
								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = true;
								flgMoveLane4 = false;
								flgPath = true;
							} else if ((move_mX < down_mX)
									&& (move_mX > 0 && move_mY > my4Up && move_mY < my4down)) {
								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = true;
								flgPath = true;
							}
						} else if (tempObj.angle == 0
								|| tempObj.angle_quad == 1 || tempObj.angle_quad == 4) {
							// For a car facing right, the finger must be right of the press point
							// and inside the screen width, within one of the lane bands.
							if ((move_mX > down_mX && move_mX < width)
									&& (move_mY > my1Up && move_mY < my1down)) {
								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;

							} else if ((move_mX > down_mX && move_mX < width)
									&& (move_mY > my2Up && move_mY < my2down)) {
								flgMoveLane1 = false;
								flgMoveLane2 = true;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;
							} else if ((move_mX > down_mX && move_mX < width)
									&& (move_mY > my3Up && move_mY < my3down)) {
								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = true;
								flgMoveLane4 = false;
								flgPath = true;
							} else if ((move_mX > down_mX && move_mX < width)
									&& (move_mY > my4Up && move_mY < my4down)) {
								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = true;
								flgPath = true;
							}

						}// end if(ANGLES)					
					}// end if(null)
				}

			} else if (evnt.getAction() == MotionEvent.ACTION_UP) {
				// Any release removes the guide line before anything else.
				path.reset();
				up_mX = evnt.getX();
				up_mY = evnt.getY();

				// Opens the store page with a view intent; with no app to handle it, the exception
				// is caught and nothing happens.
				if (onRemoveBtn && up_mX > RemoveAdX && up_mX < (RemoveAdX + removeAd.getWidth()) 
						&& up_mY > RemoveAdY && up_mY < (RemoveAdY + removeAd.getHeight())) {

					String url = "market://details?id=com.ralmero.trafficlanecontrolpro";

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
				}
			
				// Releasing a car ends the hold. After a drag, the car gets its target point and
				// lane. After a tap without a drag, its touched flag is toggled instead.
				if (tempObj != null) {
					tempObj.catched = false;
					// The target x follows the same 25-pixel rule as the guide line, and the
					// target y is the chosen lane's centre line.
					if (tempObj.getFlgMoveEvent()) {
						if (tempObj.getTouched()) {
							tempObj.setTouched(false);
						}
						if (tempObj.angle == 180 || tempObj.angle_quad == 2
								|| tempObj.angle_quad == 3) {
							if (flgMoveLane1) {

								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());
								} else {
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 1;
								Log.d("in Lane 1","" + tempObj.flgLane + " Directedlane " + tempObj.directedLane );
								// The car is marked as turning when it is sent to another lane, or
								// when it stays in its lane but is not facing straight along it
								// (angle not exactly 180 here, or 0 for cars facing right).
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}								

							}

							else if (flgMoveLane2) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									tempObj.setFx(move_mX);
								}

								tempObj.setFy(mY2);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 2;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

							else if (flgMoveLane3) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									tempObj.setFx(move_mX);
								}

								tempObj.setFy(mY3);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 3;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

							else if (flgMoveLane4) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									tempObj.setFx(move_mX);
								}

								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 4;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

						} else if (tempObj.angle == 0 || tempObj.angle_quad == 1
								|| tempObj.angle_quad == 4) {
							if (flgMoveLane1) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(move_mX);
								} else {
									tempObj.setFx(tempObj.getX()+ tempObj.getBitmap().getWidth());
								}

								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 1;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

							else if (flgMoveLane2) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(move_mX);

								} else {
									tempObj.setFx(tempObj.getX()+ tempObj.getBitmap().getWidth());
								}

								tempObj.setFy(mY2);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 2;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

							else if (flgMoveLane3) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(move_mX);
								} else {
									tempObj.setFx(tempObj.getX()+ tempObj.getBitmap().getWidth());
								}

								tempObj.setFy(mY3);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 3;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}

							}

							else if (flgMoveLane4) {
								if ((tempObj.getX() - move_mX) < 25) {
									tempObj.setFx(move_mX);
								} else {
									tempObj.setFx(tempObj.getX()+ tempObj.getBitmap().getWidth());
								}

								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane = 4;
								if(tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}else if(tempObj.angle != 0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						// Held under the same lock as the game thread's frame, so update_physics
						// never sees a car halfway between a lane list and movingObjList. A car
						// sent to another lane leaves its lane's collision list and joins
						// movingObjList until it arrives.
						synchronized (getHolder()) {
						if(tempObj.flgLane == 1) {
							if(tempObj.flgLane != tempObj.directedLane) {
								lane11.remove(tempObj);
								movingObjList.add(tempObj);
							}
						}
						else if(tempObj.flgLane == 2) {
							if(tempObj.flgLane != tempObj.directedLane) {
								lane22.remove(tempObj);
								movingObjList.add(tempObj);
							}
						}
						else if(tempObj.flgLane == 3) {
							if(tempObj.flgLane != tempObj.directedLane) {
								lane33.remove(tempObj);
								movingObjList.add(tempObj);
							}
						}
						else if(tempObj.flgLane == 4) {
							if(tempObj.flgLane != tempObj.directedLane) {
								lane44.remove(tempObj);
								movingObjList.add(tempObj);
							}
						}
						}

						// Clears the drag state so the next press starts without a chosen lane.
						tempObj.setFlgMoveEvent(false);
						flgMoveLane1 = false;
						flgMoveLane2 = false;
						flgMoveLane3 = false;
						flgMoveLane4 = false;
					}// end if(flgMoveEvent)
					else if (tempObj.getFlgMoveEvent() == false) {
						// A tap with no drag toggles the car's touched flag; turning it on also
						// stores the tap time in the car's start field and plays sound 1, unless a
						// crash has happened.
						if (tempObj.getTouched() == false) {
							tempObj.setTouched(true);
							tempObj.start = System.currentTimeMillis();
							if (counter != 1)
								manager.playSound(1);
							
						} else if (tempObj.getTouched() == true) {
							tempObj.setTouched(false);
						}
					}
				}
			}
			return true;
		}

		/**
		 * Returns the first car in list order whose bitmap box, widened by 2 pixels on each side
		 * and 5 above and below, contains the point: a 40×20 car at (200, 100) matches x 178..222
		 * and y 85..115. Any exception, such as the list changing during the search, returns
		 * whatever was found by then (null if nothing).
		 */
		private DragGraphicObject GetTouchedObject(float x, float y) {
			DragGraphicObject obj = null;

			try {

				for (int i = 0; i < car_Objects.size(); i++) {

					float objX = car_Objects.get(i).getX();
					float objY = car_Objects.get(i).getY();

					Bitmap bmp = car_Objects.get(i).getBitmap();

					if (bmp != null) {
						if (x >= (objX - bmp.getWidth() / 2 - 2)
								&& x <= (bmp.getWidth() / 2 + objX + 2)) {
							if (y >= (objY - bmp.getHeight() / 2 - 5)
									&& y <= (bmp.getHeight() / 2 + objY + 5)) {
								obj = car_Objects.get(i);
								break;
							}
						}
					}
				}
			} catch (Exception ex) {
			}

			return obj;
		}

		/**
		 * Alternates spawn sides and, within each side, lanes, giving the repeating order lane 1,
		 * 3, 2, 4. Lanes 1 and 2 enter 100 pixels past the right edge facing 180 degrees; lanes 3
		 * and 4 enter 100 pixels left of the screen facing 0 degrees.
		 */
		private void addCars() {
			
			
			if (flgforRight) {
				if (lane3) {
					mX = -100;
					mY = mY3;
					degree = 0;
					lane3 = false;
					lane4 = true;
					lane = 3;

				} else if (lane4) {
					mX = -100;
					mY = mY4;
					degree = 0;
					lane4 = false;
					lane3 = true;
					lane = 4;

				}

				flgforRight = false;
				flgforLeft = true;

			} else if (flgforLeft) {
				if (lane1) {

					mX = width + 100;
					mY = mY1;
					degree = 180;
					lane1 = false;
					lane2 = true;
					lane = 1;

				} else if (lane2) {
					mX = width + 100;
					mY = mY2;
					degree = 180;
					lane2 = false;
					lane1 = true;
					lane = 2;

				}

				flgforLeft = false;
				flgforRight = true;

			}

			// One of the six car images is picked at random. Cars in lanes 1 and 2 get destination
			// 1 or 2, whose number badge is at index destination minus one.
			randCarNo = rand.nextInt(6);// 0-5
			if (lane == 1 || lane == 2) {
				randCardestination = rand.nextInt(2);// 0,1
				DragGraphicObject tempObj = new DragGraphicObject(
						image_Objects.get(randCarNo), mX, mY, lane, 0, 0,
						degree, car_numbers.get(randCardestination), randCardestination + 1, "map1level3");
				if (lane == 1)
					lane11.add(tempObj);
				else if (lane == 2)
					lane22.add(tempObj);

				synchronized (car_Objects) {
					this.car_Objects.add(tempObj);
				}
			} else if (lane == 3 || lane == 4) {
				// Cars in lanes 3 and 4 pick destination 3 or 4 through rightSideLanes, and
				// subtract one to get the badge index.
				int ch = rand.nextInt(2); // 0,1
				randCardestination = rightSideLanes[ch]; // rightSideLanes[0] = 3, rightSideLanes[1] = 4
				DragGraphicObject tempObj = new DragGraphicObject(
						image_Objects.get(randCarNo), mX, mY, lane, 0, 0,
						degree,car_numbers.get(randCardestination-1), randCardestination, "map1level3");
				if (lane == 3)
					lane33.add(tempObj);
				else if (lane == 4)
					lane44.add(tempObj);

				synchronized (car_Objects) {
					this.car_Objects.add(tempObj);
				}
			}
		}

	}

	/**
	 * Elapsed play time as "minutes : seconds" text, rebuilt on each running frame.
	 */
	public String time = "0:0:0";

	/**
	 * Fixed-rate loop: each pass updates and draws one frame under the holder's lock, then sleeps
	 * until the next 40 ms mark.
	 */
	class TutorialThread extends Thread {
		private SurfaceHolder _surfaceHolder;
		private CustomView _panel;
		/**
		 * Volatile so that setRunning(false) from the UI thread or from Crashed ends the loop on
		 * its next check.
		 */
		private volatile boolean _run = false;

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {
			this._surfaceHolder = surfaceHolder;
			this._panel = panel;
		}

		public void setRunning(boolean run) {
			this._run = run;
		}

		@Override
		public void run() {

			Canvas c;

			// 25 frames per second gives a 40 ms step.
			int fps = 25;
			int skip = 1000 / fps;

			long start = System.currentTimeMillis();

			while (_run) {

				c = null;
				try {
					// lockCanvas can return null while the surface is not ready. onDraw's own
					// catch absorbs the failed drawing, and the finally block posts only a canvas
					// that was actually obtained.
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {
						_panel.update_physics();
						_panel.onDraw(c);

					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {

						_surfaceHolder.unlockCanvasAndPost(c);

					}

				}

				// Targets stay on a fixed 40 ms schedule. A frame that finishes late gets no
				// sleep, so the loop runs back-to-back frames until it is back on schedule instead
				// of drifting.
				start += skip;
				long sleep = start - System.currentTimeMillis();
				if (sleep > 0)
					try { Thread.sleep(sleep); } catch (InterruptedException e) { }
			}

		}
	}

}
