/*
 * Runs one timed level of a lane game: cars enter from the left in five lanes, the player drags a
 * car toward another lane or taps it, and each car leaving the right edge scores +10 when its lane
 * equals its destination, else -10. A render thread calls update_physics and then onDraw 25 times
 * a second under the surface holder lock. Touches on the UI thread meanwhile move cars between the
 * per-lane lists and the list of lane-changing cars. A crash or the end of the 120-second
 * countdown stops play and posts to a UI-thread handler that opens the end dialogs.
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
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps all level state in fields shared by the UI thread (touches, dialogs, lifecycle) and the
 * render thread (physics and drawing). The fields have no locking of their own; only some list
 * changes are made inside synchronized blocks.
 */
public class Map1Level8 extends Activity implements AdListener
{
	/**
	 * The two obstacles; their drawing, tap tests and collision checks are skipped while the
	 * matching static HURDLE_SHOW flag is false.
	 */
	public Hurdle Hurdle;
	public Hurdle Hurdle1;
	private Bitmap click_to_remove;	
	private Bitmap arrow;
	/**
	 * arrowMoveToY is the y at which the timer arrow is drawn; the arrow's x follows moveTo.
	 */
	float arrowY,arrowMoveToX,arrowMoveToY;
	public AdView _ad ;
	Display display;
	private Bitmap map1,car,car2,car3,car4,car5,car6,crash,pause;//res(images)
	/**
	 * Kept in a list so that entry k marks destination k+1 when addCars builds a car.
	 */
	private Bitmap no1,no2,no3,no4,no5,no6;//destination for cars
	public int height,width;
	/**
	 * Touch coordinates: the down point picks a car, the move point aims the lane-change guide,
	 * and the up point is tested against the remove-ad button.
	 */
	private float down_mX,down_mY,up_mX,up_mY,move_mX,move_mY;
	/**
	 * tempObj is the car picked on ACTION_DOWN and stays set until the next ACTION_DOWN, which
	 * replaces it with the car under the finger, or with null when there is none or the pause
	 * button was hit.
	 */
	DragGraphicObject obj,obj2,obj3,obj4,tempObj;
	CustomView _panelView;
	private Bitmap hurdle,hurdle1;
	private Bitmap removeAd,removeAdon;
	public Path leftline,rightline,topline,bottomline,diagonal,secondDiagonal,timePath;//lines
	/**
	 * Once this is 1, onDraw draws the crash icon and stops the loop, and update_physics skips the
	 * car-to-car checks.
	 */
	public int counter;//game over flg for draw crash icon
	/**
	 * Counts frames from 0 to 100; the frame after it reaches 100 spawns a car if fewer than nine
	 * are on the road. That gives one spawn every 101 frames, about 4 s at 25 fps.
	 */
	public int check;//counter for adding next car in the track
	public int degree;
	/**
	 * mY1 to mY5 are lane centre y values; mX and mY hold the spawn point that addCars passes to
	 * each new car.
	 */
	public int mX,mY,mY1,mY2,mY3,mY4,mY5,mY6;
	/**
	 * Vertical touch bands for lanes 1 to 5; a drag chooses a lane only when the finger is
	 * strictly inside its band. Example at height 480: the lane 2 band is 142 < y < 186.
	 */
	public int my1Up,my1down,my2Up,my2down,my3Up,my3down,my4Up,my4down,my5Up,my5down,my6Up,my6down;
	/**
	 * seconds and minutes form the elapsed play clock; tempSecond is the seconds value seen on the
	 * previous frame, used to detect each tick of the countdown.
	 */
	public int minutes,seconds,tempSecond;
	/**
	 * Goes from 1 to 2 when the countdown reaches zero, so the end message is posted on one frame
	 * only.
	 */
	private int chkofSecond;
	/**
	 * checkSecond is the countdown, starting at mapTime and falling by one per clock second.
	 */
	int checkSecond,timeAreaY;
	float timeLeftX,timeLeftY,timeRightX;
	public int scoreAreaX,scoreAreaY;
	int cashAreaX,cashAreaY;
	public int pauseAreaX,pauseAreaY;
	float levelAreaX;
	float levelAreaY;
	int timePopX;
	int timePopY;
	/**
	 * Score is the level score and is floored at 0 after each penalty. passed counts +10s toward
	 * the next cash bonus, mapScore is the stored best, and tempEarnings is this run's cash, which
	 * is written back to "earning" only from the end dialog.
	 */
	public int Score,passed,mapScore,tempEarnings;
	//level physics
	int checkTime;
	private int FpsY;
	/**
	 * crashdelay counts frames after the crash icon appears. checkflgOutOfWidth counts exits so
	 * that only the first one starts the score popup. mapTime is the level length in seconds, and
	 * tanim_counter and i_anim drive the popup.
	 */
	public int carturn,tanim_counter,crashdelay,checkflgOutOfWidth,mapTime,i_anim;
	/**
	 * flgPause freezes physics and the clock; timeUp and movingCrash end play; crashdelaycheck
	 * starts the crashdelay count.
	 */
	public boolean flgLandingMode,flgDown,flgCrashed,timeUp,movingCrash,flgPause,crashdelaycheck,sameLane;
	public float crashX,crashY;
	float moveTo,ratio;
	int timeAreaX,timeAreaX2;
	int hurdleX,hurdleY,hurdleX1,hurdleY1;	
	public boolean flgMoveLane1,flgMoveLane2,flgMoveLane3,flgMoveLane4,flgMoveLane5,flgMoveLane6;
	/**
	 * flgPath is true while a drag has chosen a lane, so onDraw shows the guide path;
	 * flgtext_animate shows the +10/-10 popup.
	 */
	public boolean flgPath,flgtext_animate;
	public Paint palane1,palane2,palane3,palane4,palane5,palane6;
	public int lane;	
	/**
	 * outOfWidthLane is the lane of the car whose exit started the popup; the per-lane X values
	 * are where that popup is drawn.
	 */
	public int outOfWidthLane,outOfWidthLane1X,outOfWidthLane2X,outOfWidthLane3X,outOfWidthLane4X;
	public int outOfWidthLane5X,outOfWidthLane6X;
	/**
	 * Cycles through frames 0 to 29 to alternate the two remove-ad images.
	 */
	private int adBlink;
	private int carChk;
	private SoundManager manager;
	/**
	 * Set by onReceiveAd for the top banner; until then the remove-ad button is neither drawn nor
	 * clickable.
	 */
	private boolean adReceived;
	/**
	 * Becomes 1 at the first onPause, so onResume reopens a dialog only on a return from the
	 * background and not on the first start.
	 */
	private int pause_chk=0;
	private int RemoveAdX,RemoveAdY;
	public int removedObjectlane=0;
	/**
	 * Static, so they outlive a single instance; onCreate and the end dialog set them back to true
	 * so each new run starts with both hurdles.
	 */
	private static boolean HURDLE_SHOW=true,HURDLE_SHOW1=true;//show or hide hurdles when crashed or removed
	/**
	 * 1 for the first hurdle and 2 for the second; the tap that opens the unlock dialog sets it
	 * and that dialog's remove button reads it.
	 */
	private int chkHurdle;//to check which hurdle is pressed
	/**
	 * Crashed posts the end message only while this is null, and onCreate sets it to null.
	 */
	Intent intent;
	/**
	 * start is the time the activity was built and pauseTime is the sum of all paused spans, so
	 * elapsed play is now - start - pauseTime. Each running frame stamps startpause and each
	 * paused frame stamps endpause, so endpause - startpause is the length of the pause being
	 * ended.
	 */
	public long start=System.currentTimeMillis(),endpause,startpause,pauseTime=0,miliseconds=0;
	public String time="0:0:0";
	/**
	 * Ids for showDialog. It builds each dialog once through onCreateDialog and reuses it until
	 * removeDialog drops it.
	 */
	protected static final int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_LEVEL_END_ID =1;
	private static final int MY_RECT_ADS_DIALOG_ID =2;
	private static final int KEY_BACK = 3;
	private static final int DIALOG_UNLOCKHURDLE_ID =4;
	private static final int RATE_DIALOUGE = 5;
	/**
	 * Text of the score popup, "+10" or "-10", set when a car leaves the screen.
	 */
	public String msg="";
	public Paint tenSeconds;
	public Paint tanim_Paint;
	/**
	 * Stays 1 until the pause button first opens the large ad dialog, then becomes 2, so that
	 * dialog is offered once per run.
	 */
	private int AD_RECEIVED_CHK=1;
	Canvas c ;
	Typeface tf;
	
	 /**
	  * Created with the activity on the UI thread, so the render thread can post message 0 here to
	  * open dialogs, which must be shown from the UI thread. The rectangle ad is shown second, so
	  * it sits on top of the end dialog.
	  */
	 private Handler m_Handler = new Handler() 
	   {
	    	 
	         public void handleMessage(Message msg) 
	         {
	             switch (msg.what) 
	             {
	                 case 0:
	                	 showDialog(DIALOG_LEVEL_END_ID);
	                	 showDialog(MY_RECT_ADS_DIALOG_ID);
	                     break;
	              }
	          }
	       };
	       
