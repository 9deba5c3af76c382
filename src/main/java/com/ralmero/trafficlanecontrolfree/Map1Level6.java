/*
 * Runs one timed level of a lane-steering game: cars enter alternately from both sides on six
 * horizontal lanes, the player drags a car to another lane, and each car whose flgOutOfwidth flag
 * is set is removed and scores +10 or -10 depending on whether its lane matches its numbered
 * destination. A SurfaceView panel owns the car lists and answers touches, while its game thread
 * calls update_physics and then onDraw about 25 times a second under the surface holder lock. The
 * Activity holds the shared state (timer, pause flag, score, cash and the lane geometry computed
 * from the screen size in onCreate) and builds managed dialogs. The game thread reaches the UI
 * thread only through m_Handler message 0, sent when the 120-second countdown ends or after a
 * crash. Two hurdles can be removed for 100 cash, and a score of at least 200 unlocks the next
 * level and stores the cash.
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
import android.graphics.Paint.Style;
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
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Random;

/**
 * Also receives banner ad callbacks for _ad, because StartVersusPanel passes this Activity to
 * setAdListener; onReceiveAd is the only callback that changes game state.
 */
public class Map1Level6 extends Activity implements AdListener  {
	/**
	 * Hurdle sits inside the lane 2 band and Hurdle1 inside the lane 5 band (see hurdleY and
	 * hurdleY1); touching one opens the unlock dialog with chkHurdle set to 1 or 2.
	 */
	public Hurdle Hurdle;
	public Hurdle Hurdle1;

	CustomView _panelView;
	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog once and reuses it until
	 * removeDialog is called with the same id.
	 */
	protected static final int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_LEVEL_END_ID = 1;
	private static final int MY_RECT_ADS_DIALOG_ID = 2;
	private static final int KEY_BACK = 3;
	private static final int DIALOG_UNLOCKHURDLE_ID = 4;
	private static final int RATE_DIALOUGE = 5;
	/**
	 * Static, so these two flags are shared by every instance of this level; they decide whether
	 * each hurdle is drawn, hit-tested for crashes and touchable.
	 */
	private static boolean HURDLE_SHOW = true;
	private static boolean HURDLE_SHOW1 = true;
	private Bitmap no1, no2, no3, no4, no5, no6;

	/**
	 * Stays 1 until the first press of the pause button, which also shows the rectangle ad dialog
	 * and sets it to 2, so that ad appears once per Activity instance.
	 */
	private int AD_RECEIVED_CHK = 1;
	private Bitmap map1,removeAdon;
	
	private Bitmap removeAd;
	
	// Bitmap
	private Bitmap car, car2, car3, car4, car5, car6;
	private Bitmap hurdle;
	private Bitmap hurdle1;
	
	private Bitmap crash;
	int hurdleX;
	int hurdleY;
	int hurdleX1;
	int hurdleY1;
	private Bitmap pause;
	private Bitmap arrow;
	/**
	 * -1 until a hurdle is touched; then 1 or 2 tells the unlock dialog which hurdle to remove.
	 */
	private int chkHurdle;
	
	private int carChk;
	
	private boolean adReceived;
	public AdView _ad;
	/**
	 * Frame counter for the remove-ad button blink: frames 0 to 14 draw one image, 15 to 29 the
	 * other, then it wraps to 0.
	 */
	private int adBlink;
	private int RemoveAdY;
	private int RemoveAdX;
	private int FpsY;
	
	private Bitmap click_to_remove;
	/**
	 * Set to 1 by onPause so onResume knows the Activity has been paused and must show a dialog on
	 * return.
	 */
	private int pause_chk = 0;
	private SoundManager manager;
	/**
	 * Guards the time-up message: 1 until the countdown first reaches zero, then 2, so that path
	 * sends m_Handler only one message.
	 */
	private int chkofSecond;
	public int crashdelay;

	public boolean crashdelaycheck;

	// declare timer
	public long start = System.currentTimeMillis();
	/**
	 * Total milliseconds spent paused; each resume adds endpause - startpause, the gap between the
	 * last running frame and the last paused frame.
	 */
	public long pauseTime = 0;
	public long miliseconds = 0;
	public int seconds;
	public int minutes;
	public String time = "0:0:0";
	public String msg = "";
	/**
	 * Level score, changed by 10 per scoring car and never left below 0; 200 is the pass mark used
	 * by the level end dialog.
	 */
	public int Score;
	/**
	 * Points from correct exits since the last cash payout; when it reaches 50, that is five
	 * correct cars, 10 is added to tempEarnings and it resets.
	 */
	public int passed;
	/**
	 * Centre y of lanes 1 to 6 as fractions of screen height; with height 480, mY1 = (int)(0.23854
	 * * 480) = 114. New cars spawn on these and lane changes aim at them.
	 */
	public int mY1;
	
	public int mY2;
	public int mY3;
	public int mY4;
	public int mY5;
	public int mY6;
	
	/**
	 * Top and bottom y of each lane's touch band; a drag point inside a band picks that lane. For
	 * height 480, lane 1 spans 91 to 136.
	 */
	public int my1Up;
	public int my1down;
	
	public int my2Up;
	public int my2down;
	

	public int my3Up;
	public int my3down;
	

	public int my4Up;
	public int my4down;
	

	public int my5Up;
	public int my5down;
	

	public int my6Up;
	public int my6down;
	
	
	int timeAreaX;
	public int pauseAreaX;
	float levelAreaX;
	
	float arrowMoveToX;
	float arrowMoveToY;
	int timeAreaX2;
	float ratio;
	public int pauseAreaY;
	int timeAreaY;
	int timePopX;
	int timePopY;
	
	int cashAreaX;
	int cashAreaY;
	
	float arrowY;
	float levelAreaY;
	
	public int scoreAreaX;
	public int scoreAreaY;
	

	float timeLeftX, timeRightX, timeLeftY, moveTo;
	
	/**
	 * Set to 1 when a crash is found; onDraw then draws the crash image and ends the game, and
	 * taps no longer play their sound.
	 */
	public int counter;
	public float crashX;
	public float crashY;
	// Add directions paint to canvas
	public Paint palane1, palane2, palane3, palane4;
	public Path leftline, rightline, bottomline, topline, diagonal,
			secondDiagonal;

	public Path timePath;

	public boolean flgLandingMode;
	public boolean flgCrashed;
	Intent intent;
	int checkTime;
	/**
	 * True while a drag has picked a target lane; onDraw then draws the guide path, and committing
	 * the lane on ACTION_UP clears it.
	 */
	public boolean flgPath;
	/**
	 * Lane of the car being spawned, chosen by addCars from the rotation flags.
	 */
	public int lane;
	int checkSecond;
	public int tempSecond;
	/**
	 * Counts exits since the last lane-list removal; only a count of exactly 1 starts the score
	 * text animation.
	 */
	public int checkflgOutOfWidth;
	/**
	 * Working copy of the stored cash: loaded in onCreate, raised by play and lowered by hurdle
	 * purchases, and written back only when a level is completed.
	 */
	public int tempEarnings;
	
	/**
	 * Frame count and size step of the +10 / -10 text animation; both are reset, to 0 and 2, each
	 * time it starts.
	 */
	public int tanim_counter;
	public int i_anim;
	public boolean flgDown;
	/**
	 * Set by onDraw when the countdown reaches zero; it stops game updates and drags and keeps
	 * onResume from showing the pause dialog.
	 */
	public boolean timeUp;
	/**
	 * Target lane chosen by the current drag; each pick sets one and clears the other five, and
	 * ACTION_UP clears all six.
	 */
	public boolean flgMoveLane1;
	public boolean flgMoveLane4;
	public boolean flgMoveLane2;
	public boolean flgMoveLane5;
	public boolean flgMoveLane3;
	public boolean flgMoveLane6;
	public boolean sameLane;
	/**
	 * Touch points of the last down, move and up events, in screen pixels.
	 */
	private float down_mX;
	private float down_mY;
	private float move_mX;
	private float move_mY;
	private float up_mX;
	private float up_mY;

	/**
	 * True after any crash; it stops update_physics work, selects the Game Over text and makes the
	 * level end button restart instead of advancing.
	 */
	public boolean movingCrash;

	public int degree;
	public int mX;
	public int mY;
	public int mapScore;
	public int mapTime;
	/**
	 * Freezes the timer and game updates; set by the pause button, the back key, onPause, hurdle
	 * touches, the rate prompt and crashes, and cleared by the resume, no, OK and cancel buttons.
	 */
	public boolean flgPause;
	public Paint tanim_Paint;
	public boolean flgtext_animate;
	/**
	 * Lane of the car whose exit started the score text; onDraw uses it to pick the matching x
	 * below and the lane centre y.
	 */
	public int outOfWidthLane;
	public int outOfWidthLane1X;
	public int outOfWidthLane2X;
	public int outOfWidthLane3X;
	public int outOfWidthLane4X;
	public int outOfWidthLane5X;
	public int outOfWidthLane6X;
	
	public Paint tenSeconds;
	
	public int height;
	public int width ;
    Display display;
	Canvas c;
	DragGraphicObject obj;
	DragGraphicObject obj2;
	DragGraphicObject obj3;
	DragGraphicObject obj4;
	/**
	 * Car grabbed by the current touch, set on ACTION_DOWN; GetTouchedObject and addCars use local
	 * variables of the same name, not this field.
	 */
	DragGraphicObject tempObj;

	Typeface tf;
	
	/**
	 * Update counter for spawning; addCars runs once it has passed 70 and fewer than 9 cars are on
	 * the map.
	 */
	public int check;
	/**
	 * endpause is refreshed every paused frame and startpause every running frame; their
	 * difference at resume is the length of the pause.
	 */
	public long endpause;
	public long startpause;
	public int removedObjectlane;

