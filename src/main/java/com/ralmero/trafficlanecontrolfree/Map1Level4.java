/*
 * Runs one timed level of a lane-steering traffic game on a full-screen drawing surface, with an
 * ad banner laid over its top edge. A background thread calls CustomView.update_physics and then
 * onDraw about 25 times a second, while touch events on the UI thread pick a car, preview its
 * target lane with a guide line and, on release, give the car a target point and move it between
 * four lane lists. Cars that leave the screen score plus or minus 10 depending on whether their
 * lane matches their badge, and a collision with another car or a visible hurdle ends the run.
 * When the countdown runs out or a crash happens, a message goes to a main-thread Handler, which
 * shows the level-end dialog. Best score, cash, map progress and the sound choice are stored in
 * the "trafficrush" shared preferences.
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
 * Holds all game state as fields shared by the UI thread and the game thread. CustomView and
 * TutorialThread are inner classes that read and write these fields directly, so the pause, timer,
 * score and crash flags exist only once per activity instance.
 */
public class Map1Level4 extends Activity implements AdListener {

    /**
     * Set when the activity object is constructed, before onCreate runs. The level clock in onDraw
     * measures elapsed time from this moment and subtracts pauseTime.
     */
    public long start = System.currentTimeMillis();
    /**
     * Total milliseconds spent paused. Each resume-style button adds endpause minus startpause to
     * it, so subtracting it in onDraw keeps the clock from counting time spent in dialogs.
     */
    public long pauseTime = 0;
    public long miliseconds = 0;
    /**
     * Frame counter for spawning. update_physics raises it by one per frame up to 100, then adds a
     * car once fewer than 7 cars are on screen and resets it to 0.
     */
    public int check;

    /**
     * Screen size in pixels, read in onCreate. Nearly every position in the level is a fraction of
     * these two values.
     */
    public int width;
    public int height;

    Display display;
    CustomView _panelView;
    public AdView _ad;
    private boolean _run = false;
    Canvas c;

    public long startpause;
    public long endpause;
    public boolean flgCrashed;
    /**
     * Set to 1 when update_physics finds a collision. Every frame that sees 1, onDraw draws the
     * crash image, sets the pause flag and calls Crashed.
     */
    public int counter;
    /**
     * Becomes true on the first collision and is never cleared. It stops all further game steps
     * and makes the level-end dialog report Game Over.
     */
    public boolean movingCrash;
    /**
     * Midpoint of the two colliding objects' centres; the crash bitmap is drawn centred here,
     * raised by 10 px. Example: cars at x 300 and 340 give crashX 320.
     */
    public float crashX;
    public float crashY;
    public int crashChk;
    private Bitmap crash;
    private Bitmap pause;
    private Bitmap car;
    private Bitmap car2;
    private Bitmap car3;
    private Bitmap car4;
    private Bitmap car5;
    private Bitmap car6;

    private Bitmap no1;
    private Bitmap no2;
    private Bitmap no3;
    private Bitmap no4;

    private Bitmap hurdle;
    private Bitmap hurdle1;

    private Bitmap map3;
    private Bitmap arrow;
    Typeface tf;

    public Paint palane1;
    public Paint palane2;
    public Paint palane3;
    public Paint palane4;

    public Paint tanim_Paint;

    /**
     * True while a held car is being dragged over a valid lane band. onDraw draws the guide path
     * only while this is set, and releasing the finger clears it.
     */
    public boolean flgPath;

    public Path leftline;
    public Path rightline;

    public Path topline;
    public Path bottomline;

    public Path diagonal;
    public Path secondDiagonal;

    public boolean sameLane;

    public int minutes;
    public int seconds;
    public String time = "0:0:0";

    public int pauseAreaX;
    public int pauseAreaY;

    int timeAreaX;
    int timeAreaY;
    int timeAreaX2;
    public int scoreAreaX;
    public int scoreAreaY;
    public int scoreBoardAreaX;
    public int scoreBoardAreaY;
    int cashAreaX;
    int cashAreaY;
    float arrowMoveToX;
    float arrowMoveToY;
    private int FpsY;
    float ratio;
    float levelAreaX;
    float levelAreaY;
    public int timePopX;
    public int timePopY;
    float timeRightX;
    float timeLeftX;
    float timeLeftY;

    private int RemoveAdX;
    private int RemoveAdY;

    /**
     * Obstacle placed in the lane 1 area. Collision tests and drawing use it only while
     * HURDLE_SHOW is true.
     */
    public Hurdle Hurdle;
    /**
     * Obstacle placed in the lane 4 area, governed by HURDLE_SHOW1 in the same way.
     */
    public Hurdle Hurdle1;

    int hurdleX1;
    int hurdleY1;

    int hurdleX;
    int hurdleY;

    /**
     * mY is the y of the next spawned car. mY1 to mY4 are the centre lines of lanes 1 to 4, which
     * cars snap to when they reach a lane.
     */
    public int mY;
    public int mY1;
    public int mY2;
    public int mY3;
    public int mY4;

    /**
     * x of the next spawned car: 100 px past the right edge for lanes 1 and 2, and -100 for lanes
     * 3 and 4.
     */
    public int mX;

    public Path timePath;

    public int degree;

    /**
     * Set by ACTION_MOVE, with at most one true at a time: the lane band the finger last entered
     * on the car's heading side. ACTION_UP reads it to choose the target lane and then clears all
     * four.
     */
    public boolean flgMoveLane1;
    public boolean flgMoveLane2;
    public boolean flgMoveLane3;
    public boolean flgMoveLane4;
    public int crashdelay;
    public boolean crashdelaycheck;
    public boolean flgDown;
    /**
     * Per-lane vertical bands, where Up is the top edge and down the bottom edge. A drag point or
     * a hurdle tap counts as inside a lane only when its y falls strictly between the two.
     */
    public int my1Up;
    public int my2Up;
    public int my3Up;
    public int my4Up;
    public int my1down;
    public int my2down;
    public int my3down;
    public int my4down;
    public boolean flgLandingMode;

    /**
     * Shared pause flag. While it is true, update_physics skips the game step and onDraw freezes
     * the clock. The back key, onPause, dialogs, hurdle taps and crashes set it; the resume, no,
     * ok and cancel buttons clear it.
     */
    public boolean flgPause;
    public boolean flgtext_animate;
    public int flgindex;

    /**
     * Seconds left on the level countdown. It starts at mapTime and drops by one each time the
     * displayed seconds value changes.
     */
    int checkSecond;
    // OF_WIDTH LANE POSITIONS
    public int outOfWidthLane1X;
    /**
     * Lanes 1 and 2 share one x near the left edge and lanes 3 and 4 share one near the right
     * edge. The +10 or -10 text for an exiting car animates at that x on its lane's centre line.
     */
    public int outOfWidthLane2X;
    public int outOfWidthLane3X;
    public int outOfWidthLane4X;
    /**
     * Makes sure the time-up message is sent only once: it is 1 before the countdown reaches zero
     * and 2 afterwards.
     */
    private int chkofSecond;
    /**
     * Ids passed to showDialog and onCreateDialog. removeDialog with the same id discards the
     * built dialog, so the next showDialog rebuilds it with current score and cash values.
     */
    private static final int DIALOG_PAUSED_ID = 0;
    private static final int DIALOG_UNLOCKHURDLE_ID = 1;
    protected static final int DIALOG_LEVEL_END_ID = 2;
    private static final int MY_RECT_ADS_DIALOG_ID = 3;
    private static final int KEY_BACK = 4;

    /**
     * Cash for this run, loaded from the "earning" preference, or -1 if none has been saved.
     * Correct exits add to it and hurdle removal spends it; it is written back to preferences only
     * when the level is completed.
     */
    private int tempEarnings;
    /**
     * Text-animation state. i_anim sets the size and transparency of the score text, and
     * tanim_counter counts the frames drawn so far, up to 30.
     */
    public int i_anim;
    public int tanim_counter;
    int tempSecond;
    Intent intent;
    private static int TRESTIAL_AD = 0;

    private Bitmap click_to_remove;

    /**
     * Static, so their values outlive one activity instance. onCreate and the fail and restart
     * paths set both back to true, while a hurdle bought in the unlock dialog sets one to false.
     */
    private static boolean HURDLE_SHOW = true;
    private static boolean HURDLE_SHOW1 = true;
    /**
     * Best stored score for this level, or -1 if none exists. It is raised and saved whenever the
     * running Score passes it.
     */
    private int mapScore;
    /**
     * Set to 1 by the first Crashed call, so the end-of-level message is posted only once per
     * instance.
     */
    private int handlerCheck;
    /**
     * Frame counter from 0 to 29 that switches the remove-ad button between its two bitmaps.
     */
    private int adBlink;
    private boolean adReceived;
    private Bitmap removeAd;
    private Bitmap removeAdon;
    /**
     * Tells the unlock dialog which hurdle to remove: 1 for Hurdle, 2 for Hurdle1, and -1 before
     * any hurdle has been tapped.
     */
    public int chkHurdle;

    private float down_mX;
    private float down_mY;
    private float up_mX;
    private float up_mY;
    private float move_mX;
    private float move_mY;
    /**
     * Level length in seconds. It is also the number of steps that the timer bar's length is
     * divided into.
     */
    int mapTime = 90;
    public int Score = 0;

    private SoundManager manager;

    /**
     * Set when the countdown reaches zero. It stops game steps and drags and keeps onResume from
     * showing the pause dialog.
     */
    public boolean timeUp;

    /**
     * Current x of the timer bar's moving end and its arrow. It starts at timeAreaX and moves by
     * ratio each second toward timeAreaX2.
     */
    float moveTo;