	       /**
	        * Back pauses play and asks whether to leave instead of finishing the activity.
	        * Returning true consumes the key; other keys get the default handling.
	        */
	       @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result = false;
				switch (keyCode) {
				 
				case KeyEvent.KEYCODE_BACK:
				{
					flgPause=true;
					showDialog(KEY_BACK);
					result = true;
					break;
				}
				default:
				{
					result = super.onKeyDown(keyCode, event);
					break;
				}
				}
				return result;
		}
	       
	       /**
	        * All four preference helpers use the same private "trafficrush" file. commit writes
	        * synchronously, so a value saved here can be read back at once, which the end dialog
	        * relies on.
	        */
	       public void SavePreferences(String key, boolean value) {
				SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(key, value);
				editor.commit();
			}
	       
	       private void SavePreferences(String key, int value) {
				SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(key, value);
				editor.commit();
			}
			/**
			 * A missing boolean key reads as true, so sound plays and the rate prompt shows until
			 * a false value has been saved.
			 */
			public boolean LoadPreferences1(String key) {
				SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",
						MODE_PRIVATE);
				return sharedPreferences.getBoolean(key, true);
			}
			/**
			 * A missing int key reads as 0, so a first run starts with no cash, no best score and
			 * no unlocked map.
			 */
			private int LoadPreferences(String key) {
				SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",
						MODE_PRIVATE);
				return sharedPreferences.getInt(key, 0);
			}
			
			/**
			 * Returns the distance per step for going from start to end in the given number of
			 * steps. Example: 419 to 550 in 120 steps gives about 1.09 per step. Because the
			 * difference is a float, a time of 0 gives infinity or NaN rather than an exception.
			 */
			public float move_To(float start, float end, int time)
			{
				float difference = end - start;
				return difference / time;
				
			}

			@Override
			public void onCreate(Bundle savedInstanceState)
			{
				
				super.onCreate(savedInstanceState);
				// Keeps the screen on, shows over the lock screen and runs full screen with no
				// title bar. requestWindowFeature must come before setContentView, which
				// StartVersusPanel calls later.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				
				// The shared background player lives in menu. It is resumed if it exists and
				// otherwise created looping, so the music carries on across levels.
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
						menu.backgroundSound = MediaPlayer.create(getApplicationContext(),R.raw.background);
						if (menu.backgroundSound != null) 
							{
								menu.backgroundSound.setLooping(true);
								if (settings_.IsSoundPlaying)
									menu.backgroundSound.start();
							}
					}
				}
				// Sounds are added in this order. The playSound calls later pass 0 on a crash, 1
				// on a tap, 2 when a car reaches its lane, 3 for a correct exit and 4 for a wrong
				// one.
				manager = new SoundManager(getApplicationContext());
				manager.addSound(R.raw.accident);
				manager.addSound(R.raw.break1);
				manager.addSound(R.raw.line_change);		
				manager.addSound(R.raw.point_add);
				manager.addSound(R.raw.point_lose);
				manager.addSound(R.raw.vehicle_start);
				
				
				// All layout below is given as fractions of these pixel sizes, so positions follow
				// the screen; the background is scaled to the same size so the two line up.
				display = getWindowManager().getDefaultDisplay(); 
				width = display.getWidth();
				height = display.getHeight();
				
				check = 0;
				
	        	map1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg7);
				map1=Bitmap.createScaledBitmap(this.map1, width, height, true);	//scale the background to the screen size
				
				removeAd = BitmapFactory.decodeResource(this.getResources(),R.drawable.removead);
				removeAdon = BitmapFactory.decodeResource(this.getResources(),R.drawable.removeadon);				
				
				hurdle = BitmapFactory.decodeResource(this.getResources(),R.drawable.hurdle1);
				
				hurdle1 = BitmapFactory.decodeResource(this.getResources(),R.drawable.hurdle1);
				
				//label drawn above each hurdle
				click_to_remove = BitmapFactory.decodeResource(this.getResources(),R.drawable.locktext);
				//images for crash
				crash = BitmapFactory.decodeResource(this.getResources(),R.drawable.crash1);
				//pause image
				pause = BitmapFactory.decodeResource(this.getResources(),R.drawable.pause);
				//car images
				car = BitmapFactory.decodeResource(this.getResources(),R.drawable.car1);
				car2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.car2);
				car3 = BitmapFactory.decodeResource(this.getResources(),R.drawable.car3);
				car4 = BitmapFactory.decodeResource(this.getResources(),R.drawable.car4);
				car5 = BitmapFactory.decodeResource(this.getResources(),R.drawable.car5);
				car6 = BitmapFactory.decodeResource(this.getResources(),R.drawable.car6);
				//numbers images for destination
				no1 = BitmapFactory.decodeResource(this.getResources(),R.drawable.tp1);
				no2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.tp2);
				no3 = BitmapFactory.decodeResource(this.getResources(),R.drawable.tp3);
				no4 = BitmapFactory.decodeResource(this.getResources(),R.drawable.tp4);
				no5 = BitmapFactory.decodeResource(this.getResources(),R.drawable.tp5);
				no6 = BitmapFactory.decodeResource(this.getResources(),R.drawable.tp6);
				
				arrow = BitmapFactory.decodeResource(this.getResources(),R.drawable.arrow);
				
				// chkHurdle -1 means no hurdle has been chosen yet; chkofSecond 1 lets the time-up
				// message be posted once.
				chkHurdle=-1;
				carChk =0;
				chkofSecond=1;
				adBlink=0;
				crashdelay = 0;
				mX=0;mY=0;//car initial drawing x, y position
			    counter=0;
			    Score=0;
			    passed=0;
			    checkflgOutOfWidth = 0;
			    // The level lasts 120 s, and checkSecond counts that down.
			    mapTime = 120;
			    tanim_counter = 0;
			    i_anim=2;
			    checkSecond = mapTime;
			    tempSecond = 0;
			    intent=null;
			    tf= Typeface.createFromAsset(getAssets(), "textfont.TTF");
			    // Lane centres as fractions of height. Example at height 480: mY1 = 143, mY2 =
			    // 193, mY3 = 243, mY4 = 297, mY5 = 348.
			    mY1 = (int) (0.29853999999999997*height);//height of first lane(divide in 5 lanes)
				mY2 = (int) (0.40270000000000006*height);
				mY3 = (int) (0.5068699999999999*height);
				mY4 = (int) (0.62041*height);
				mY5 = (int) (0.7265999999999999*height);
				my1Up=(int) (0.1916*height);
				my1down =(int) (0.2854*height);		
				my2Up=(int) (0.29791*height);
				my2down =(int) (0.3875*height);
				my3Up=(int) (0.39791*height);
				my3down =(int) (0.49583*height);
				my4Up=(int) (0.5125*height);
				my4down =(int) (0.60833*height);
				my5Up=(int) (0.62083*height);
				my5down =(int) (0.7125*height);	
			    // HUD anchors as screen fractions; the time bar runs from timeAreaX to timeAreaX2
			    // along timeAreaY.
			    pauseAreaX =(int) (0.8782*width);
			    pauseAreaY = (int) (0.8229099999999999*height);
			    timeAreaX =(int) (0.5245000000000001*width);
			    timeAreaX2 =(int) (0.688*width);
			    timeAreaY = (int)(0.9495*height);
				scoreAreaX = (int)(0.87299*width);
				scoreAreaY = (int) (0.9584999999999999*height);
				cashAreaX = (int)(0.7175*width);
				cashAreaY = (int) (0.9584999999999999*height);
				arrowMoveToX = (int)(5.5165*width);
				arrowMoveToY = (int)(0.9185*height);
				levelAreaX = (int)(0.82147*width);
				levelAreaY = (int) (0.9584999999999999*height);
				timePopX = (int)(0.6354*width);
				timePopY = (int) (0.8796599999999999*height);
				FpsY = (int)(0.99566*height);
				RemoveAdX = (int)(0.5975*width);
				RemoveAdY = (int) (0.03*height);
				// The first hurdle's y, 0.3055 of height, falls inside the lane 2 touch band,
				// which onTouchEvent uses when testing taps on it.
				hurdleX = (int) (0.606*width);
				hurdleY = (int) (0.3055*height);
				
			   Hurdle = new Hurdle(hurdleX,hurdleY,hurdle);
			    
				hurdleX1 = (int) (0.35*width);
				hurdleY1 = (int) (0.6075*height);
			    Hurdle1 = new Hurdle(hurdleX1,hurdleY1,hurdle1);
			    
			    // The bar starts empty at timeAreaX and grows by ratio each second. Example at
			    // width 800: timeAreaX is 419 and timeAreaX2 is 550, so ratio is 131/120, about
			    // 1.09 px, and after 120 s the bar ends at 550.
			    moveTo = timeAreaX;
			    outOfWidthLane1X=(int) (width*0.84967);
			    outOfWidthLane2X=(int) (width*0.84967);
			    outOfWidthLane3X=(int) (width*0.84967);
			    outOfWidthLane4X=(int) (width*0.84967);
			    outOfWidthLane5X=(int) (width*0.84967);
			    
			    ratio = move_To(timeAreaX, timeAreaX2, mapTime);
			    // The best score and the cash are read once here. Both change in memory during
			    // play and are written back at the points noted below.
			    mapScore = LoadPreferences("map1level8score");
			    tempEarnings = LoadPreferences("earning");
			    // Resets the static flags so that a hurdle removed in an earlier run shows again.
			    HURDLE_SHOW=true;HURDLE_SHOW1=true;
				// Built after every bitmap is decoded, because its constructor copies the car and
				// number images into lists and spawns the first car.
				_panelView = new CustomView(this); 
				Intent i = getIntent();
				Bundle levelBundle = i.getExtras();
				// Puts the game view and the banner on screen; the surface callbacks, and with
				// them the render thread, start after this.
				StartVersusPanel(levelBundle);
				if(LoadPreferences1("RATEAPP"))
				{
					// RATEAPP defaults to true, so every level start pauses under the rate dialog
					// until the player chooses to rate. endpause and startpause are both still 0
					// here, so nothing is added to pauseTime. No running frame has stamped
					// startpause yet, so the pause begun here stamps it for Resume.
					pauseTime = pauseTime + (endpause-startpause);
					startpause = System.currentTimeMillis();
					flgPause=true;
					showDialog(DIALOG_PAUSED_ID);
					showDialog(RATE_DIALOUGE);
				}
				}
		
		/**
		 * Builds one dialog per id, each with its own banner ad. The buttons close dialogs with
		 * removeDialog, so the next showDialog builds them again with current values such as score
		 * and cash.
		 */
		@Override
		protected Dialog onCreateDialog(int id) 
		{
			Dialog dialog = null;

			switch(id) 
			{
			case DIALOG_PAUSED_ID:
								
				dialog = new Dialog(this);
				dialog.setCancelable(false);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialoge_layout);				
				FrameLayout layout1 =(FrameLayout)dialog.findViewById(R.id.pause_dialoge); 
				AdView ad = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
				layout1.addView(ad);
				AdRequest request1 = new AdRequest();
				ad.loadAd(request1);
				final Button main_menu = (Button)dialog.findViewById(R.id.btn_mainmenu);
				final Button resume = (Button)dialog.findViewById(R.id.btn_resume);
				final Button restart = (Button)dialog.findViewById(R.id.btn_restart);
				final Button	music_on_off = (Button)dialog.findViewById(R.id.btn_music);	
				// The music button shows the action it will take: the off image while music plays
				// and the on image while it is stopped.
				if (menu.backgroundSound != null) 
				{
					if (menu.backgroundSound.isPlaying())
					{
						music_on_off.setBackgroundResource(R.drawable.musicoff);
					} else 
					{
						music_on_off.setBackgroundResource(R.drawable.musicon);
					}
				}
				resume.setOnClickListener(new OnClickListener()
				{
				
					@Override
					public void onClick(View arg0) 
					{
						resume.setBackgroundResource(R.drawable.resumeon);
						if (settings_.IsSoundPlaying)
						{
							if (menu.backgroundSound != null)
							{
								menu.backgroundSound.start();	
							}
						
						}
						// Adds the span since the last running frame to pauseTime, so the clock
						// resumes where it stopped. Example: a last running frame at 10,000 ms and
						// a paused frame at 15,000 ms add 5,000 ms.
						pauseTime = pauseTime + (endpause-startpause);
						flgPause=false;
						removeDialog(DIALOG_PAUSED_ID);
					}
				});
				

				restart.setOnClickListener(new OnClickListener()
				{
				
					@Override
					public void onClick(View arg0) 
					{
						restart.setBackgroundResource(R.drawable.restarton);
						// Starts a new instance and finishes this one; onCreate then resets all
						// level state.
						Intent restart = new Intent(Map1Level8.this, Map1Level8.class);
						startActivity(restart);
						finish();
						removeDialog(DIALOG_PAUSED_ID);
					}
				});
				

				music_on_off.setOnClickListener(new OnClickListener()
				{
				
					@Override
					public void onClick(View arg0) 
					{
						if (menu.backgroundSound != null) 
						{
							if (menu.backgroundSound.isPlaying())
							{
								menu.backgroundSound.pause();
								// The choice is saved under "SoundPlay", which onCreate reads at
								// the next level.
								SavePreferences("SoundPlay", false);
								settings_.IsSoundPlaying = false;
								music_on_off.setBackgroundResource(R.drawable.musicon);
							} else 
							{
							menu.backgroundSound.start();
							SavePreferences("SoundPlay", true);
							settings_.IsSoundPlaying = true;
							music_on_off.setBackgroundResource(R.drawable.musicoff);
						}
					}
				}
				});

				main_menu.setOnClickListener(new OnClickListener()
				{
				
					@Override
					public void onClick(View arg0) 
					{
						main_menu.setBackgroundResource(R.drawable.mainmenuon);
						finish();
						removeDialog(DIALOG_PAUSED_ID);
					}
				});

				break;
						
				
			// Shown once play ends. The text depends on how play ended, tested in this order: a
			// crash, then a timeout below 250 points, then every other case.
			case DIALOG_LEVEL_END_ID:
				Dialog level_End_dialog = new Dialog(this);
				level_End_dialog.setCancelable(false);
				level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				level_End_dialog.setContentView(R.layout.endgame);
				FrameLayout layout =(FrameLayout)level_End_dialog.findViewById(R.id.endgame_layouts); 
				AdView adView = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
				layout.addView(adView);
				final AdRequest request = new AdRequest();
				adView.loadAd(request);
				final Button main_menue = (Button)level_End_dialog.findViewById(R.id.mainmenu);
				final Button restarte = (Button)level_End_dialog.findViewById(R.id.restart);				
				final Button subButton = (Button)level_End_dialog.findViewById(R.id.submitScore);				
				final Button highButton = (Button)level_End_dialog.findViewById(R.id.highscore);
				final TextView min_Score = (TextView)level_End_dialog.findViewById(R.id.score_required);
				final TextView level_status = (TextView)level_End_dialog.findViewById(R.id.level_status);
				final TextView score = (TextView)level_End_dialog.findViewById(R.id.level_score);
				final TextView level_earnings  = (TextView)level_End_dialog.findViewById(R.id.level_earning);
				
				
				// A crash means Game Over whatever the score, and nothing is saved in this branch.
				if(movingCrash)
				{	
					HURDLE_SHOW=true;HURDLE_SHOW1=true;
					level_status.setText("Game Over");
					min_Score.setText("Min. 250 Score Required to level up");
					
				}
				else if(Score<250 && timeUp)
				{
					
					// Time ran out below 250 points, so the level fails and this run's cash is not
					// written back.
					level_status.setText("Level Failed");
					level_earnings.setText(LoadPreferences("earning")+"$");
					min_Score.setText("Min. 250 Score Required to level up");
				}
				else
				{
					// This branch unlocks the next map when Score is at least 250. maps is raised
					// to 9 only if it is lower, so maps already open stay open.
					HURDLE_SHOW=true;HURDLE_SHOW1=true;
					level_status.setText("More Levels Comming Up..");
					level_earnings.setText(LoadPreferences("earning")+"$");
					if(Score>=250)
					{
						if(LoadPreferences("maps")<9)
							SavePreferences("maps",9);							
					}
						// Cash is committed before the label below reads "earning" back, so the
						// total shown includes this run's bonuses and any hurdle payments.
						SavePreferences("earning",tempEarnings);
						restarte.setBackgroundResource(R.drawable.again);
				}
				// These two lines run for every branch, so the cash label always shows the stored
				// total.
				score.setText(Score+"");
				level_earnings.setText(LoadPreferences("earning")+"$");
				
				main_menue.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						main_menue.setBackgroundResource(R.drawable.mainmenuon);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
				});
				
				restarte.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						// Both branches start a fresh instance and finish this one; they differ
						// only in the pressed image and, in the second, in resetting the static
						// hurdle flags.
						if(Score>250 && !movingCrash)
						{
								restarte.setBackgroundResource(R.drawable.againon);
								Intent restart = new Intent(Map1Level8.this, Map1Level8.class);
								startActivity(restart);
								removeDialog(DIALOG_LEVEL_END_ID);
								finish();
						}
						else
						{
								HURDLE_SHOW=true;HURDLE_SHOW1=true;
								restarte.setBackgroundResource(R.drawable.restarton);
								Intent restart = new Intent(Map1Level8.this, Map1Level8.class);
								startActivity(restart);
								removeDialog(DIALOG_LEVEL_END_ID);
								finish();
						}
					}
				});
				
				subButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						subButton.setBackgroundResource(R.drawable.submitscoreon);
						// Passes Score as the "score" extra to the score-submit screen and closes
						// the level.
						Intent intent = new Intent(Map1Level8.this, SubmitScore.class);
						Bundle b = new Bundle();
						b.putInt("score", Score);
						intent.putExtra("score", Score);
						startActivity(intent);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
				});
				
				highButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						highButton.setBackgroundResource(R.drawable.highscoreon);
						// Any exception from opening the leaderboard shows a short toast, and the
						// level closes either way.
						try {
							Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
						} catch (Exception e) {
							Toast.makeText(Map1Level8.this, 
											"Request can't be made, you are not connected to internet",
											Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
				
				dialog = level_End_dialog;
				break;
				
				
			// A larger ad dialog with no buttons that opens on top of another dialog; it keeps the
			// default cancelable setting, so back dismisses it.
			case MY_RECT_ADS_DIALOG_ID:
				
				Dialog dialog_rect = new Dialog(this);
				AdView adView_rect = new AdView(this, AdSize.IAB_MRECT,"YOUR_ADMOB_PUBLISHER_ID");				
				dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_rect.setContentView(adView_rect);
				AdRequest request_rect = new AdRequest();
				adView_rect.loadAd(request_rect);
				dialog = dialog_rect;
				
				
				break;
				
			// Asks whether to leave. Yes finishes the activity; no restarts the music if enabled
			// and resumes the clock.
			case KEY_BACK:
			{
				final Dialog back_dialog = new Dialog(this);
				back_dialog.setCancelable(false);
				back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				back_dialog.setContentView(R.layout.keyback);
				back_dialog.show();
				final Button yes  =(Button)back_dialog.findViewById(R.id.yes);
				final Button no  =(Button)back_dialog.findViewById(R.id.no);
				FrameLayout layout3 =(FrameLayout)back_dialog.findViewById(R.id.keyback); 
				AdView adView3 = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
				layout3.addView(adView3);
				AdRequest request3 = new AdRequest();
				adView3.loadAd(request3);
				yes.setOnClickListener(new OnClickListener()
				{
				
					@Override
					public void onClick(View arg0) 
					{
						yes.setBackgroundResource(R.drawable.yeson);
						finish();
						removeDialog(KEY_BACK);
					}
				});				

				no.setOnClickListener(new OnClickListener()
				{
				
					@Override
					public void onClick(View arg0) 
					{
						no.setBackgroundResource(R.drawable.noon);
						if (settings_.IsSoundPlaying)
						{
							if (menu.backgroundSound != null)
							{
								menu.backgroundSound.start();	
							} else 
							{
								// When no shared player exists, one is created and started.
								menu.backgroundSound = MediaPlayer.create(getApplicationContext(),R.raw.background);
								menu.backgroundSound.start();
							}
						
						}
						pauseTime = pauseTime + (endpause-startpause);
						flgPause=false;
						removeDialog(KEY_BACK);
					}
				});
				dialog=back_dialog;
				
			}
			break;
				
			// Offers to remove the tapped hurdle for 100 cash. With less than 100, only OK is
			// shown, so nothing can be bought.
			case DIALOG_UNLOCKHURDLE_ID:
				final Dialog unlock_hurdle_dialog = new Dialog(this);
				unlock_hurdle_dialog.setCancelable(false);
				unlock_hurdle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				unlock_hurdle_dialog.setContentView(R.layout.unlock_hurdle);
				
				FrameLayout layout2 =(FrameLayout)unlock_hurdle_dialog.findViewById(R.id.unlock_hurdle_layout); 
				AdView adView2 = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
				layout2.addView(adView2);
				AdRequest request2 = new AdRequest();
				adView2.loadAd(request2);
				
				final Button btn_remove_hurdle = (Button)unlock_hurdle_dialog.findViewById(R.id.btn_remove_hurdle);
				final Button btn_cancel = (Button)unlock_hurdle_dialog.findViewById(R.id.btn_cancel);
				final Button btn_ok = (Button)unlock_hurdle_dialog.findViewById(R.id.btn_ok);
				final TextView txt_total_cash = (TextView)unlock_hurdle_dialog.findViewById(R.id.total_earnings);
				final TextView txt_hurdle_cost = (TextView)unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
				final TextView txt_cost = (TextView)unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
				final TextView txt_msg =  (TextView)unlock_hurdle_dialog.findViewById(R.id.txt_unlock_hurdle);
				txt_total_cash.setText("Total Cash: "+tempEarnings+"$");
				txt_hurdle_cost.setText("Cost: "+100+"$");
				txt_msg.setText("Remove Hurdle for 100$?");
				
				if(tempEarnings<100)
				{
					btn_ok.setVisibility(View.VISIBLE);
					btn_remove_hurdle.setVisibility(View.INVISIBLE);
					btn_cancel.setVisibility(View.INVISIBLE);
					txt_msg.setText("Insufficient Cash ");
				}
				
				btn_remove_hurdle.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						// chkHurdle picks which hurdle to hide, and the static flag copies its
						// state so onDraw and update_physics skip that hurdle for the rest of the
						// run.
						v.setBackgroundResource(R.drawable.removehurdleon);
						if(chkHurdle==1)
						{
							Hurdle.setHurdleShow(false);
							HURDLE_SHOW = Hurdle.getHurdleShow();
							
						}
						else if(chkHurdle==2)
						{
							Hurdle1.setHurdleShow(false);
							HURDLE_SHOW1 = Hurdle1.getHurdleShow();
							
						}
						// The cost comes out of in-memory cash and reaches storage only if the end
						// dialog saves tempEarnings.
						tempEarnings -= 100;
						v.setVisibility(View.INVISIBLE);
						btn_cancel.setVisibility(View.INVISIBLE);
						btn_ok.setVisibility(View.VISIBLE);
						txt_cost.setVisibility(View.INVISIBLE);
						txt_total_cash.setText("Remaining Cash: "+ tempEarnings+"$");
						txt_msg.setText("Hurdle Removed");
					}
				});
				
				btn_ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						v.setBackgroundResource(R.drawable.okon);
						removeDialog(DIALOG_UNLOCKHURDLE_ID);
						// OK and Cancel both resume play and the clock in the same way as the
						// pause dialog.
						pauseTime = pauseTime + (endpause-startpause);
						flgPause=false;
					}
				});
				
				btn_cancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						v.setBackgroundResource(R.drawable.cancelon);
						removeDialog(DIALOG_UNLOCKHURDLE_ID);
						pauseTime = pauseTime + (endpause-startpause);
						flgPause=false;
					}
				});
				
				dialog=unlock_hurdle_dialog;
				break;
				
			// Rating opens the store page for this app's package and saves RATEAPP as false so the
			// prompt stops; a missing store app is ignored. "No thanks" only closes the prompt, so
			// it returns at the next level start.
			case RATE_DIALOUGE:
				Dialog rate_dialog = new Dialog(this);
				rate_dialog.setCancelable(false);
				rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				rate_dialog.setContentView(R.layout.rateapp);
				FrameLayout layout4 =(FrameLayout)rate_dialog.findViewById(R.id.rateapp); 
				AdView adView4 = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
				layout4.addView(adView4);
				AdRequest request4 = new AdRequest();
				adView4.loadAd(request4);
				final Button rateIt = (Button)rate_dialog.findViewById(R.id.rate);
				final Button cancel = (Button)rate_dialog.findViewById(R.id.nothanks);
				final TextView view = (TextView)rate_dialog.findViewById(R.id.Rate_Status);
				
				rateIt.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						String url="market://details?id="+getPackageName();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
						SavePreferences("RATEAPP", false);
						removeDialog(RATE_DIALOUGE);
					}
				});
				
				cancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						removeDialog(RATE_DIALOUGE);
					}
				});
				
				dialog = rate_dialog;
				break;
				
							

			}	
			
			return dialog;
		}
		
		/**
		 * Going to the background pauses the music and play and drops the pause dialog; pause_chk
		 * records this for onResume.
		 */
		@Override
		public void onPause()
		{
			
			super.onPause();
			pause_chk = 1;
			if(menu.backgroundSound != null)
				menu.backgroundSound.pause();
			flgPause=true;
			removeDialog(DIALOG_PAUSED_ID);
		}

		/**
		 * After a trip to the background, play stays paused. A crashed run reopens the end dialogs
		 * through the handler, and a run still in time shows the pause dialog; a timed-out run
		 * shows nothing new.
		 */
		@Override
		public void onResume()
		{
			super.onResume();
			if(pause_chk == 1)
			{
				if(!timeUp)
				{
					if(movingCrash == true)
					{
						m_Handler.sendEmptyMessage(0);
					}
					else
						showDialog(DIALOG_PAUSED_ID);
				}

			}	
			
		}

		@Override
		public void onDismissScreen(Ad arg0) {
			
		}

		@Override
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			
		}

		@Override
		public void onLeaveApplication(Ad ad) 
		{
			Log.d("Leave App",ad+"");
			Log.d("Leave App1",ad.toString());
		}

		@Override
		public void onPresentScreen(Ad ad)
		{
			Log.d("Present Screen",ad+"");
			Log.d("Present Screen1",ad.toString());
		}
		
		/**
		 * Only the top banner has this activity as its listener, so its first ad enables the
		 * remove-ad button.
		 */
		@Override
		public void onReceiveAd(Ad ad) 
		{
			adReceived = true;
		}
		
		/**
		 * Stacks the full-screen game view under a top-aligned vertical strip holding the banner,
		 * makes that the content view, records a page view and requests the first ad. Exceptions
		 * from the ad setup and a missing tracker are ignored, so the game shows even without ads.
		 */
		public void StartVersusPanel(Bundle levelBundle) {
			
			// Setup the params
			ViewGroup.LayoutParams panelView_param = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
						ViewGroup.LayoutParams.FILL_PARENT);
			ViewGroup.LayoutParams ads_param = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			_ad = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
			
			try {
				_ad.setAdListener(this);
				_ad.setLayoutParams(ads_param);
			} catch (Exception e) {}
			
			// Set all the layouts.
			try {
				_panelView.setLayoutParams(panelView_param);
			} catch (Exception e) {
				
			}
			FrameLayout rl = new FrameLayout(this);
			FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			rl.setLayoutParams(layoutParams);
			rl.addView(_panelView);
			
			// Adds the '_ad' view.
			LinearLayout li = new LinearLayout(this);
			LinearLayout.LayoutParams bottomNavParams = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			
	        li.setOrientation(LinearLayout.VERTICAL);
			li.setGravity(Gravity.TOP);
			li.setLayoutParams(bottomNavParams);
			li.addView(_ad);
			rl.addView(li);
			
			
			// Now, set current screen in layout.
			setContentView(rl);
			
			try {
				Initializer.tracker.trackPageView("/" + this.getLocalClassName());	
			} catch (NullPointerException e) {}
			
			
			final AdRequest request = new AdRequest();
			
			if (_ad != null)
				try {
					_ad.loadAd(request);
				} catch (Exception e) {}
			
		}
		
		/**
		 * Frees the banner and the sound manager and drops the bitmap references; the shared music
		 * player is left alone.
		 */
		public void onDestroy()
		{
			
			if(_ad!= null)
			{
				_ad.destroy();
				_ad = null;
			}
			
			map1=null;car=null;car2=null;car3=null;car4=null;car5=null;car6=null;crash=null;
			no1=null;no2=null;no3=null;no4=null;
			pause =null;arrow=null;
				
			if (manager != null) 
			{ 
				manager.Release();
			}
			System.gc();
			
			super.onDestroy();
		}
		
		/**
		 * Holds the cars and steps them. car_Objects has every car on the road, each laneNN list
		 * holds the cars driving in that lane, and movingObjList holds cars changing lanes. A
		 * spawned car joins car_Objects and a lane list; a drag to another lane moves it to
		 * movingObjList, it returns to a lane list when it arrives, and it leaves both lists when
		 * it drives off the right edge.
		 */
		class CustomView extends SurfaceView implements SurfaceHolder.Callback
		{
			private TutorialThread _thread;
			
			public ArrayList<DragGraphicObject> car_Objects = null;
			public ArrayList<DragGraphicObject> lane11  = null;
			public ArrayList<DragGraphicObject> lane22  = null;
			public ArrayList<DragGraphicObject> lane33  = null;
			public ArrayList<DragGraphicObject> lane44  = null;
			public ArrayList<DragGraphicObject> lane55  = null;
			public ArrayList<DragGraphicObject> lane66  = null;
			public ArrayList<DragGraphicObject> movingObjList  = null;
			public ArrayList<Bitmap> image_Objects = null; 
			public ArrayList<Bitmap> car_numbers = null; 
			
			/**
			 * randCarNo picks one of six images; randCardestination is 0 to 3, and the car's
			 * destination is that value plus one.
			 */
			public int randCarNo; //random  image object of car
			public int randCardestination; //random number for its destination
			Random rand = new Random();
			Paint paint;
			Paint timePaint;
			public Path path;
			Path plane1,plane2,plane3,plane4;
			Paint paintText;
			/**
			 * Spawn rotation state for addCars: lane1 and lane4 start true, and after the second
			 * spawn exactly one flag is true.
			 */
			private boolean flgforLeft = true,flgforRight=false;
			private boolean lane1 = true,lane2= false,lane3= false,
					lane4= true,lane5= false,lane6= false;
			public boolean moveCrossed = false;
			/**
			 * Set on ACTION_DOWN only when the touch lands on the visible remove-ad button.
			 * ACTION_UP opens the link only if this is set and the finger lifts inside the same
			 * button.
			 */
			private boolean onRemoveBtn;
			
			public CustomView(Context context) 
			{
				super(context);
	     		// Registers for surface events, so the render thread starts and stops with the
	     		// surface.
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
	     		// Index k in image_Objects and car_numbers matches the random values 0 to 5 and 0
	     		// to 3 drawn in addCars.
	     		image_Objects.add(car); image_Objects.add(car2);image_Objects.add(car3);
	     		image_Objects.add(car4);image_Objects.add(car5);image_Objects.add(car6);
	     		car_numbers.add(no1); car_numbers.add(no2); car_numbers.add(no3); car_numbers.add(no4);
	     		car_numbers.add(no5); car_numbers.add(no6);
	     		
				
				flgCrashed = false;flgDown=false;
				paint = new Paint();
				paint.setColor(Color.GREEN);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(4);
				timePaint = new Paint();
				palane1 = new Paint();palane2 = new Paint();
				palane3 = new Paint();palane4 = new Paint();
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
				
				timePaint.setStrokeWidth(4);palane1.setStrokeWidth(4);palane2.setStrokeWidth(4);
				palane3.setStrokeWidth(4);palane4.setStrokeWidth(4);
				
				tanim_Paint = new Paint();
				tanim_Paint.setColor(Color.GREEN);
				flgMoveLane1=false;flgMoveLane2=false;flgMoveLane3=false;flgMoveLane4=false;
				flgMoveLane5=false;flgMoveLane6=false;
				paintText = new Paint();
				paintText.setColor(Color.WHITE);
				paintText.setStyle(Style.FILL);
				paintText.setStrokeWidth(10);
				paintText.setTextSize(25);
				flgPause=false;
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
				checkTime=0;
				// The first car is spawned at once; later ones come from the spawn counter in
				// update_physics.
				addCars(); 
			}
			
			public void surfaceChanged(SurfaceHolder holder, int format, 
					int width, int height) 
			{
			}
			
			/**
			 * A new thread is made each time the surface is created, since a finished Thread
			 * cannot be started again.
			 */
			public void surfaceCreated(SurfaceHolder holder)
			{
				_thread = new TutorialThread(getHolder(), this);
				_thread.setRunning(true);
				_thread.start();
			}
			
			/**
			 * Stops the loop and waits for it to end before the surface goes away, so no frame
			 * draws on a released surface; join is retried if interrupted.
			 */
			public void surfaceDestroyed(SurfaceHolder holder) 
			{
				boolean retry = true;
				_thread.setRunning(false);
				while (retry) 
				{
					try 
					{
						_thread.join();
						retry = false;
					}
					catch (InterruptedException e) { }
				}
			}
			
			/**
			 * Draws one frame and also advances the clock and the countdown, so both move only
			 * while frames run. The order is: background, remove-ad button, popup, guide path,
			 * hurdles, clock and time bar, HUD, cars, then the crash icon. Any exception ends the
			 * frame early and is ignored.
			 */
			@Override
			public void onDraw(Canvas cnv)
			{
				try
				{
				cnv.drawBitmap(map1, 0, 0, null);//draw the game background
			
				
				
				if(settings_.SHOW_FPS)cnv.drawText("FPS 25", 100, FpsY, paintText);
				
				if(adReceived)
				{
					// Blinks the remove-ad button: frames 0 to 14 draw one image and frames 15 to
					// 29 the other, then the count wraps, so at 25 fps each image shows for 0.6 s.
					if (adBlink<15)
					{
						cnv.drawBitmap(removeAd,RemoveAdX ,RemoveAdY, null);
						adBlink++;
					}
					else if(adBlink>=15 && adBlink<30)
					{
						cnv.drawBitmap(removeAdon,RemoveAdX ,RemoveAdY, null);
						adBlink++;
						if(adBlink==30)adBlink=0;
					}
					
				}
				
				if(flgtext_animate)
				{	
					if(outOfWidthLane == 1)
					{
						animate(cnv,outOfWidthLane1X,mY1,msg);
					}
					else if(outOfWidthLane == 2)
					{
						animate(cnv,outOfWidthLane2X,mY2,msg);
					}
					else if(outOfWidthLane == 3)
					{
						animate(cnv,outOfWidthLane3X,mY3,msg);
					}
					else if(outOfWidthLane == 4)
					{
						animate(cnv,outOfWidthLane4X,mY4,msg);
					}
					else if(outOfWidthLane == 5)
					{
						animate(cnv,outOfWidthLane5X,mY5,msg);
					}
				}
				
				if(flgPath)
				{
					cnv.drawPath(path,paint);
				}
				// The label bitmap sits directly above each hurdle, with its bottom at the
				// hurdle's y.
				if(HURDLE_SHOW)
				{
					Hurdle.draw(cnv);//draw hurdle
					cnv.drawBitmap(click_to_remove,Hurdle.getX(),Hurdle.getY()-
								click_to_remove.getHeight(), null);
					
				}
				if(HURDLE_SHOW1)
				{
					Hurdle1.draw(cnv);//draw hurdle
					cnv.drawBitmap(click_to_remove,Hurdle1.getX(),Hurdle1.getY()-
							click_to_remove.getHeight(), null);
				}

				
				// While running, elapsed time is now - start - pauseTime, split into minutes and
				// seconds, and startpause is stamped each frame. While paused, only endpause is
				// stamped, and the resume handlers add endpause - startpause to pauseTime.
				if(!flgPause)
				{
					
					 miliseconds = System.currentTimeMillis()-start-pauseTime;
					 seconds = (int)(miliseconds/1000f);
					 minutes = seconds / 60;
					 seconds = seconds % 60;
					 startpause = System.currentTimeMillis();
					 time = " "+minutes+" : "+seconds;
					 
				}
				else if(flgPause)
				{								
					endpause=System.currentTimeMillis();	
				}
				
				// The countdown drops by one whenever the clock's seconds value differs from the
				// previous frame's, and the bar moves by ratio. Example: frames reading 4, 4, 5
				// decrement once, on the third. The wrap from 59 to 0 also counts as a change.
				if(checkSecond >0 && tempSecond != seconds)
				{
					checkSecond--;
					moveTo=moveTo+ratio;
								
				}
				
				// The last ten seconds are shown as a number near the bar.
				if(checkSecond <=10)
					cnv.drawText(checkSecond+"", timePopX, timePopY, paintText);
				tempSecond = seconds;
				// At zero the level ends. timeUp is set on every such frame, but chkofSecond lets
				// the end message be posted on the first one only.
				if(checkSecond==0)
				{
					
					
					timeUp=true;
					if(chkofSecond==1)
					{
						chkofSecond=2;
						
						m_Handler.sendEmptyMessage(0);
					}
				}				
				// The time bar is drawn from its fixed start to moveTo.
				cnv.drawLine(timeAreaX, timeAreaY,moveTo ,timeAreaY, timePaint);
				// The arrow is drawn 7 px left of the bar's end, with its top at arrowMoveToY.
				cnv.drawBitmap(arrow ,moveTo-7,arrowMoveToY,null);
				
				cnv.drawText(""+tempEarnings, cashAreaX, cashAreaY, paintText);
				cnv.drawText(8+"", levelAreaX, levelAreaY, paintText);
				cnv.drawText(Score+"", scoreAreaX, scoreAreaY, paintText);
				// The pause button sits in the top-right corner, and onTouchEvent uses the same
				// box for its hit test.
				cnv.drawBitmap(pause,(float)width-pause.getWidth(),0f, null);
				for(int i=0;i<car_Objects.size();i++)//draw cars
				{
					// Cars flagged as out of width are not drawn, and neither are cars flagged as
					// crashed, though those stay in the list.
					if(!car_Objects.get(i).flgOutOfwidth)
					{
						if(!car_Objects.get(i).flgCrashed)
						{
							car_Objects.get(i).draw(cnv);
						}
						// A car that has reached its target clears the guide path.
						if(car_Objects.get(i).flgCarReached)
						{
							
							path.reset();
						}
					}
				}
				
				
				// A crash draws the icon centred on the crash point and 10 px higher, then pauses
				// and stops the render loop, so this is the last frame drawn.
				if(counter==1)
				{
					cnv.drawBitmap(crash, crashX - crash.getWidth() / 2,
										  crashY - crash.getHeight() / 2 -10,
											   null);
					flgPause=true;
					crashdelaycheck = true;
					Crashed();//stop the game
				}
				}
				catch(Exception e)
				{
					
				}
			}
			
			/**
			 * Draws one step of the score popup: over 30 frames the text grows and fades as i_anim
			 * rises every third frame. Trace: frame 0 uses i_anim 2, alpha 235 and size 10; frame
			 * 29 uses i_anim 11, alpha 145 and size 55. After that, the popup flag is cleared.
			 */
			public void animate(Canvas c,int x,int y,String msg)
			{
				if(tanim_counter<30)
				{
					tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
					tanim_Paint.setAlpha(255-(10*i_anim));
					tanim_Paint.setTextSize(5*i_anim);
					c.drawText(msg, x, y, tanim_Paint);
					tanim_counter++;
					if(tanim_counter % 3==0)i_anim++;
					
				}
				
				else
				{	
					flgtext_animate = false;	
				}
			}
			
			/**
			 * Called on the render thread. It stops the loop by flag, so the current frame still
			 * finishes, and posts message 0 so the end dialogs open on the UI thread.
			 */
			public void Crashed() 
			{
				_thread.setRunning(false);
				if(intent == null)
				{
					m_Handler.sendEmptyMessage(0);
				} 
			}
			
			/**
			 * Runs each frame before drawing, and only while play is live (not timed out, crashed
			 * or paused). It settles arrived cars into their new lanes, builds the guide path for
			 * a held car, and scores and removes cars that left the screen. It then checks hurdle
			 * hits, same-lane pairs and lane-changing cars against each lane, and finally moves
			 * every car and spawns new ones.
			 */
			public void update_physics()
			{
				if(timeUp==false && movingCrash==false && flgPause==false)
				{
					
					for(int index =0;index<car_Objects.size();index++)
					{
						
						DragGraphicObject ob = car_Objects.get(index);
						
						// A car that reached its target joins the lane list for directedLane and
						// takes that lane number if it was in movingObjList. Its y then snaps to
						// the target fy so it drives exactly on the lane centre.
						if(car_Objects.get(index).flgCarReached)
						{
							// A drag release that picks a lane sets sameZone to true; when it is
							// false on arrival, sameLane is cleared and sound 2 plays.
							if(!car_Objects.get(index).sameZone)
							{
								car_Objects.get(index).sameLane = false;
								manager.playSound(2);
							}
							
							if(movingObjList.contains(car_Objects.get(index)))
							{	movingObjList.remove(car_Objects.get(index));
								
								if(car_Objects.get(index).directedLane==1)
								{
									lane11.add(car_Objects.get(index));
									car_Objects.get(index).flgLane=1;
								}
								else if(car_Objects.get(index).directedLane==2)
								{
									lane22.add(car_Objects.get(index));
									car_Objects.get(index).flgLane=2;
								}
								else if(car_Objects.get(index).directedLane==3)
								{
									lane33.add(car_Objects.get(index));
									car_Objects.get(index).flgLane=3;
								}
								else if(car_Objects.get(index).directedLane==4)
								{
									lane44.add(car_Objects.get(index));
									car_Objects.get(index).flgLane=4;
								}
								else if(car_Objects.get(index).directedLane==5)
								{
									lane55.add(car_Objects.get(index));
									car_Objects.get(index).flgLane=5;
								}
								
							}
							car_Objects.get(index).flgCarReached=false;
							car_Objects.get(index).setY(car_Objects.get(index).fy);
						}
						
						// While a car is held and a lane is chosen, the guide runs from the car's
						// top centre to the chosen lane's centre. It ends at the finger's x if the
						// finger is less than 40 px behind the car's x, or ahead of it; otherwise
						// it ends at the car's front edge. Example: car at x 300, finger at 250:
						// 50 >= 40, so the end is 300 + width.
						if(car_Objects.get(index).catched && flgPath)
							if(car_Objects.get(index).angle==0.0 
								|| car_Objects.get(index).angle_quad==4
								|| car_Objects.get(index).angle_quad==1 )
							{
								if(flgMoveLane1)
								{
									if(car_Objects.get(index).getX()-move_mX<40)
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(move_mX, mY1);
									}
									else
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(car_Objects.get(index).getX()+car_Objects.get(index).getBitmap().getWidth(), mY1);
									}
								}
									
								else if(flgMoveLane2)
								{
									if(car_Objects.get(index).getX()-move_mX<40)
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(move_mX, mY2);
									}
									else
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(car_Objects.get(index).getX()+car_Objects.get(index).getBitmap().getWidth(), mY2);
									}
								}
									
								else if(flgMoveLane3)
								{
									if(car_Objects.get(index).getX()-move_mX<40)
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(move_mX, mY3);
									}
									else
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(car_Objects.get(index).getX()+car_Objects.get(index).getBitmap().getWidth(), mY3);
									}
								}									
								else if(flgMoveLane4)
								{
									if(car_Objects.get(index).getX()-move_mX<40)
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(move_mX, mY4);
									}
									else
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(car_Objects.get(index).getX()+car_Objects.get(index).getBitmap().getWidth(), mY4);
									}
								}									
								else if(flgMoveLane5)
								{
									if(car_Objects.get(index).getX()-move_mX<40)
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(move_mX, mY5);
									}
									else
									{
										path.reset();
										path.moveTo(car_Objects.get(index).getX()+(car_Objects.get(index).getBitmap().getWidth()/2),
												car_Objects.get(index).getY());
										path.lineTo(car_Objects.get(index).getX()+car_Objects.get(index).getBitmap().getWidth(), mY5);
									}
								}								
							}
						
						
						// A car past the right edge is scored here: +10 if its lane equals its
						// destination, otherwise -10 with the score floored at 0. Only the first
						// exit since the last removal starts the popup, through the
						// checkflgOutOfWidth count.
						if(car_Objects.get(index).flgOutOfwidth)
						{
							checkflgOutOfWidth++;
							if(checkflgOutOfWidth == 1)
							{
								
								flgtext_animate = true;
								outOfWidthLane = car_Objects.get(index).flgLane;
								tanim_counter = 0;
								i_anim=2;
							}
							if(car_Objects.get(index).flgLane == car_Objects.get(index).destination)
							{
								Score+=10;
								passed+=10;
								msg = "+10";
								manager.playSound(3);
								
						}
							else
							{
								msg = "-10";
								Score-=10;
								manager.playSound(4);
								if(Score<0)Score=0;
								if(passed==50) passed=0;
							}
							
							// mapScore is read in onCreate and follows each new best, so the
							// stored value is rewritten only when Score passes it.
							if(mapScore<Score)
								SavePreferences("map1level8score",mapScore=Score);
							// Every 50 points from correct exits (five cars) adds 10 cash, and
							// wrong exits do not reduce passed. Example: passed at 40 plus a
							// correct exit gives 50, so cash rises by 10 and passed returns to 0.
							if(passed==50)
							{
								tempEarnings+=10;
								passed=0;
							}
							// The car is dropped from its lane list and then from car_Objects;
							// clearing checkflgOutOfWidth lets the next exit start its own popup.
							if(car_Objects.get(index).flgLane == 1 )
							{
								if(lane11.contains(car_Objects.get(index)))
								{
									lane11.remove(car_Objects.get(index));
										checkflgOutOfWidth=0;
								}
							}
							else if(car_Objects.get(index).flgLane == 2 )
							{
								if(lane22.contains(car_Objects.get(index)))
								{
									lane22.remove(car_Objects.get(index));
										checkflgOutOfWidth=0;
								}
							}
							else if(car_Objects.get(index).flgLane == 3 )
							{
								if(lane33.contains(car_Objects.get(index)))
								{	
									lane33.remove(car_Objects.get(index));
										checkflgOutOfWidth=0;
								}
							}
							else if(car_Objects.get(index).flgLane == 4 )
							{
								if(lane44.contains(car_Objects.get(index)))
								{
									lane44.remove(car_Objects.get(index));
										checkflgOutOfWidth=0;
								}
							}
							else if(car_Objects.get(index).flgLane == 5 )
							{
								if(lane55.contains(car_Objects.get(index)))
								{
									lane55.remove(car_Objects.get(index));
										checkflgOutOfWidth=0;
								}
							}	
							
							// Locks the list itself, the same lock addCars takes when adding.
							synchronized (car_Objects) 
							{
								car_Objects.remove(index);
							}
						}			
						
						// Any car touching a visible hurdle ends play: the crash point is the
						// midpoint of the two positions, counter and movingCrash are set, and
						// sound 0 plays.
						if(!movingCrash)
						for(int i=0;i<car_Objects.size();i++)
						{
							if(HURDLE_SHOW)
							{
								if(car_Objects.get(i).issCollideWithHurdle(Hurdle))
								{
									crashX = (car_Objects.get(i).getX() + Hurdle.getX()) / 2;
									crashY = (car_Objects.get(i).getY() + Hurdle.getY()) / 2;
									counter=1;
									path.reset();
									manager.playSound(0);
									movingCrash = true;
									break;
								}
							}
							if(HURDLE_SHOW1)
							{
								if(car_Objects.get(i).issCollideWithHurdle(Hurdle1))
								{
									crashX = (car_Objects.get(i).getX() + Hurdle1.getX()) / 2;
									crashY = (car_Objects.get(i).getY() + Hurdle1.getY()) / 2;
									counter=1;
									path.reset();
									manager.playSound(0);
									movingCrash = true;
									break;
								}
							}
						
						}
					}
						// With no hurdle hit, each lane list is checked pair by pair, calling
						// issCollide with each car of the pair as receiver. The first hit puts the
						// crash point between the two cars and stops all further checks.
						if(counter!=1)
						{
							if(!movingCrash)
							{
							
								if(lane11.size()>1)
								{
									for(int no=0;no<lane11.size()-1;no++)
									{
										for(int no1=no+1;no1<lane11.size();no1++)
										{
											if(!lane11.get(no).equals(lane11.get(no1)))
											{
												if(no<lane11.size() && no1<lane11.size())
													if(lane11.get(no).issCollide(lane11.get(no1)))
														movingCrash = true;
											
												
												if(no<lane11.size() && no1<lane11.size())
													if(lane11.get(no1).issCollide(lane11.get(no)))
														movingCrash = true;
												
											}
											
											
											if(movingCrash)
											{
												crashX = (lane11.get(no).getX() + lane11.get(no1).getX()) / 2;
												crashY = (lane11.get(no).getY() + lane11.get(no1).getY()) / 2;
												counter=1;
												path.reset();
												manager.playSound(0);
												break;
											}
										}
										if(movingCrash)
										{
											break;
										}
									}
								}
								if(!movingCrash)
								{
									if(lane22.size()>1)
									{
										for(int no=0;no<lane22.size()-1;no++)
										{
											for(int no1=no+1;no1<lane22.size();no1++)
											{
												if(!lane22.get(no).equals(lane22.get(no1)))
												{
													if(no<lane22.size() && no1<lane22.size())
														if(lane22.get(no).issCollide(lane22.get(no1)))
															movingCrash = true;
												
													
													if(no<lane22.size() && no1<lane22.size())
														if(lane22.get(no1).issCollide(lane22.get(no)))
															movingCrash = true;
													
												}
												
												
												if(movingCrash)
												{
													crashX = (lane22.get(no).getX() + lane22.get(no1).getX()) / 2;
													crashY = (lane22.get(no).getY() + lane22.get(no1).getY()) / 2;
													counter=1;
													path.reset();
													manager.playSound(0);
													break;
												}
											}
											if(movingCrash)
											{
												break;
											}
										}
									}
								}
								
								
								
								if(!movingCrash)
								{
									if(lane33.size()>1)
									{
										for(int no=0;no<lane33.size()-1;no++)
										{
											for(int no1=no+1;no1<lane33.size();no1++)
											{
												if(!lane33.get(no).equals(lane33.get(no1)))
												{
													if(no<lane33.size() && no1<lane33.size())
														if(lane33.get(no).issCollide(lane33.get(no1)))
															movingCrash = true;
												
													
													if(no<lane33.size() && no1<lane33.size())
														if(lane33.get(no1).issCollide(lane33.get(no)))
															movingCrash = true;
													
												}
												
												
												if(movingCrash)
												{
													crashX = (lane33.get(no).getX() + lane33.get(no1).getX()) / 2;
													crashY = (lane33.get(no).getY() + lane33.get(no1).getY()) / 2;
													counter=1;
													path.reset();
													manager.playSound(0);
													break;
												}
											}
											if(movingCrash)
											{
												break;
											}
										}
									}
								}
								
								
								
								if(!movingCrash)
								{
									if(lane44.size()>1)
									{
										for(int no=0;no<lane44.size()-1;no++)
										{
											for(int no1=no+1;no1<lane44.size();no1++)
											{
												if(!lane44.get(no).equals(lane44.get(no1)))
												{
													if(no<lane44.size() && no1<lane44.size())
														if(lane44.get(no).issCollide(lane44.get(no1)))
															movingCrash = true;
												
													
													if(no<lane44.size() && no1<lane44.size())
														if(lane44.get(no1).issCollide(lane44.get(no)))
															movingCrash = true;
													
												}
												
												
												if(movingCrash)
												{
													crashX = (lane44.get(no).getX() + lane44.get(no1).getX()) / 2;
													crashY = (lane44.get(no).getY() + lane44.get(no1).getY()) / 2;
													counter=1;
													path.reset();
													manager.playSound(0);
													break;
												}
											}
											if(movingCrash)
											{
												break;
											}
										}
									}
								}
								
								
								
								if(!movingCrash)
								{
									if(lane55.size()>1)
									{
										for(int no=0;no<lane55.size()-1;no++)
										{
											for(int no1=no+1;no1<lane55.size();no1++)
											{
												if(!lane55.get(no).equals(lane55.get(no1)))
												{
													if(no<lane55.size() && no1<lane55.size())
														if(lane55.get(no).issCollide(lane55.get(no1)))
															movingCrash = true;
												
													
													if(no<lane55.size() && no1<lane55.size())
														if(lane55.get(no1).issCollide(lane55.get(no)))
															movingCrash = true;
													
												}
												
												
												if(movingCrash)
												{
													crashX = (lane55.get(no).getX() + lane55.get(no1).getX()) / 2;
													crashY = (lane55.get(no).getY() + lane55.get(no1).getY()) / 2;
													counter=1;
													path.reset();
													manager.playSound(0);
													break;
												}
											}
											if(movingCrash)
											{
												break;
											}
										}
									}
								}
								
								
								// Only cars with their turn flag set are tested against every lane
								// list, and a hit is handled as in the same-lane case. The index
								// checks keep each get within the lists as they are walked.
								if(movingObjList != null)
								{
							
								//get the objects thats need to be moved from its lane
								for(int no=0;no<movingObjList.size();no++)
								{
									DragGraphicObject ob = movingObjList.get(no);
									
									
									
									if(ob.getFlgTurn())
									{
										
										
										 if(!movingCrash)//check ob with lane11 objects
										{
											for(int listNo=0;listNo<lane11.size();listNo++)
											{
												
												if(listNo<lane11.size() && no<movingObjList.size())
												if((movingObjList.get(no).issCollide(lane11.get(listNo))) ||
														(lane11.get(listNo).issCollide(movingObjList.get(no))))
												{
													crashX = (lane11.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
													crashY = (lane11.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
													counter=1;
													path.reset();
													manager.playSound(0);
													movingCrash = true;
													break;
												}
												
											}
											if(movingCrash)
											{
												break;
											}
										}
							
										 if(!movingCrash)//check ob with lane22 objects
											{
												for(int listNo=0;listNo<lane22.size();listNo++)
												{
													
													if(listNo<lane22.size() && no<movingObjList.size())
													if((movingObjList.get(no).issCollide(lane22.get(listNo))) ||
															(lane22.get(listNo).issCollide(movingObjList.get(no))))
													{
														crashX = (lane22.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane22.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
														counter=1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
													
												}
												if(movingCrash)
												{
													break;
												}
											}
										 
										 if(!movingCrash)//check ob with lane33 objects
											{
												for(int listNo=0;listNo<lane33.size();listNo++)
												{
													
													if(listNo<lane33.size() && no<movingObjList.size())
													if((movingObjList.get(no).issCollide(lane33.get(listNo))) ||
															(lane33.get(listNo).issCollide(movingObjList.get(no))))
													{
														crashX = (lane33.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane33.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
														counter=1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
													
												}
												if(movingCrash)
												{
													break;
												}
											}
										 
										 if(!movingCrash)//check ob with lane44 objects
											{
												for(int listNo=0;listNo<lane44.size();listNo++)
												{
													
													if(listNo<lane44.size() && no<movingObjList.size())
													if((movingObjList.get(no).issCollide(lane44.get(listNo))) ||
															(lane44.get(listNo).issCollide(movingObjList.get(no))))
													{
														crashX = (lane44.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane44.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
														counter=1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
													
												}
												if(movingCrash)
												{
													break;
												}
											}
										 
										 if(!movingCrash)//check ob with lane55 objects
											{
												for(int listNo=0;listNo<lane55.size();listNo++)
												{
													
													if(listNo<lane55.size() && no<movingObjList.size())
													if((movingObjList.get(no).issCollide(lane55.get(listNo))) ||
															(lane55.get(listNo).issCollide(movingObjList.get(no))))
													{
														crashX = (lane55.get(listNo).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane55.get(listNo).getY() + movingObjList.get(no).getY()) / 2;
														counter=1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
													
												}
												if(movingCrash)
												{
													break;
												}
											}
										
									}
								
								}// for loop of movingObjList
							  }
							}
						}
						
					
					
					// Every car is moved after the checks, so collisions are judged on positions
					// from the previous step.
					for(DragGraphicObject obj: car_Objects)
					{
						obj.update_physics(height,width);
					}
					
					// Once check reaches 100 and fewer than nine cars exist, a car is added and
					// the timer restarts. With nine cars, check stays at 100, so a new car comes
					// as soon as one leaves.
					if(check<100)
					{
						check++;
					}
					
					else if(check>=100)
					{
						if(car_Objects.size()<9)
						{
							addCars();
							check=0;
						}
					}
				}
				
				// Counts frames once a crash has been drawn.
				if(crashdelaycheck)crashdelay++;
				
			}
			
			/**
			 * Runs on the UI thread. A down event picks a car or hits the pause, remove-ad or
			 * hurdle buttons; a move picks a target lane from the finger's band; an up event
			 * commits the lane change, or toggles the car's touched state after a plain tap.
			 */
			@Override
			public boolean onTouchEvent(MotionEvent evnt)//touch action inside the game logic(touch to drag)
			{
				if(evnt.getAction()==MotionEvent.ACTION_DOWN)
				{
					down_mX = evnt.getX();//get x,y position of the 1st touch which u get by screen touch
					down_mY = evnt.getY();
					// A tap in the pause-button box pauses play once and opens the pause dialog;
					// the large ad is added only on the first such pause of the run.
					if(down_mX >(float)width-pause.getWidth() && down_mX <(float)width
							&& down_mY >0f && down_mY <(float)pause.getHeight())
					{
						tempObj = null;
						if(!flgPause)
						{
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
						if(AD_RECEIVED_CHK==1)
						{
							AD_RECEIVED_CHK=2;
							showDialog(MY_RECT_ADS_DIALOG_ID);
						}
							
						}
					}
					else
					{
						tempObj = GetTouchedObject(down_mX,down_mY);
					}
					
					onRemoveBtn = false;
					if(down_mX>RemoveAdX && down_mX < (RemoveAdX+removeAd.getWidth()) 
							&& down_mY >RemoveAdY && down_mY <(RemoveAdY+removeAd.getHeight()))
					{
							onRemoveBtn = adReceived;
					}
					

					// A hurdle tap needs x within half the bitmap's height on either side of the
					// hurdle's x, and y inside a lane band: lane 2 for the first hurdle and lane 5
					// for the second. It pauses play and opens the unlock dialog.
					if(HURDLE_SHOW && down_mX > Hurdle.getX()-(Hurdle.getBitmap().getHeight()/2) 
							&& down_mX < Hurdle.getX()+(Hurdle.getBitmap().getHeight()/2)
							&& down_mY>my2Up && down_mY <my2down)
					{
						flgPause = true;
						chkHurdle=1;
						showDialog(DIALOG_UNLOCKHURDLE_ID);
					}
					
					if(HURDLE_SHOW1 && down_mX > Hurdle1.getX()-(Hurdle1.getBitmap().getHeight()/2) 
							&& down_mX < Hurdle1.getX()+(Hurdle1.getBitmap().getHeight()/2)
							&& down_mY>my5Up && down_mY <my5down)
					{
						flgPause = true;
						chkHurdle=2;
						showDialog(DIALOG_UNLOCKHURDLE_ID);
					}
					
					
					// The picked car is marked as held so update_physics draws its guide; up_Event
					// stays false until a lane is committed.
					if(tempObj!=null)
					{
						tempObj.up_Event = false;
						tempObj.catched = true;
					}
				}
				
				
				
				else if(evnt.getAction()==MotionEvent.ACTION_MOVE)
				{
					
					// Drags are ignored while paused or after time runs out, and they steer only
					// cars facing forward, at angle 0 or in quadrant 1 or 4.
					if(!flgPause && !timeUp)
					{
							if(tempObj!=null)
							{
								tempObj.setFlgMoveEvent(true);
								move_mX = evnt.getX();
								move_mY = evnt.getY();
								
								if(tempObj.angle_quad==4 
									|| tempObj.angle_quad==1
									|| tempObj.angle==0.0  )
							  	{
									
									// Each band sets its own lane flag and clears the others, so
									// at most one is set. The finger must be more than 20 px ahead
									// (of the car for lane 1, of the touch-down point for the
									// other lanes) and over 50 px from the right edge. Leaving
									// every band keeps the last lane chosen.
									if(move_mX>tempObj.getX()+20
											&& move_mX<width-50
											&& move_mY>my1Up
											&& move_mY<my1down)
									{
										flgMoveLane1 = true;
										flgMoveLane2 = false;
										flgMoveLane3 = false;
										flgMoveLane4 = false;
										flgMoveLane5 = false;
										
										flgPath = true;
										
									}
									else if(move_mX>down_mX+20
											&& move_mX<width-50
											&& move_mY>my2Up
											&& move_mY<my2down)
									{
										flgMoveLane2 = true;
										flgMoveLane1 = false;
										flgMoveLane3 = false;
										flgMoveLane4 = false;
										flgMoveLane5 = false;
										
										flgPath = true;
										
									}
									
									else if(move_mX>down_mX+20
											&& move_mX<width-50
											&& move_mY>my3Up
											&& move_mY<my3down)
									{
										flgMoveLane3 = true;
										flgMoveLane2 = false;
										flgMoveLane1 = false;
										flgMoveLane4 = false;
										flgMoveLane5 = false;
										
										flgPath = true;
										
									}									
									else if(move_mX>down_mX+20
											&& move_mX<width-50
											&& move_mY>my4Up
											&& move_mY<my4down)
									{
										flgMoveLane4 = true;
										flgMoveLane2 = false;
										flgMoveLane3 = false;
										flgMoveLane1 = false;
										flgMoveLane5 = false;
										
										flgPath = true;
										
									}									
									else if(move_mX>down_mX+20 
											&& move_mX<width-50
											&& move_mY>my5Up
											&& move_mY<my5down)
									{
										flgMoveLane1 = false;
										flgMoveLane2 = false;
										flgMoveLane3 = false;
										flgMoveLane4 = false;
										flgMoveLane5 = true;
										
										flgPath = true;
										
									}
									
							  	}
								
								
							}
						
					}
						
				}
				
				else if(evnt.getAction()==MotionEvent.ACTION_UP)
				{
					// Lifting the finger always clears the guide path.
					path.reset();
					up_mX = evnt.getX();
					up_mY = evnt.getY();
					
					// The store link opens only if the press both began and ended on the remove-ad
					// button.
					if(onRemoveBtn)
					if(up_mX>RemoveAdX && up_mX <(RemoveAdX+removeAd.getWidth())
							&& up_mY>RemoveAdY && up_mY < (RemoveAdY+removeAd.getHeight()))
					{
						String url="market://details?id="+"com.ralmero.trafficlanecontrolpro";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
					}
					
					if(tempObj!=null)
					{
						tempObj.catched = false;
						// A drag that chose a lane commits it. The target x is the finger's x, or
						// the car's front edge when the finger is 40 px or more behind; the target
						// y is the lane centre. The turn flags are set when the lane differs or
						// the car is not facing straight.
						if(tempObj.getFlgMoveEvent())
						{
							if(tempObj.getTouched())
								tempObj.setTouched(false);
							
							
							if(tempObj.angle==0.0
									|| tempObj.angle_quad==1
									|| tempObj.angle_quad==4)
							{
								if(flgMoveLane1)
								{
									if(tempObj.getX()-move_mX<40)
										tempObj.setFx(move_mX);
									else
										tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									tempObj.setFy(mY1);
									flgPath = false;
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 1;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
								
								else if(flgMoveLane2)
								{
									if(tempObj.getX()-move_mX<40)
										tempObj.setFx(move_mX);
									else
										tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									tempObj.setFy(mY2);
									flgPath = false;
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 2;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
								
								else if(flgMoveLane3)
								{
									if(tempObj.getX()-move_mX<40)
										tempObj.setFx(move_mX);
									else
										tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									tempObj.setFy(mY3);
									flgPath = false;
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 3;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}									
								else if(flgMoveLane4)
								{
									if(tempObj.getX()-move_mX<40)
										tempObj.setFx(move_mX);
									else
										tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									tempObj.setFy(mY4);
									flgPath = false;
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 4;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}									
								else if(flgMoveLane5)
								{
									if(tempObj.getX()-move_mX<40)
										tempObj.setFx(move_mX);
									else
										tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									tempObj.setFy(mY5);
									flgPath = false;
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 5;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}								
							}
							// The render thread locks this same holder object for each frame, so
							// the car leaves its lane list and joins movingObjList between frames,
							// never during update_physics.
							synchronized (getHolder()) {
							if(tempObj.flgLane == 1)
							{

								if(tempObj.flgLane != tempObj.directedLane)
								{
									lane11.remove(tempObj);									
									movingObjList.add(tempObj);
								}
								
							}
							else if(tempObj.flgLane == 2)
							{
								if(tempObj.flgLane != tempObj.directedLane)
								{	
									lane22.remove(tempObj);
									movingObjList.add(tempObj);
								}
									
							}
							else if(tempObj.flgLane == 3)
							{
								if(tempObj.flgLane != tempObj.directedLane)
								{
									lane33.remove(tempObj);
									movingObjList.add(tempObj);
								}
								
							}
							else if(tempObj.flgLane == 4)
							{
								if(tempObj.flgLane != tempObj.directedLane)
								{
									lane44.remove(tempObj);
									movingObjList.add(tempObj);
								}
								
							}
							else if(tempObj.flgLane == 5)
							{
								if(tempObj.flgLane != tempObj.directedLane)
								{
									lane55.remove(tempObj);
									movingObjList.add(tempObj);
								}
								
							}
							}
							
							// Clears the drag state so the next drag starts with no lane chosen.
							tempObj.setFlgMoveEvent(false);
							flgMoveLane1 = false;
							flgMoveLane2 = false;
							flgMoveLane3 = false;
							flgMoveLane4= false;
							flgMoveLane5= false;
						}
						else if(!tempObj.getFlgMoveEvent())
						{
							if(!tempObj.getTouched())
							{
								tempObj.setTouched(true);
								tempObj.start=System.currentTimeMillis();
								if(counter!=1)
									manager.playSound(1);
								
							}
							else if(tempObj.getTouched())
							{
								tempObj.setTouched(false);
							}
						}
					}//temp_obj!=null
				}
				
				return true;
			}
			
			/**
			 * Returns the first car, in list order, whose box holds the point: x within one bitmap
			 * width of the car's x and y within one bitmap height of its y. Example: a car at
			 * (100, 200) with a 60 x 30 bitmap accepts x 40 to 160 and y 170 to 230. Halves use
			 * integer division, so an odd width of 61 gives 60. Returns null if no car matches or
			 * the scan throws.
			 */
			private DragGraphicObject GetTouchedObject(float eventX, float eventY) 
			{
					try
					{
						DragGraphicObject obj = null;
						for(int i=0; i< car_Objects.size(); i++)
						{
							float x = car_Objects.get(i).getX();
							float y = car_Objects.get(i).getY();
							Bitmap b = car_Objects.get(i).getBitmap();
							
							if(b!=null)
							{
								if( eventX >= x - b.getWidth()/2 - car_Objects.get(i).getBitmap().getWidth()/2
									&& eventX <= b.getWidth()/2 + x + b.getWidth()/2
										&& eventY >= y - b.getHeight()/2 - b.getHeight()/2 
											&& eventY <= b.getHeight()/2 + y + b.getHeight()/2)
								{
									obj = car_Objects.get(i);
									return obj;
								}
							}
						}
						return obj;
					}
					catch(Exception e)
					{
					}
					return null;
			}	
			
			/**
			 * Spawns one car at x -50, just off the left edge, facing straight ahead. Lanes cycle
			 * 1, 2, 4, 3, 5 and then repeat. lane1 and lane4 start true; the first call moves
			 * lane1 to lane2, the second sets lane4 again, which is already true, and from then on
			 * exactly one flag is set.
			 */
			private void addCars()
			{
				if(lane1)
				{
					mX = -50;
					mY=mY1;
					degree = 0;
					lane1 = false;
					lane2 = true;
					lane = 1;
				}
				else if(lane2)
				{
					mX = -50;
					mY = mY2;
					degree = 0;
					lane2 = false;
					lane4 = true;
					lane = 2;
				}		
				else if(lane3)
				{
					mX = -50;
					mY = mY3;
					degree = 0;
					lane3 = false;
					lane5 = true;
					lane = 3;
				}	
				else if(lane4)
				{
					mX = -50;
					mY = mY4;
					degree = 0;
					lane4 = false;
					lane3 = true;
					lane = 4;
				}	
				else if(lane5)
				{
					mX = -50;
					mY = mY5;
					degree = 0;
					lane5 = false;
					lane1 = true;
					lane = 5;
				}
				
				// The car image is any of the six. The destination is 1 to 4, shown with its
				// number image, so lane 5 is never a destination.
				randCarNo = rand.nextInt(6);
				if(lane==1||lane==2||lane==3||lane==4||lane==5)
				{
					randCardestination = rand.nextInt(4);
					DragGraphicObject tempObj=
					new DragGraphicObject(image_Objects.get(randCarNo),
							mX,mY,lane,0,0,degree,car_numbers.get(randCardestination),
							randCardestination+1,"map1level8");
					if(lane==1)
					{
						lane11.add(tempObj);
					}
					else if(lane==2)
					{
						lane22.add(tempObj);
					}
					else if(lane==3)
					{
						lane33.add(tempObj);
					}
					else if(lane==4)
					{
						lane44.add(tempObj);
					}
					else if(lane==5)
					{
						lane55.add(tempObj);
					}
					
						// Added under the list's own lock, the same one the exit removal takes.
						synchronized (car_Objects) 
						{
							car_Objects.add(tempObj);
						}
				}
			}
			
		}
			
		/**
		 * A fixed-rate loop: each step locks the canvas, runs physics and drawing under the holder
		 * lock, posts the frame, then sleeps until the next 40 ms mark.
		 */
		class TutorialThread extends Thread 
		{
		     private SurfaceHolder _surfaceHolder;
		     private CustomView _panel;
		     /**
		      * Declared volatile so that setRunning(false), from the UI thread or from Crashed, is
		      * seen by the loop at its next check.
		      */
		     private volatile boolean _run = false;
		
		     public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) 
		     {
		    	 _surfaceHolder = surfaceHolder;
		    	 _panel = panel;
		     }
			
		
		     @Override
		     public void run()
		     {
		    	 
		    	 // 25 fps gives 40 ms per frame. startTime advances by 40 each frame rather than
		    	 // being read again, so a slow frame is made up by skipping sleeps. Example: a
		    	 // frame that ends 15 ms into its slot sleeps 25 ms; after a frame that ends 100
		    	 // ms late, the following frames run without sleeping until the schedule is met.
		    	 int fps = 25;
		    	 int millisecondsPerFrame = 1000/fps;
		    	 long startTime = System.currentTimeMillis();
		    	 Canvas c;
		    	 while (_run)
		    	 {
		    		 c = null;
		    		 try 
		    		 {
		    			 // lockCanvas can return null when the surface is not ready; onDraw's
		    			 // catch absorbs the failed draw, and the unlock is skipped.
		    			 c = _surfaceHolder.lockCanvas(null);
		    			 synchronized (_surfaceHolder) 
		    			 {
		    				 	_panel.update_physics();
		    				 	_panel.onDraw(c);
		    			 } 
		    		 }
		    		 
		    		 finally 
		    		 {
		    			 // The canvas is posted in finally, so it is released even when a frame
		    			 // throws.
		    			 if (c != null) 
		    			 {
		    				 _surfaceHolder.unlockCanvasAndPost(c);
		    			 }
		    		 }
		    		 startTime += millisecondsPerFrame;
		    		 long sleep = startTime - System.currentTimeMillis();
		    		 if (sleep > 0)
		    		 	try { Thread.sleep(sleep); } catch (InterruptedException e) { }
		    	 }
		     }
			
		
		    /* Run flag to stop the thread */
		    
			public void setRunning(boolean run)
			{
					_run = run;
		     }
		}

}