	// Shows the level end and ad dialogs on the UI thread
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The handler is created with the Activity on the main thread, so messages sent from
			// the game thread are handled there; message 0 comes from time up, from a crash frame
			// and from onResume after a crash.
			switch (msg.what) {
			case 0:

				showDialog(DIALOG_LEVEL_END_ID);
				showDialog(MY_RECT_ADS_DIALOG_ID);

				break;
			default:

			}
		}
	};

	// Override back key function and show the quit dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back is consumed (result stays true) so the default back action does not close the
		// Activity; the KEY_BACK dialog decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			flgPause = true;
			showDialog(KEY_BACK);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// save prefereces of boolean type
	public void SavePreferences(String key, boolean value) {

		// Every setting of the game lives in the private preferences file "trafficrush"; commit
		// writes synchronously before returning.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	// save prefereces of int type
	private void SavePreferences(String key, int value) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// Load Boolean value from prefereces
	public boolean LoadPreferences1(String key) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		// A missing boolean key reads as true, so sound and the rate prompt are on at first start.
		return sharedPreferences.getBoolean(key, true);
	}

	// Load Int value from prefereces
	private int LoadPreferences(String key) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		// A missing int key reads as 0, so a first run has no best score, no cash and maps 0.
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * Per-step distance to go from one value to another in the given number of equal steps. With
	 * timeAreaX 419 and timeAreaX2 550 (width 800) over 120 steps it gives 131/120, about 1.09 px
	 * per second of countdown.
	 */
	public float move_To(float from, float to, int time) {
		return (to - from) / time;

	}

	// create method
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These flags keep the screen on and let the level show over the lock screen.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Fullscreen and no-title are requested before setContentView, which runs later in
		// StartVersusPanel; Android rejects a window feature requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Hide Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reads the saved sound choice into the shared setting, then restarts the shared
		// background player in menu.backgroundSound or creates it looping when none exists.
		settings_.IsSoundPlaying = LoadPreferences1("SoundPlay");

		// IF MUSIC IS ON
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
					if (settings_.IsSoundPlaying)
						menu.backgroundSound.start();
				}
			}

		}

		// Registers six sound resources; update_physics and onTouchEvent later play them by the
		// numbers 0 to 4.
		manager = new SoundManager(getApplicationContext());
		// add sound
		manager.addSound(R.raw.accident);
		manager.addSound(R.raw.break1);
		manager.addSound(R.raw.line_change);
		manager.addSound(R.raw.point_add);
		manager.addSound(R.raw.point_lose);
		manager.addSound(R.raw.vehicle_start);

		// Screen size is read once; every lane, HUD and spawn position below is a fraction of it,
		// and CustomView reads these values, so this must run before both.
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();


		check = 0;

		// The background is scaled to exactly width by height so, drawn at (0, 0), it covers the
		// screen.
		map1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg5);
		map1 = Bitmap.createScaledBitmap(map1, width, height, true);

		removeAd = BitmapFactory.decodeResource(getResources(),
				R.drawable.removead);
		removeAdon = BitmapFactory.decodeResource(getResources(),
				R.drawable.removeadon);
		hurdle = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle1);
		hurdle1 = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle1);
		click_to_remove = BitmapFactory.decodeResource(getResources(),
				R.drawable.locktext);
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
		no5 = BitmapFactory.decodeResource(getResources(), R.drawable.tp5);
		no6 = BitmapFactory.decodeResource(getResources(), R.drawable.tp6);

		arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
		chkHurdle = -1;
		// variables intialized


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

		// Level length in seconds; checkSecond counts down from it and ratio spreads the time bar
		// over it.
		mapTime = 120;
		tanim_counter = 0;
		i_anim = 2;
		checkSecond = mapTime;
		tempSecond = 0;
		intent = null;

		tf = Typeface.createFromAsset(getAssets(), "textfont.TTF");

		
		mY1 = (int) (0.23854*height);

		mY2 = (int) (0.34270*height);
		mY3 = (int) (0.44687*height);
		mY4 = (int) (0.56041*height);
		mY5 = (int) (0.66660*height);
		mY6 = (int) (0.77083*height);
		
		my1Up = (int) (0.19160*height);
		my1down = (int) (0.28540*height);
		
		my2Up = (int) (0.29791*height);
		my2down = (int) (0.38750*height);
		

		my3Up = (int) (0.39791*height);
		my3down = (int) (0.49583*height);
		

		my4Up = (int) (0.5125*height);
		my4down = (int) (0.60833*height);
		

		my5Up = (int) (0.62083*height);
		my5down = (int) (0.71250*height);
		

		my6Up = (int) (0.72291*height);
		my6down = (int) (0.81875*height);
		

		// HUD anchor points as fractions of the screen: pause area, time bar ends, score, cash,
		// level number and the countdown digits.
		pauseAreaX = (int) (0.878200*width);
		pauseAreaY = (int) (0.82291*height);

		timeAreaX = (int) (0.524500*width);
		timeAreaX2 = (int) (0.688000*width);
		timeAreaY = (int) (0.9495*height);

		scoreAreaX = (int) (0.872990*width);
		scoreAreaY = (int) (0.95850*height);
		
		cashAreaX = (int) (0.717500*width);
		cashAreaY = (int) (0.95850*height);
		
		arrowMoveToX = (int) (5.5165*width);
		arrowMoveToY = (int) (0.9185*height);
		
		levelAreaX = (int) (0.821470*width);
		levelAreaY = (int) (0.95850*height);
		
		timePopX = (int) (0.635400*width);
		timePopY = (int) (0.87966*height);
		
		
		FpsY = (int) (0.99566*height);
		

		// Remove-ad button anchor near the top; the same rectangle is used for drawing it and for
		// touches.
		RemoveAdX = (int) (0.59750*width);
		RemoveAdY = (int) (0.03*height);
		
		// Hurdle sits at 60% of width inside the lane 2 band (0.3315 of height lies between
		// 0.29791 and 0.3875); Hurdle1 sits at 40% of width inside the lane 5 band.
		hurdleX = (int) (0.60*width);
		hurdleY = (int) (0.33150*height);

		
		Hurdle = new Hurdle(hurdleX,hurdleY,hurdle);
		hurdleX1 = (int) (0.40*width);
		hurdleY1 = (int) (0.65750*height);

		
		Hurdle1 = new Hurdle(hurdleX1,hurdleY1,hurdle1);
		
		// The time bar grows from timeAreaX by ratio each counted second and reaches timeAreaX2
		// after 120 of them.
		moveTo=timeAreaX;
		// Where the +10 / -10 text appears: for lanes 1 to 3, whose cars spawn at x = -50, near
		// the right edge; for lanes 4 to 6, whose cars spawn past the right edge, near the left
		// edge.
		outOfWidthLane1X = (int) (width * 0.849670);
		outOfWidthLane2X = (int) (width * 0.849670);
		outOfWidthLane3X = (int) (width * 0.849670);
		outOfWidthLane4X = (int) (width * 0.058500);
		outOfWidthLane5X = (int) (width * 0.058500);
		outOfWidthLane6X = (int) (width * 0.058500);
		

		// Needs timeAreaX, timeAreaX2 and mapTime, all set above.
		ratio = move_To(timeAreaX, timeAreaX2, mapTime);

		// get VALUES FROM PRFERENCES ********************************************

		mapScore = LoadPreferences("map1level6score");
		tempEarnings = LoadPreferences("earning");
		// The static hurdle flags outlive an instance; each run starts with both hurdles.
		HURDLE_SHOW = true;
		HURDLE_SHOW1 = true;

		// initialize surface view to local variable

		_panelView = new CustomView(this);

		// Load from previous/other Activities
		Intent i = getIntent();

		// Getting back Bundles
		Bundle levelBundle = i.getExtras();

		// START Game Panel
		StartVersusPanel(levelBundle);

		// The rate prompt appears on every start of this level until its rate button saves RATEAPP
		// false. endpause and startpause are still 0 here, so pauseTime is unchanged; startpause
		// is then set to now, and the pause dialog stays under the prompt, so play resumes only
		// through its resume button.
		if (LoadPreferences1("RATEAPP")) {
			pauseTime += endpause - startpause;
			startpause = System.currentTimeMillis();
			flgPause = true;
			showDialog(DIALOG_PAUSED_ID);
			showDialog(RATE_DIALOUGE);
		}
	}

	// SHOW DIALOG
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds each managed dialog on the first showDialog for its id; buttons call removeDialog
		// so the next showDialog rebuilds it with current values such as cash and score.
		final Dialog dialog;
		switch (id) {
		case DIALOG_PAUSED_ID:

			// Not cancelable, so only its buttons close it. Like the other dialogs here, it places
			// and loads its own banner ad.
			dialog = new Dialog(this);

			// Miscellaneous
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// Inflate main screen
			dialog.setContentView(R.layout.dialoge_layout);

			// Add Google Adds
			FrameLayout layout1 = (FrameLayout) dialog
					.findViewById(R.id.pause_dialoge);
			AdView adView1 = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			layout1.addView(adView1);
			AdRequest request1 = new AdRequest();
			adView1.loadAd(request1);

			// Inflate resume,settings,main menu buttons
			final Button main_menu = (Button) dialog
					.findViewById(R.id.btn_mainmenu);
			final Button resume = (Button) dialog.findViewById(R.id.btn_resume);
			final Button restart = (Button) dialog.findViewById(R.id.btn_restart);
			final Button music_on_off = (Button) dialog.findViewById(R.id.btn_music);

			// The music button shows the action it will take: musicoff while music plays, musicon
			// while it is paused. Nothing is set when no player exists.
			if (menu.backgroundSound != null) {
				if (menu.backgroundSound.isPlaying()) {

					music_on_off.setBackgroundResource(R.drawable.musicoff);

				} else {

					music_on_off.setBackgroundResource(R.drawable.musicon);
				}
			}

			resume.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					resume.setBackgroundResource(R.drawable.resumeon);

					// IF MUSIC IS ON
					if (settings_.IsSoundPlaying) {
						if (menu.backgroundSound != null)

							menu.backgroundSound.start();
					}
					// Adds the pause length to pauseTime so the timer skips the time spent in the
					// dialog. Example: last running frame at 10,000 ms and last paused frame at
					// 14,000 ms, so 4,000 ms are added.
					pauseTime += endpause - startpause;
					flgPause = false;

					Map1Level6.this.removeDialog(DIALOG_PAUSED_ID);

				}
			});
			restart.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					restart.setBackgroundResource(R.drawable.restarton);

					// Starts a fresh copy of this Activity and finishes this one. Its onCreate
					// shows both hurdles again.
					Intent restart = new Intent(Map1Level6.this,
							Map1Level6.class);
					startActivity(restart);
					finish();
					Map1Level6.this.removeDialog(DIALOG_PAUSED_ID);

				}
			});

			music_on_off.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (menu.backgroundSound != null) {

						if (menu.backgroundSound.isPlaying()) {

							menu.backgroundSound.pause();
							// The choice is saved and copied to the shared setting, so later
							// screens and later starts follow it.
							SavePreferences("SoundPlay", false);
							settings_.IsSoundPlaying = false;
							music_on_off.setBackgroundResource(R.drawable.musicon);

						}

						else {
							menu.backgroundSound.start();
							SavePreferences("SoundPlay", true);
							settings_.IsSoundPlaying = true;
							music_on_off.setBackgroundResource(R.drawable.musicoff);

						}
					}

				}
			});

			main_menu.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					main_menu.setBackgroundResource(R.drawable.mainmenuon);

					// Ends the level; cash changes of this run are not stored on this path, while
					// any new best score was already saved during play.
					finish();

					Map1Level6.this.removeDialog(DIALOG_PAUSED_ID);

				}
			});

			break;
		case DIALOG_LEVEL_END_ID:

			final Dialog level_End_dialog = new Dialog(this);

			// Miscellaneous
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// Inflate main screen
			level_End_dialog.setContentView(R.layout.endgame);

			FrameLayout layout = (FrameLayout) level_End_dialog
					.findViewById(R.id.endgame_layouts);
			AdView adView = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.loadAd(request);

			// Inflate main menu restart buttons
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

			// Inflate texts
			TextView level_status = (TextView) level_End_dialog
					.findViewById(R.id.level_status);
			TextView score = (TextView) level_End_dialog
					.findViewById(R.id.level_score);
			

			TextView level_earnings = (TextView) level_End_dialog
					.findViewById(R.id.level_earning);

			// Three outcomes: a crash gives Game Over; time up with under 200 gives Level Failed;
			// every other case gives Level Complete, which alone stores cash and may unlock the
			// next map.
			if (movingCrash) {

				HURDLE_SHOW = true;
				HURDLE_SHOW1 = true;

				level_status.setText("Game Over");
				min_Score.setText("Min. 200 Score Required to level up");

			} else if (Score < 200 && timeUp) {
				level_status.setText("Level Failed");

				HURDLE_SHOW = true;
				HURDLE_SHOW1 = true;

				level_earnings.setText(LoadPreferences("earning") + "$");
				min_Score.setText("Min. 200 Score Required to level up");
			} else {

				level_status.setText("Level Complete..");
				level_earnings.setText(LoadPreferences("earning") + "$");

				// maps holds the highest unlocked map number and is only raised here, never
				// lowered; a stored 9 stays 9.
				if (Score >= 200 && LoadPreferences("maps") < 7)
					SavePreferences("maps", 7);

				// The only place this Activity stores cash, so earnings and hurdle spending of a
				// failed or crashed run are dropped.
				SavePreferences("earning", tempEarnings);
				restarte.setBackgroundResource(R.drawable.nextlevel);
			}

			score.setText("" + Score);
			// Overwrites the earnings text set in the branches above, so every outcome shows the
			// stored cash rather than tempEarnings.
			level_earnings.setText(LoadPreferences("earning") + "$");

			main_menue.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				main_menue.setBackgroundResource(R.drawable.mainmenuon);

				Map1Level6.this.removeDialog(DIALOG_LEVEL_END_ID);
				Map1Level6.this.finish();
				}
			});
			restarte.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Same rule as the status text: with at least 200 and no crash the button
					// opens the next level, otherwise it restarts this one.
					if (Score >= 200 && !movingCrash) {

						restarte.setBackgroundResource(R.drawable.nextlevelon);

						Intent nextLevel = new Intent(Map1Level6.this,
								Map1Level7.class);
						startActivity(nextLevel);
						Map1Level6.this.removeDialog(DIALOG_LEVEL_END_ID);
						Map1Level6.this.finish();
					} else {
						HURDLE_SHOW = true;
						HURDLE_SHOW1 = true;
							
							
						restarte.setBackgroundResource(R.drawable.restarton);

						Intent restart = new Intent(Map1Level6.this,
								Map1Level6.class);
						startActivity(restart);
						Map1Level6.this.removeDialog(DIALOG_LEVEL_END_ID);
						Map1Level6.this.finish();

					}

				}
			});

			subButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					subButton.setBackgroundResource(R.drawable.submitscoreon);

					// Opens SubmitScore with the score in the int extra "score" and closes the
					// level.
					Intent intent = new Intent(Map1Level6.this,
							SubmitScore.class);

					Bundle b = new Bundle();
					b.putInt("score", Score); // Your score

					intent.putExtra("score", Score);

					startActivity(intent);
					Map1Level6.this.removeDialog(DIALOG_LEVEL_END_ID);
					Map1Level6.this.finish();

				}

			});

			highButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					highButton.setBackgroundResource(R.drawable.highscoreon);

					// Any failure opening the leaderboard is caught and shown as a short
					// no-connection toast; the level closes either way.
					try {
						Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
					} catch (Exception e) {
						Toast toast = Toast
								.makeText(
										Map1Level6.this,
										"Request can't be made, you are not connected to internet",
										Toast.LENGTH_SHORT);
						toast.show();
					}

					Map1Level6.this.finish();

				}
			});

			dialog = level_End_dialog;
			break;
		case MY_RECT_ADS_DIALOG_ID:

			// Medium rectangle ad in its own dialog; unlike the others it is not made
			// non-cancelable, and it sits over the dialog shown just before it.
			Dialog dialog_rect = new Dialog(this);

			AdView adView_rect = new AdView(this, AdSize.IAB_MRECT,
					"YOUR_ADMOB_PUBLISHER_ID");
			dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_rect.setContentView(adView_rect);
			
			
			AdRequest request_rect = new AdRequest();

			adView_rect.loadAd(request_rect);
			dialog = dialog_rect;
			break;

		case KEY_BACK:

			// Quit prompt from the back key: yes finishes the level, while no restarts music,
			// creating the player when none exists, and resumes the timer like the pause dialog.
			final Dialog back_dialog = new Dialog(this);

			// Miscellaneous
			back_dialog.setCancelable(false);
			back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// Inflate main screen
			back_dialog.setContentView(R.layout.keyback);
			back_dialog.show();

			// Inflate yes/no buttons
			final Button yes = (Button) back_dialog.findViewById(R.id.yes);
			final Button no = (Button) back_dialog.findViewById(R.id.no);
			FrameLayout layout3 = (FrameLayout) back_dialog
					.findViewById(R.id.keyback);
			AdView adView3 = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			layout3.addView(adView3);
			AdRequest request3 = new AdRequest();
			adView3.loadAd(request3);

			yes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					yes.setBackgroundResource(R.drawable.yeson);

					Map1Level6.this.finish();
					Map1Level6.this.removeDialog(KEY_BACK);

				}
			});

			no.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					no.setBackgroundResource(R.drawable.noon);

					// IF MUSIC IS ON
					if (settings_.IsSoundPlaying) {
						if (menu.backgroundSound != null)

							menu.backgroundSound.start();
						else {
							menu.backgroundSound = MediaPlayer.create(
									getApplicationContext(),
									R.raw.background);
							menu.backgroundSound.start();
						}
					}

					pauseTime += endpause - startpause;
					flgPause = false;

					Map1Level6.this.removeDialog(KEY_BACK);
				}
			});

			dialog = back_dialog;
			break;

	
		case DIALOG_UNLOCKHURDLE_ID:

			final Dialog unlock_hurdle_dialog = new Dialog(this);

			// Miscellaneous
			unlock_hurdle_dialog.setCancelable(false);
			unlock_hurdle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// Inflate main screen
			unlock_hurdle_dialog.setContentView(R.layout.unlock_hurdle);

			FrameLayout layout2 = (FrameLayout) unlock_hurdle_dialog
					.findViewById(R.id.unlock_hurdle_layout);
			AdView adView2 = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			layout2.addView(adView2);
			AdRequest request2 = new AdRequest();
			adView2.loadAd(request2);

			// INFLATE BUTTONS OF DIALOG
			final Button btn_remove_hurdle = (Button) unlock_hurdle_dialog
					.findViewById(R.id.btn_remove_hurdle);
			final Button btn_cancel = (Button) unlock_hurdle_dialog
					.findViewById(R.id.btn_cancel);
			final Button btn_ok = (Button) unlock_hurdle_dialog
					.findViewById(R.id.btn_ok);

			// INFLATE TEXT VIEWS OF DIALOG
			final TextView txt_total_cash = (TextView) unlock_hurdle_dialog
					.findViewById(R.id.total_earnings);
			final TextView txt_hurdle_cost = (TextView) unlock_hurdle_dialog
					.findViewById(R.id.hurdle_cost);
			final TextView txt_cost = (TextView) unlock_hurdle_dialog
					.findViewById(R.id.hurdle_cost);
			final TextView txt_msg = (TextView) unlock_hurdle_dialog
					.findViewById(R.id.txt_unlock_hurdle);
			
			// Shows the cash before any purchase; after a purchase the text is replaced with the
			// cash left.
			txt_total_cash
			.setText("Total Cash: " + tempEarnings + "$");
			txt_hurdle_cost.setText("Cost: 100$");
			txt_msg.setText("Remove Hurdle for 100$?");
			 
			
			// Not enough cash
			if (tempEarnings < 100) {
				
				// With under 100 cash only OK stays visible, so no purchase can take tempEarnings
				// below 0.
				btn_ok
				.setVisibility(Button.VISIBLE);
				btn_remove_hurdle
				.setVisibility(Button.INVISIBLE);
				btn_cancel
				.setVisibility(Button.INVISIBLE);
				
				txt_msg.setText("Insufficient Cash ");

			}

			// chkHurdle, set by the touch that opened the dialog, picks the hurdle. The static
			// flag copies its state for this run; onCreate sets it back for the next. The cost
			// comes only out of tempEarnings here.
			btn_remove_hurdle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					v.setBackgroundResource(R.drawable.removehurdleon);
					// removed hurdle of particular lane

						if (chkHurdle == 1) {
						
							
							Hurdle.setHurdleShow(false);
							 HURDLE_SHOW = Hurdle.getHurdleShow();

						} else if (chkHurdle == 2) {
							
							Hurdle1.setHurdleShow(false);
							 HURDLE_SHOW1 = Hurdle1.getHurdleShow();
						} 

					// Decrement Total Cash
					tempEarnings -= 100;

					// After one purchase only OK remains, so each opening of the dialog allows a
					// single removal.
					v.setVisibility(Button.INVISIBLE);

					btn_cancel.setVisibility(Button.INVISIBLE);
					btn_ok.setVisibility(Button.VISIBLE);					

					txt_cost.setVisibility(Button.INVISIBLE);
					txt_total_cash
							.setText("Remaining Cash: " + tempEarnings + "$");
					txt_msg.setText("Hurdle Removed");
					

				}
			});
			btn_ok.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					v.setBackgroundResource(R.drawable.okon);

					// OK and cancel both close the dialog and resume play with the pause length
					// added to pauseTime.
					Map1Level6.this.removeDialog(DIALOG_UNLOCKHURDLE_ID);
					
					pauseTime += endpause - startpause;
					flgPause = false;

				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					v.setBackgroundResource(R.drawable.cancelon);

					Map1Level6.this.removeDialog(DIALOG_UNLOCKHURDLE_ID);
					pauseTime += endpause - startpause;
				
					flgPause = false;

				}
			});

			dialog = unlock_hurdle_dialog;
			break;

	case RATE_DIALOUGE:

		final Dialog rate_dialog = new Dialog(this);

		// Miscellaneous
		rate_dialog.setCancelable(false);
		rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Inflate main screen
		rate_dialog.setContentView(R.layout.rateapp);

		FrameLayout layout4 = (FrameLayout) rate_dialog
				.findViewById(R.id.rateapp);
		AdView adView4 = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		layout4.addView(adView4);
		AdRequest request4 = new AdRequest();
		adView4.loadAd(request4);

		final Button rateIt = (Button) rate_dialog
				.findViewById(R.id.rate);
		final Button cancel = (Button) rate_dialog
				.findViewById(R.id.nothanks);
		final TextView view = (TextView) rate_dialog
				.findViewById(R.id.Rate_Status);

		rateIt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens this app's own store page by package name; whether or not a store app
				// handles it, the click saves RATEAPP false.
				String url = "market://details?id=" + getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
				SavePreferences("RATEAPP", false);
				Map1Level6.this.removeDialog(RATE_DIALOUGE);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// No thanks leaves RATEAPP true, so the prompt returns on the next start of this
				// level.
				Map1Level6.this.removeDialog(RATE_DIALOUGE);


			}
		});

		dialog = rate_dialog;
		break;
		default:
			dialog = null;
		}
		return dialog;

	}

	// onPause
	// Pause the game
	@Override
	public void onPause() {
		super.onPause();

		// Marks the pause for onResume, pauses music and freezes the game; the pause dialog is
		// removed so onResume builds a new one.
		pause_chk = 1;
		if (menu.backgroundSound != null) {
			menu.backgroundSound.pause();
		}

		flgPause = true;
		removeDialog(DIALOG_PAUSED_ID);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Nothing is shown after time up, when the level end dialog is already up. After a crash
		// the level end dialogs are requested again via message 0; otherwise play waits in the
		// pause dialog.
		if (pause_chk == 1 && !timeUp) {
			if (movingCrash) {
				m_Handler.sendEmptyMessage(0);
			} else
				showDialog(DIALOG_PAUSED_ID);
		}

	}

	
	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		Log.d("Leave App", "" + arg0);
		Log.d("Leave App1", "" + arg0.toString());
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		Log.d("Present Screen", "" + arg0);
		Log.d("Present Screen1", "" + arg0.toString());
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Starts the blinking remove-ad button in onDraw and enables its touch area.
		adReceived = true;
	}

	// Initialize the game panel

	// START VERSUS PANEL
	public void StartVersusPanel(Bundle A_Bundle) {

		// Stacks the game view under a vertical strip holding the banner at the top, inside one
		// FrameLayout that becomes the content view.
		ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_ad = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
		// Any exception from setting up the ad is swallowed, and the level starts without that
		// setup.
		try {
			_ad.setAdListener(this);
			_ad.setLayoutParams(ads_param);
		} catch (Exception e) {

		}

		try {
			_panelView.setLayoutParams(panelView_param);

		} catch (Exception e) {

		}

		// Create a frame layout object and combine the ad and _panel
		FrameLayout rl = new FrameLayout(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		rl.setLayoutParams(lp);
		rl.addView(_panelView);

		LinearLayout li = new LinearLayout(this);
		LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		li.setOrientation(LinearLayout.VERTICAL);
		li.setGravity(Gravity.TOP);
		li.setLayoutParams(bottomNavParams);
		li.addView(_ad);

		rl.addView(li);

		setContentView(rl);

		try {
			// Page tracking; a NullPointerException from it, as with a null tracker, is ignored.
			Initializer.tracker.trackPageView("/" + getLocalClassName());
		} catch (NullPointerException e) {
		}

		
		AdRequest request = new AdRequest();

		 if (_ad != null) {
			try
			{
				_ad.loadAd(request);
			}
			catch(Exception e)
			{
				
			}
		}


	}

	// DESTROY OBJECTS
	@Override
	public void onDestroy() {

		// Destroys the banner, drops bitmap references so they can be collected and releases the
		// sound manager.
		if (_ad != null) {

			_ad.destroy();
			_ad = null;
		}

		// NULL OBJECTS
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

		if (manager != null) {
			manager.Release();

		}

		System.gc();
		super.onDestroy();
	}

	/**
	 * Game surface: owns the car lists, answers touches on the UI thread and is updated and drawn
	 * by TutorialThread. Each car is in car_Objects and also in its lane list, or in movingObjList
	 * while it changes lanes.
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback {
		private TutorialThread _thread;
		
		
		/**
		 * Picture index 0 to 5 and destination lane of the car built by the last addCars call.
		 */
		public int randCarNo;
		public int randCardestination;
		// Lists to keep track of in game objects
	
		public ArrayList<DragGraphicObject> car_Objects = null;
		/**
		 * Per-lane lists: only cars in the same list are tested against each other, while a
		 * turning car in movingObjList is tested against all six.
		 */
		public ArrayList<DragGraphicObject> lane11 = null;
		public ArrayList<DragGraphicObject> lane22 = null;
		public ArrayList<DragGraphicObject> lane33 = null;
		public ArrayList<DragGraphicObject> lane44 = null;
		public ArrayList<DragGraphicObject> lane55 = null;
		public ArrayList<DragGraphicObject> lane66 = null;
		public ArrayList<DragGraphicObject> movingObjList = null;

		/**
		 * Car pictures, and destination number pictures where index d - 1 holds the number for
		 * destination d.
		 */
		public ArrayList<Bitmap> image_Objects = null;
		public ArrayList<Bitmap> car_numbers = null;
		

		Random rand = new Random();
		/**
		 * Spawn rotation: flgforLeft starts true, so the first car enters lane 4, then sides
		 * alternate and lanes cycle within each side, giving 4, 1, 5, 2, 6, 3 and repeating.
		 */
		private boolean flgforLeft=true;
		private boolean flgforRight=false;
		private boolean lane1=true;
		private boolean lane2=false;
		private boolean lane3=false;
		private boolean lane4=true;
		private boolean lane5=false;
		private boolean lane6=false;
		private boolean onRemoveBtn;
		public boolean moveCrossed=false;
		
		/**
		 * Destinations for cars on lanes 4 to 6.
		 */
		public Integer[] rightSideLanes={4,5,6};
		
		/**
		 * paint strokes the green drag guide path; timePaint the red time bar; paintText the white
		 * HUD text.
		 */
		Paint paint;
		Paint timePaint;
		Paint paintText;

		Path plane1;
		Path plane2;
		Path plane3;
		Path plane4;
		public Path path;
		

		public CustomView(Context context) {
			super(context);

			// Registers for surface callbacks; the game thread starts only in surfaceCreated.
			getHolder().addCallback(this);
			car_Objects = new ArrayList<DragGraphicObject>();
			lane11 = new ArrayList<DragGraphicObject>();
			lane22 = new ArrayList<DragGraphicObject>();
			lane33 = new ArrayList<DragGraphicObject>();
			lane44 = new ArrayList<DragGraphicObject>();
			lane55 = new ArrayList<DragGraphicObject>();
			lane66 = new ArrayList<DragGraphicObject>();
			movingObjList = new ArrayList<DragGraphicObject>();
			image_Objects = new ArrayList<Bitmap>();

			car_numbers = new ArrayList<Bitmap>();
			// Reads the bitmaps loaded in onCreate, so this view must be built after them.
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

			paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(4);

			timePaint = new Paint();
			palane1=new Paint();
			palane2=new Paint();
			palane3=new Paint();
			palane4=new Paint();
			timePaint.setColor(Color.RED);
			palane1.setColor(Color.GREEN);
			palane2.setColor(Color.BLUE);
			palane3.setColor(Color.CYAN);
			palane4.setColor(Color.RED);
			timePaint.setStyle(Style.STROKE);
			palane4.setStyle(Style.STROKE);
			palane4.setStyle(Style.STROKE);
			palane4.setStyle(Style.STROKE);
			palane4.setStyle(Style.STROKE);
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
			paintText = new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Style.FILL);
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
			// Places the first car right away, so play starts with one car entering lane 4.
			addCars();
			
		}

		@Override
		public void surfaceChanged(SurfaceHolder h, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			// A new thread is made on each surface creation, since a Java Thread can be started
			// only once.
			_thread = new TutorialThread(getHolder(), this);

			// START GAME THREAD

			_thread.setRunning(true);
			_thread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {

			// Stops the loop and waits for the thread to end, retrying on interrupt, so nothing
			// draws on the surface after this returns.
			boolean retry = true;
			_thread.setRunning(false);
			while (retry) {
				try {
					_thread.join();
					retry = false;
				} catch (InterruptedException e) {
					// we will try it again and again...
				}
			}

		}

		@Override
		public void onDraw(Canvas cnv) {
			try {

			// Layers are drawn back to front, so cars cover hurdles and the crash image covers
			// everything. The timer is also advanced in here, so it runs only while the game
			// thread draws.
			cnv.drawBitmap(map1, 0, 0, null);
			
			if (settings_.SHOW_FPS) {
				

				// Fixed text, not a measured rate.
				cnv.drawText("FPS 25",
						100, FpsY, paintText);
			}

			// At 25 frames a second one 30-frame blink cycle lasts 1.2 s.
			if (adReceived) {
				if (adBlink < 15) {
					cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
					adBlink++;
				} else if (adBlink >= 15 && adBlink < 30) {
					cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);

					adBlink++;
					if (adBlink == 30) {
						adBlink = 0;
					}
				}
			}

			if (flgtext_animate) {
			
				// The text sits at the exit-edge x of the lane and at the lane centre y.
				if (outOfWidthLane == 1) {
					animate(cnv, outOfWidthLane1X, mY1, msg);
				} else if (outOfWidthLane == 2) {
					animate(cnv, outOfWidthLane2X, mY2, msg);
				} else if (outOfWidthLane == 3) {
					animate(cnv, outOfWidthLane3X, mY3, msg);
				} else if (outOfWidthLane == 4) {
					animate(cnv, outOfWidthLane4X, mY4, msg);
				} else if (outOfWidthLane == 5) {
					animate(cnv, outOfWidthLane5X, mY5, msg);
				} else if (outOfWidthLane == 6) {
					animate(cnv, outOfWidthLane6X, mY6, msg);
				}

			}



			if (flgPath) {
				cnv.drawPath(path, paint);
			}

			// INCREMENT timer ***************************************************


			if (!flgPause) {
				// Elapsed play time excludes pauses. Example: 125,300 ms gives 125 seconds, then
				// minutes 2 and seconds 5, shown as " 2 : 5".
				miliseconds = System.currentTimeMillis() - start - pauseTime;
				seconds = (int) (miliseconds / 1000.0F);
				minutes = seconds / 60;
				seconds = seconds % 60;
				startpause = System.currentTimeMillis();
				time = " " + minutes + " : " + seconds;

			} else if (flgPause) {
				endpause = System.currentTimeMillis();
			}

			// seconds is taken modulo 60, so it changes every second; each change takes one second
			// off checkSecond and moves the bar, and frames within the same second change nothing.
			if (checkSecond > 0 && tempSecond != seconds) {

				checkSecond--;
				
				moveTo += ratio;

		
			}

			// Last ten seconds: the remaining count is drawn near the bar.
			if (checkSecond <= 10) {

				cnv.drawText(checkSecond + "", timePopX,
						timePopY, paintText);

			}

			tempSecond = seconds;

			// Time up sets timeUp, which stops updates and drags; chkofSecond lets only the first
			// such frame send message 0.
			if (checkSecond == 0) {
				timeUp = true;
				if (chkofSecond == 1) {
					chkofSecond = 2;


					m_Handler.sendEmptyMessage(0);
				}
			}

			
			cnv.drawLine(timeAreaX, timeAreaY,moveTo, timeAreaY, timePaint);
			// The arrow marks the end of the bar, drawn 7 px left of it.
			cnv.drawBitmap(arrow,moveTo-7,  arrowMoveToY, null);
			cnv.drawText("" + tempEarnings, cashAreaX, cashAreaY,paintText);
			// The level number shown is fixed at 6.
			cnv.drawText("" + 6, levelAreaX, levelAreaY,paintText);
			cnv.drawText("" + Score, scoreAreaX, scoreAreaY,paintText);
			// Pause button in the top-right corner; onTouchEvent tests the same rectangle.
			cnv.drawBitmap(pause, width - pause.getWidth(), 0, null);


		
			// HURDLE_SHOW is static; a hurdle removed with cash stays hidden for the rest of this
			// run, and onCreate shows it again in the next.
			if (HURDLE_SHOW) {
				Hurdle.draw(cnv);
				cnv.drawBitmap(click_to_remove,Hurdle.getX(),Hurdle.getY()-click_to_remove.getHeight(), null);
			}
			
			if (HURDLE_SHOW1) {
				Hurdle1.draw(cnv);
				cnv.drawBitmap(click_to_remove,Hurdle1.getX(),Hurdle1.getY()-click_to_remove.getHeight(), null);
			}
			


			// Draw cars
			for (int i = 0; i < car_Objects.size(); i++) {
				// Cars with flgOutOfwidth or flgCrashed set are not drawn; a car that has reached
				// its target lane clears the guide path.
				if (!car_Objects.get(i).flgOutOfwidth) {


					if (!car_Objects.get(i).flgCrashed) {
						car_Objects.get(i).draw(cnv);
						
					}


					if (car_Objects.get(i).flgCarReached) {

						path.reset();

					}

				}


			}

	
				// The crash frame: draws the crash image centred on the midpoint found by
				// update_physics, 10 px higher, freezes play and calls Crashed, which ends the
				// game loop after this frame.
				if (counter == 1) {
					cnv.drawBitmap(crash, crashX - crash.getWidth() / 2, crashY
							- crash.getHeight() / 2 - 10, null);
					
					flgPause = true;
					crashdelaycheck = true;
					Crashed();
				}

			}
			

			catch (Exception e)
			{
				
			}
		}


		/**
		 * Draws one frame of the score text and grows it: i_anim rises from 2 by one every 3
		 * frames, so over 30 frames the size goes from 10 to 55 and alpha from 235 to 145; the
		 * 31st call ends it.
		 */
		public void animate(Canvas c, int x, int y, String msg) {
			if (tanim_counter < 30) {

				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
				tanim_Paint.setAlpha(255 - i_anim * 10);
				tanim_Paint.setTextSize(i_anim * 5);
				c.drawText(msg, x, y, tanim_Paint);

				tanim_counter++;

				if (tanim_counter % 3 == 0)
					i_anim++;
			} else
				flgtext_animate = false;
		}

		/**
		 * Runs on the game thread: clearing _run ends the loop after the current frame, and
		 * message 0 has the UI thread show the level end dialogs.
		 */
		public void Crashed() {

			_thread.setRunning(false);
			if (intent == null ) {
				m_Handler.sendEmptyMessage(0);
			} 
		
		}

		/**
		 * One game step: settles cars that reached their lane, builds the guide path, scores
		 * exits, finds crashes, moves every car and spawns new ones. Apart from crashdelay,
		 * nothing changes while time is up, after a crash or while paused.
		 */
		public void update_physics() {
			if (!timeUp && !movingCrash && !flgPause) {


				for (int index = 0; index < car_Objects.size(); index++) {

					DragGraphicObject ob = car_Objects.get(index);
					// A car that reached its target: if it was turning it joins its target lane
					// list and takes that lane number; its y snaps to the target fy.
					if (ob.flgCarReached) {
					
						if(!ob.sameZone)
						{
							manager.playSound(2);
						}

						if (movingObjList.contains(ob)) {
							movingObjList.remove(ob);
						
								if (ob.directedLane == 1) {
									lane11.add(ob);
									ob.flgLane = 1;
								}

								else if (ob.directedLane == 2) {
									lane22.add(ob);
									ob.flgLane = 2;
								}

								else if (ob.directedLane == 3) {
									lane33.add(ob);
									ob.flgLane = 3;
								}

								else if (ob.directedLane == 4) {
									lane44.add(ob);
									ob.flgLane = 4;
								}
								else if (ob.directedLane == 5) {
									lane55.add(ob);
									ob.flgLane = 5;
								}

								else if (ob.directedLane == 6) {
									lane66.add(ob);
									ob.flgLane = 6;
								}


						}
					
						// Cleared so each arrival is handled once.
						ob.flgCarReached = false;
						ob.setY(ob.fy);

					}

					// create path while the user drags a car toward another
					// lane
					if (ob.catched) {
						if (flgPath) {
							// 180 degree check
							if (ob.angle == 180 || ob.angle_quad == 2
									|| ob.angle_quad == 3) {
								// Guide line for a car facing left (angle 180, quadrant 2 or 3). If
								// the drag point is less than 25 px left of the car, or right of
								// it, the line ends one car width behind the car on the target
								// lane; otherwise it ends at the drag x. ACTION_UP uses the same
								// 25 px rule to set fx, so the two must change together.
								if (flgMoveLane1) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY1);
									} else {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY1);
									}

								}
					
								else if (flgMoveLane2) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY2);
									} else {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY2);
									}
								}
								else if (flgMoveLane3) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY3);
									} else {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY3);
									}
								}
								else if (flgMoveLane4) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY4);
									} else {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY4);
									}
								}
								else if (flgMoveLane5) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY5);
									} else {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY5);
									}
								}
								else if (flgMoveLane6) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY6);
									} else {
										path.reset();
										path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY6);
									}
								}

							}
							// 0 degree check
							else if (ob.angle == 0 || ob.angle_quad == 4
									|| ob.angle_quad == 1) {
								// Right-facing car: the line starts at the car's front. If the
								// drag x is beyond getX() - 25 the line ends at the drag x,
								// otherwise one car width ahead on the target lane; ACTION_UP sets
								// fx by the same test.
								if (flgMoveLane1) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY1);
									} else {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY1);
									}
								}
					
								else if (flgMoveLane2) {
									if (ob.getX() - move_mX < 25) {
										path.reset();

										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY2);
									} else {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY2);
									}
								}
								else if (flgMoveLane3) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY3);
									} else {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY3);
									}
								}
								else if (flgMoveLane4) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY4);
									} else {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY4);
									}
								}
								else if (flgMoveLane5) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY5);
									} else {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY5);
									}
								}
								else if (flgMoveLane6) {
									if (ob.getX() - move_mX < 25) {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(move_mX, mY6);
									} else {
										path.reset();
										path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
										path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY6);
									}
								}

							}
						}

					}

					// add scoring to remove car from list
					if (ob.flgOutOfwidth) {
						// The score text starts only when this count is exactly 1; it returns to 0
						// when the car is found in its lane list and removed.
						checkflgOutOfWidth++;
						if (checkflgOutOfWidth == 1) {
							flgtext_animate = true;
							outOfWidthLane = car_Objects.get(index).flgLane;
							tanim_counter = 0;
							i_anim = 2;
						}
						// A car scores +10 when its lane equals its destination, otherwise -10,
						// floored at 0. Example: Score 0 and a wrong lane gives -10, which becomes
						// 0.
						if (car_Objects.get(index).flgLane == car_Objects.get(
								index).destination) {

							Score += 10;
							passed += 10;
							msg = "+" + 10;
							manager.playSound(3);

						} 
						else {
							
								msg = "-" + 10;
								Score -= 10;
								manager.playSound(4);

								if (Score < 0)
									Score = 0;

								if (passed == 50)
								{
									passed = 0;

								}

							

						}

						// mapScore is read in onCreate and follows each new best, so this writes
						// only when Score beats the best so far.
						if (mapScore < Score) {
					
							
								SavePreferences("map1level6score", mapScore = Score);

						}

						// Cash payout: five correct exits (passed 50) add 10 to tempEarnings.
						if (passed == 50) {
							tempEarnings += 10;
							passed = 0;

						}

						if (ob.flgLane == 1) {
							if (lane11.contains(ob)) {
								
									lane11.remove(ob);
									checkflgOutOfWidth = 0;
								
							}

						}

						else if (ob.flgLane == 2) {
							if (lane22.contains(ob)) {
								
								lane22.remove(ob);
								checkflgOutOfWidth = 0;
								
							}

						}

						else if (ob.flgLane == 3) {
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

						}
						else if (ob.flgLane == 5) {
							if (lane55.contains(ob)) {
								
								lane55.remove(ob);
								checkflgOutOfWidth = 0;
								
							}

						}

						else if (ob.flgLane == 6) {
							if (lane66.contains(ob)) {
								
								lane66.remove(ob);
								checkflgOutOfWidth = 0;
							}

						}

					
						synchronized (car_Objects) {

							// Removing by index shifts later cars down, so the car that moves into
							// this index is next handled on the following update.
							car_Objects.remove(index);
						}


					}

			

					// Checking the collision of car object with hurdles
					if (!movingCrash) {
						// A shown hurdle hit by any car records the crash midpoint, sets counter
						// and movingCrash and stops the search; Hurdle is tested before Hurdle1.
						// Example: a car at (300, 160) and a hurdle at (480, 160) put the crash at
						// (390, 160).
						for (int i = 0; i < car_Objects.size(); i++) {

							if (HURDLE_SHOW && (car_Objects.get(i).issCollideWithHurdle(Hurdle))) {
								crashX = (car_Objects.get(i).getX() + Hurdle
										.getX()) / 2;
								crashY = (car_Objects.get(i).getY() + Hurdle
										.getY()) / 2;
							
								
								counter = 1;

								path.reset();
								manager.playSound(0);

								movingCrash = true;
							
								break;

							} 
							 else if (HURDLE_SHOW1 && (car_Objects.get(i).issCollideWithHurdle(Hurdle1))) {
								crashX = (car_Objects.get(i).getX() + Hurdle1
										.getX()) / 2;
								crashY = (car_Objects.get(i).getY() + Hurdle1
										.getY()) / 2;
								
								
								counter = 1;

								path.reset();
								manager.playSound(0);

								movingCrash = true;
							
								break;

							}
							 
							 

						}

					}
				}
				// Car intersection Checking
				// check car collision of lane
				if (!(counter == 1)) {

					// Pairs j < in of lane 1 are tested in both orders; the first colliding pair
					// sets the crash at their midpoint and ends all lane checks, since each later
					// block runs only while movingCrash is false.
					if (!movingCrash) {
						// checking condition of lane size for more than one

						if (lane11.size() > 1) {
							// for loop for first lane
							for (int j = 0; j < lane11.size() - 1; j++) {

								// for loop to check collision b/w two cars of
								// same lane
								for (int in = j + 1; in < lane11.size(); in++) {
									if (j < lane11.size() && in < lane11.size()
											&& (lane11.get(j).issCollide(lane11
													.get(in)))) {
										movingCrash = true;
									}
									if (j < lane11.size() && in < lane11.size()
											&& (lane11.get(in).issCollide(lane11
													.get(j)))) {
										movingCrash = true;
									}

									if (movingCrash) {

										crashX = (lane11.get(j).getX() + lane11
												.get(in).getX()) / 2;
										crashY = (lane11.get(j).getY() + lane11
												.get(in).getY()) / 2;
										
										counter = 1;
										path.reset();
										manager.playSound(0);

										break;
									}

								}

								if (movingCrash) {
									break;

								}

							}

						}
					}

					if (!movingCrash) {

						if (lane22.size() > 1) {
							for (int j = 0; j < lane22.size() - 1; j++) {
								for (int in = j + 1; in < lane22.size(); in++) {
									if (j < lane22.size() && in < lane22.size()
											&& (lane22.get(j).issCollide(lane22
													.get(in)))) {
										movingCrash = true;
									}
									if (j < lane22.size() && in < lane22.size()
											&& (lane22.get(in).issCollide(lane22
													.get(j)))) {
										movingCrash = true;
									}
									if (movingCrash) {

										crashX = (lane22.get(j).getX() + lane22
												.get(in).getX()) / 2;
										crashY = (lane22.get(j).getY() + lane22
												.get(in).getY()) / 2;
								
										counter = 1;
										path.reset();
										manager.playSound(0);
										break;
									}

								}

								if (movingCrash) {
									break;

								}

							}

						}
					}
					if (!movingCrash) {
						if (lane33.size() > 1) {
							for (int j = 0; j < lane33.size() - 1; j++) {
								for (int in = j + 1; in < lane33.size(); in++) {
									if (j < lane33.size() && in < lane33.size()
											&& (lane33.get(j).issCollide(lane33
													.get(in)))) {
										movingCrash = true;
									}
									if (j < lane33.size() && in < lane33.size()
											&& (lane33.get(in).issCollide(lane33
													.get(j)))) {
										movingCrash = true;
									}
									if (movingCrash) {

										crashX = (lane33.get(j).getX() + lane33
												.get(in).getX()) / 2;
										crashY = (lane33.get(j).getY() + lane33
												.get(in).getY()) / 2;
										counter = 1;
										path.reset();
										manager.playSound(0);
										
										break;
									}

								}

								if (movingCrash) {
									break;

								}

							}

						}
					}

					if (!movingCrash) {

						if (lane44.size() > 1) {
							for (int j = 0; j < lane44.size() - 1; j++) {
								for (int in = j + 1; in < lane44.size(); in++) {
									if (j < lane44.size() && in < lane44.size()
											&& (lane44.get(j).issCollide(lane44
													.get(in)))) {
										movingCrash = true;
									}
									if (j < lane44.size() && in < lane44.size()
											&& (lane44.get(in).issCollide(lane44
													.get(j)))) {
										movingCrash = true;
									}
									if (movingCrash) {

										crashX = (lane44.get(j).getX() + lane44
												.get(in).getX()) / 2;
										crashY = (lane44.get(j).getY() + lane44
												.get(in).getY()) / 2;
									
										counter = 1;
										path.reset();
										manager.playSound(0);

										break;
									}

								}

								if (movingCrash) {
									break;

								}

							}

						}
					}

					
					if (!movingCrash) {

						if (lane55.size() > 1) {
							for (int j = 0; j < lane55.size() - 1; j++) {
								for (int in = j + 1; in < lane55.size(); in++) {
									// Pairs that are equal by equals() are not tested in lanes 5
									// and 6.
									if(lane55.get(j).equals(lane55.get(in)))
									{
										
									}
									else{
									if (j < lane55.size() && in < lane55.size()
											&& (lane55.get(j).issCollide(lane55
													.get(in)))) {
										movingCrash = true;
									}
									if (j < lane55.size() && in < lane55.size()
											&& (lane55.get(in).issCollide(lane55
													.get(j)))) {
										movingCrash = true;
									}
									}
									if (movingCrash) {

										crashX = (lane55.get(j).getX() + lane55
												.get(in).getX()) / 2;
										crashY = (lane55.get(j).getY() + lane55
												.get(in).getY()) / 2;
										
										counter = 1;
										path.reset();
										manager.playSound(0);

										break;
									}

								}

								if (movingCrash) {
									break;

								}

							}

						}
					}

					if (!movingCrash) {

						if (lane66.size() > 1) {
							for (int j = 0; j < lane66.size() - 1; j++) {
								for (int in = j + 1; in < lane66.size(); in++) {
									
									if(lane66.get(j).equals(lane66.get(in)))
									{
										
									}
									else{
									if (j < lane66.size() && in < lane66.size()
											&& (lane66.get(j).issCollide(lane66
													.get(in)))) {
										movingCrash = true;
									}
									if (j < lane66.size() && in < lane66.size()
											&& (lane66.get(in).issCollide(lane66
													.get(j)))) {
										movingCrash = true;
									}}
									if (movingCrash) {

										crashX = (lane66.get(j).getX() + lane66
												.get(in).getX()) / 2;
										crashY = (lane66.get(j).getY() + lane66
												.get(in).getY()) / 2;
										
										counter = 1;
										path.reset();
										manager.playSound(0);

										break;
									}

								}

								if (movingCrash) {
									break;

								}

							}

						}
					}

					// check turning cars against the cars in each lane
					if (movingObjList != null) {

						// Each car in movingObjList whose turn flag is set is tested against every
						// car in the six lane lists; the first hit ends the search.
						for (int no = 0; no < movingObjList.size(); no++) {

							DragGraphicObject ob = movingObjList.get(no);
							if (ob.getFlgTurn()) {

								if (!movingCrash) {
									for (int listNo = 0; listNo < lane11.size(); listNo++) {

										if (listNo < lane11.size()
												&& no < movingObjList.size()
												&& ((movingObjList.get(no).issCollide(lane11
														.get(listNo))) || (lane11
														.get(listNo).issCollide(
																movingObjList
																		.get(no))))) {
											crashX = (lane11.get(listNo)
													.getX() + movingObjList
													.get(no).getX()) / 2;
											crashY = (lane11.get(listNo)
													.getY() + movingObjList
													.get(no).getY()) / 2;
									
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}

									}
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane22.size(); listNo++) {

										if (listNo < lane22.size()
												&& no < movingObjList.size()
												&& ((movingObjList.get(no).issCollide(lane22
														.get(listNo))) || (lane22
														.get(listNo).issCollide(
																movingObjList
																		.get(no))))) {

											crashX = (lane22.get(listNo)
													.getX() + movingObjList
													.get(no).getX()) / 2;
											crashY = (lane22.get(listNo)
													.getY() + movingObjList
													.get(no).getY()) / 2;
							
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}

									}
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane33.size(); listNo++) {

										if (listNo < lane33.size()
												&& no < movingObjList.size()
												&& ((movingObjList.get(no).issCollide(lane33
														.get(listNo))) || (lane33
														.get(listNo).issCollide(
																movingObjList
																		.get(no))))) {

											crashX = (lane33.get(listNo)
													.getX() + movingObjList
													.get(no).getX()) / 2;
											crashY = (lane33.get(listNo)
													.getY() + movingObjList
													.get(no).getY()) / 2;
											
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}

									}
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane44.size(); listNo++) {

										if (listNo < lane44.size()
												&& no < movingObjList.size()
												&& ((movingObjList.get(no).issCollide(lane44
														.get(listNo))) || (lane44
														.get(listNo).issCollide(
																movingObjList
																		.get(no))))) {

											crashX = (lane44.get(listNo)
													.getX() + movingObjList
													.get(no).getX()) / 2;
											crashY = (lane44.get(listNo)
													.getY() + movingObjList
													.get(no).getY()) / 2;
											
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}

									}
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane55.size(); listNo++) {

										if (listNo < lane55.size()
												&& no < movingObjList.size()
												&& ((movingObjList.get(no).issCollide(lane55
														.get(listNo))) || (lane55
														.get(listNo).issCollide(
																movingObjList
																		.get(no))))) {

											crashX = (lane55.get(listNo)
													.getX() + movingObjList
													.get(no).getX()) / 2;
											crashY = (lane55.get(listNo)
													.getY() + movingObjList
													.get(no).getY()) / 2;
											
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}

									}
								}
								if (!movingCrash) {
									for (int listNo = 0; listNo < lane66.size(); listNo++) {

										if (listNo < lane66.size()
												&& no < movingObjList.size()
												&& ((movingObjList.get(no).issCollide(lane66
														.get(listNo))) || (lane66
														.get(listNo).issCollide(
																movingObjList
																		.get(no))))) {

											crashX = (lane66.get(listNo)
													.getX() + movingObjList
													.get(no).getX()) / 2;
											crashY = (lane66.get(listNo)
													.getY() + movingObjList
													.get(no).getY()) / 2;
											
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}

									}
								}

							}

							if (movingCrash) {
								break;

							}

						}
					}


				}
	
				
				

				// Every car in car_Objects, turning or not, moves one step for the screen size.
				for (DragGraphicObject obj : car_Objects) {
					obj.update_physics(height, width);
				}


					// add a new car every 70 updates while fewer than 9 are on the map
					if (check < 70)
						check++;
					else if(car_Objects.size()<9) {

						// check counts 0 to 70, so new cars are 71 updates apart, about 2.8 s at
						// 25 a second; with 9 or more cars check stays at 70 and a car is added on
						// the first update with fewer.
						addCars();

						check = 0;

					}
				}


				
		

			if (crashdelaycheck)
				crashdelay++;
			
	
		}



	

		// NEW ON TOUCH ******************************************************
		@Override
		public boolean onTouchEvent(MotionEvent evnt) {

			

			// Touches run on the UI thread while the game thread updates, so they work through
			// shared flags and tempObj: DOWN grabs a car or handles buttons, MOVE picks a target
			// lane, UP commits the lane change or counts a tap.
			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {


				down_mX = evnt.getX();
				down_mY = evnt.getY();
				
				// Pause button rectangle, matching where onDraw draws it; a touch there grabs no
				// car.
				if (down_mX > width - pause.getWidth()&&down_mX<width
						&& down_mY > 0&&down_mY<pause.getHeight()) {
					tempObj = null;
					if (!flgPause) {

				
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
						if (AD_RECEIVED_CHK == 1) {
							AD_RECEIVED_CHK = 2;
							showDialog(MY_RECT_ADS_DIALOG_ID);
						}
					}
				} else {

					tempObj = GetTouchedObject(down_mX, down_mY);

				}
				onRemoveBtn = false;
				// The remove-ad press counts only while the button is shown (adReceived); UP must
				// land in the same rectangle to open the store page.
				if (down_mX > RemoveAdX
						&& down_mX < RemoveAdX + removeAd.getWidth()
						&& down_mY > RemoveAdY
						&& down_mY < RemoveAdY + removeAd.getHeight()) {
					onRemoveBtn = adReceived;
				}
				
				// Touching a shown hurdle opens the unlock hurdle dialog

				if (HURDLE_SHOW
						&& down_mX > Hurdle.getX()
								- Hurdle.getBitmap().getHeight() / 2
						&& down_mX < Hurdle.getX()
								+ Hurdle.getBitmap().getHeight() / 2
						&& down_mY > my2Up && down_mY < my2down) {

					// Touch near a shown hurdle's x inside the lane 2 band opens the dialog for
					// Hurdle, and inside the lane 5 band for Hurdle1. The game pauses first so the
					// dialog time is not counted.
					flgPause = true;
					chkHurdle = 1;
					showDialog(DIALOG_UNLOCKHURDLE_ID);

				}
				

				if (HURDLE_SHOW1
						&& down_mX > Hurdle1.getX()
								- Hurdle1.getBitmap().getHeight() / 2
						&& down_mX < Hurdle1.getX()
								+ Hurdle1.getBitmap().getHeight() / 2
						&& down_mY > my5Up && down_mY < my5down) {

					flgPause = true;
					chkHurdle = 2;
					showDialog(DIALOG_UNLOCKHURDLE_ID);

				}
				
		

				// The grabbed car is flagged as caught, which makes update_physics build its guide
				// path once a lane is picked.
				if (tempObj != null) {

					

					tempObj.up_Event = false;
					tempObj.catched = true;
					

				}

			} else if (evnt.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Drags are ignored while paused or after time up.
				if (!(flgPause || timeUp)) {

					if (tempObj != null) {

						tempObj.setFlgMoveEvent(true);

						move_mX = evnt.getX();
						move_mY = evnt.getY();

						// Right-facing car: a lane is picked when the point is more than 20 px
						// ahead, more than 50 px from the right edge and inside that lane's band.
						// Example with height 480: a point at y 200 is in lane 3 (190 to 237). A
						// point in no band keeps the last pick.
						if (tempObj.angle_quad==4||tempObj.angle_quad==1||tempObj.angle==0) {


							if (move_mX > tempObj.getX() + 20
									&& move_mX < width - 50&& move_mY > my1Up && move_mY < my1down) {
								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;

								flgPath = true;
								

							}

							else if (move_mX > down_mX + 20
									&& move_mX < width -50&& move_mY > my2Up && move_mY < my2down) {


								flgMoveLane2 = true;
								flgMoveLane1 = false;
								flgMoveLane3=false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;

								flgPath = true;
							}
							else if (move_mX > down_mX + 20
									&& move_mX < width - 50&& move_mY > my3Up && move_mY < my3down) {


								flgMoveLane3 = true;
								flgMoveLane2 = false;
								flgMoveLane1 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
									
								flgPath = true;
							}
							else if (move_mX > down_mX + 20
									&& move_mX < width - 50&& move_mY > my4Up && move_mY < my4down) {


								flgMoveLane4 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane1 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								
								flgPath = true;
							}
							else if (move_mX > down_mX + 20
									&& move_mX < width - 50&& move_mY > my5Up && move_mY < my5down) {

							
								
								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = true;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else if (move_mX > down_mX + 20
									&& move_mX < width - 50&& move_mY > my6Up && move_mY < my6down) {

								
								
								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = true;

								
								flgPath = true;
							}

						}

						// checking for 180 degress
						else if (tempObj.angle_quad==2||tempObj.angle_quad==3||tempObj.angle==180) {

							// Left-facing car, mirrored: more than 20 px left of the touch-down
							// point and more than 50 px from the left edge.
							if (move_mX < down_mX - 20 && move_mX > 50
									&& move_mY > my1Up && move_mY < my1down) {

								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}

							else if (move_mX < down_mX - 20 && move_mX > 50
									&& move_mY > my2Up && move_mY < my2down) {

								flgMoveLane1 = false;
								flgMoveLane2 = true;
								flgMoveLane3=false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}

							else if (move_mX < down_mX - 20 && move_mX > 50
									&& move_mY > my3Up && move_mY < my3down) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3=true;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else if (move_mX < down_mX - 20 && move_mX > 50
									&& move_mY > my4Up && move_mY < my4down) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3=false;
								flgMoveLane4 = true;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else if (move_mX < down_mX - 20 && move_mX > 50
									&& move_mY > my5Up && move_mY < my5down) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3=false;
								flgMoveLane4 = false;
								flgMoveLane5 = true;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else if (move_mX < down_mX - 20 && move_mX > 50
									&& move_mY > my6Up && move_mY < my6down) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3=false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = true;
								flgPath = true;
							}
						
						}
						
					}

				}
			} else if (evnt.getAction() == MotionEvent.ACTION_UP) {

				

				// The guide line is cleared on every lift.
				path.reset();

				up_mX = evnt.getX();
				up_mY = evnt.getY();

				if (onRemoveBtn) {
					if (up_mX > RemoveAdX
							&& up_mX < RemoveAdX + removeAd.getWidth()
							&& up_mY > RemoveAdY
							&& up_mY < RemoveAdY + removeAd.getHeight()) {

						final String url = "market://details?id=com.ralmero.trafficlanecontrolpro";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here

					}
				}
				
				if (tempObj != null) {

					tempObj.catched = false;

				

					// A drag commits a move to the picked lane; a touch without movement toggles
					// the car's touched state.
					if (tempObj.getFlgMoveEvent()) {

						if (tempObj.getTouched()) {

							

							tempObj.setTouched(false);
						}
						if (tempObj.angle == 0 || tempObj.angle_quad==1||tempObj.angle_quad==4) {
							if (flgMoveLane1) {

								// Target x for a right-facing car: the drag x when it is beyond
								// getX() - 25, else one car width ahead. Example: car at 300,
								// width 60: a drag at 380 gives fx 380, a drag at 250 gives fx
								// 360.
								if (tempObj.getX() - move_mX < 25) {
									
									tempObj.setFx(move_mX);

								} else {

									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								}
								// Commits the move: target y is the lane centre, the path is
								// hidden and directedLane records the lane. A turn starts when the
								// lane differs, or on the same lane when the car's angle is not
								// exactly 0.
								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=1;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}

							else if (flgMoveLane2) {
								if (tempObj.getX() - move_mX < 25) {
									
									tempObj.setFx(move_mX);

								} else {

									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								}
								tempObj.setFy(mY2);
								
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=2;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}
							else if(flgMoveLane3)
							{
								if (tempObj.getX() - move_mX < 25) {
									
									tempObj.setFx(move_mX);

								} else {

									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								}
								tempObj.setFy(mY3);
								
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=3;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
							}
							
							else if(flgMoveLane4)
							{
								if (tempObj.getX() - move_mX < 25) {
								
									tempObj.setFx(move_mX);

								} else {

									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								}
								tempObj.setFy(mY4);
								
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=4;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
							}
							
							else if(flgMoveLane5)
							{
								if (tempObj.getX() - move_mX < 25) {
									
									tempObj.setFx(move_mX);

								} else {

									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								}
								tempObj.setFy(mY5);
								
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=5;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
							}
							
							else if(flgMoveLane6)
							{
								if (tempObj.getX() - move_mX < 25) {
									
									tempObj.setFx(move_mX);

								} else {

									tempObj.setFx(tempObj.getX()
											+ tempObj.getBitmap().getWidth());

								}
								tempObj.setFy(mY6);
								
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=6;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);									
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
							}

						} else if (tempObj.angle == 180 || tempObj.angle_quad==2 || tempObj.angle_quad==3) {
							if (flgMoveLane1){

								// Left-facing car: a drag beyond getX() - 25 gives fx one car
								// width to the left, otherwise the drag x. Example: car at 500,
								// width 60: a drag at 480 gives 440, a drag at 400 gives 400.
								if (tempObj.getX() - move_mX < 25) {

									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									

									tempObj.setFx(move_mX);

								}
								tempObj.setFy(mY1);
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=1;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									
									tempObj.setFlgTurn(true);
								} else {
									// Same-lane drags start a turn only when the car's angle is
									// not exactly 180.
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}

							else if (flgMoveLane2){

								if (tempObj.getX() - move_mX < 25) {

									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									

									tempObj.setFx(move_mX);

								}
								tempObj.setFy(mY2);
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=2;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}
							else if (flgMoveLane3){

								if (tempObj.getX() - move_mX < 25) {

									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									

									tempObj.setFx(move_mX);

								}
								tempObj.setFy(mY3);
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=3;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}
							else if (flgMoveLane4){

								if (tempObj.getX() - move_mX < 25) {

									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									
									tempObj.setFx(move_mX);

								}
								tempObj.setFy(mY4);
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=4;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}
							else if (flgMoveLane5){

								if (tempObj.getX() - move_mX < 25) {

									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									
									tempObj.setFx(move_mX);

								}
								tempObj.setFy(mY5);
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=5;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}
							else if (flgMoveLane6){

								if (tempObj.getX() - move_mX < 25) {

									tempObj.setFx(tempObj.getX()
											- tempObj.getBitmap().getWidth());

								} else {
									
									tempObj.setFx(move_mX);

								}
								tempObj.setFy(mY6);
								flgPath = false;

								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=6;
								if (tempObj.flgLane != tempObj.directedLane) {
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								} else {
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}

							}
							
							
						}

	
						// remove object if turns
						synchronized (getHolder()) {
						// Runs under the holder lock the game thread holds for each update and
						// draw, so the lane lists do not change in the middle of a frame. A car
						// changing lanes leaves its lane list for movingObjList, and
						// update_physics puts it in the target list on arrival.
						if (tempObj.flgLane == 1) {
							if (tempObj.flgLane != tempObj.directedLane) {

								lane11.remove(tempObj);
								movingObjList.add(tempObj);
							}
						} else if (tempObj.flgLane == 2) {
							if (tempObj.flgLane != tempObj.directedLane) {

								lane22.remove(tempObj);
								movingObjList.add(tempObj);
							}
						} else if (tempObj.flgLane == 3) {
							if (tempObj.flgLane != tempObj.directedLane) {

								lane33.remove(tempObj);
								movingObjList.add(tempObj);
							}
						}

						else if (tempObj.flgLane == 4) {
							if (tempObj.flgLane != tempObj.directedLane) {

								lane44.remove(tempObj);
								movingObjList.add(tempObj);
							}

						}
						else if (tempObj.flgLane == 5) {
							if (tempObj.flgLane != tempObj.directedLane) {

								lane55.remove(tempObj);
								movingObjList.add(tempObj);
							}

						}
						else if (tempObj.flgLane == 6) {
							if (tempObj.flgLane != tempObj.directedLane) {

								lane66.remove(tempObj);
								movingObjList.add(tempObj);
							}

						}
						}

						// Lane picks are cleared so the next drag starts with no target.
						tempObj.setFlgMoveEvent(false);
						flgMoveLane1 = false;
						flgMoveLane2 = false;
						flgMoveLane3 = false;
						flgMoveLane4 = false;
						flgMoveLane5 = false;
						flgMoveLane6 = false;

					} else if (!tempObj.getFlgMoveEvent()) {

						// A tap without movement toggles touched; the first tap stores the time
						// and plays a sound unless a crash has happened.
						if (!tempObj.getTouched()) {
							tempObj.setTouched(true);
						

							tempObj.start = System.currentTimeMillis();
							if (!(counter == 1))
								manager.playSound(1);

						} else if (tempObj.getTouched()) {

						

							tempObj.setTouched(false);
							
						}

					}

				}
				

			}

			// Every event is consumed, so this view keeps receiving the MOVE and UP events of a
			// gesture.
			return true;
		}

		// *************************** MY FUNCTIONS
		// *******************************************************/

		private DragGraphicObject GetTouchedObject(float mX, float mY) {

			// Returns the first car in car_Objects whose picture box, centred on the car's x and y
			// and widened by 2 px at each side and 5 px top and bottom, holds the point; null if
			// none or on any exception. Example: a 60 by 30 car at (200, 114) answers x 168 to 232
			// and y 94 to 134.
			DragGraphicObject tempObj = null;
			try {
				for (int numObjs = 0; numObjs < car_Objects.size(); numObjs++) {

					float x = car_Objects.get(numObjs).getX();
					float y = car_Objects.get(numObjs).getY();

					Bitmap bt = car_Objects.get(numObjs).getBitmap();

					if (bt != null && mX >= x - bt.getWidth() / 2 - 2
							&& mX <= bt.getWidth() / 2 + x + 2
							&& mY >= y - bt.getHeight() / 2 - 5
							&& mY <= bt.getHeight() / 2 + y + 5) {
						tempObj = car_Objects.get(numObjs);
						break;
					}
				}
			} catch (Exception e) {

			}
			return tempObj;
		}
		
	/**
	 * Places one new car off screen: lanes 1 to 3 at x -50 with angle 0, lanes 4 to 6 at width +
	 * 50 with angle 180. The side flags flip on each call and the lane flags cycle within a side.
	 */
	private void addCars() {
		
		if(flgforRight)
		{
			if(lane1)
			{
				mX=-50;
				mY=  mY1;
				degree=0;
	
				lane1=false;
				lane2=true;
				lane = 1;
				
			}
			else if(lane2)
			{

				mX=-50;
				mY= mY2;
				degree=0;
				lane2=false;
				lane3=true;
				lane = 2;
				
			}
			else if(lane3)
			{

				mX=-50;
				mY=mY3;
				degree=0;
				lane3=false;
				lane1=true;
				lane = 3;
				
			}
			
			flgforRight=false;
			flgforLeft=true;
			
		}
		
		else if(flgforLeft)
		{
			
			if(lane4)
			{

				mX= width + 50;
				mY=  mY4;
				degree=180;
	
				lane4=false;
				lane5=true;
				lane = 4;
				
			}
			else if(lane5)
			{

				mX= width + 50;
				mY=mY5;
				degree=180;
				lane5=false;
				lane6=true;
				lane = 5;
				
			}
			else if(lane6)
			{

				mX=width + 50;
				mY= mY6;
				degree=180;
				lane6=false;
				lane4=true;
				lane = 6;
			
			}
			
			flgforLeft=false;
			flgforRight=true;
		}
		
		// Random picture, index 0 to 5, for any lane.
		randCarNo = rand.nextInt(6);

		// Lanes 1 to 3 get a destination from 1 to 3; lanes 4 to 6 get one of rightSideLanes. A
		// car never targets a lane on the other side. The number bitmap index is always
		// destination - 1, e.g. destination 5 uses car_numbers index 4.
		if (lane == 1 || lane == 2|| lane==3) {
			
			 randCardestination=rand.nextInt(3);
		
			DragGraphicObject tempObj = new DragGraphicObject(
					image_Objects.get(randCarNo), mX, mY, lane, 0,
					0, degree, car_numbers.get(randCardestination), randCardestination + 1,"map1level6");
			if (lane == 1) {

				lane11.add(tempObj);
			}

			else if (lane == 2) {

				lane22.add(tempObj);
			}
		

			else if (lane == 3) {

				lane33.add(tempObj);
			}
			

			synchronized (car_Objects) {
				car_Objects.add(tempObj);
			}
		}
		
		else if(lane==4||lane==5||lane==6){
			
			int ch=rand.nextInt(3);
			
			randCardestination =rightSideLanes[ch];
			Log.d("ADD cars", "LANE: "+lane+" CARDESTI: "+randCardestination);
			
		
			DragGraphicObject tempObj = new DragGraphicObject(
					image_Objects.get(randCarNo), mX, mY, lane, 0,
					0, degree, car_numbers.get(randCardestination - 1), randCardestination, "map1level6");
			
			if (lane == 4) {

				lane44.add(tempObj);
			}
			
			else if (lane == 5) {

				lane55.add(tempObj);
			}
			
			else if (lane == 6) {

				lane66.add(tempObj);
			}

			synchronized (car_Objects) {
				car_Objects.add(tempObj);
			}
		}
	}
	}
	
	
	
	// Thread class
	class TutorialThread extends Thread {

		/**
		 * volatile so a stop from surfaceDestroyed on the UI thread or from Crashed is seen by the
		 * loop.
		 */
		private volatile boolean _run = false;
		private SurfaceHolder _surfaceHolder;
		private CustomView _panel;

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {

			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		@Override
		public void run() {

			Canvas c;

			// Fixed-rate loop: next_game_tick advances 40 ms per frame and the thread sleeps only
			// for the time left. Example: a frame taking 55 ms gets no sleep, and later frames run
			// back to back until the schedule catches up.
			int delay = 1000 / 25;
			long next_game_tick = System.currentTimeMillis();
			while (_run) {
				c = null;

				try {
					// lockCanvas can return null; unlock is then skipped in the finally block.
					c = _surfaceHolder.lockCanvas(null);

					// Update and draw run under the holder lock, one update per frame, at most 25
					// a second. Spawn spacing, the ad blink and the text animation count frames;
					// the countdown uses the clock.
					synchronized (_surfaceHolder) {
						_panel.update_physics();
						_panel.onDraw(c);
					}
				} finally {
					if (c != null)
						_surfaceHolder.unlockCanvasAndPost(c);

				}
				next_game_tick += delay;
				long sleep = next_game_tick - System.currentTimeMillis();
				if (sleep > 0)
					try { Thread.sleep(sleep); } catch (InterruptedException e) { }
			}

		}

		/**
		 * Only sets the flag; the loop ends after its current frame.
		 */
		public void setRunning(boolean run) {

			_run = run;

		}
	}

}
