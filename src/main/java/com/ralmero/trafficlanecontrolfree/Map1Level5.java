/*
 * Runs one timed level of a lane-switching traffic game as a full-screen activity with a scoring
 * HUD and banner ads. onCreate loads sounds, bitmaps and screen-relative coordinates, then builds
 * a CustomView surface and lays a banner over it. Once the surface exists, a TutorialThread calls
 * update_physics and then onDraw on the CustomView about 25 times a second; touch events pick a
 * car and, by dragging, give it a target lane. Cars sit in car_Objects and also in one per-lane
 * list, or in movingObjList while changing lanes, and the collision checks read those lists. When
 * the countdown ends or a crash is found, a message to m_Handler shows the result dialog on the UI
 * thread, which stores unlocks and earnings in the "trafficrush" preferences.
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
import java.util.Iterator;
import java.util.Random;

/**
 * TutorialThread and CustomView are declared inside this class and are not static, so they read
 * and write its fields (width, Score, flgPause, the bitmaps) directly; this activity also receives
 * the banner's ad callbacks.
 */
public class Map1Level5 extends Activity implements AdListener
{

	/**
	 * lane is the lane chosen by the latest addCars call; crashdelay counts physics steps once
	 * crashdelaycheck has been set by the crash overlay.
	 */
	public int lane, crashdelay;
	private Bitmap map1;
	private Bitmap car, car2,car3,car4,car5,car6;
	private Bitmap crash;
	private Bitmap pause;
	private Bitmap arrow;
	private Bitmap removeAd;
	private Bitmap removeAdon;
	/**
	 * Small number images drawn on cars to show their destination lane; the image for destination
	 * d sits at index d - 1 of car_numbers.
	 */
	private Bitmap no1,no2,no3,no4,no5,no6;
	CustomView _panelView;
	public int minutes;
	public int seconds;
	/**
	 * mY1..mY6 are lane centre heights and myNUp/myNdown are the vertical bands a drag must enter
	 * to pick lane N; all are fractions of the screen height set in onCreate.
	 */
	public int mX, mY, mY1, mY2, mY3, mY4, mY5, mY6,my1Up,my1down,my2Up,my2down,my3Up,my3down,my4Up,my4down,
			my5Up,my5down,my6Up,my6down,pauseAreaX,pauseAreaY;
	/**
	 * counter becomes 1 when a collision is found, check counts frames since the last spawn,
	 * passed counts points from correct exits toward the next earnings bonus, and mapScore mirrors
	 * the stored best score for this level.
	 */
	public int Score, counter, check, carturn, degree, removedObjectlane,
			checkflgOutOfWidth, passed, mapScore, mapTime, tempEarnings,
			tempSecond, flgindex;
	Display display;
	public int width, height,scoreAreaX,scoreAreaY;
	int checkSecond, checkTime, cashAreaX,cashAreaY;
	int timeAreaX, timeAreaX2, timeAreaY;
	private int chkofSecond;
	int timePopX, timePopY;
	float timeLeftX, timeLeftY, timeRightX;
	public float crashX, crashY;
	private float move_mX, move_mY, down_mX, down_mY, up_mX, up_mY;
	private int FpsY, RemoveAdX, RemoveAdY;
	public int outOfWidthLane1X, outOfWidthLane2X, outOfWidthLane3X,
			outOfWidthLane4X, outOfWidthLane5X, outOfWidthLane6X;
	/**
	 * adBlink counts frames from 0 to 29 to alternate the two remove-ad images.
	 */
	private int carChk, adBlink;
	/**
	 * Set by onReceiveAd; until then the remove-ad button is neither drawn nor clickable.
	 */
	private boolean adReceived;
	Typeface tf;
	/**
	 * Taken when the activity object is constructed, so the level clock counts from then, before
	 * onCreate has finished loading.
	 */
	public long start = System.currentTimeMillis();
	/**
	 * pauseTime sums the milliseconds spent paused; startpause is refreshed on every running frame
	 * and endpause on every paused frame, so their difference at resume is the length of the
	 * pause.
	 */
	public long pauseTime = 0;
	public long miliseconds = 0;
	public long startpause, endpause;
	public String time = "0:0:0";
	/**
	 * outOfWidthLane is the lane of the car whose +10/-10 text is animating; i_anim sets the size
	 * and fade of that text and tanim_counter counts its frames.
	 */
	public int outOfWidthLane, i_anim, tanim_counter;
	public Paint tanim_Paint,tenSeconds;
	/**
	 * At most one flgMoveLaneN is true during a drag; movingCrash and timeUp end play, and
	 * flgPause stops both the physics and the clock.
	 */
	public boolean flgMoveLane1, flgMoveLane2, flgMoveLane3, flgMoveLane4,
			flgMoveLane5, flgMoveLane6, movingCrash, timeUp, flgtext_animate,
			flgPause, flgCrashed, flgDown, flgLandingMode;
	public boolean crashdelaycheck;
	public Path leftline, rightline, topline, bottomline, diagonal,
			secondDiagonal, timePath;
	public Paint palane1, palane2, palane3, palane4, palane5, palane6;
	float moveTo, ratio,levelAreaX,levelAreaY;
	float arrowY,arrowMoveToX,arrowMoveToY;
	public String msg = "";
	Canvas c;
	DragGraphicObject obj, obj2, obj3, obj4;
	DragGraphicObject tempObj;
	/**
	 * flgPath makes onDraw stroke the drag guide line; a drag into a lane band sets it and
	 * releasing over a band clears it.
	 */
	public boolean flgPath, sameLane;
	/**
	 * Crashed only posts the end message while intent is null, which is how onCreate leaves it.
	 */
	Intent intent;
	public AdView _ad;
	
	/**
	 * onCreateDialog switches on these ids and the activity keeps one Dialog per id, so the four
	 * values 0 to 3 must stay distinct.
	 */
	private static final int DIALOG_LEVEL_END_ID = 1;
	private static final int MY_RECT_ADS_DIALOG_ID = 2;
    protected static final int DIALOG_PAUSED_ID = 0;
    private SoundManager manager;
    