    public int removedObjectlane;
    public int carturn;

    /**
     * Counts exiting cars since the last reset. The text animation starts only when it is exactly
     * 1, and it goes back to 0 when the exiting car is removed from its lane list.
     */
    public int checkflgOutOfWidth;
    public int outOfWidthLane;
    public int lane;
    public String msg = "";
    float arrowY;

    /**
     * Points earned from correctly routed cars since the last cash bonus. Each time it reaches 50
     * (five correct cars), 10 is added to the cash and it resets.
     */
    public int passed;

    int checkTime;

    /**
     * The car grabbed by the current touch, or null. ACTION_DOWN sets it and ACTION_UP uses it to
     * set the car's target.
     */
    DragGraphicObject tempObj;
    DragGraphicObject obj;
    DragGraphicObject obj2;
    DragGraphicObject obj3;
    DragGraphicObject obj4;

    /**
     * Becomes 1 at the first onPause, so onResume can tell a return from the background apart from
     * the first start.
     */
    private int pause_chk = 0;

    /**
     * The back key pauses the game and opens the leave-level confirmation; the event is consumed
     * so the activity is not closed directly. All other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean goBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flgPause = true;
            showDialog(KEY_BACK);
        } else {
            goBack = super.onKeyDown(keyCode, event);
        }
        return goBack;
    }

    /**
     * Writes a boolean to the private "trafficrush" preferences. commit writes synchronously
     * before returning.
     */
    public void SavePreferences(String key, boolean value) {
        SharedPreferences settings = getSharedPreferences("trafficrush",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns true when the key has never been saved, so sound counts as on until the player turns
     * it off.
     */
    public boolean LoadPreferences1(String key) {
        SharedPreferences settings = getSharedPreferences("trafficrush",
                MODE_PRIVATE);
        return settings.getBoolean(key, true);
    }

    private void SavePreferences(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "trafficrush", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns -1 when the key is missing. Callers compare against this, so, for example, a missing
     * "maps" entry counts as below 5.
     */
    private int LoadPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "trafficrush", MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * Returns the per-step change needed to go from value1 to value2 in time equal steps. Example:
     * 419 to 550 in 90 steps gives 131 / 90 ≈ 1.456 per step.
     */
    public float move_To(float value1, float value2, int time) {
        float difference = value2 - value1;
        return difference / time;
    }
   
    /**
     * Sets up the window and sound, loads and scales every bitmap, derives all positions from the
     * screen size, resets the counters, and only then builds the game view. The order matters
     * because the CustomView constructor reads the car bitmaps and lane positions to spawn its
     * first car.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        	
        // Keeps the screen on and lets the level show over the lock screen, in full screen.
        // requestWindowFeature must run before setContentView, which happens later in
        // StartVersusPanel.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // For Sound
        settings_.IsSoundPlaying = LoadPreferences1("SoundPlay");
        // Resumes the shared background player only if the saved preference allows sound, the
        // player exists and it is not already playing.
        if (settings_.IsSoundPlaying) {
            if (menu.backgroundSound != null) {
                if (!menu.backgroundSound.isPlaying()) {
                    menu.backgroundSound.start();
                }
            } else if (menu.backgroundSound != null
                    && settings_.IsSoundPlaying) {
                menu.backgroundSound.start();
            }
        }

        // Registers six sound clips. playSound calls later in this file pick clips by index.
        manager = new SoundManager(getApplicationContext());

        manager.addSound(R.raw.accident);
        manager.addSound(R.raw.break1);
        manager.addSound(R.raw.line_change);
        manager.addSound(R.raw.point_add);
        manager.addSound(R.raw.point_lose);
        manager.addSound(R.raw.vehicle_start);
        // Reads the display size once; the level does not react to later size changes.
        display = getWindowManager().getDefaultDisplay();

        width = display.getWidth();
        height = display.getHeight();
        check = 0;

        map3 = BitmapFactory.decodeResource(getResources(), R.drawable.bg3);
        // The background is stretched to the exact screen size, so fractions of width and height
        // line up with the road drawn on it.
        map3 = Bitmap.createScaledBitmap(map3, width, height, true);
        hurdle = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle1);
        hurdle1 = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle1);

        click_to_remove = BitmapFactory.decodeResource(getResources(), R.drawable.locktext);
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

        handlerCheck = 0;
        chkofSecond = 1;
        adBlink = 0;
        mX = 0;
        crashdelay = 0;
        chkHurdle = -1;
        mY = 0;
        counter = 0;
        Score = 0;
        passed = 0;
        checkflgOutOfWidth = 0;
        mapTime = 90;

        tanim_counter = 0;
        i_anim = 2;
        checkSecond = mapTime;
        tempSecond = 0;
        intent = null;
        tf = Typeface.createFromAsset(getAssets(), "textfont.TTF");

        // Lane centre lines as fractions of the height. Example for a height of 480: lanes at y
        // 149, 200, 254 and 306.
        mY1 = (int) (0.311 * height);
        mY2 = (int) (0.41700000000000004 * height);
        mY3 = (int) (0.5312 * height);
        mY4 = (int) (0.638 * height);

        // Lane 1's touch band for a height of 480 runs from 124 to 174, around its centre at 149.
        // Neighbouring bands overlap slightly, and the first matching test wins.
        my1Up = (int) (0.25875 * height);
        my1down = (int) (0.36325 * height);

        my2Up = (int) (0.36666 * height);
        my2down = (int) (0.4725 * height);

        my3Up = (int) (0.47835 * height);
        my3down = (int) (0.5891660000000001 * height);

        my4Up = (int) (0.59166 * height);
        my4down = (int) (0.7295 * height);

        pauseAreaX = (int) (0.8782 * width);
        pauseAreaY = (int) (0.8229099999999999 * height);

        // The timer bar runs between timeAreaX and timeAreaX2 at timeAreaY. Example for a width of
        // 800: from x 419 to x 550.
        timeAreaX = (int) (0.5245000000000001 * width);
        timeAreaX2 = (int) (0.688 * width);
        timeAreaY = (int) (0.9495 * height);

        scoreAreaX = (int) (0.87299 * width);
        scoreAreaY = (int) (height * 0.9584999999999999);

        cashAreaX = (int) (0.7175 * width);
        cashAreaY = (int) (height * 0.9584999999999999);

        arrowMoveToX = (int) (5.5165 * width);
        arrowMoveToY = (int) (0.9185 * height);

        levelAreaX = (int) (0.82147 * width);
        levelAreaY = (int) (height * 0.9584999999999999);

        // Where the last ten seconds of the countdown are shown as a number.
        timePopX = (int) (0.6354 * width);
        timePopY = (int) (0.8796599999999999 * height);
        FpsY = (int) (0.99566 * height);

        // Hurdle sits in the lane 1 area at 60% of the width. Hurdle1, set up below, sits in the
        // lane 4 area at 40% of the width.
        hurdleX = (int) (0.6 * width);
        hurdleY = (int) (0.2965 * height);

        Hurdle = new Hurdle(hurdleX, hurdleY, hurdle);

        hurdleX1 = (int) (0.4 * width);
        hurdleY1 = (int) (0.62166 * height);

        Hurdle1 = new Hurdle(hurdleX1, hurdleY1, hurdle1);

        // Top-left corner of the blinking remove-ad button. The touch handler tests the same
        // rectangle using the button bitmap's size.
        RemoveAdX = (int) (0.5975 * width);
        RemoveAdY = (int) (0.03 * height);

        // The timer bar starts with zero length at its left end.
        moveTo = timeAreaX;

        outOfWidthLane1X = (int) (width * 0.058499999999999996);
        outOfWidthLane2X = (int) (width * 0.058499999999999996);
        outOfWidthLane3X = (int) (width * 0.84967);
        outOfWidthLane4X = (int) (width * 0.84967);
        // Step by which the bar grows each second. With a width of 800, ratio ≈ 1.456, so after 90
        // steps moveTo reaches about 550, the right end.
        ratio = move_To(timeAreaX, timeAreaX2, mapTime);
        // Best score read at start. The check in update_physics compares against this value,
        // which follows each new best it saves.
        mapScore = LoadPreferences("map1level4score");

        tempEarnings = LoadPreferences("earning");
        // The static hurdle flags outlive an instance; each run starts with both hurdles.
        HURDLE_SHOW = true;
        HURDLE_SHOW1 = true;
        // Built after every field it reads is ready. Its constructor spawns the first car.
        _panelView = new CustomView(this);
        Intent i = getIntent();
        Bundle levelBundle = i.getExtras();
        // Puts the game view and the ad banner on screen.
        StartVersusPanel(levelBundle);
    }
    
    /**
     * Builds each managed dialog on its first showDialog. Callers use removeDialog when closing,
     * so values such as Score and tempEarnings are read again the next time a dialog is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PAUSED_ID:
                // Pause menu, which can only be closed with its buttons because it is not
                // cancelable. Its buttons resume, restart, go to the main menu or toggle the
                // music.
                final Dialog pause_dialog = new Dialog(this);
                pause_dialog.setCancelable(false);
                pause_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pause_dialog.setContentView(R.layout.dialoge_layout);
                
                FrameLayout pause_layout = (FrameLayout) pause_dialog.findViewById(R.id.pause_dialoge);
                
                // Each dialog builds its own banner ad and requests it as soon as the dialog is
                // built.
                AdView adView1 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
                pause_layout.addView(adView1);
                
                AdRequest adRequest1 = new AdRequest();
                adView1.loadAd(adRequest1);
                
                
                final Button main_menu = (Button) pause_dialog.findViewById(R.id.btn_mainmenu);
                final Button resume = (Button) pause_dialog.findViewById(R.id.btn_resume);
                final Button restart = (Button) pause_dialog.findViewById(R.id.btn_restart);
                final Button music_on_off = (Button) pause_dialog.findViewById(R.id.btn_music);
                // The button face shows the action a press will take: musicoff while the music is
                // playing, musicon while it is paused.
                if(menu.backgroundSound != null){
                	if (menu.backgroundSound.isPlaying()) {
                		music_on_off.setBackgroundResource(R.drawable.musicoff);
                	}
                	else{
                		music_on_off.setBackgroundResource(R.drawable.musicon);
                	}
                }
                resume.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        resume.setBackgroundResource(R.drawable.resumeon);
                        if (settings_.IsSoundPlaying) {
                            if (menu.backgroundSound != null) {
                                menu.backgroundSound.start();
                                
                            }
                        }
                        // Adds the pause length to pauseTime before clearing the pause flag.
                        // Example: the last unpaused frame at 10,000 ms and the last paused frame
                        // at 15,000 ms add 5,000 ms, so the clock resumes where it stopped.
                        pauseTime = pauseTime + (endpause - startpause);
                        flgPause = false;
                        removeDialog(DIALOG_PAUSED_ID);
                    }
                });

                // Starts a fresh instance of this level and finishes the current one. The new
                // instance's onCreate resets the static hurdle flags and all counters.
                restart.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        restart.setBackgroundResource(R.drawable.restarton);
                        Intent restart = new Intent(Map1Level4.this,Map1Level4.class);
                        startActivity(restart);
                        Map1Level4.this.finish();
                        removeDialog(DIALOG_PAUSED_ID);
                    }
                });

                // Pauses or resumes the shared player and saves the choice as "SoundPlay", which
                // this and other screens read when they start.
                music_on_off.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if(menu.backgroundSound != null){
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

                // Finishing returns to whatever activity started this level.
                main_menu.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        main_menu.setBackgroundResource(R.drawable.mainmenuon);
                        Map1Level4.this.finish();
                        removeDialog(DIALOG_PAUSED_ID);
                    }
                });

                dialog = pause_dialog;
                break;

            // Offers to remove the tapped hurdle for 100 cash. With less than 100, only the OK
            // button and an insufficient-cash message are shown.
            case DIALOG_UNLOCKHURDLE_ID:
                final Dialog unlock_hurdle_dialog = new Dialog(this);
                unlock_hurdle_dialog.setCancelable(false);
                unlock_hurdle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                unlock_hurdle_dialog.setContentView(R.layout.unlock_hurdle);
                
                FrameLayout unlock_hurdle_layout = (FrameLayout) unlock_hurdle_dialog.findViewById(R.id.unlock_hurdle_layout);
                AdView adView2 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
                unlock_hurdle_layout.addView(adView2);

                AdRequest adRequest2 = new AdRequest();
                adView2.loadAd(adRequest2);

                final Button btn_remove_hurdle = (Button) unlock_hurdle_dialog.findViewById(R.id.btn_remove_hurdle);
                final Button btn_cancel = (Button) unlock_hurdle_dialog.findViewById(R.id.btn_cancel);
                final Button btn_ok = (Button) unlock_hurdle_dialog.findViewById(R.id.btn_ok);
                final TextView txt_total_cash = (TextView) unlock_hurdle_dialog.findViewById(R.id.total_earnings);
                final TextView txt_hurdle_cost = (TextView) unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
                final TextView txt_cost = (TextView) unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
                final TextView txt_msg = (TextView) unlock_hurdle_dialog.findViewById(R.id.txt_unlock_hurdle);
                // Cash is read when the dialog is built. Because callers remove the dialog on
                // close, each tap shows the current amount.
                txt_total_cash.setText("Total Cash: " + tempEarnings + "$");
                txt_hurdle_cost.setText("Cost: 100$");
                txt_msg.setText("Remove Hurdle for 100$?");
                
                if (tempEarnings < 100) {
                    btn_ok.setVisibility(View.VISIBLE);
                    btn_remove_hurdle.setVisibility(View.INVISIBLE);
                    btn_cancel.setVisibility(View.INVISIBLE);
                    txt_msg.setText("Insufficient Cash ");
                }

                // Hides the hurdle chosen by chkHurdle and copies its new state into the static
                // flag that update_physics and onDraw check.
                btn_remove_hurdle.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        v.setBackgroundResource(R.drawable.removehurdleon);
                        if (chkHurdle == 1) {
                            Hurdle.setHurdleShow(false);
                            HURDLE_SHOW = Hurdle.getHurdleShow();
                        } else if (chkHurdle == 2) {
                            Hurdle1.setHurdleShow(false);
                            HURDLE_SHOW1 = Hurdle1.getHurdleShow();
                        }

                        // The deduction changes only tempEarnings. It reaches preferences only if
                        // the level ends as complete; otherwise it is lost with the run.
                        tempEarnings = tempEarnings - 100;
                        v.setVisibility(View.INVISIBLE);
                        btn_cancel.setVisibility(View.INVISIBLE);
                        btn_ok.setVisibility(View.VISIBLE);
                        txt_cost.setVisibility(View.INVISIBLE);
                        txt_total_cash.setText("Remaining Cash: " + tempEarnings + "$");
                        txt_msg.setText("Hurdle Removed");
                    }
                });

                // OK and cancel both close the dialog and resume play, adding the time spent in
                // the dialog to pauseTime.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        v.setBackgroundResource(R.drawable.okon);
                        removeDialog(DIALOG_UNLOCKHURDLE_ID);
                        pauseTime = pauseTime + (endpause - startpause);
                        flgPause = false;
                    }
                });

                btn_cancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        v.setBackgroundResource(R.drawable.cancelon);
                        removeDialog(DIALOG_UNLOCKHURDLE_ID);
                        pauseTime = pauseTime + (endpause - startpause);
                        flgPause = false;

                    }
                });

                dialog = unlock_hurdle_dialog;
                break;

            // Result dialog shown by the Handler at time-up or after a crash. Its text and stored
            // values depend on whether the run crashed and on the final Score.
            case DIALOG_LEVEL_END_ID:
                Dialog level_End_dialog = new Dialog(this);
                level_End_dialog.setCancelable(false);
                level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                level_End_dialog.setContentView(R.layout.endgame);
                
                FrameLayout endgame_layouts = (FrameLayout) level_End_dialog
                        .findViewById(R.id.endgame_layouts);
                
                AdView adView = new AdView(this, AdSize.BANNER,
                        "YOUR_ADMOB_PUBLISHER_ID");

                endgame_layouts.addView(adView);

                AdRequest adRequest = new AdRequest();
                adView.loadAd(adRequest);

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
                // A crash always counts as Game Over, whatever the score. Both hurdles are
                // restored so the next attempt starts with them.
                if (movingCrash) {
                    level_status.setText("Game Over");
                    min_Score.setText("Min. 150 Score Required to level up");
                    HURDLE_SHOW = true;
                    HURDLE_SHOW1 = true;
                } else {
                    // A time-up run under 150 points fails. Any other case reaching this dialog is
                    // a completed level.
                    if (Score < 150 && timeUp) {
                        level_status.setText("Level Failed");
                        HURDLE_SHOW = true;
                        HURDLE_SHOW1 = true;
                        min_Score.setText("Min. 150 Score Required to level up");
                    } else {
                        level_status.setText("Level Complete");
                        
                        // Unlocks the next map when the saved progress is below 5. A missing
                        // "maps" entry reads as -1, so it also gets 5.
                        if(Score >= 150 && LoadPreferences("maps") < 5){
                        	SavePreferences("maps", 5);
                        }
                        
                        // Saves this run's cash, including bonuses and hurdle purchases, only on
                        // completion.
                        SavePreferences("earning", tempEarnings);

                        restarte.setBackgroundResource(R.drawable.nextlevelon);
                    }
                }

                score.setText("" + Score);
                // Shows the stored cash. After a failed run this is the value saved before the run
                // started.
                earnings.setText(LoadPreferences("earning") + "$");

                // Closes the result and ends the level activity.
                main_menue.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        main_menue.setBackgroundResource(R.drawable.mainmenuon);
                        removeDialog(DIALOG_LEVEL_END_ID);
                        finish();
                    }

                });

                // Either branch finishes this instance after starting the new activity, so going
                // back does not return to the ended level.
                restarte.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The next level opens only with 150 or more points and no crash.
                        // Otherwise the same level is restarted with both hurdles restored.
                        if (Score >= 150 && !movingCrash) {
                            restarte.setBackgroundResource(R.drawable.nextlevelon);
                            Intent nextLevel = new Intent(Map1Level4.this, Map1Level5.class);
                            removeDialog(DIALOG_LEVEL_END_ID);
                            startActivity(nextLevel);
                            Map1Level4.this.finish();
                        } else {
                            HURDLE_SHOW = true;
                            HURDLE_SHOW1 = true;
                            restarte.setBackgroundResource(R.drawable.restarton);
                            Intent restart = new Intent(Map1Level4.this, Map1Level4.class);
                            startActivity(restart);
                            removeDialog(DIALOG_LEVEL_END_ID);
                            Map1Level4.this.finish();
                        }

                    }
                });

                // Opens the score submission screen with Score passed as the int extra "score",
                // then ends the level.
                subButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        subButton.setBackgroundResource(R.drawable.submitscoreon);
                        Intent intent = new Intent(Map1Level4.this, SubmitScore.class);
                        Bundle b = new Bundle();
                        b.putInt("score", Score);
                        intent.putExtra("score", Score);
                        startActivity(intent);
                        removeDialog(DIALOG_LEVEL_END_ID);
                        Map1Level4.this.finish();

                    }
                });

                // Opens the leaderboard dashboard. If that throws, a toast reports the lack of
                // connection; the level finishes in either case.
                highButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        highButton
                                .setBackgroundResource(R.drawable.highscoreon);
                        try {
                            Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
                        } catch (Exception e) {
                            Toast.makeText(
                                    Map1Level4.this,
                                    "Request can't be made, you are not connected to internet",
                                    Toast.LENGTH_SHORT).show();
                        }
                        Map1Level4.this.finish();
                    }
                });
                
                dialog = level_End_dialog;
                break;

            // Medium-rectangle ad dialog shown on top of the pause or result dialog. Unlike the
            // others it is left cancelable.
            case MY_RECT_ADS_DIALOG_ID:
                Dialog dialog_rect = new Dialog(this);
                AdView adView_rect = new AdView(this, AdSize.IAB_MRECT,
                        "YOUR_ADMOB_PUBLISHER_ID");

                dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_rect.setContentView(adView_rect);

                AdRequest adRequest_rect = new AdRequest();
                adView_rect.loadAd(adRequest_rect);

                dialog = dialog_rect;
                break;

            // Confirmation dialog for leaving the level. The yes button ends the level; the no
            // button resumes the music if allowed and resumes play the same way the pause menu
            // does.
            case KEY_BACK:
                final Dialog back_dialog = new Dialog(this);
                back_dialog.setCancelable(false);
                back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                back_dialog.setContentView(R.layout.keyback);
                // show is called here while the dialog is built, and showDialog shows it again
                // after onCreateDialog returns.
                back_dialog.show();

                final Button yes = (Button) back_dialog.findViewById(R.id.yes);

                final Button no = (Button) back_dialog.findViewById(R.id.no);
                
                final FrameLayout keyback = (FrameLayout) back_dialog.findViewById(R.id.keyback);
                
                AdView adView3 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
                keyback.addView(adView3);

                AdRequest adRequest3 = new AdRequest();
                adView3.loadAd(adRequest3);

                yes.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        yes.setBackgroundResource(R.drawable.yeson);
                        finish();
                        removeDialog(KEY_BACK);
                    }
                });

                no.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        no.setBackgroundResource(R.drawable.noon);
                        if (settings_.IsSoundPlaying) {
                            if (menu.backgroundSound != null) {
                                menu.backgroundSound.start();
                            }
                        }
                        pauseTime = pauseTime + (endpause - startpause);
                        flgPause = false;
                        removeDialog(KEY_BACK);
                    }
                });
                dialog = back_dialog;
                break;
        }

        return dialog;
    }

    /**
     * Created when the activity object is constructed on the main thread, so handleMessage runs on
     * the UI thread. The game thread sends message 0 here because showDialog must run on the UI
     * thread.
     */
    private Handler m_Handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Message 0 means the level is over through time-up or a crash. It shows the
                // result dialog with the rectangle ad on top.
                case 0:
                    showDialog(DIALOG_LEVEL_END_ID);
                    showDialog(MY_RECT_ADS_DIALOG_ID);
                    break;
            }

        }

    };