    /**
     * AD_RECEIVED_CHK goes from 1 to 2 the first time the pause button is pressed, so the large ad
     * dialog is shown only once; pause_chk becomes 1 after the first onPause.
     */
    private int AD_RECEIVED_CHK = 1,pause_chk=0;
    private static final int KEY_BACK = 3;
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there even when the
	 * render thread posts the message; this lets the level-end dialogs be shown from game code.
	 */
	private Handler m_Handler= new Handler()
	{
        public void handleMessage(Message msg) 
        {
            switch(msg.what)
            {
                case 0:
                {
                	// The level-end dialog is shown first, then the ad dialog, so the ad is on
                	// top.
                	showDialog(DIALOG_LEVEL_END_ID);
                	showDialog(MY_RECT_ADS_DIALOG_ID);
                    break;
                }
            }
        }
        
	};
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)  
	    {
	        boolean rv;
	        switch (keyCode)
	        {
	            case KeyEvent.KEYCODE_BACK:
	            	flgPause=true;
	        		showDialog(KEY_BACK);
	                rv = true;
	                break;
	            default:
	                rv = super.onKeyDown(keyCode, event);
	                break;
	        }
	        return rv;
	    }
	 /**
	  * Writes into the "trafficrush" preferences file in private mode (0); commit writes
	  * synchronously before returning.
	  */
	 public void SavePreferences(String key, boolean value)
		{
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
     /**
      * Integer form used for the best score, earnings and the count of unlocked maps.
      */
     private void SavePreferences(String key, int value) 
     {
         SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putInt(key, value);
         editor.commit();
     }
     /**
      * Defaults to true, so sound counts as on until the player turns it off.
      */
     public boolean LoadPreferences1(String key)
     {
    	 
    	 SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
    	 return sharedPreferences.getBoolean(key, true);
     }
     /**
      * Defaults to 0, which means no best score, no earnings and no maps unlocked.
      */
     private int LoadPreferences(String key) 
     {
         SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
         return sharedPreferences.getInt(key, 0);
     }
	/**
	 * Gives the per-second step needed to cover startX to endX in the given seconds; the float
	 * numerator makes this float division, so a seconds value of 0 yields an infinite step rather
	 * than an exception.
	 */
	public float move_To(float startX,float endX,int seconds)
	{
		return (endX-startX)/seconds;
	}



	/**
	 * The order matters: window features are requested before StartVersusPanel sets the content,
	 * and every bitmap and coordinate is ready before CustomView is constructed and spawns its
	 * first car.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android accepts requestWindowFeature only before content is added, which happens later
        // in StartVersusPanel.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Music Sound
		settings_.IsSoundPlaying = LoadPreferences1("SoundPlay");
		if (settings_.IsSoundPlaying)
		{
			if (menu.backgroundSound != null)
			{
				if (!menu.backgroundSound.isPlaying())
				{
					menu.backgroundSound.start();
				}
			}
			else
			{
				menu.backgroundSound = MediaPlayer.create(getApplicationContext(), R.raw.background);
				if (menu.backgroundSound != null)
				{
					// Looping keeps the music going for the whole level, as it is never restarted
					// from this screen except on resume.
					menu.backgroundSound.setLooping(true);
					if (settings_.IsSoundPlaying)
					{
						menu.backgroundSound.start();
					}
				}
			}
		}
		
		// Uses the application context so the sound pool is not tied to this activity's lifetime;
		// the order of addSound calls fixes the index each playSound call uses.
		manager = new SoundManager(getApplicationContext());
	     manager.addSound(R.raw.accident);
	     manager.addSound(R.raw.break1);
	     manager.addSound(R.raw.line_change);
	     manager.addSound(R.raw.point_add);
	     manager.addSound(R.raw.point_lose);
	     manager.addSound(R.raw.vehicle_start);
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated
		check = 0;
		map1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg5);
		// Scaled to exactly the screen size, since onDraw draws it at 0,0 as the full background.
		map1 = Bitmap.createScaledBitmap(map1, width, height, true);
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
		no1=BitmapFactory.decodeResource(getResources(),R.drawable.tp1);
		no2=BitmapFactory.decodeResource(getResources(),R.drawable.tp2);
		no3=BitmapFactory.decodeResource(getResources(),R.drawable.tp3);
		no4=BitmapFactory.decodeResource(getResources(),R.drawable.tp4);
		no5=BitmapFactory.decodeResource(getResources(),R.drawable.tp5);
		no6=BitmapFactory.decodeResource(getResources(),R.drawable.tp6);
		arrow=BitmapFactory.decodeResource(getResources(),R.drawable.arrow);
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
		// The level lasts 120 counted seconds; checkSecond counts down from this in onDraw.
		mapTime = 120;
		tanim_counter = 0;
		// With i_anim at 2, the exit text starts at size 10 and alpha 235.
		i_anim = 2;
		checkSecond = mapTime;
		tempSecond = 0;
		intent = null;
		tf = Typeface.createFromAsset(getAssets(), "textfont.TTF");
		// Lane centres as screen fractions; for a height of 480, mY1 = (int)(0.23854 * 480) = 114
		// and mY6 = (int)(0.77083 * 480) = 369.
		mY1 = (int) (0.23854 * height);
		mY2 = (int) (0.34270 * height);
		mY3 = (int) (0.44687 * height);
		mY4 = (int) (0.56041 * height);
		mY5 = (int) (0.66660 * height);
		mY6 = (int) (0.77083 * height);
		// Drag bands for lane selection; for a height of 480 lane 1 accepts a finger y strictly
		// between 91 and 136, and lane 3 between 190 and 237.
		my1Up = (int) (0.19160 * height);
		my1down = (int) (0.2854 * height);
		my2Up= (int) (0.29791 * height);
		my2down= (int) (0.3875 * height);
		my3Up= (int) (0.39791 * height);
		my3down= (int) (0.49583 * height);
		my4Up= (int) (0.51250 * height);
		my4down= (int) (0.60833 * height);
		my5Up= (int) (0.62083 * height);
		my5down= (int) (0.7125 * height);
		my6Up= (int) (0.7229099999999999 * height);
		my6down= (int) (0.81875 * height);
		// HUD anchors; onTouchEvent takes the pause hit area from the pause bitmap's size at the
		// top-right corner, not from these values.
		pauseAreaX=(int) (0.87820 * width);
		pauseAreaY=(int) (0.8229099999999999 * height);
		timeAreaX = (int) (0.5245000000000001 * width);
		timeAreaX2 = (int) (0.688 * width);
		timeAreaY = (int) (0.9495 * height);
		scoreAreaX=(int) (0.87299 * width);
		scoreAreaY=(int) (0.9584999999999999 * height);
		cashAreaX=(int) (0.7175 * width);
		cashAreaY=(int) (0.9584999999999999 * height);
		arrowMoveToX=(int) (5.5165 * width);
		arrowMoveToY=(int) (0.9185 * height);
		levelAreaX=(int) (0.82147 * width);
		levelAreaY=(int) (0.9584999999999999 * height);
		timePopX = (int) (0.6354 * width);
		timePopY = (int) (0.8796599999999999 * height);
		FpsY = (int) (0.99566 * height);
		RemoveAdX = (int) (0.5975 * width);
		RemoveAdY = (int) (0.030 * height);
		// The time bar grows from timeAreaX and starts with zero length.
		moveTo = timeAreaX;
		// Where the +10/-10 text is drawn for a car that leaves the screen: near the right edge
		// for lanes 1 to 3 and near the left edge for lanes 4 to 6.
		outOfWidthLane1X = (int) (0.84967 * width);
		outOfWidthLane2X = (int) (0.84967 * width);
		outOfWidthLane3X = (int) (0.84967 * width);
		outOfWidthLane4X = (int) (0.058499999999999996 * width);
		outOfWidthLane5X = (int) (0.058499999999999996 * width);
		outOfWidthLane6X = (int) (0.058499999999999996 * width);
		// For a width of 800, timeAreaX = 419 and timeAreaX2 = 550, so ratio = 131 / 120 ≈ 1.09 px
		// per second and the bar reaches its right end as the countdown reaches 0.
		ratio = move_To(timeAreaX, timeAreaX2, mapTime);
		// mapScore holds the stored best for this level and tempEarnings the stored total, to
		// which this run's bonuses are added.
		mapScore = LoadPreferences("map1level5score");
		tempEarnings = LoadPreferences("earning");
		// The constructor copies the car and number bitmaps into its lists and calls addCars,
		// which reads width and the lane heights, so all of those must be set above.
		_panelView = new CustomView(this);
		Intent i = this.getIntent();
        Bundle levelBundle = i.getExtras();
		StartVersusPanel(levelBundle);
	}
		
	@Override
	protected Dialog onCreateDialog(int id)
	{
	    Dialog dialog = null;
	    switch(id)
	    {
	    case MY_RECT_ADS_DIALOG_ID: 
	    	Dialog dialog_rect = new Dialog(Map1Level5.this);
	    	// A medium-rectangle ad in its own untitled dialog, loaded as soon as it is built.
	    	AdView adView_rect = new AdView(this, AdSize.IAB_MRECT, "YOUR_AD_UNIT_ID");
		    dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog_rect.setContentView(adView_rect);
		    AdRequest request_rect = new AdRequest();
		    adView_rect.loadAd(request_rect);
	    	dialog=dialog_rect;
	   	break;
	   
	    case DIALOG_PAUSED_ID:
	        dialog = new Dialog(this);
	        // Not cancelable, so only the buttons can close it and resume or leave the game.
	        dialog.setCancelable(false);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialoge_layout);
	        FrameLayout layout1 = (FrameLayout)dialog.findViewById(R.id.pause_dialoge);
	        AdView adView1 = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
            layout1.addView(adView1);
            AdRequest request1 = new AdRequest();
            adView1.loadAd(request1);
            final Button main_menu= (Button) dialog.findViewById(R.id.btn_mainmenu);
            final Button resume= (Button) dialog.findViewById(R.id.btn_resume);
            final Button restart= (Button) dialog.findViewById(R.id.btn_restart);
            final Button music_on_off= (Button) dialog.findViewById(R.id.btn_music);
            // The button shows the action it will perform: the "off" image while music plays, the
            // "on" image while paused.
            if(menu.backgroundSound !=null)
    		{
    		if(menu.backgroundSound.isPlaying())music_on_off.setBackgroundResource(R.drawable.musicoff);
    		else music_on_off.setBackgroundResource(R.drawable.musicon);
    		}
	        resume.setOnClickListener(new View.OnClickListener() {
	            public void onClick (View v) {
	            	resume.setBackgroundResource(R.drawable.resumeon); 
	            	if(settings_.IsSoundPlaying && menu.backgroundSound !=null)
	        		{
	        		menu.backgroundSound.start();
	        		}
	            	// Excludes the pause from the clock; if the last running frame set startpause
	            	// to 10000 ms and the last paused frame set endpause to 15000 ms, pauseTime
	            	// grows by 5000 and the timer resumes where it stopped.
	            	pauseTime+=endpause-startpause;
	    			flgPause = false;
	    			// Removing rather than dismissing makes the next pause build a fresh dialog.
	    			removeDialog(DIALOG_PAUSED_ID);
	            }
	        });
	        restart.setOnClickListener(new View.OnClickListener() {
	            public void onClick (View v) {
	            	restart.setBackgroundResource(R.drawable.restarton);
	            	// A restart launches a new instance of this activity and finishes this one, so
	            	// every field, including the clock start, is reinitialised.
	            	Intent restart = new Intent(Map1Level5.this,Map1Level5.class);
	    	        startActivity(restart);
	    	        finish();
	            	removeDialog(DIALOG_PAUSED_ID);
	            }
	        });
	        // Toggles playback and saves the choice under "SoundPlay", which onCreate reads on the
	        // next level.
	        music_on_off.setOnClickListener(new View.OnClickListener() {
	            public void onClick (View v) {
	            	if (menu.backgroundSound != null)
	    			{
	    				if (menu.backgroundSound.isPlaying())
	    				{
	    					menu.backgroundSound.pause();
	    					SavePreferences("SoundPlay", false);
	    					settings_.IsSoundPlaying=false;
	    					music_on_off.setBackgroundResource(R.drawable.musicon);
	    				}
	    				else
	    				{
	    					menu.backgroundSound.start();
	    					SavePreferences("SoundPlay", true);
	    					settings_.IsSoundPlaying=true;
	    					music_on_off.setBackgroundResource(R.drawable.musicoff);
	    				}
	    			}
	            }
	        });
	        main_menu.setOnClickListener(new View.OnClickListener() {
	            public void onClick (View v) {
	            	main_menu.setBackgroundResource(R.drawable.mainmenuon);
	            	finish();
	            	removeDialog(DIALOG_PAUSED_ID);
	            }
	        });
	        break;
        
	    case DIALOG_LEVEL_END_ID:
		    final Dialog level_End_dialog = new Dialog(this);
		    // Cannot be cancelled, so the player must pick one of its buttons.
		    level_End_dialog.setCancelable(false);
		    level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    level_End_dialog.setContentView(R.layout.endgame);
		    FrameLayout layout = (FrameLayout)level_End_dialog.findViewById(R.id.endgame_layouts);
		    AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		    layout.addView(adView);
		    AdRequest request = new AdRequest();
        	adView.loadAd(request);

		    final Button main_menue= (Button) level_End_dialog.findViewById(R.id.mainmenu);
		    final Button restarte= (Button) level_End_dialog.findViewById(R.id.restart);
		    final Button subButton= (Button) level_End_dialog.findViewById(R.id.submitScore);
		    final Button highButton= (Button) level_End_dialog.findViewById(R.id.highscore);

		    final TextView min_Score = (TextView) level_End_dialog.findViewById(R.id.score_required);
		    final TextView level_status =(TextView) level_End_dialog.findViewById(R.id.level_status);
		    final TextView score= (TextView) level_End_dialog.findViewById(R.id.level_score);
		    final TextView level_earnings= (TextView) level_End_dialog.findViewById(R.id.level_earning);

		    // Picks one of three outcomes: a crash is always "Game Over"; a timeout below 200
		    // points is "Level Failed"; anything else, including a timeout at 200 or more, is
		    // "Level Complete".
		    if(movingCrash) 
		    {
		     level_status.setText("Game Over");
		     min_Score.setText("Min. 200 Score Required to level up");
		    }
		    else
		    		if(Score<200 && timeUp)
		    		{
		     level_status.setText("Level Failed");
		     level_earnings.setText(LoadPreferences("earning")+"$");
		     min_Score.setText("Min. 200 Score Required to level up");

		    		}
		    		else
		    		{
		    		level_status.setText("Level Complete");
		    		level_earnings.setText(LoadPreferences("earning")+"$");  
		    		if(Score>=200)
		    		if(LoadPreferences("maps")<6)SavePreferences("maps", 6);//number of maps unlocked
		    		// Run earnings are written only in the complete branch; after a crash or a
		    		// failed level the stored total stays as it was.
		    		SavePreferences("earning", tempEarnings);
		    		restarte.setBackgroundResource(R.drawable.nextlevel);
		    		}
		    score.setText(""+Score);
		    // Re-read after the possible save, so a completed level shows the new total and other
		    // outcomes show the old one.
		    level_earnings.setText(LoadPreferences("earning")+"$");  

		    main_menue.setOnClickListener(new View.OnClickListener() 
		    {
		            public void onClick (View v) 
		            {
		            	main_menue.setBackgroundResource(R.drawable.mainmenuon);
		            	removeDialog(DIALOG_LEVEL_END_ID);
		            	finish();
		            }
		    });
		    restarte.setOnClickListener(new View.OnClickListener() {
		            public void onClick (View v) {
		            	// With 200 points and no crash the button goes to the next level;
		            	// otherwise it restarts this level.
		            	if (Score>=200 && !movingCrash) 
		            	{
		            		restarte.setBackgroundResource(R.drawable.nextlevelon);
		            		Intent nextLevel = new Intent(Map1Level5.this,Map1Level6.class);
				    	     startActivity(nextLevel);
				    	     removeDialog(DIALOG_LEVEL_END_ID);
				    	     finish();
	  	             	}
		            	else
			            {
		                	restarte.setBackgroundResource(R.drawable.restarton);
			            	Intent restart = new Intent(Map1Level5.this,Map1Level5.class);
		    	             startActivity(restart);
		    	             removeDialog(DIALOG_LEVEL_END_ID);
		    	             finish();
			            }
			        }
			    });
		    subButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick (View v) {
		            	subButton.setBackgroundResource(R.drawable.submitscoreon);
		            	// Starts the score screen with Score as the "score" int extra and closes
		            	// the level.
		            	Intent intent = new Intent(Map1Level5.this,SubmitScore.class);
	    	            Bundle b = new Bundle();
	    	            b.putInt("score", Score);
	    	            intent.putExtra("score", Score);
	    	            startActivity(intent);
	    	            removeDialog(DIALOG_LEVEL_END_ID);
	    	            finish();
	            }
	        });
		    
		    highButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick (View v) {
		            	highButton.setBackgroundResource(R.drawable.highscoreon);
		            	// Opens the leaderboard; any exception shows a toast instead, and the
		            	// level is finished in both cases.
		            	try{
		    	    		Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
		    	    	}
		    	    	catch (Exception e) {
		    				Toast.makeText(Map1Level5.this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
		    			}
	            	finish();
	            }
	        });
			    dialog = level_End_dialog;
			    break;
	   
	    case KEY_BACK:
	    	
	    	// Built and shown here directly; the No button applies the same pause-time correction
	    	// as Resume.
	    	final Dialog back_dialog = new Dialog(this);
	    	back_dialog.setCancelable(false);
		    back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    back_dialog.setContentView(R.layout.keyback);
		    back_dialog.show();
		    final Button yes= (Button) back_dialog.findViewById(R.id.yes);
		    final Button no= (Button) back_dialog.findViewById(R.id.no);
		    
		   
		    FrameLayout layout2 = (FrameLayout)back_dialog.findViewById(R.id.keyback);
		    AdView adView2 = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		    layout2.addView(adView2);
		    AdRequest request2 = new AdRequest();
		    adView2.loadAd(request2);
		    yes.setOnClickListener(new View.OnClickListener() {
	            public void onClick (View v) {
	            	yes.setBackgroundResource(R.drawable.yeson);
	                finish();
	            	removeDialog(KEY_BACK);
	            }
	        });
		    no.setOnClickListener(new View.OnClickListener() {
	            public void onClick (View v) {
	            	no.setBackgroundResource(R.drawable.noon);
	            	if(settings_.IsSoundPlaying && menu.backgroundSound !=null)
	        		{
	        		menu.backgroundSound.start();
	        		}
	            	// Same accounting as Resume: the paused span is added to pauseTime before play
	            	// continues.
	            	pauseTime+=endpause-startpause;
	    			flgPause = false;
	            	removeDialog(KEY_BACK);
	            }
	        });
		    dialog=back_dialog;

	}
	    return dialog;
	}
	
	/**
	 * Stops the shared music, freezes the game and drops the pause dialog so onResume can show a
	 * fresh one; pause_chk marks that a pause has happened.
	 */
	public void onPause()
	{
		super.onPause();
		pause_chk=1;
		if(menu.backgroundSound !=null)
		{
			menu.backgroundSound.pause();
		}
		flgPause = true;
		removeDialog(DIALOG_PAUSED_ID);
	}

	/**
	 * The very first onResume does nothing because pause_chk is still 0; after a pause, a crashed
	 * game shows the end dialogs again and a running game shows the pause dialog. Once time is up
	 * nothing is shown here.
	 */
	public void onResume()
	{
		super.onResume();
		if(pause_chk==1 && timeUp==false)
		{
		if(movingCrash)m_Handler.sendEmptyMessage(0);
		else showDialog(DIALOG_PAUSED_ID);
		}
	}


	public void onDismissScreen(Ad arg0)
	{
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
	{
	}

	public void onLeaveApplication(Ad arg0)
	{
		Log.d("Leave App", "" + arg0);
		Log.d("Leave App1", "" + arg0.toString());

	}

	public void onPresentScreen(Ad arg0)
	{
		Log.d("Present Screen", "" + arg0);
		Log.d("Present Screen1", "" + arg0.toString());

	}

	/**
	 * Enables drawing of the blinking remove-ad button and its click handling.
	 */
	public void onReceiveAd(Ad arg0)
	{
		adReceived = true;
	}
	
	/**
	 * Stacks the game surface, filling the screen, under a vertical LinearLayout that holds the
	 * banner at the top, then starts loading the banner.
	 */
	public void StartVersusPanel(Bundle levelBundle)
	{
		ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_ad = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		try
		{
			_ad.setAdListener(this);
			_ad.setLayoutParams(ads_param);
		}
		catch (Exception e)
		{
		}
		try
		{
			_panelView.setLayoutParams(panelView_param);
		}
		catch (Exception e)
		{
		}

		// FrameLayout draws children in the order added, so the banner layout added second lies
		// over the surface.
		FrameLayout rl = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(layoutParams);

		rl.addView(_panelView);

		LinearLayout li = new LinearLayout(this);
		LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		li.setOrientation(LinearLayout.VERTICAL);
		li.setGravity(Gravity.TOP);
		li.setLayoutParams(bottomNavParams);

		li.addView(_ad);

		rl.addView(li);

		setContentView(rl);

		try
		{
			// Page tracking is optional; a tracker that was never set up only skips this call.
			Initializer.tracker.trackPageView("/" + this.getLocalClassName());
		}
		catch (NullPointerException e)
		{
			// Tracker not initialized, so do not register page view
		}

		AdRequest request = new AdRequest();
		if (_ad != null)
		{
			try
			{
				_ad.loadAd(request);
			}
			catch (Exception e)
			{
			}
		}

	}

/**
 * Game loop thread: each pass locks the surface canvas, advances the game and draws it, then
 * sleeps until the next 40 ms tick.
 */
class TutorialThread extends Thread
{
	private CustomView _panel;
	/**
	 * Volatile so setRunning(false) from another thread is seen by the loop on its next check.
	 */
	private volatile boolean _run = false;

	private SurfaceHolder _surfaceHolder;

	public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel)
	{
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	public void run()
	{
		Canvas c;
		int fps = 25;
		// 1000 / 25 gives 40 ms per frame.
		int frameTime_render = 1000 / fps;
		long next_game_tick = System.currentTimeMillis();
		while (_run) // while TutorialThread running
		{
			c = null;
			try
			{
				c = _surfaceHolder.lockCanvas(null);
				// Holds the holder lock for update and draw; touch release moves cars between
				// lists under the same lock.
				synchronized (_surfaceHolder)
				{
					_panel.update_physics();
					_panel.onDraw(c);
				}
			}
			finally
			{
				// do this in a finally so that if an exception is
				// thrown during the above, we don't leave the Surface
				// in an inconsistent state
				if (c != null)
				{
					// Posting in finally releases the canvas even when update or draw throws.
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			}

			// Ticks follow a fixed schedule: if a frame takes 55 ms, the next sleep is about 25
			// ms, and if the loop falls behind it skips sleeping until it catches up.
			next_game_tick += frameTime_render;
			long sleep = next_game_tick - System.currentTimeMillis();
			if (sleep > 0)
				try { Thread.sleep(sleep); } catch (InterruptedException e) { }
		}
	}

	/**
	 * Only ends the loop after its current pass; surfaceDestroyed waits for that with join.
	 */
	public void setRunning(boolean run)
	{ // Allow us to stop the thread
		_run = run;
	}

}

/**
 * Game surface: holds the car lists, draws every frame, handles touches and spawns cars; its
 * thread lives from surfaceCreated to surfaceDestroyed.
 */
class CustomView extends SurfaceView implements SurfaceHolder.Callback
{
	private TutorialThread _thread;
	private boolean onRemoveBtn;
	/**
	 * Every car is in car_Objects and, at the same time, in exactly one of lane11..lane66 or
	 * movingObjList; collision checks walk the lane lists, drawing and movement walk car_Objects.
	 */
	public ArrayList<DragGraphicObject> car_Objects = null;
	public ArrayList<DragGraphicObject> lane11 = null;
	public ArrayList<DragGraphicObject> lane22 = null;
	public ArrayList<DragGraphicObject> lane33 = null;
	public ArrayList<DragGraphicObject> lane44 = null;
	public ArrayList<DragGraphicObject> lane55 = null;
	public ArrayList<DragGraphicObject> lane66 = null;
	public ArrayList<DragGraphicObject> movingObjList = null;
	public ArrayList<Bitmap> image_Objects=null;
	public ArrayList<Bitmap> car_numbers=null;
	Paint paint, timePaint, paintText;
	Path plane1, plane2, plane3, plane4;
	public Path path;
	public int randCarNo,randCardestination;
	Random rand = new Random();
	/**
	 * Spawn rotation state: flgforLeft and flgforRight alternate the side, and the laneN flags
	 * mark the next lane on each side.
	 */
	private boolean flgforLeft = true, flgforRight = false, lane1 = true,
			lane2 = false, lane3 = false, lane4 = true, lane5 = false,
			lane6 = false;
	public boolean moveCrossed = false;
	/**
	 * Destination choices for cars spawned in lanes 4 to 6.
	 */
	public Integer[] rightSideLanes = { 4, 5, 6 };

	

	/**
	 * Built from onCreate after the bitmaps are decoded, so the two bitmap lists hold loaded
	 * images in the order car..car6 and no1..no6.
	 */
	public CustomView(Context context)
	{
		super(context);
		// Registers for surface callbacks so the loop thread starts only once there is a surface
		// to draw on.
		getHolder().addCallback(this);
		car_Objects = new ArrayList<DragGraphicObject>();
		lane11 = new ArrayList<DragGraphicObject>();
		lane22 = new ArrayList<DragGraphicObject>();
		lane33 = new ArrayList<DragGraphicObject>();
		lane44 = new ArrayList<DragGraphicObject>();
		lane55 = new ArrayList<DragGraphicObject>();
		lane66 = new ArrayList<DragGraphicObject>();
		movingObjList = new ArrayList<DragGraphicObject>();
		image_Objects=new ArrayList<Bitmap>();
		car_numbers=new ArrayList<Bitmap>();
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
		// Spawns the first car at once; later spawns come from update_physics.
		addCars();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	/**
	 * Creates a new thread each time, since a finished Thread cannot be started again.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		_thread = new TutorialThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return & explode
		boolean retry = true;
		// Stops the loop and then joins, retrying after interrupts, so no frame is drawn after the
		// surface is gone.
		_thread.setRunning(false);
		while (retry)
		{
			try
			{
				_thread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	/**
	 * Draws msg for 30 frames, growing and fading it: i_anim goes up every third frame from 2 to
	 * 11, so the size runs from 10 to 55 and the alpha from 235 to 145; after that,
	 * flgtext_animate is cleared.
	 */
	public void animate(Canvas canvas,int x,int y,String msg)
	{
		if (tanim_counter < 30)
		{
			tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
			tanim_Paint.setAlpha(255 - i_anim * 10);
			tanim_Paint.setTextSize(i_anim * 5);
			canvas.drawText(msg, x, y, tanim_Paint);
			tanim_counter++;
			if ((tanim_counter % 3) == 0)
			{
				i_anim++;
			}
		}
		else flgtext_animate=false;
	}
	/**
	 * Draws in layers, back to front: background, remove-ad button, exit text, guide line, timer,
	 * HUD and pause button, cars, then the crash image; it also advances the countdown and can
	 * trigger the level-end and crash flow. Any exception drops the rest of the frame.
	 */
	public void onDraw(Canvas cnv)
	{
		try{
		cnv.drawBitmap(map1, 0, 0, null);
		if (settings_.SHOW_FPS == true)
		{
			cnv.drawText("FPS 25", 100, FpsY, paintText);
		}
		if(adReceived)
		{
			// Frames 0 to 14 show one image and 15 to 29 the other, then the count wraps, so each
			// image lasts about 0.6 s at 25 fps.
			if(adBlink<15)
			{
				cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
				adBlink++;
			}
			else if(adBlink>=15 && adBlink<30)
			{
				cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);
	        	adBlink++;
	        	if(adBlink==30)adBlink=0;
			}
		}
		if (flgtext_animate)
		{
			
			
			// The exit text is drawn at that lane's X and lane centre height.
			if(outOfWidthLane==1)
			animate(cnv, outOfWidthLane1X, mY1, msg);
			else
			if(outOfWidthLane==2)
			animate(cnv, outOfWidthLane2X, mY2, msg);
			else
			if(outOfWidthLane==3)
			animate(cnv, outOfWidthLane3X, mY3, msg);
			else
			if(outOfWidthLane==4)
			animate(cnv, outOfWidthLane4X, mY4, msg);
			else
			if(outOfWidthLane==5)
			animate(cnv, outOfWidthLane5X, mY5, msg);
			else
			if(outOfWidthLane==6)
			animate(cnv, outOfWidthLane6X, mY6, msg);
			
		}
		
		if (flgPath)
		{
			cnv.drawPath(path, paint);
		}
		if (flgPause == false)
		{
			// Elapsed play time is wall time since start minus pauseTime, split into minutes and a
			// 0-59 second count.
			miliseconds = (System.currentTimeMillis() - start) - pauseTime;
			seconds = (int) (miliseconds / 1000f);
			minutes = seconds / 60;
			seconds = seconds % 60;
			startpause = System.currentTimeMillis();
			time = " " + minutes + " : " + seconds;
		}
		
		else if(flgPause==true)
		{
		endpause=System.currentTimeMillis();
		}
		if (checkSecond > 0)
		{
			// A step is counted whenever the second value changes, paused or not; 120 changes
			// bring checkSecond from 120 to 0, and the bar moves by ratio each time.
			if (tempSecond != seconds)
			{
				checkSecond--;
				moveTo = moveTo + ratio;
			}
		}
		// The last ten seconds are also shown as a number.
		if(checkSecond<=10)
		{
			cnv.drawText(""+ checkSecond, timePopX, timePopY, paintText);
		}
		tempSecond = seconds;
		if (checkSecond == 0)
		{
			timeUp = true;
			// chkofSecond makes sure the level-end message is posted only once, although this
			// branch runs on every frame after time runs out.
			if (chkofSecond == 1)
			{
				chkofSecond = 2;
				m_Handler.sendEmptyMessage(0);
			}
		}
		// The red bar runs from its start to moveTo, and the arrow follows its end.
		cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY, timePaint);
		cnv.drawBitmap(arrow, moveTo - 7, arrowMoveToY, null);
		
		cnv.drawText(tempEarnings+"", cashAreaX, cashAreaY, paintText);
		cnv.drawText("5", levelAreaX, levelAreaY, paintText);
		cnv.drawText(Score + "", scoreAreaX, scoreAreaY, paintText);
		cnv.drawBitmap(pause, width - pause.getWidth(), 0, null);
		// Only cars still on screen and not crashed are drawn; a car that has just reached its
		// target also clears the guide line.
		for (int i = 0; i < car_Objects.size(); i++)
		{
			if (car_Objects.get(i).flgOutOfwidth == false)
			{
				if(car_Objects.get(i).flgCrashed==false)car_Objects.get(i).draw(cnv);
				if (car_Objects.get(i).flgCarReached == true)
				{
					path.reset();
				}

			}

		}
		// counter is 1 once update_physics finds a collision; the crash image is centred on the
		// midpoint of the two cars, 10 px higher.
		if (counter == 1)
		{
			cnv.drawBitmap(crash, crashX - crash.getWidth() / 2, crashY - (crash.getHeight() / 2)- 10, null);

			// Freezing the game here stops the clock and the physics before the loop thread is
			// stopped.
			flgPause = true;
			crashdelaycheck=true;
			
		        Crashed();
	    }
		}
		catch(Exception e)
		{
			
		}
}
	/**
	 * Ends the loop after this frame and posts the level-end message, which movingCrash turns into
	 * "Game Over".
	 */
	public void Crashed()
	{
		_thread.setRunning(false);
		
		if (intent == null)
		{
			
			m_Handler.sendEmptyMessage(0);
			
		}
		
	}

	/**
	 * One step of game logic, only while playing: handle cars that reached their target lane,
	 * update the drag guide line, score and remove cars that left the screen, look for collisions,
	 * move all cars and spawn new ones.
	 */
	public void update_physics()
	{
		if (!timeUp && !movingCrash && !flgPause)
		{
			int index = 0;
			for (index = 0; index < car_Objects.size(); index++)
			{
				DragGraphicObject ob = car_Objects.get(index);
				// On arrival a lane-changing car leaves movingObjList and joins the list of its
				// directedLane, flgLane is set to match, and its y snaps to the stored target fy.
				if (ob.flgCarReached)
				{
					if (ob.sameZone == false)
					{
						// Plays sound 2 on arrival unless sameZone is set; a drag release sets
						// sameZone.
						manager.playSound(2);
					}

					if (movingObjList.contains(ob))
					{
						movingObjList.remove(ob);
						if (ob.directedLane == 1)
						{
							lane11.add(ob);
							ob.flgLane = 1;
						}
						else
						if (ob.directedLane == 2)
						{
							lane22.add(ob);
							ob.flgLane = 2;
						}
						else
						if (ob.directedLane == 3)
						{
							lane33.add(ob);
							ob.flgLane = 3;
						}
						else
						if (ob.directedLane == 4)
						{
							lane44.add(ob);
							ob.flgLane = 4;
						}
						else
						if (ob.directedLane == 5)
						{
							lane55.add(ob);
							ob.flgLane = 5;
						}
						else
						if (ob.directedLane == 6)
						{
							lane66.add(ob);
							ob.flgLane = 6;
						}

					}
					ob.flgCarReached = false;
					ob.setY(ob.fy);
				}

				// While a car is held and a lane band is selected, the guide line runs from the
				// car's middle to the chosen lane height; it is rebuilt each frame from the latest
				// finger position.
				if (ob.catched == true && flgPath == true)

				{
					// cars heading right draw the guide line from their front edge
					if (ob.angle != 180 && ob.angle_quad != 2 && ob.angle != 3
							&& (ob.angle == 0 || ob.angle_quad == 4 || ob.angle_quad == 1))
					{
						if (flgMoveLane1 == true)
						{
							// If the finger is less than 25 px behind the car, or ahead of it, the
							// line ends under the finger; otherwise it ends one car length ahead.
							// For example, with the car at x 300 and the finger at 320, 300 - 320
							// = -20 < 25, so the line goes to x 320.
							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY1);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY1);
							}
						}
						else
						if (flgMoveLane2 == true)
						{
							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY2);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY2);
							}

						}
						else
						if (flgMoveLane3 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY3);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY3);
							}
						}
						
						else
						if (flgMoveLane4 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY4);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY4);
							}
						}
						else
						if (flgMoveLane5 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY5);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY5);
							}
						}
						else
						if (flgMoveLane6 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY6);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() + ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY6);
							}
						}
					}

					else

					if (ob.angle == 180 || ob.angle_quad == 2 || ob.angle_quad == 3)
					{
						if (flgMoveLane1 == true)
						{
							// Mirror rule for cars on the 180-degree side: a finger within 25 px
							// behind, or ahead, gives a line one car length toward smaller x; a
							// finger further back gives a line to the finger.
							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY1);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY1);
							}
						}
						else
						if (flgMoveLane2 == true)
						{
							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY2);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY2);
							}

						}
						else
						if (flgMoveLane3 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY3);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY3);
							}
						}
						else
						if (flgMoveLane4 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY4);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY4);
							}
						}
						else

						if (flgMoveLane5 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY5);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY5);
							}
						}
						else
						if (flgMoveLane6 == true)
						{

							if ((ob.getX() - move_mX) < 25)
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY6);
							}
							else
							{
								path.reset();
								path.moveTo(ob.getX() - ob.getBitmap().getWidth() / 2, ob.getY());
								path.lineTo(move_mX, mY6);
							}
						}

					}

				}

				// A car off screen is scored, removed from its lane list and then from
				// car_Objects.
				if (ob.flgOutOfwidth == true)
				{
					checkflgOutOfWidth++;
					// Only the first exiting car starts the text animation; the count drops back
					// to 0 once that car is removed from its lane list.
					if (checkflgOutOfWidth == 1)
					{
						flgtext_animate = true;
						 outOfWidthLane=car_Objects.get(index).flgLane;
						tanim_counter = 0;
						i_anim = 2;
					}
					
					// Leaving in the lane shown on the car gives +10; any other lane gives -10,
					// with the score kept at 0 or above.
					if (car_Objects.get(index).flgLane == car_Objects.get(index).destination)
					{
						Score += 10;
						passed += 10;
						msg = "+10";
						manager.playSound(3);
						

					}
					else
					{
						msg = "-10";
						Score -= 10;
						manager.playSound(4);
						
						if (Score < 0)
						{
							Score = 0;
						}
						if (passed == 50)
						{
							passed = 0;
						}
					}
					// mapScore is loaded in onCreate and follows each new best, so only a score
					// above the best so far is written.
					if(mapScore<Score)SavePreferences("map1level5score", mapScore = Score);
					// Every five correct exits pay a bonus: passed goes 10, 20, 30, 40, 50, then
					// 10 is added to earnings and passed restarts at 0; wrong exits leave passed
					// unchanged.
					if (passed == 50)
					{
						tempEarnings += 10;
						passed = 0;
					}
					

					// A car is removed only from the list matching its flgLane.
					if (ob.flgLane == 1)
					{
						if (lane11.contains(ob))
						{
							lane11.remove(ob);
							checkflgOutOfWidth = 0;
						}

					}
					else
					if (ob.flgLane == 2)
					{
						if (lane22.contains(ob))
						{
							lane22.remove(ob);
							checkflgOutOfWidth = 0;
						}
					}
					else
					if (ob.flgLane == 3)
					{
						if (lane33.contains(ob))
						{
							lane33.remove(ob);
							checkflgOutOfWidth = 0;
						}
					}
					else
					if (ob.flgLane == 4)
					{
						if (lane44.contains(ob))
						{
							lane44.remove(ob);
							checkflgOutOfWidth = 0;
						}
					}
					else
					if (ob.flgLane == 5)
					{
						if (lane55.contains(ob))
						{
							lane55.remove(ob);
							checkflgOutOfWidth = 0;
						}
					}
					else
					if (ob.flgLane == 6)
					{
						if (lane66.contains(ob))
						{
							lane66.remove(ob);
							checkflgOutOfWidth = 0;
						}
					}
					
					// Locked because addCars also locks car_Objects while adding.
					synchronized (car_Objects)
					{
						car_Objects.remove(index);
					}
				}

			}
			// Skipped once a crash is recorded; otherwise each lane list is checked pair by pair,
			// and the first colliding pair ends the search.
			if (counter != 1)
			{
				
				if (movingCrash == false && lane11.size() > 1)
				{
					int j = 0, in;
					for (j = 0; j < lane11.size() - 1; j++)
					{
						for (in = j + 1; in < lane11.size(); in++)
						{
							if (j < lane11.size() && in < lane11.size())
							{
								// issCollide is called both ways for each pair, so a hit found
								// from either car counts.
								if (lane11.get(j).issCollide(lane11.get(in)))
								{
									movingCrash = true;

								}

							}
							if (j < lane11.size() && in < lane11.size())
							{
								if (lane11.get(in).issCollide(lane11.get(j)))
								{
									movingCrash = true;

								}

							}

							if (movingCrash == true)
							{
								// The crash is placed midway between the two cars: cars at (100,
								// 200) and (140, 200) give a crash at (120, 200).
								crashX = (lane11.get(j).getX() + lane11.get(in).getX()) / 2;
								crashY = (lane11.get(j).getY() + lane11.get(in).getY()) / 2;

								counter = 1;
								path.reset();
								manager.playSound(0);
								break;
							}
						}
						if (movingCrash == true)
						{
							break;
						}
					}

				}
				if (movingCrash == false && lane22.size() > 1)
				{
					int j = 0, in;
					for (j = 0; j < lane22.size() - 1; j++)
					{
						for (in = j + 1; in < lane22.size(); in++)
						{
							if (j < lane22.size() && in < lane22.size())
							{
								if (lane22.get(j).issCollide(lane22.get(in)))
								{
									movingCrash = true;

								}

							}
							if (j < lane22.size() && in < lane22.size())
							{
								if (lane22.get(in).issCollide(lane22.get(j)))
								{
									movingCrash = true;

								}

							}

							if (movingCrash == true)
							{
								crashX = (lane22.get(j).getX() + lane22.get(in).getX()) / 2;
								crashY = (lane22.get(j).getY() + lane22.get(in).getY()) / 2;

								counter = 1;
								path.reset();
								manager.playSound(0);
								break;
							}
						}
						if (movingCrash == true)
						{
							break;
						}
					}

				}
				if (movingCrash == false && lane33.size() > 1)
				{
					int j = 0, in;
					for (j = 0; j < lane33.size() - 1; j++)
					{
						for (in = j + 1; in < lane33.size(); in++)
						{
							if (j < lane33.size() && in < lane33.size())
							{
								if (lane33.get(j).issCollide(lane33.get(in)))
								{
									movingCrash = true;

								}

							}
							if (j < lane33.size() && in < lane33.size())
							{
								if (lane33.get(in).issCollide(lane33.get(j)))
								{
									movingCrash = true;

								}

							}

							if (movingCrash == true)
							{
								crashX = (lane33.get(j).getX() + lane33.get(in).getX()) / 2;
								crashY = (lane33.get(j).getY() + lane33.get(in).getY()) / 2;

								counter = 1;
								path.reset();
								manager.playSound(0);
								break;
							}
						}
						if (movingCrash == true)
						{
							break;
						}
					}

				}
				if (movingCrash == false && lane44.size() > 1)
				{
					int j = 0, in;
					for (j = 0; j < lane44.size() - 1; j++)
					{
						for (in = j + 1; in < lane44.size(); in++)
						{
							if (j < lane44.size() && in < lane44.size())
							{
								if (lane44.get(j).issCollide(lane44.get(in)))
								{
									movingCrash = true;

								}

							}
							if (j < lane44.size() && in < lane44.size())
							{
								if (lane44.get(in).issCollide(lane44.get(j)))
								{
									movingCrash = true;

								}

							}

							if (movingCrash == true)
							{
								crashX = (lane44.get(j).getX() + lane44.get(in).getX()) / 2;
								crashY = (lane44.get(j).getY() + lane44.get(in).getY()) / 2;

								counter = 1;
								path.reset();
								manager.playSound(0);
								break;
							}
						}
						if (movingCrash == true)
						{
							break;
						}
					}

				}
				if (movingCrash == false && lane55.size() > 1)
				{
					int j = 0, in;
					for (j = 0; j < lane55.size() - 1; j++)
					{
						for (in = j + 1; in < lane55.size(); in++)
						{
							// Lanes 5 and 6 also skip pairs whose equals() is true.
							if (lane55.get(j).equals(lane55.get(in)))
							{
								continue;
							}
							else
							{
								if (j < lane55.size() && in < lane55.size())
								{
									if (lane55.get(j).issCollide(lane55.get(in)))
									{
										movingCrash = true;

									}

								}
								if (j < lane55.size() && in < lane55.size())
								{
									if (lane55.get(in).issCollide(lane55.get(j)))
									{
										movingCrash = true;

									}

								}

								if (movingCrash == true)
								{
									crashX = (lane55.get(j).getX() + lane55.get(in).getX()) / 2;
									crashY = (lane55.get(j).getY() + lane55.get(in).getY()) / 2;

									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}

							}
						}
						if (movingCrash == true)
						{
							break;
						}
					}

				}
				if (movingCrash == false && lane66.size() > 1)
				{
					int j = 0, in;
					for (j = 0; j < lane66.size() - 1; j++)
					{
						for (in = j + 1; in < lane66.size(); in++)
						{
							if (lane66.get(j).equals(lane66.get(in)))
							{
								continue;
							}
							else
							{
								if (j < lane66.size() && in < lane66.size())
								{
									if (lane66.get(j).issCollide(lane66.get(in)))
									{
										movingCrash = true;

									}

								}
								if (j < lane66.size() && in < lane66.size())
								{
									if (lane66.get(in).issCollide(lane66.get(j)))
									{
										movingCrash = true;

									}

								}

								if (movingCrash == true)
								{
									crashX = (lane66.get(j).getX() + lane66.get(in).getX()) / 2;
									crashY = (lane66.get(j).getY() + lane66.get(in).getY()) / 2;

									counter = 1;
									path.reset();
									manager.playSound(0);
									break;
								}

							}
						}
						if (movingCrash == true)
						{
							break;
						}
					}

				}
				
				// Each car that is turning is tested against every car in all six lanes; the first
				// hit records the crash and leaves the whole loop.
				if (movingObjList != null)
				{
					for (int no = 0; no < movingObjList.size(); no++)
					{
						DragGraphicObject ob = movingObjList.get(no);
						if (ob.getFlgTurn() == true)
						{
							if (!movingCrash)
							{
								for (int listNo = 0; listNo < lane11.size(); listNo++)
									if (listNo < lane11.size())
									{
										if (no < movingObjList.size())
											if (movingObjList.get(no).issCollide(lane11.get(listNo)) || lane11.get(listNo).issCollide(movingObjList.get(no)))
											{
												crashX = (lane11.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
												crashY = (lane11.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
												counter = 1;
												path.reset();
												manager.playSound(0);
												movingCrash = true;
												break;
											}
									}
								if (movingCrash == true)
								{
									break;
								}
							}
							if (movingCrash == false)
							{
								for (int listNo = 0; listNo < lane22.size(); listNo++)
								{
									if (movingObjList.get(no).issCollide(lane22.get(listNo)) || lane22.get(listNo).issCollide(movingObjList.get(no)))
									{
										crashX = (lane22.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane22.get(listNo).getY() + movingObjList.get(no).getY()) / 2;

										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
								if (movingCrash == true)
								{
									break;
								}
							}
							if (movingCrash == false)
							{
								for (int listNo = 0; listNo < lane33.size(); listNo++)
								{
									if (movingObjList.get(no).issCollide(lane33.get(listNo)) || lane33.get(listNo).issCollide(movingObjList.get(no)))
									{
										crashX = (lane33.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane33.get(listNo).getY() + movingObjList.get(no).getY()) / 2;

										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
								if (movingCrash == true)
								{
									break;
								}
							}
							if (movingCrash == false)
							{
								Log.d("LANE44","into LANE44");
								for (int listNo = 0; listNo < lane44.size(); listNo++)
								{
									if (movingObjList.get(no).issCollide(lane44.get(listNo)) || lane44.get(listNo).issCollide(movingObjList.get(no)))
									{
										crashX = (lane44.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane44.get(listNo).getY() + movingObjList.get(no).getY()) / 2;

										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
								if (movingCrash == true)
								{
									break;
								}
							}
							if (movingCrash == false)
							{
								for (int listNo = 0; listNo < lane55.size(); listNo++)
								{
									if (movingObjList.get(no).issCollide(lane55.get(listNo)) || lane55.get(listNo).issCollide(movingObjList.get(no)))
									{
										crashX = (lane55.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane55.get(listNo).getY() + movingObjList.get(no).getY()) / 2;

										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
								if (movingCrash == true)
								{
									break;
								}
							}
							if (movingCrash == false)
							{
								for (int listNo = 0; listNo < lane66.size(); listNo++)
								{
									if (movingObjList.get(no).issCollide(lane66.get(listNo)) || lane66.get(listNo).issCollide(movingObjList.get(no)))
									{
										crashX = (lane66.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane66.get(listNo).getY() + movingObjList.get(no).getY()) / 2;

										counter = 1;
										path.reset();
										manager.playSound(0);
										movingCrash = true;
										break;
									}
								}
								if (movingCrash == true)
								{
									break;
								}
							}
						}
					}
					
				}
			}
			
			// Each car moves itself within the screen size, turning cars and crashed runs excluded
			// only by the outer check.
			Iterator<DragGraphicObject> carIterator = car_Objects.iterator();
			while (carIterator.hasNext())
			{
				DragGraphicObject obj = carIterator.next();
				obj.update_physics(height, width);
			}
			// Spawns after 70 counted frames and then only while fewer than 9 cars exist; at 25
			// fps that is one car about every 2.8 s, and while 9 cars are present check stays at
			// 70, so a car appears as soon as one leaves.
			if (check < 70)
			{
				check++;
			}
			else if (car_Objects.size() < 9)
			{
				addCars();
				check = 0;
			}
		}
		// Runs even while the game is frozen, so after a crash crashdelay keeps counting steps.
		if(crashdelaycheck)
		{
			crashdelay++;
		}
	

	}

	@Override
	public boolean onTouchEvent(MotionEvent evnt)
	{

		if (evnt.getAction() == MotionEvent.ACTION_DOWN)
		{
			down_mX = evnt.getX();
			down_mY = evnt.getY();
			// The pause hit area is the pause bitmap's size, drawn in the top-right corner; a
			// press there never selects a car.
			if ((down_mX > (width - pause.getWidth())) && (down_mX < width) && (down_mY > 0) && (down_mY < (pause.getHeight())))
			{
				tempObj = null;
				if (flgPause == false)
				{

				flgPause = true;
				showDialog(DIALOG_PAUSED_ID);
				// The large ad dialog appears only with the first pause.
				if(AD_RECEIVED_CHK==1)
		   		{
		   			AD_RECEIVED_CHK=2;
		   			showDialog(MY_RECT_ADS_DIALOG_ID);
		   		}
				}
			}
			else
			{
				tempObj = GetTouchedObject(down_mX, down_mY);
			}
			
			onRemoveBtn=false;
			if((down_mX > RemoveAdX) && (down_mX < (RemoveAdX+ removeAd.getWidth())) && (down_mY > RemoveAdY) && (down_mY < (RemoveAdY+ removeAd.getHeight())))
    		{
    			// The press counts for the remove-ad button only if an ad has arrived, and the
    			// release must also land inside it.
    			onRemoveBtn=adReceived;
    		}

			// Holding a car marks it caught, which shows the guide line in update_physics, and
			// clears up_Event until release.
			if (tempObj != null)
			{
				tempObj.up_Event = false;
				tempObj.catched = true;
			}

		}
		else
		if (evnt.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Dragging has no effect while paused or after time is up, and the lane flags stay as
			// they were.
			if (flgPause == false)
			{
				if (timeUp == false)
				{
					if (tempObj != null)
					{
						tempObj.setFlgMoveEvent(true);

						move_mX = evnt.getX();
						move_mY = evnt.getY();

						// For cars at angle 0 or in quadrants 1 and 4, a lane is picked when the
						// finger is more than 20 px past the reference x, less than 50 px from the
						// right edge, and inside that lane's band; lane 1 measures from the car's
						// x, the other lanes from the touch-down x.
						if (tempObj.angle_quad == 4 || tempObj.angle_quad == 1 || tempObj.angle == 0)
						{
							if (move_mX > (tempObj.getX() + 20) && move_mX < (width - 50) && move_mY > my1Up && move_mY < my1down)
							{
								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else if (move_mX > (down_mX + 20) && move_mX < (width - 50) && move_mY > my2Up && move_mY < my2down)
							{

								flgMoveLane2 = true;
								flgMoveLane1 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else if (move_mX > (down_mX + 20) && move_mX < (width - 50) && move_mY > my3Up && move_mY < my3down)
							{

								flgMoveLane3 = true;
								flgMoveLane2 = false;
								flgMoveLane1 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else
							if (move_mX > (down_mX + 20) && move_mX < (width - 50) && move_mY > my4Up && move_mY < my4down)
							{

								flgMoveLane4 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane1 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else
							if (move_mX > (down_mX + 20) && move_mX < (width - 50) && move_mY > my5Up && move_mY < my5down)
							{

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = true;
								flgMoveLane6 = false;
								
								flgPath = true;
							}
							else
							if (move_mX > (down_mX + 20) && move_mX < (width - 50) && move_mY > my6Up && move_mY < my6down)
							{

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = true;
								flgPath = true;
							}

						}
						else
						if (tempObj.angle_quad == 2 || tempObj.angle_quad == 3 || tempObj.angle == 180)
						{
							// For cars at 180 degrees or in quadrants 2 and 3, the finger must be
							// more than 20 px before the touch-down x and more than 50 px from the
							// left edge.
							if (move_mX < (down_mX - 20) && move_mX > 50 && move_mY > my1Up && move_mY < my1down)
							{
								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else
							if (move_mX < (down_mX - 20) && move_mX > 50 && move_mY > my2Up && move_mY < my2down)
							{

								flgMoveLane2 = true;
								flgMoveLane1 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else
							if (move_mX < (down_mX - 20) && move_mX > 50 && move_mY > my3Up && move_mY < my3down)
							{

								flgMoveLane3 = true;
								flgMoveLane2 = false;
								flgMoveLane1 = false;
								flgMoveLane4 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else

							if (move_mX < (down_mX - 20) && move_mX > 50 && move_mY > my4Up && move_mY < my4down)
							{

								flgMoveLane4 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane1 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else
							if (move_mX < (down_mX - 20) && move_mX > 50 && move_mY > my5Up && move_mY < my5down)
							{

								flgMoveLane4 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane1 = false;
								flgMoveLane5 = true;
								flgMoveLane6 = false;
								flgPath = true;
							}
							else
							if (move_mX < (down_mX - 20) && move_mX > 50 && move_mY > my6Up && move_mY < my6down)
							{

								flgMoveLane4 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane1 = false;
								flgMoveLane5 = false;
								flgMoveLane6 = true;
								flgPath = true;
							}

						}
					}
				}
			}

		}
		else
		if (evnt.getAction() == MotionEvent.ACTION_UP)
		{
			// Releasing always clears the guide line, whatever was touched.
			path.reset();
			up_mX = evnt.getX();
			up_mY = evnt.getY();

			if(onRemoveBtn)
		    {
		    	if((up_mX > RemoveAdX) && (up_mX < (RemoveAdX + removeAd.getWidth())) && (up_mY > RemoveAdY) && (up_mY < (RemoveAdY + removeAd.getHeight())))
		    	{
		    		// Opens the store page for the paid version; if no app can handle the market
		    		// link, the tap is ignored.
		    		String url = "market://details?id=com.ralmero.trafficlanecontrolpro";
		    		Intent i = new Intent(Intent.ACTION_VIEW);
		    		i.setData(Uri.parse(url));
		    		try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
		    	}
		    }
			if (tempObj != null)
			{
				tempObj.catched = false;

				// A drag release steers the car to the selected lane's centre height, using the
				// same 25 px rule as the guide line for the target x; with no lane selected only
				// the flags below are reset.
				if (tempObj.getFlgMoveEvent())
				{
					if (tempObj.getTouched() == true)
					{
						tempObj.setTouched(false);
					}

					if (tempObj.angle_quad == 4 || tempObj.angle_quad == 1 || tempObj.angle == 0)
					{
						if (flgMoveLane1 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(move_mX);
							}
							else
							{
								tempObj.setFx(tempObj.getX() + tempObj.getBitmap().getWidth());
							}
							tempObj.setFy(mY1);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 1;

							// A turn starts when the target lane differs from the current one, or,
							// when it is the same lane, when the car is not at its straight angle
							// (0 here, 180 for the other side).
							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 0)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane2 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(move_mX);
							}
							else
							{
								tempObj.setFx(tempObj.getX() + tempObj.getBitmap().getWidth());
							}
							tempObj.setFy(mY2);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 2;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 0)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane3 == true)
						{
							Log.d("INTO LANE3", "" + flgMoveLane3);
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(move_mX);
							}
							else
							{
								tempObj.setFx(tempObj.getX() + tempObj.getBitmap().getWidth());
							}
							tempObj.setFy(mY3);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 3;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 0)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane4 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(move_mX);
							}
							else
							{
							tempObj.setFx(tempObj.getX() + tempObj.getBitmap().getWidth());

							}
							tempObj.setFy(mY4);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 4;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 0)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane5 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(move_mX);
							}
							else
							{
								tempObj.setFx(tempObj.getX() + tempObj.getBitmap().getWidth());
							}
							tempObj.setFy(mY5);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 5;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 0)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane6 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(move_mX);
							}
							else
							{
								tempObj.setFx(tempObj.getX() + tempObj.getBitmap().getWidth());
							}
							tempObj.setFy(mY6);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 6;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 0)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}

					}
					else
					if (tempObj.angle == 180 || tempObj.angle_quad == 2 || tempObj.angle_quad == 3)
					{
						if (flgMoveLane1 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								// Mirror of the first side: a finger within 25 px behind the car,
								// or ahead of it, sets the target one car length toward smaller x,
								// otherwise the target is the finger.
								tempObj.setFx(tempObj.getX() - tempObj.getBitmap().getWidth());
							}
							else
							{
								tempObj.setFx(move_mX);
							}
							tempObj.setFy(mY1);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 1;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 180)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else

						if (flgMoveLane2 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(tempObj.getX() - tempObj.getBitmap().getWidth());
							}
							else
							{
								tempObj.setFx(move_mX);
							}
							tempObj.setFy(mY2);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 2;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 180)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane3 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(tempObj.getX() - tempObj.getBitmap().getWidth());
							}
							else
							{
								tempObj.setFx(move_mX);
							}
							tempObj.setFy(mY3);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 3;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 180)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane4 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(tempObj.getX() - tempObj.getBitmap().getWidth());
							}
							else
							{
								tempObj.setFx(move_mX);
							}
							tempObj.setFy(mY4);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 4;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 180)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane5 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(tempObj.getX() - tempObj.getBitmap().getWidth());
							}
							else
							{
								tempObj.setFx(move_mX);
							}
							tempObj.setFy(mY5);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 5;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 180)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						else
						if (flgMoveLane6 == true)
						{
							if ((tempObj.getX() - move_mX) < 25)
							{
								tempObj.setFx(tempObj.getX() - tempObj.getBitmap().getWidth());
							}
							else
							{
								tempObj.setFx(move_mX);
							}
							tempObj.setFy(mY6);

							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
							tempObj.directedLane = 6;

							if (tempObj.flgLane != tempObj.directedLane)
							{
								tempObj.setFlgDelta(true);
								tempObj.setFlgTurn(true);

							}
							else
							{
								if (tempObj.angle != 180)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}

					}

					// A car changing lanes leaves its lane list for movingObjList under the holder
					// lock, so the loop thread never sees it in both lists or in neither;
					// update_physics moves it back on arrival.
					synchronized (getHolder()) {
					if (tempObj.flgLane == 1)
					{
						if (tempObj.flgLane != tempObj.directedLane)
						{
							lane11.remove(tempObj);
							movingObjList.add(tempObj);

						}

					}
					else
					if (tempObj.flgLane == 2)
					{
						if (tempObj.flgLane != tempObj.directedLane)
						{
							lane22.remove(tempObj);
							movingObjList.add(tempObj);

						}
					}
					else
					if (tempObj.flgLane == 3)
					{
						if (tempObj.flgLane != tempObj.directedLane)
						{
							lane33.remove(tempObj);
							movingObjList.add(tempObj);
						}
					}
					else
					if (tempObj.flgLane == 4)
					{
						if (tempObj.flgLane != tempObj.directedLane)
						{
							lane44.remove(tempObj);
							movingObjList.add(tempObj);
						}
					}
					else
					if (tempObj.flgLane == 5)
					{
						if (tempObj.flgLane != tempObj.directedLane)
						{
							lane55.remove(tempObj);
							movingObjList.add(tempObj);
						}
					}
					else
					if (tempObj.flgLane == 6)
					{
						if (tempObj.flgLane != tempObj.directedLane)
						{
							lane66.remove(tempObj);
							movingObjList.add(tempObj);
						}
					}
					}
					// Clearing the move state makes the next touch on this car start a new
					// gesture.
					tempObj.setFlgMoveEvent(false);
					flgMoveLane1 = false;
					flgMoveLane2 = false;
					flgMoveLane3 = false;
					flgMoveLane4 = false;
					flgMoveLane5 = false;
					flgMoveLane6 = false;

				}
				else
				if (tempObj.getFlgMoveEvent() == false)
				{
					// A tap with no drag toggles the car's touched state; the first tap records
					// its start time and plays sound 1 unless a crash has occurred.
					if (tempObj.getTouched() == false)
					{
						tempObj.setTouched(true);
						tempObj.start = System.currentTimeMillis();
						if (counter != 1)manager.playSound(1);
					}
					else
					if (tempObj.getTouched() == true)
					{
						tempObj.setTouched(false);
					}

				}
			}
		}

		return true;
	}

	/**
	 * Returns the first car in car_Objects whose bitmap box, widened by 2 px on each side and 5 px
	 * above and below, contains the point, or null if none matches or an exception occurs.
	 */
	private DragGraphicObject GetTouchedObject(float eventX, float eventY)
	{
		DragGraphicObject tObj = null;
		try
		{
			for (int i = 0; i < car_Objects.size(); i++)
			{
				DragGraphicObject tempObj = car_Objects.get(i);
				float x = tempObj.getX();
				float y = tempObj.getY();
				Bitmap bmp = tempObj.getBitmap();
				if (bmp != null)
				{
					// Boxes are centred on the car's position: a 60x30 car at (200, 150) matches x
					// from 168 to 232 and y from 130 to 170.
					if (eventX >= ((x - bmp.getWidth() / 2) - 2) && eventX <= (bmp.getWidth() / 2 + x + 2)
							&& eventY >= ((y - bmp.getHeight() / 2) - 5) && eventY <= (bmp.getHeight() / 2 + y + 5))
					{
						tObj = car_Objects.get(i);
						break;
					}

				}
			}
		}
		catch (Exception e)
		{

		}
		return tObj;
	}

	private void addCars()
	{
		// Spawns alternate sides and cycle lanes on each side; starting from the constructor's
		// flags, the order is lane 4, 1, 5, 2, 6, 3, then it repeats.
		if (flgforRight == true)
		{
			if (lane1 == true)
			{
				// Lanes 1 to 3 spawn 50 px off the left edge at 0 degrees; lanes 4 to 6 spawn 50
				// px off the right edge at 180 degrees.
				mX = -50;
				mY = mY1;
				degree = 0;
				lane1 = false;
				lane2 = true;
				lane = 1;

			}
			else
			if (lane2 == true)
			{
				mX = -50;
				mY = mY2;
				degree = 0;
				lane2 = false;
				lane3 = true;
				lane = 2;

			}
			else
			if (lane3 == true)
			{
				mX = -50;
				mY = mY3;
				degree = 0;
				lane3 = false;
				lane1 = true;
				lane = 3;
			}
			flgforRight = false;
			flgforLeft = true;
		}
		else
		if (flgforLeft == true)
		{
			if (lane4 == true)
			{
				mX = width + 50;
				mY = mY4;
				degree = 180;
				lane4 = false;
				lane5 = true;
				lane = 4;
			}
			else
			if (lane5 == true)
			{
				mX = width + 50;
				mY = mY5;
				degree = 180;
				lane5 = false;
				lane6 = true;
				lane = 5;
			}
			else
			if (lane6 == true)
			{
				mX = width + 50;
				mY = mY6;
				degree = 180;
				lane6 = false;
				lane4 = true;
				lane = 6;
			}
			flgforLeft = false;
			flgforRight = true;
		}
		// Any of the six car images can be picked for either side.
		randCarNo= rand.nextInt(6);
		if (lane == 1 || lane == 2 || lane == 3)
		{
			// Lanes 1 to 3 draw a destination from 1 to 3: randCardestination 0..2 indexes the
			// number image and is passed as destination + 1.
			randCardestination = rand.nextInt(3);
			
			DragGraphicObject tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX,
					mY, lane, 0, 0, degree,car_numbers.get(randCardestination), randCardestination+1,"map1level5");
				if (lane == 1)
				{
					lane11.add(tempObj);
				}
				else if (lane == 2)
				{
					lane22.add(tempObj);
				}
				else if (lane == 3)
				{
					lane33.add(tempObj);
				}
			// The lane list is filled before car_Objects, under the same lock used when cars are
			// removed.
			synchronized (car_Objects)
			{
				car_Objects.add(tempObj);

			}
		}
		else if(lane==4 || lane==5 || lane==6)
		{
			
			// Lanes 4 to 6 draw destination 4, 5 or 6 from rightSideLanes; the number bitmap index is
			// destination - 1.
			int ch=rand.nextInt(3);
			// Lanes 4 to 6 draw a destination of 4, 5 or 6 and use number image destination - 1,
			// so a car for lane 5 shows no5.
			randCardestination = rightSideLanes[ch];
		Log.d("ADD cars", "LANE: "+lane+" CARDESTI: "+randCardestination);
			 
			DragGraphicObject tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX,
				mY, lane, 0, 0, degree,car_numbers.get(randCardestination-1), randCardestination,"map1level5");
			 
			
			if (lane == 4)
			{
				lane44.add(tempObj);
			}
			else if (lane == 5)
			{
				lane55.add(tempObj);
			}
			else if (lane == 6)
			{
				lane66.add(tempObj);
			}

			synchronized (car_Objects)
			{
				car_Objects.add(tempObj);

			}
		}

	}
}

	@Override
	public void onDestroy()
	{
		
		if(_ad != null)
		{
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
		arrow=null;
		if(manager!=null)manager.Release();
		System.gc();
		super.onDestroy();

	}
}