    /**
     * Leaving the screen pauses the music and the game, and drops any pause dialog. onResume then
     * shows a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();

        pause_chk = 1;
        if (menu.backgroundSound != null) {
            menu.backgroundSound.pause();
        }
        flgPause = true;
        // The pause flag stays set, so nothing moves until the player chooses resume.
        removeDialog(DIALOG_PAUSED_ID);
    }

    /**
     * Runs only after a real pause and while time remains. A crashed run gets its result dialogs
     * back; any other run gets the pause menu.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pause_chk == 1 && !timeUp) {

            if (movingCrash) {
                m_Handler.sendEmptyMessage(0);
            } else {
                showDialog(DIALOG_PAUSED_ID);
            }

        }

    }

    /**
     * Stacks the full-size game view and a vertical LinearLayout holding the banner inside one
     * FrameLayout, so the ad floats over the top of the game. Setup errors for the ad and the
     * layout params are swallowed.
     */
    public void StartVersusPanel(Bundle levelBundle) {

        // setup the layout params
        ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The activity listens for ad events. onReceiveAd is what makes the remove-ad button
        // appear.
        _ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        try {
            _ad.setAdListener(this);
            _ad.setLayoutParams(ads_param);
        } catch (Exception ex) {

        }
        try {
            _panelView.setLayoutParams(panelView_param);
        } catch (Exception ex) {

        }
        // A FrameLayout draws its children in the order added, so the banner added after the game
        // view sits on top of it.
        FrameLayout rl = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        rl.setLayoutParams(layoutParams);

        // add both views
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

        // set the content view

        setContentView(rl);

        try {
            // Records a page view under this activity's class name. A NullPointerException, for
            // example when the tracker is not set, is ignored.
            Initializer.tracker.trackPageView("/" + getLocalClassName());
        } catch (NullPointerException npe) {

        }

        // The banner request goes out only after the view hierarchy has been set as the content.
        AdRequest _adReq = new AdRequest();
        if (_ad != null) {
            try {
                _ad.loadAd(_adReq);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Destroys the banner, drops the bitmap references, releases the sound pool and asks for
     * garbage collection before the default teardown.
     */
    @Override
    public void onDestroy() { // must null everything here

        if (_ad != null) {
            _ad.destroy(); // release ad here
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

    public void onDismissScreen(Ad arg0) {

    }

    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

    }

    public void onLeaveApplication(Ad arg0) {

    }

    public void onPresentScreen(Ad arg0) {

    }

    /**
     * After the first ad arrives, onDraw starts blinking the remove-ad button and touches on it
     * become active.
     */
    public void onReceiveAd(Ad arg0) {
        adReceived = true;
    }

    /**
     * The game surface. It keeps the lists of cars, the guide path and the spawn logic; its
     * surface callbacks start and stop the game thread, and it handles all touch input.
     */
    class CustomView extends SurfaceView implements SurfaceHolder.Callback {

        private TutorialThread _thread;
        /**
         * Every car on screen, drawn and stepped each frame. Each car is also in exactly one of
         * lane11 to lane44 or movingObjList, except while it is being moved between them.
         */
        public ArrayList<DragGraphicObject> car_Objects = null;

        /**
         * Cars settled in lanes 1 to 4. Cars in the same list are tested against each other for
         * collisions.
         */
        public ArrayList<DragGraphicObject> lane11 = null;
        public ArrayList<DragGraphicObject> lane22 = null;

        public ArrayList<DragGraphicObject> lane33 = null;
        public ArrayList<DragGraphicObject> lane44 = null;
        /**
         * Cars moving to a different lane. Each one with its turn flag set is tested against all
         * four lane lists, and it goes into its target lane's list when it arrives.
         */
        public ArrayList<DragGraphicObject> movingObjList = null;
        public ArrayList<Bitmap> image_Objects = null;
        public ArrayList<Bitmap> car_numbers = null;
        Random rand = new Random();

        /**
         * Spawn rotation flags. flgforLeft and flgforRight alternate the side, and lane1/lane2 and
         * lane3/lane4 alternate within each side, giving the lane order 1, 3, 2, 4, then
         * repeating.
         */
        private boolean flgforLeft, flgforRight, lane1, lane2, lane3, lane4;
        private boolean onRemoveBtn;
        public boolean moveCrossed;
        public int randCarNo;
        public int randCardestination;
        /**
         * Right-side cars pick their destination badge from lanes 3 and 4 only.
         */
        public Integer[] rightSideLanes = {3, 4};

        Paint paint, timePaint, paintText;

        Path plane1, plane2, plane3, plane4;
        public Path path;

        /**
         * Must run after the activity has loaded the car and badge bitmaps, because it copies
         * those references into its lists. It also uses the lane positions when it spawns the
         * first car.
         */
        public CustomView(Context context) {

            super(context);

            this.getHolder().addCallback(this);

            flgforLeft = true;
            flgforRight = false;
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

            // Starting values that make the first spawn go to lane 1 and the first right-side
            // spawn go to lane 3.
            lane1 = true;
            lane3 = true;
            lane2 = false;
            lane4 = false;
            moveCrossed = false;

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

            // Spawns the first car, on lane 1, before the game thread starts.
            addCars();

        }

        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        }

        /**
         * A new game thread is started each time the surface is created, for example after the
         * activity comes back to the foreground.
         */
        public void surfaceCreated(SurfaceHolder holder) {
            _thread = new TutorialThread(this.getHolder(), this);
            _thread.setRunning(true);
            _thread.start();
        }

        /**
         * Stops the loop, then waits for the thread to end, retrying after interrupts. This way no
         * frame draws on a surface that is being destroyed.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            boolean retry = true;
            _thread.setRunning(false);
            while (retry) {
                try {
                    _thread.join();
                    retry = false;
                } catch (InterruptedException ex) {
                    // we will try it again and again...
                }
            }
        }
        
        /**
         * Draws one frame and also drives the clock, countdown and crash hand-off. It is called
         * only from the game thread, right after update_physics, while the surface holder is
         * locked.
         */
        @Override
        public void onDraw(Canvas cnv) {

            // Any exception, including a null canvas when lockCanvas fails, skips the rest of this
            // frame without stopping the thread.
            try {
               
                cnv.drawBitmap(map3, 0, 0, null);

                if (settings_.SHOW_FPS) {
                    // Shows the loop's target rate of 25 frames per second, not a measured rate.
                    cnv.drawText("FPS " + 25, 100, FpsY, paintText);
                }
                // Draws removeAd on frames 0 to 14 and removeAdon on frames 15 to 29, then starts
                // over. At 25 frames per second one cycle lasts about 1.2 seconds.
                if (adReceived) {
                    if (adBlink < 15) {
                        cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
                        adBlink = adBlink + 1;
                    } else if (adBlink >= 15 && adBlink < 30) {
                        cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);
                        adBlink = adBlink + 1;

                        if (adBlink == 30) {
                            adBlink = 0;
                        }
                    }
                }

                // Draws the +10 or -10 text at the exit x of the lane the scored car left from, on
                // that lane's centre line.
                if (flgtext_animate) {
                    if (outOfWidthLane == 1) {
                        animate(cnv, outOfWidthLane1X, mY1, msg);
                    } else if (outOfWidthLane == 2) {
                        animate(cnv, outOfWidthLane2X, mY2, msg);
                    } else if (outOfWidthLane == 3) {
                        animate(cnv, outOfWidthLane3X, mY3, msg);
                    } else if (outOfWidthLane == 4) {
                        animate(cnv, outOfWidthLane4X, mY4, msg);
                    }

                }
                if (flgPath) {
                    cnv.drawPath(path, paint);
                }
                // Level clock: elapsed time since construction minus paused time. Example: 75,500
                // ms gives 75 seconds, which shows as 1 : 15. startpause follows each running
                // frame and endpause each paused frame, so their difference is the pause length.
                if (!flgPause) {
                    miliseconds = System.currentTimeMillis() - start - pauseTime;
                    seconds = (int) (miliseconds / 1000f);
                    minutes = seconds / 60;
                    seconds = seconds % 60;
                    startpause = System.currentTimeMillis();
                    time = " " + minutes + " : " + seconds + "";

                } else if (flgPause) {
                    endpause = System.currentTimeMillis();
                }

                // Counts down once per change in the seconds value, which changes once per second
                // even when it wraps from 59 to 0. Paused frames never recompute seconds, so the
                // countdown stops too.
                if (checkSecond > 0) {
                    if (tempSecond != seconds) {
                        checkSecond--;

                        moveTo = moveTo + ratio;
                    }
                }
                // Shows the remaining seconds as a number from 10 down to 0.
                if (checkSecond <= 10) {
                    cnv.drawText(checkSecond + "", timePopX, timePopY, paintText);
                }
                tempSecond = seconds;
                // At zero the level is over. chkofSecond makes sure the result message is posted
                // only once, even though this check runs every frame afterwards.
                if (checkSecond == 0) {
                    timeUp = true;
                    if (chkofSecond == 1) {
                        chkofSecond = 2;
                        m_Handler.sendEmptyMessage(0);

                    }
                }
                // Timer bar grows from its left end to moveTo, and the arrow is centred on moveTo
                // by its 7 px offset.
                cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY,
                        timePaint);

                cnv.drawBitmap(arrow, moveTo - 7, arrowMoveToY, null);

                cnv.drawText(tempEarnings + "", cashAreaX, cashAreaY,
                        paintText);

                cnv.drawText("4", levelAreaX, levelAreaY, paintText);
                cnv.drawText(Score + "", scoreAreaX, scoreAreaY,
                        paintText);

                // The pause icon sits in the top-right corner, the same rectangle that the touch
                // handler tests.
                cnv.drawBitmap(pause, width - pause.getWidth(), 0, null);
                // The label sits just above each visible hurdle, with its bottom edge on the
                // hurdle's y.
                if (HURDLE_SHOW) {
                    Hurdle.draw(cnv);
                    cnv.drawBitmap(click_to_remove, Hurdle.getX(), Hurdle.getY() - click_to_remove.getHeight(), null);
                }
                if (HURDLE_SHOW1) {
                    Hurdle1.draw(cnv);
                    cnv.drawBitmap(click_to_remove, Hurdle1.getX(), Hurdle1.getY() - click_to_remove.getHeight(), null);
                }
                // Cars past the screen width are skipped here. update_physics scores and removes
                // them.
                for (int i = 0; i < car_Objects.size(); i++) {
                    if (!(car_Objects.get(i).flgOutOfwidth)) {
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

                        // Outline paths are rebuilt around each drawn car: its edges are the
                        // centre plus or minus half the bitmap width or height, and the diagonals
                        // use the width of getActualBitmap.
                        topline.moveTo((car_Objects.get(i).getX() - car_Objects.get(i).getBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight() / 2);

                        topline.lineTo((car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight() / 2);

                        rightline.moveTo((car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight() / 2);

                        rightline.lineTo((car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight() / 2);

                        bottomline.moveTo((car_Objects.get(i).getX() - car_Objects.get(i).getBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight() / 2);

                        bottomline.lineTo((car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight() / 2);

                        diagonal.moveTo((car_Objects.get(i).getX() - car_Objects.get(i).getActualBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight() / 2);

                        diagonal.lineTo((car_Objects.get(i).getX() + car_Objects.get(i).getActualBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight() / 2);

                        secondDiagonal.moveTo((car_Objects.get(i).getX() - car_Objects.get(i).getActualBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight() / 2);
                        secondDiagonal.lineTo((car_Objects.get(i).getX() + car_Objects.get(i).getActualBitmap().getWidth() / 2),
                                car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight() / 2);

                        // Clears the guide line once any car reaches its target point.
                        if (car_Objects.get(i).flgCarReached) {
                            path.reset();
                        }

                    }
                }
                // The crash frame is drawn, the game is paused and Crashed stops the loop. This
                // stays the last visible frame.
                if (counter == 1) {
                    cnv.drawBitmap(crash, crashX - crash.getWidth() / 2,
                            (crashY - crash.getHeight() / 2) - 10f, null);
                    flgPause = true;

                    crashdelaycheck = true;

                    Crashed();
                }
                
            } catch (Exception ex) {

            }

        }

        /**
         * Grows and fades the text over 30 calls. i_anim goes up every third call from 2 to 11, so
         * the text size goes from 10 to 55 and alpha from 235 to 145. The 31st call ends the
         * animation.
         */
        public void animate(Canvas canvas, int x, int y, String msg) {
            if (tanim_counter < 30) {
                tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
                tanim_Paint.setAlpha(255 - (i_anim * 10));
                tanim_Paint.setTextSize(i_anim * 5);
                canvas.drawText(msg, x, y, tanim_Paint);
                tanim_counter++;
                if (tanim_counter % 3 == 0) {
                    i_anim++;
                }
            } else {
                flgtext_animate = false;
            }
        }

        /**
         * Runs on the game thread. It stops the loop after this pass and posts the result message
         * at most once, because handlerCheck is set before sending.
         */
        public void Crashed() {
            _thread.setRunning(false);
            if (intent == null && handlerCheck == 0) {
                handlerCheck = 1;
                m_Handler.sendEmptyMessage(0);

            }
        }

        /**
         * One game step, skipped entirely after time-up, after a crash or while paused. It settles
         * cars that reached their target, keeps the guide path up to date, scores and removes
         * exiting cars, and runs every collision test. Then it steps each car and spawns a new one
         * on schedule.
         */
        public void update_physics() {
            if (!timeUp) {
                if (!movingCrash) {
                    if (!flgPause) {

                        for (int index = 0; index < car_Objects.size(); index++) {
                            DragGraphicObject ob = car_Objects.get(index);

                            // A car reached its target point. A lane change moves it from
                            // movingObjList into its target lane's list and updates its lane, and
                            // its y is set exactly to the target.
                            if (ob.flgCarReached) {
                                if (!(ob.sameZone)) {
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
                                    }
                                }
                                // Cleared so that the settling happens only once per arrival.
                                ob.flgCarReached = false;
                                ob.setY(ob.fy);
                            }

                            // While a car is held and the finger is over a lane, the guide line
                            // runs from the car's leading edge to the point that the release will
                            // set as its target.
                            if (car_Objects.get(index).catched && flgPath) {
                                if (ob.angle == 180 || ob.angle_quad == 2 || ob.angle_quad == 3) {
                                    // car heading left: guide line starts at its left edge
                                    if (flgMoveLane1) {
                                        // Same 25 px rule as the release handler, so the preview
                                        // ends where the car will go. Example: a car at x 400 with
                                        // a 60 px bitmap and the finger at 390 gives a short line
                                        // to x 340, which is one car width ahead.
                                        if (ob.getX() - move_mX < 25) {

                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() - ob.getBitmap().getWidth()), mY1);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY1);
                                        }

                                    } else if (flgMoveLane2) {
                                        if (ob.getX() - move_mX < 25) {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() - ob.getBitmap().getWidth()), mY2);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY2);
                                        }

                                    } else if (flgMoveLane3) {
                                        if (ob.getX() - move_mX < 25) {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() - ob.getBitmap().getWidth()), mY3);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY3);
                                        }

                                    } else if (flgMoveLane4) {
                                        if (ob.getX() - move_mX < 25) {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() - ob.getBitmap().getWidth()), mY4);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() - (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY4);
                                        }
                                    }
                                } else if (ob.angle == 0 || ob.angle_quad == 4 || ob.angle_quad == 1) {
                                    // car heading right: guide line starts at its right edge
                                    if (flgMoveLane1) {
                                        // For a car heading right, the line goes to the finger's x
                                        // when the finger is to the right of the car, and
                                        // otherwise to one car width ahead.
                                        if (ob.getX() - move_mX < 25) {

                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY1);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() + ob.getBitmap().getWidth()), mY1);
                                        }

                                    } else if (flgMoveLane2) {
                                        if (ob.getX() - move_mX < 25) {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY2);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() + ob.getBitmap().getWidth()), mY2);
                                        }

                                    } else if (flgMoveLane3) {
                                        if (ob.getX() - move_mX < 25) {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY3);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() + ob.getBitmap().getWidth()), mY3);
                                        }

                                    } else if (flgMoveLane4) {
                                        if (ob.getX() - move_mX < 25) {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo(move_mX, mY4);
                                        } else {
                                            path.reset();
                                            path.moveTo((ob.getX() + (ob.getBitmap().getWidth() / 2)), ob.getY());
                                            path.lineTo((ob.getX() + ob.getBitmap().getWidth()), mY4);
                                        }
                                    }
                                }
                            }
                            // A car past the screen width is scored once and removed from its lane
                            // list and from car_Objects.
                            if (ob.flgOutOfwidth) {
                                checkflgOutOfWidth = checkflgOutOfWidth + 1;
                                // Only the first exit since the last reset starts the text
                                // animation, which restarts the size and fade.
                                if (checkflgOutOfWidth == 1) {
                                    flgtext_animate = true;
                                    outOfWidthLane = car_Objects.get(index).flgLane;
                                    tanim_counter = 0;
                                    i_anim = 2;
                                }

                                // A car scores when the lane it is in matches its badge's lane,
                                // otherwise it loses 10 points. Score never goes below 0; for
                                // example, 0 minus 10 becomes 0.
                                if (car_Objects.get(index).flgLane == car_Objects.get(index).destination) {
                                    Score = Score + 10;
                                    passed = passed + 10;
                                    msg = "+10";
                                    manager.playSound(3);
                                } else {
                                    msg = "-10";
                                    Score = Score - 10;
                                    manager.playSound(4);
                                    if (Score < 0) {
                                        Score = 0;
                                    }
                                    if (passed == 50) {
                                        tempEarnings = tempEarnings + 10;
                                        passed = 0;
                                    }
                                }
                                // The assignment inside the call raises mapScore and saves the new
                                // best in one step. With no saved score (-1), even a score of 0
                                // gets stored.
                                if (mapScore < Score) {
                                    SavePreferences("map1level4score", mapScore = Score);
                                }

                                // Example: five correct exits take passed from 0 to 50, which adds
                                // 10 cash and resets passed to 0.
                                if (passed == 50) {
                                    tempEarnings = tempEarnings + 10;
                                    passed = 0;
                                }
                                // Resetting the exit counter depends on the car being found in the
                                // list for its current lane.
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

                                } else if (ob.flgLane == 4) {
                                    if (lane44.contains(ob)) {
                                        lane44.remove(ob);
                                        checkflgOutOfWidth = 0;

                                    }
                                }
                                // Removing by index shifts later cars down one place; car_Objects
                                // is locked the same way in addCars.
                                synchronized (car_Objects) {
                                    car_Objects.remove(index);
                                }

                            }
                            // While a hurdle is visible, every car is tested against it, and the
                            // first hit records the crash point and sets the crash flags.
                            if (!movingCrash) {
                                for (int i = 0; i < car_Objects.size(); i++) {
                                    if (HURDLE_SHOW) {
                                        if (car_Objects.get(i).issCollideWithHurdle(Hurdle)) {
                                            crashX = (car_Objects.get(i).getX() + Hurdle.getX()) / 2;
                                            crashY = (car_Objects.get(i).getY() + Hurdle.getY()) / 2;
                                            counter = 1;
                                            path.reset();
                                            manager.playSound(0);
                                            movingCrash = true;
                                            break;
                                        }
                                    }

                                    if (HURDLE_SHOW1) {
                                        if (car_Objects.get(i).issCollideWithHurdle(Hurdle1)) {
                                            crashX = (car_Objects.get(i).getX() + Hurdle1.getX()) / 2;
                                            crashY = (car_Objects.get(i).getY() + Hurdle1.getY()) / 2;
                                            counter = 1;
                                            path.reset();
                                            manager.playSound(0);
                                            movingCrash = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                        // Pairwise tests inside each lane list. issCollide is called both ways for
                        // each pair, so a hit found from either side counts. Lanes are checked in
                        // order 1 to 4 and the checks stop at the first hit.
                        if (counter != 1) {
                            if (!movingCrash) {

                                if (lane11.size() > 1) {
                                    for (int j = 0; j < lane11.size() - 1; j++) {
                                        for (int g = j + 1; g < lane11.size(); g++) {
                                            // The bound checks repeat the loop conditions before
                                            // each get call.
                                            if (j < lane11.size() && g < lane11.size()) {
                                                if (lane11.get(j).issCollide(lane11.get(g))) {
                                                    movingCrash = true;
                                                }
                                            }
                                            if (j < lane11.size() && g < lane11.size()) {
                                                if (lane11.get(g).issCollide(lane11.get(j))) {
                                                    movingCrash = true;
                                                }
                                            }
                                            if (movingCrash) {
                                                crashX = (lane11.get(j).getX() + lane11.get(g).getX()) / 2;
                                                crashY = (lane11.get(j).getY() + lane11.get(g).getY()) / 2;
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
                                if (!movingCrash) {
                                    if (lane22.size() > 1) {
                                        for (int j = 0; j < lane22.size() - 1; j++) {
                                            for (int g = j + 1; g < lane22.size(); g++) {
                                                if (j < lane22.size() && g < lane22.size()) {
                                                    if (lane22.get(j).issCollide(lane22.get(g))) {
                                                        movingCrash = true;
                                                    }
                                                }
                                                if (j < lane22.size() && g < lane22.size()) {
                                                    if (lane22.get(g).issCollide(lane22.get(j))) {
                                                        movingCrash = true;
                                                    }
                                                }
                                                if (movingCrash) {
                                                    crashX = (lane22.get(j).getX() + lane22.get(g).getX()) / 2;
                                                    crashY = (lane22.get(j).getY() + lane22.get(g).getY()) / 2;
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
                                            for (int g = j + 1; g < lane33.size(); g++) {
                                                if (j < lane33.size() && g < lane33.size()) {
                                                    if (lane33.get(j).issCollide(lane33.get(g))) {
                                                        movingCrash = true;
                                                    }
                                                }
                                                if (j < lane33.size() && g < lane33.size()) {
                                                    if (lane33.get(g).issCollide(lane33.get(j))) {
                                                        movingCrash = true;
                                                    }
                                                }
                                                if (movingCrash) {
                                                    crashX = (lane33.get(j).getX() + lane33.get(g).getX()) / 2;
                                                    crashY = (lane33.get(j).getY() + lane33.get(g).getY()) / 2;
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
                                            for (int g = j + 1; g < lane44.size(); g++) {
                                                if (j < lane44.size() && g < lane44.size()) {
                                                    if (lane44.get(j).issCollide(lane44.get(g))) {
                                                        movingCrash = true;
                                                    }
                                                }
                                                if (j < lane44.size() && g < lane44.size()) {
                                                    if (lane44.get(g).issCollide(lane44.get(j))) {
                                                        movingCrash = true;
                                                    }
                                                }
                                                if (movingCrash) {
                                                    crashX = (lane44.get(j).getX() + lane44.get(g).getX()) / 2;
                                                    crashY = (lane44.get(j).getY() + lane44.get(g).getY()) / 2;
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

                                // Cars changing lanes are tested only once their turn flag is set,
                                // and then against every settled car in all four lanes.
                                if (!movingCrash) {
                                    if (movingObjList != null) {
                                        for (int no = 0; no < movingObjList.size(); no++) {
                                            DragGraphicObject ob = movingObjList.get(no);

                                            // A car in movingObjList is tested only while its turn
                                            // flag is set.
                                            if (ob.getFlgTurn()) {

                                                if (!movingCrash) {

                                                    for (int listNo = 0; listNo < lane11.size(); listNo++) {
                                                        if (listNo < lane11.size() && no < movingObjList.size()) {
                                                            if (movingObjList.get(no).issCollide(lane11.get(listNo))
                                                                    || lane11.get(listNo).issCollide(movingObjList.get(no))) {
                                                                crashX = (lane11.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
                                                                crashY = (lane11.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
                                                                counter = 1;
                                                                path.reset();
                                                                manager.playSound(0);
                                                                movingCrash = true;
                                                                break;
                                                            }
                                                        }

                                                    }

                                                }

                                                if (!movingCrash) {

                                                    for (int listNo = 0; listNo < lane22.size(); listNo++) {
                                                        if (listNo < lane22.size() && no < movingObjList.size()) {
                                                            if (movingObjList.get(no).issCollide(lane22.get(listNo))
                                                                    || lane22.get(listNo).issCollide(movingObjList.get(no))) {
                                                                crashX = (lane22.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
                                                                crashY = (lane22.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
                                                                counter = 1;
                                                                path.reset();
                                                                manager.playSound(0);
                                                                movingCrash = true;
                                                                break;
                                                            }
                                                        }

                                                    }

                                                }

                                                if (!movingCrash) {

                                                    for (int listNo = 0; listNo < lane33.size(); listNo++) {
                                                        if (listNo < lane33.size() && no < movingObjList.size()) {
                                                            if (movingObjList.get(no).issCollide(lane33.get(listNo))
                                                                    || lane33.get(listNo).issCollide(movingObjList.get(no))) {
                                                                crashX = (lane33.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
                                                                crashY = (lane33.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
                                                                counter = 1;
                                                                path.reset();
                                                                manager.playSound(0);
                                                                movingCrash = true;
                                                                break;
                                                            }
                                                        }

                                                    }
                                                }
                                                if (!movingCrash) {

                                                    for (int listNo = 0; listNo < lane44.size(); listNo++) {
                                                        if (listNo < lane44.size() && no < movingObjList.size()) {
                                                            if (movingObjList.get(no).issCollide(lane44.get(listNo))
                                                                    || lane44.get(listNo).issCollide(movingObjList.get(no))) {
                                                                crashX = (lane44.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
                                                                crashY = (lane44.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
                                                                counter = 1;
                                                                path.reset();
                                                                manager.playSound(0);
                                                                movingCrash = true;
                                                                break;
                                                            }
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
                            }
                        }
                        // Moves every car one step, with the screen size passed in, after all
                        // scoring and collision tests for this frame.
                        for (DragGraphicObject obj : car_Objects) {
                            obj.update_physics(height, width);
                        }
                        // Example: after a spawn, frames 1 to 100 raise check to 100 and frame 101
                        // adds a car. At 25 frames per second that is about one car every 4
                        // seconds. With 7 or more cars on screen, check stays at 100 and the spawn
                        // is retried every frame.
                        if (check < 100) {
                            check++;
                        } else if (car_Objects.size() < 7) {
                            addCars();
                            check = 0;
                        }
                    } //end if(!_pause)   
                }
            } // end if (timeUp == false)  
            // Counts frames after a crash has been drawn.
            if (crashdelaycheck) {
                crashdelay = crashdelay + 1;
            }
        }

        /**
         * Runs on the UI thread. Down picks a hurdle, the pause icon, the remove-ad button or a
         * car; move picks the target lane; up turns the pick into a target point or a tap.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evnt) {
            if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
                down_mX = evnt.getX();
                down_mY = evnt.getY();

                // The remove-ad press is armed only while an ad has been received, and it fires
                // only if the finger is also released on the button.
                onRemoveBtn = false;
                if ((down_mX > RemoveAdX) && down_mX < (RemoveAdX + removeAd.getWidth()) && (down_mY > RemoveAdY) && down_mY < (RemoveAdY + removeAd.getHeight())) {
                    onRemoveBtn = adReceived;
                }
                // A tap within half the hurdle bitmap's height of its x, inside lane 1's band,
                // pauses the game and opens the unlock dialog for Hurdle. The check below does the
                // same for Hurdle1 in lane 4's band.
                if (HURDLE_SHOW) {
                    if ((down_mX > (Hurdle.getX() - Hurdle.getBitmap().getHeight() / 2)) && (down_mX) < (Hurdle.getX() + Hurdle.getBitmap().getHeight() / 2)
                            && (down_mY > my1Up) && (down_mY < my1down)) {
                        flgPause = true;
                        chkHurdle = 1;
                        showDialog(DIALOG_UNLOCKHURDLE_ID);

                    }

                }
                if (HURDLE_SHOW1) {
                    if ((down_mX > (Hurdle1.getX() - Hurdle1.getBitmap().getHeight() / 2)) && (down_mX) < (Hurdle1.getX() + Hurdle1.getBitmap().getHeight() / 2)
                            && (down_mY > my4Up) && (down_mY < my4down)) {
                        flgPause = true;
                        chkHurdle = 2;
                        showDialog(DIALOG_UNLOCKHURDLE_ID);

                    }

                }

                // The pause icon releases any held car and opens the pause menu with its ad, but
                // only if the game is not already paused.
                if (down_mX > (width - pause.getWidth()) && down_mX < width
                        && down_mY > 0 && down_mY < pause.getHeight()) {
                    tempObj = null;
                    if (!flgPause) {
                        flgPause = true;
                        showDialog(DIALOG_PAUSED_ID);
                        showDialog(MY_RECT_ADS_DIALOG_ID);
                    }
                } else {
                    // Any touch outside the pause icon tries to grab the car under the finger.
                    tempObj = GetTouchedObject(down_mX, down_mY);
                }

                // Marks the car as held so update_physics draws its guide line, and clears its
                // release flag.
                if (tempObj != null) {

                    tempObj.up_Event = false;
                    tempObj.catched = true;
                }

            } else if (evnt.getAction() == MotionEvent.ACTION_MOVE) {

                // Drags count only while the level is running and a car is held.
                if (!flgPause) {
                    if (!timeUp) {

                        if (tempObj != null) {
                            tempObj.setFlgMoveEvent(true);
                            move_mX = evnt.getX();
                            move_mY = evnt.getY();
                            // A car heading left can only be aimed at points to its left and
                            // inside the screen. A y outside every band keeps the lane chosen
                            // before.
                            if (tempObj.angle == 180 || tempObj.angle_quad == 3 || tempObj.angle_quad == 2) {
                                // For lane 1 the bound is the car's current x; for the other lanes
                                // it is the x where the finger went down.
                                if (move_mX < tempObj.getX() && move_mX > 0 && move_mY > my1Up && move_mY < my1down) {
                                    flgMoveLane1 = true;
                                    flgMoveLane2 = false;
                                    flgMoveLane3 = false;
                                    flgMoveLane4 = false;
                                    flgPath = true;

                                } else if (move_mX < down_mX && move_mX > 0 && move_mY > my2Up && move_mY < my2down) {
                                    flgMoveLane1 = false;
                                    flgMoveLane2 = true;
                                    flgMoveLane3 = false;
                                    flgMoveLane4 = false;
                                    flgPath = true;

                                } else if (move_mX < down_mX && move_mX > 0 && move_mY > my3Up && move_mY < my3down) {
                                    flgMoveLane1 = false;
                                    flgMoveLane2 = false;
                                    flgMoveLane3 = true;
                                    flgMoveLane4 = false;
                                    flgPath = true;

                                } else if (move_mX < down_mX && move_mX > 0 && move_mY > my4Up && move_mY < my4down) {
                                    flgMoveLane1 = false;
                                    flgMoveLane2 = false;
                                    flgMoveLane3 = false;
                                    flgMoveLane4 = true;
                                    flgPath = true;
                                }

                            } else if (tempObj.angle == 0 || tempObj.angle_quad == 1 || tempObj.angle_quad == 4) {
                                // A car heading right can only be aimed at points right of where
                                // the finger went down and inside the screen width.
                                if (move_mX > down_mX && move_mX < width && move_mY > my1Up && move_mY < my1down) {
                                    flgMoveLane1 = true;
                                    flgMoveLane2 = false;
                                    flgMoveLane3 = false;
                                    flgMoveLane4 = false;
                                    flgPath = true;

                                } else if (move_mX > down_mX && move_mX < width && move_mY > my2Up && move_mY < my2down) {
                                    flgMoveLane1 = false;
                                    flgMoveLane2 = true;
                                    flgMoveLane3 = false;
                                    flgMoveLane4 = false;
                                    flgPath = true;

                                } else if (move_mX > down_mX && move_mX < width && move_mY > my3Up && move_mY < my3down) {
                                    flgMoveLane1 = false;
                                    flgMoveLane2 = false;
                                    flgMoveLane3 = true;
                                    flgMoveLane4 = false;
                                    flgPath = true;

                                } else if (move_mX > down_mX && move_mX < width && move_mY > my4Up && move_mY < my4down) {
                                    flgMoveLane1 = false;
                                    flgMoveLane2 = false;
                                    flgMoveLane3 = false;
                                    flgMoveLane4 = true;
                                    flgPath = true;
                                }
                            }
                        }

                    }
                }

            } else if (evnt.getAction() == MotionEvent.ACTION_UP) {
                // Releasing always clears the guide line.
                path.reset();
                up_mX = evnt.getX();
                up_mY = evnt.getY();
                // Opens the app store listing only when the press both started and ended on the
                // remove-ad button. A missing store app is ignored.
                if (onRemoveBtn) {
                    if ((up_mX > RemoveAdX) && up_mX < (RemoveAdX + removeAd.getWidth()) && (up_mY > RemoveAdY) && up_mY < (RemoveAdY + removeAd.getHeight())) {

                        String url = "market://details?id=com.ralmero.trafficlanecontrolpro";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
                    }

                }

                // A held car that was dragged gets a new target. A held car that was only tapped
                // toggles its touched state.
                if (tempObj != null) {
                    tempObj.catched = false;
                    if (tempObj.getFlgMoveEvent()) {
                        if (tempObj.getTouched()) {
                            tempObj.setTouched(false);
                        }
                        // Target for a car heading left: if the finger is less than 25 px left of
                        // the car, or to its right, the target is one car width ahead. Otherwise
                        // it is the finger's x. Example: car at 400, bitmap 60, finger at 200
                        // gives a target of 200.
                        if (tempObj.angle == 180 || tempObj.angle_quad == 2 || tempObj.angle_quad == 3) {

                            if (flgMoveLane1) {
                                if (tempObj.getX() - move_mX < 25) {
                                    tempObj.setFx(tempObj.getX() - (tempObj.getBitmap().getWidth()));
                                } else {
                                    tempObj.setFx(move_mX);
                                }
                                tempObj.setFy(mY1);
                                flgPath = false;
                                tempObj.sameZone = true;
                                tempObj.up_Event = true;
                                tempObj.directedLane = 1;
                                // A turn starts when the target lane differs from the current one,
                                // or when the lane is the same but the car is not yet pointing
                                // straight along it.
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 180) {
                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            } else if (flgMoveLane2) {
                                if (tempObj.getX() - move_mX < 25) {

                                    tempObj.setFx(tempObj.getX() - (tempObj.getBitmap().getWidth()));

                                }

                                else {

                                    tempObj.setFx(move_mX);
                                }

                                tempObj.setFy(mY2);
                                flgPath = false;
                                tempObj.sameZone = true;
                                tempObj.up_Event = true;

                                tempObj.directedLane = 2;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 180) {
                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            } else if (flgMoveLane3) {
                                if (tempObj.getX() - move_mX < 25) {
                                    tempObj.setFx((tempObj.getX()) - (tempObj.getBitmap().getWidth()));

                                }
                                else {

                                    tempObj.setFx(move_mX);
                                }
                                tempObj.setFy(mY3);
                                flgPath = false;

                                tempObj.sameZone = true;
                                tempObj.up_Event = true;

                                tempObj.directedLane = 3;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 180) {
                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            } else if (flgMoveLane4) {
                                if (tempObj.getX() - move_mX < 25) {
                                    tempObj.setFx(tempObj.getX() - (tempObj.getBitmap().getWidth()));

                                }
                                else {

                                    tempObj.setFx(move_mX);
                                }
                                tempObj.setFy(mY4);
                                flgPath = false;

                                tempObj.sameZone = true;
                                tempObj.up_Event = true;

                                tempObj.directedLane = 4;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 180) {

                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            }

                        } else if (tempObj.angle == 0 || tempObj.angle_quad == 4 || tempObj.angle_quad == 1) {
                            // Target for a car heading right: whenever the finger's x is more than
                            // 25 px less than the car's x the target is one car width ahead;
                            // otherwise the target is the finger's x. Example: car at 100, finger
                            // at 300 gives a target of 300.
                            if (flgMoveLane1) {
                                if (tempObj.getX() - move_mX < 25) {

                                    tempObj.setFx(move_mX);

                                }

                                else {

                                    tempObj.setFx(tempObj.getX() + (tempObj.getBitmap().getWidth()));

                                }
                                tempObj.setFy(mY1);
                                flgPath = false;
                                tempObj.sameZone = true;
                                tempObj.up_Event = true;

                                tempObj.directedLane = 1;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 0) {
                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            } else if (flgMoveLane2) {
                                if (tempObj.getX() - move_mX < 25) {

                                    tempObj.setFx(move_mX);

                                }

                                else {

                                    tempObj.setFx(tempObj.getX() + (tempObj.getBitmap().getWidth()));

                                }

                                tempObj.setFy(mY2);
                                flgPath = false;
                                tempObj.sameZone = true;
                                tempObj.up_Event = true;

                                tempObj.directedLane = 2;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 0) {
                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            } else if (flgMoveLane3) {
                                if (tempObj.getX() - move_mX < 25) {

                                    tempObj.setFx(move_mX);

                                }
                                else {

                                    tempObj.setFx(tempObj.getX() + (tempObj.getBitmap().getWidth()));
                                }
                                tempObj.setFy(mY3);
                                flgPath = false;
                                tempObj.sameZone = true;
                                tempObj.up_Event = true;
                                tempObj.directedLane = 3;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 0) {
                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            } else if (flgMoveLane4) {
                                if (tempObj.getX() - move_mX < 25) {

                                    tempObj.setFx(move_mX);

                                }
                                else {

                                    tempObj.setFx(tempObj.getX() + (tempObj.getBitmap().getWidth()));
                                }
                                tempObj.setFy(mY4);
                                flgPath = false;
                                tempObj.sameZone = true;
                                tempObj.up_Event = true;

                                tempObj.directedLane = 4;
                                if (tempObj.flgLane != tempObj.directedLane) {

                                    tempObj.setFlgDelta(true);
                                    tempObj.setFlgTurn(true);

                                } else {
                                    if (tempObj.angle != 0) {

                                        tempObj.setFlgDelta(true);
                                        tempObj.setFlgTurn(true);
                                    }
                                }

                            }
                        }

                        // The game thread runs each step while holding the same surface holder
                        // lock, so this move between lists cannot interleave with its iteration
                        // over them.
                        synchronized (getHolder()) {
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
                        } else if (tempObj.flgLane == 4) {
                            if (tempObj.flgLane != tempObj.directedLane) {

                                lane44.remove(tempObj);
                                movingObjList.add(tempObj);
                            }
                        }
                        }

                        // Clears the drag state so the next touch starts fresh.
                        tempObj.setFlgMoveEvent(false);
                        flgMoveLane1 = false;
                        flgMoveLane2 = false;
                        flgMoveLane3 = false;
                        flgMoveLane4 = false;
                    } else if (!tempObj.getFlgMoveEvent()) {

                        // A tap without dragging toggles the car's touched state. Setting it
                        // records the tap time and plays a sound, unless a crash has happened.
                        if (!tempObj.getTouched()) {

                            tempObj.setTouched(true);
                            tempObj.start = System.currentTimeMillis();
                            if (counter != 1) {
                                manager.playSound(1);
                            }

                        } else if (tempObj.getTouched()) {
                            tempObj.setTouched(false);
                        }

                    }
                }

            } //end of up event

            return true;
        }




        /**
         * Returns the first car in car_Objects whose padded bitmap rectangle contains the point,
         * or null. The scan runs on the UI thread without a lock, so any exception during it also
         * gives null.
         */
        private DragGraphicObject GetTouchedObject(float _mX, float _mY) {
            DragGraphicObject tempObject = null;
            float obX, obY;
            try {
                for (int i = 0; i < car_Objects.size(); i++) {

                    obX = car_Objects.get(i).getX();
                    obY = car_Objects.get(i).getY();
                    Bitmap bitmap = car_Objects.get(i).getBitmap();

                    // hit box is the car bitmap padded by 2px horizontally and 5px vertically
                    if ((bitmap != null)) {
                        // Example: a car centred at (300, 200) with a 60 by 30 bitmap accepts x
                        // from 268 to 332 and y from 180 to 220.
                        if (_mX >= obX - (bitmap.getWidth() / 2) - 2 && _mX <= (bitmap.getWidth() / 2) + obX + 2
                                && _mY >= obY - (bitmap.getHeight() / 2) - 5
                                && _mY <= (bitmap.getHeight() / 2) + obY + 5) {
                            tempObject = car_Objects.get(i);
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
            return tempObject;
        }

        /**
         * Spawns one car off-screen, alternating sides and lanes through the rotation flags. Its
         * destination badge is on the same side as its lane: 1 or 2 for left-side lanes, 3 or 4
         * for right-side lanes.
         */
        private void addCars() {

            DragGraphicObject tempObj;

            // Right-side spawns start 100 px left of the screen with angle 0, on lane 3 or 4,
            // taking turns.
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
            // One of the six car bitmaps is picked at random.
            randCarNo = rand.nextInt(6);

            // randCardestination is 0 or 1 here, so badge index 0 or 1 goes with destination lane
            // 1 or 2.
            if (lane == 1 || lane == 2) {
                randCardestination = rand.nextInt(2);

                tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX,
                        mY, lane, 0, 0, degree,
                        car_numbers.get(randCardestination), randCardestination + 1, "map1level4");
                if (lane == 1) {
                    lane11.add(tempObj);
                } else if (lane == 2) {
                    lane22.add(tempObj);
                }

                // car_Objects is locked because addCars runs both from the constructor and from
                // the game thread.
                synchronized (car_Objects) {
                    car_Objects.add(tempObj);
                }

            } else if (lane == 3 || lane == 4) {
                // Picks lane 3 or 4 as the destination; its badge index is one less, 2 or 3.
                int ch = rand.nextInt(2);

                randCardestination = rightSideLanes[ch];
                tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX,
                        mY, lane, 0, 0, degree,
                        car_numbers.get(randCardestination - 1), randCardestination, "map1level4");

                if (lane == 3) {
                    lane33.add(tempObj);
                } else if (lane == 4) {
                    lane44.add(tempObj);

                }

                synchronized (car_Objects) {
                    car_Objects.add(tempObj);
                }
            }

        }

    }

    /**
     * Game loop thread for one surface lifetime. Each pass locks the canvas, runs one physics step
     * and one draw, and posts the frame.
     */
    class TutorialThread extends Thread {

        private CustomView _panel;
        /**
         * volatile, so a false written by the UI thread in surfaceDestroyed is seen by the loop.
         */
        private volatile boolean _run = false;
        private SurfaceHolder _surfaceHolder;

        public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {
            _surfaceHolder = surfaceHolder;
            _panel = panel;
        }

        /**
         * Fixed-rate loop at 25 frames per second, which is 40 ms per frame.
         */
        @Override
        public void run() {
            Canvas c;
            int frameCount = 25;
            int time = 1000 / frameCount;
            long msEllapsed = System.currentTimeMillis();
            while (_run) {
                c = null;
                try {
                    // The step and the draw run together under the holder lock, which the touch
                    // handler also takes when it moves cars between lists.
                    c = _surfaceHolder.lockCanvas(null);
                    synchronized (_surfaceHolder) {
                        _panel.update_physics();
                        _panel.onDraw(c);

                    }
                } finally {
                    // A frame is posted only if a canvas was obtained. The finally block posts
                    // even when the step or draw throws.
                    if (c != null) {
                        _surfaceHolder.unlockCanvasAndPost(c);

                    }
                }

                // The schedule advances by 40 ms per frame from the start time. Example: if a
                // frame ends 55 ms after its start, there is no sleep, and the next frame aims to
                // end at 80 ms, so slow frames are followed by back-to-back catch-up frames.
                msEllapsed += time;
                long sleep = msEllapsed - System.currentTimeMillis();
                if (sleep > 0)
                    try { Thread.sleep(sleep); } catch (InterruptedException e) { }
            }

        }

        /**
         * Called with false from surfaceDestroyed and Crashed to end the loop after its pass.
         */
        public void setRunning(boolean run) {
            _run = run;

        }

    }

}
