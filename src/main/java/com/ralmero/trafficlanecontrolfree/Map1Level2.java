/*
 * Runs one timed level of a lane-switching game: cars enter four horizontal lanes from alternate
 * sides, the player drags a car into another lane, and a car leaving the screen scores +10 when
 * its lane matches its numbered destination and -10 otherwise. onCreate loads bitmaps, converts
 * screen fractions into lane and HUD positions, reads the stored best score and cash, then builds
 * CustomView and the banner layout through StartVersusPanel. The view's surface callbacks start
 * and stop a TutorialThread that calls update_physics and then onDraw about 25 times a second,
 * while touch handlers on the UI thread set the shared flags and car targets that the loop reads.
 * A crash or the end of the 60-second clock reaches the UI thread through m_Handler, and the
 * dialogs built in onCreateDialog resume, restart or leave the level and write cash, best score
 * and unlocked maps to the "trafficrush" preferences.
 */
package com.ralmero.trafficlanecontrolfree;

import android.annotation.SuppressLint;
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
 * Implements AdListener so that onReceiveAd can switch on the blinking remove-ad button drawn over
 * the game.
 */
public class Map1Level2 extends Activity implements AdListener
{
	/**
	 * Last finger position during a drag; update_physics uses it to draw the guide line and
	 * ACTION_UP uses it as the car's target x.
	 */
	private float move_mX,move_mY;
	/**
	 * Finger-down point; the lane bands in ACTION_MOVE measure the drag from here for most lanes.
	 */
	private float down_mX,down_mY;
	/**
	 * Release point, tested against the remove-ad button so that a press must also end on the
	 * button.
	 */
	private float up_mX,up_mY;
	/**
	 * Static, so onCreate sets it back to true: each run starts with the hurdle, as its cash is
	 * stored only on a completion. The level-end dialog also sets it after a crash or a failure.
	 */
	private static boolean HURDLE_SHOW=true;
	/**
	 * Frame counter from 0 to 29: frames 0-14 draw removeAd and 15-29 draw removeAdon, so at 25
	 * frames a second the image swaps about every 0.6 s.
	 */
	private int adBlink;
	/**
	 * Top and bottom y of the touch band for each lane; on a 480-pixel-high screen lane 1's band
	 * runs from 124 to 174 around its centre line at 149.
	 */
	private int my1down,my1Up;
	private int my2down,my2Up;
	private int my3down,my3Up;
	private int my4down,my4Up;
	private int scoreAreaX,scoreAreaY;
	private int cashAreaX,cashAreaY;
	float levelAreaX,levelAreaY;
	private int pauseAreaX,pauseAreaY;
	/**
	 * Left and right ends of the countdown bar along the bottom of the screen.
	 */
	private int timeAreaX2,timeAreaX;
	private int timePopX,timePopY;
	private int timeAreaY;
	private boolean adReceived;
	private int RemoveAdX,RemoveAdY;
	public int Score;
	/**
	 * One-shot guard: 1 until the clock reaches zero, then 2, so the level-end message is posted
	 * once.
	 */
	private int chkofSecond;
	private int FpsY;
	float timeRightX,timeLeftX,timeLeftY;
	public int lane;
	public int degree;
	public int mapScore;
	private static final int DIALOG_PAUSED_ID = 0;
	private static final int MY_RECT_ADS_DIALOG_ID=3;
	private static final int DIALOG_UNLOCKHURDLE_ID=1;
	protected static final int DIALOG_LEVEL_END_ID = 2  ;
	private static final int KEY_BACK = 4;
	/**
	 * 1 until the first pause, when it becomes 2; the rectangle ad is shown with the first pause
	 * dialog only.
	 */
	private int AD_RECEIVED_CHK=1;

	static int minutes;
	public Path leftline,rightline,topline,bottomline,diagonal,secondDiagonal;
	public boolean flgPath,flgMoveLane1,flgMoveLane2,flgMoveLane3,flgMoveLane4;
	public Path timePath;
	public boolean	timeUp;
	public Paint tanim_Paint;
	private float arrowMoveToX,arrowMoveToY;
	/**
	 * Pixels the timer arrow advances per second, set from move_To in onCreate.
	 */
	float ratio;
	public int tanim_counter;
	public int i_anim;
	int height,width;
	public AdView _ad;
	/**
	 * checkSecond is the number of seconds left and counts down from mapTime; tempSecond holds the
	 * previous frame's seconds value so that a change marks one elapsed second.
	 */
	int checkSecond,checkTime,tempSecond;
	int mapTime;
	int seconds;
	/**
	 * Milliseconds played, with paused time taken out.
	 */
	long miliseconds=0;
	public String time="0:0:0";
	Typeface tf;
	/**
	 * Frames counted after a crash; the value is only written to the log.
	 */
	int crashdelay;
	public boolean crashdelaycheck;
	/**
	 * check counts frames between spawns; removedObjectlane keeps the lane of the last car to
	 * leave the screen.
	 */
	public int check,removedObjectlane;
	/**
	 * passed counts points toward the next cash bonus; tempEarnings is the cash shown and spent in
	 * this run.
	 */
	public int passed,tempEarnings;
	/**
	 * Set by any collision; it stops update_physics and makes the level-end dialog read "Game
	 * Over".
	 */
	public boolean movingCrash;
	/**
	 * x positions of the +10/-10 pop text for each lane: lanes 1 and 2 leave at the right edge,
	 * lanes 3 and 4 at the left.
	 */
	public int outOfWidthLane1X,outOfWidthLane2X,outOfWidthLane3X,outOfWidthLane4X;
	private Bitmap map1,car,car2,car3,car4,car5,car6,pause,no1,no2,no3,no4,hurdle,crash,arrow,scoreboardbg,
	removeAdon,click_to_remove;
	public Bitmap removeAd;
	/**
	 * tempObj is the car held by the current touch, or null.
	 */
	DragGraphicObject tempObj,obj,obj2,obj3,obj4;
	/**
	 * counter becomes 1 when a crash is found, which makes onDraw show the crash and end the loop;
	 * checkflgOutOfWidth lets only the first exit start the pop text.
	 */
	public int counter,checkflgOutOfWidth;
	public boolean flgtext_animate;
	public int outOfWidthLane; 
	
	private SoundManager manager;
	/**
	 * Crash state and the pop text's message and position, shared between the game thread and the
	 * UI thread.
	 */
	public boolean flgCrashed;
	public boolean flgDown;
	public String msg;
	public float crashX,crashY;
	//Flag
	public boolean flgPause;
	CustomView _panelView;
	Paint rectPaint;
	Intent intent;
	public Hurdle Hurdle;
	/**
	 * mY1 to mY4 are the centre y of each lane, where cars spawn and where a lane change ends.
	 */
	int mX,mY,mY1,mY2,mY3,mY4;
	int hurdleX,hurdleY;
	public boolean flgLandingMode;
	private int pause_chk=0;

	public int flgindex;
	/**
	 * Current x of the timer arrow; it starts at timeAreaX and moves right by ratio each second.
	 */
	float moveTo;
	public boolean sameLane;
	/**
	 * Set when the activity object is built, so the clock counts from then.
	 */
	long start = System.currentTimeMillis();
	/**
	 * While unpaused each frame stamps startpause, while paused each frame stamps endpause, and
	 * each resume handler adds endpause - startpause to pauseTime; a last unpaused frame at 10 000
	 * ms and a paused frame at 14 000 ms take 4000 ms off the clock.
	 */
	long startpause;
	long endpause;
	long pauseTime=0;
	public int carturn;
	Display display;
	/**
	 * Writes one flag into the "trafficrush" preferences; commit writes it before returning.
	 */
	public void SavePreferences(String key,boolean Value) 
	{
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE); 
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putBoolean(key, Value);
		    editor.commit();
	}
	private void SavePreferences(String key,int Value) 
	{
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE); 
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putInt(key, Value);
		    editor.commit();
	}
	/**
	 * Returns the stored int, or -1 when the key has never been written, so a first run reads -1
	 * for both best score and cash.
	 */
	private int LoadPreferences(String key) 
	{
		    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE); 
		    return sharedPreferences.getInt(key, -1);
	}
	/**
	 * Returns the stored flag, true when the key has never been written, so sound defaults to on.
	 */
	public boolean LoadPreferences1(String key) 
	{
		    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE); 
		    return sharedPreferences.getBoolean(key, true);
	}
	/**
	 * Step per time unit between two positions; with a bar from 419 to 550 and 60 seconds the step
	 * is 131 / 60, about 2.18 pixels a second.
	 */
	public float move_To(float start,float end, int time){
		return (end-start)/time;
	}
	public  void onCreate(Bundle savedInstanceState) 
	   {
		   super.onCreate(savedInstanceState);	
		   // Keeps the screen on and shows the game above the lock screen during play.
		   this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		   this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		   this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   settings_.IsSoundPlaying=LoadPreferences1("SoundPlay");
		   // Background music belongs to menu and is shared across screens; it is restarted here
		   // only when the stored SoundPlay setting is on and it is not already playing.
		   if (settings_.IsSoundPlaying) 
		   {
			   if(menu.backgroundSound!=null)
			   {   
				  if(!menu.backgroundSound.isPlaying())
				  {
					  menu.backgroundSound.start();
				  }
			   }
			   else if (menu.backgroundSound!=null) 
			   {
				   menu.backgroundSound.setLooping(true);
				   menu.backgroundSound.start();
			   }
				
			}

		   // Sounds are added in a fixed order, and the playSound calls below follow it: 0 at a
		   // crash, 1 on a tap, 2 on a lane change, 3 and 4 when points are gained or lost.
		   manager= new SoundManager(getApplicationContext());  
		   manager.addSound(R.raw.accident);
		   manager.addSound(R.raw.break1);
		   manager.addSound(R.raw.line_change);
		   manager.addSound(R.raw.point_add);
		   manager.addSound(R.raw.point_lose);
		   manager.addSound(R.raw.vehicle_start);
		   display = getWindowManager().getDefaultDisplay(); 
		    width = display.getWidth();
		    height = display.getHeight();
		    chkofSecond=1;
		    adBlink=0;
		    check=0;
		    passed=0;
		    checkflgOutOfWidth=0;
		    mapTime=60;
		    tanim_counter=0;
		    i_anim=2;
		    checkSecond=mapTime;
		    tempSecond=0;
		    crashdelay=0;
		    flgPath=false;
		   // The background is scaled to the exact screen size, so the fractional coordinates
		   // below land on the same parts of the picture on any screen.
		   map1= BitmapFactory.decodeResource(getResources(), R.drawable.newbg1);		   
		   map1 = Bitmap.createScaledBitmap(map1, width, height, true);
		   hurdle= BitmapFactory.decodeResource(getResources(), R.drawable.hurdle);
		   click_to_remove= BitmapFactory.decodeResource(getResources(), R.drawable.locktext);
		   pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);		   
		   crash = BitmapFactory.decodeResource(getResources(), R.drawable.crash1);
		   removeAd= BitmapFactory.decodeResource(getResources(), R.drawable.removead);
		   removeAdon= BitmapFactory.decodeResource(getResources(), R.drawable.removeadon);
		   car = BitmapFactory.decodeResource(getResources(), R.drawable.car1);
		   car2 = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
		   car3 = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
		   car4 = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
		   car5 = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
		   car6 = BitmapFactory.decodeResource(getResources(), R.drawable.car6);
		   arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
		   no1 = BitmapFactory.decodeResource(getResources(), R.drawable.tp1);
		   no2 = BitmapFactory.decodeResource(getResources(), R.drawable.tp2);
		   no3 = BitmapFactory.decodeResource(getResources(), R.drawable.tp3);
		   no4 = BitmapFactory.decodeResource(getResources(), R.drawable.tp4);
		   tf=Typeface.createFromAsset(getAssets(), "textfont.TTF");
		   
		 
		   // Lane centres as fractions of height; at height 480 they come to 149, 200, 254 and
		   // 306.
		   mY1=(int)(0.311*height);
		   mY2=(int)(0.41700000000000004*height);
		   mY3=(int)(0.5312*height) ;
		   mY4=(int)(0.638*height) ;
		   my1Up=(int)(0.25875*height);
		   my1down=(int)(0.36325*height);
		   my2Up=(int)(0.36666*height);
		   my2down=(int)(0.4725*height);
		   my3Up=(int)(0.47835*height);
		   my3down=(int)(.5891660000000001*height);
		   my4Up=(int)(0.59166*height);
		   my4down=(int)(0.7295*height);
		  
			// HUD positions are fractions of the screen, cast to int, so they scale with the
			// display.
			pauseAreaX = (int) (.8782 * width);
			pauseAreaY = (int) (.8229099999999999* height);
			timeAreaX = (int) (.5245000000000001 * width);
			timeAreaX2 = (int) (.688 * width);
			
			timeAreaY = (int) (.9495 * height);
			scoreAreaX = (int) (0.87299 * width);
			scoreAreaY = (int) (height * 0.9584999999999999);
			cashAreaX = (int) (0.7175 * width);
			cashAreaY = (int) (height * 0.9584999999999999);
			arrowMoveToX=(int)(5.5165*width);
			arrowMoveToY= (int) (.9185* height);
			levelAreaX = (int) (0.82147 * width);
			levelAreaY = (int) (height * 0.9584999999999999);
			timePopX = (int) (0.5854 * width);
			timePopY = (int) (0.7916599999999999* height);
			timePopX = (int) (0.6354 * width);
			timePopY = (int) (0.8796599999999999* height);
			FpsY=(int)(0.99566*height);
			
			// The hurdle sits at 0.4 of the width near lane 1's centre line; its touch test in
			// onTouchEvent uses lane 1's band.
			hurdleX = (int) (0.4 * width);
			hurdleY = (int) (0.29875* height);
			
			RemoveAdX = (int) (0.5975 * width);
			RemoveAdY = (int) (0.03* height);
						
			Hurdle = new Hurdle(hurdleX, hurdleY, hurdle);		   
		   // The timer arrow starts at the left end of the bar.
		   moveTo=timeAreaX;
		   
		   outOfWidthLane1X = (int) (width*0.84967);
		   outOfWidthLane2X = (int) (width*0.84967);
		
		   outOfWidthLane3X = (int) (width*0.058499999999999996);
		   outOfWidthLane4X = (int) (width*0.058499999999999996);
		   
		   // For a width of 800 the bar runs from 419 to 550, giving 131 / 60, about 2.18 pixels
		   // per second.
		   ratio=move_To(timeAreaX, timeAreaX2, mapTime);
		  
		   intent=null;
		    // -1 when no best score has been stored yet, so the first score of 0 or more is saved.
		    mapScore=LoadPreferences("map1level2score");
		   tempEarnings = LoadPreferences("earning");
		   HURDLE_SHOW=true;
		   settings_.IsSoundPlaying=LoadPreferences1("SoundPlay");
		   
		   // The view is built after the bitmaps and lane positions are set, because its
		   // constructor stores the bitmaps and spawns the first car at mY1 to mY4.
		   _panelView = new CustomView(this);
		   Intent i=getIntent();
		   Bundle levelBundle=i.getExtras();
		   StartVersusPanel(levelBundle); 

	   }
		   
	/**
	 * SurfaceView that owns the cars and draws the level. car_Objects holds every spawned car
	 * still on screen; a car keeps its place in the list of its lane (lane11 to lane44) while
	 * driving straight, and moves to movingObjList while it changes lanes until it reaches the new
	 * lane. Touch handlers and the game thread both read and change these lists and the activity's
	 * flags.
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback 
	{
		private TutorialThread _thread;
		public ArrayList<DragGraphicObject> car_Objects = null;
		public ArrayList<DragGraphicObject> lane11 = null;
		public ArrayList<DragGraphicObject> lane22 = null;
		public ArrayList<DragGraphicObject> lane33 = null;
		public ArrayList<DragGraphicObject> lane44 = null;
		public ArrayList<DragGraphicObject> movingObjList = null;
		public ArrayList<Bitmap> image_Objects = null;
		public ArrayList<Bitmap> car_numbers = null;
		Random rand = new Random();
		/**
		 * flgforRight starts false and flgforLeft true, so the first spawn comes from the right
		 * side.
		 */
		private boolean flgforRight, flgforLeft = true;

		/**
		 * Toggles that make each side alternate between its two lanes; with the side flags, spawns
		 * run lane 3, 1, 4, 2 and repeat.
		 */
		private boolean lane1 = true, lane2 = false, lane3 = true, lane4 = false,onRemoveBtn;
		public Path path;
		/**
		 * Destinations offered to cars spawned in lanes 3 and 4.
		 */
		public Integer[] rightSideLanes = new Integer[] { 3, 4 };
		public int randCarNo, randCardestination;
		Paint paint;
		Paint timePaint;
		Paint paintText;
		int mX, mY;
		
		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,int arg3) {
	
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) 
		{
			 // A new thread is started each time the surface is created, since a stopped Thread
			 // cannot be started again.
			 _thread = new TutorialThread(getHolder(), this);
			 _thread.setRunning(true);
			 _thread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) 
		{

			// Stops the loop and waits for the thread to end, so no frame is drawn on a released
			// surface; an interrupted join is retried.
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

		public CustomView(Context context) {
			super(context);
			getHolder().addCallback(this);
			// addCars picks from image_Objects with indexes 0 to 5 and from car_numbers with 0 to
			// 3.
			car_Objects = new ArrayList<DragGraphicObject>();
			this.image_Objects = new ArrayList<Bitmap>();
			this.lane11 = new ArrayList<DragGraphicObject>();
			this.lane22 = new ArrayList<DragGraphicObject>();
			this.lane33 = new ArrayList<DragGraphicObject>();
			this.lane44 = new ArrayList<DragGraphicObject>();
			this.movingObjList=new ArrayList<DragGraphicObject>();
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
			checkSecond = mapTime;
			tempSecond = 0;
	
				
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
			    tanim_Paint = new Paint();
			    tanim_Paint.setColor(Color.GREEN);
			    
				
			paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			timePaint = new Paint();
			timePaint.setColor(Color.RED);
			timePaint.setStyle(Paint.Style.STROKE);
			timePaint.setStrokeWidth(4);

			paintText = new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.FILL);
			paintText.setStrokeWidth(10);
			paintText.setTextSize(25);

			flgPause = false;
			path=new Path();
			leftline=new Path();
			rightline=new Path();
			topline=new Path();
			bottomline=new Path();
			diagonal= new Path();
			secondDiagonal= new Path();
			timePath=new Path();
			checkTime=0;
			// Spawns the first car during construction, so one car is on the road from the first
			// frame.
			addCars();
				
		}

		/**
		 * Called by TutorialThread with the locked surface canvas, right after update_physics. It
		 * draws in layers from back to front: background, ad button, pop text, guide line, clock
		 * and HUD, cars, hurdle, and the crash image last.
		 */
		@Override
		public void onDraw(Canvas cnv) {
			try {
				cnv.drawBitmap(map1, 0, 0, null);
				
				if (settings_.SHOW_FPS)
				{
					// Fixed text; the frame rate is not measured.
					cnv.drawText("FPS 25", 100, FpsY, paintText);						
				}
				if (adReceived) 
				{
					if (adBlink < 15) 
					{
						cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
						adBlink++;
					}
					else if (adBlink >= 15 && adBlink < 30) 
					{
						cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);
						adBlink++;
						if (adBlink == 30)
							adBlink = 0;
					}
				}
				// The pop text appears at the side of the lane the car left through.
				if (flgtext_animate) 
				{
	
				    if(outOfWidthLane==1) {
						animate(cnv,outOfWidthLane1X,mY1,msg);
				    }
				    else if(outOfWidthLane==2) { 
				    	animate(cnv,outOfWidthLane2X,mY2,msg);
				     }
				    else if(outOfWidthLane==3) {
				    	animate(cnv,outOfWidthLane3X,mY3,msg);
				    }
				    else if(outOfWidthLane==4) {
				    	animate(cnv,outOfWidthLane4X,mY4,msg);
				     }
				  }


				if(flgPath)
				{
					cnv.drawPath(path, paint);
				}
				// The clock runs only while unpaused; 75 500 ms of play gives seconds 75, then
				// minutes 1 and seconds 15, shown as " 1 : 15".
				if(!flgPause)
				{
					miliseconds = System.currentTimeMillis() -start - pauseTime;
					seconds = (int)(miliseconds / 1000.0f);
					minutes = seconds / 60;
					seconds = seconds % 60;
					startpause=System.currentTimeMillis();
					time=" "+minutes+" : "+seconds;
				}
				else if (flgPause)
				{
					endpause=System.currentTimeMillis();
				}
				// One second is taken off the countdown, and the arrow moves by ratio, each time
				// the whole-second value changes; seconds is not recomputed during a pause, so the
				// countdown stops too.
				if (checkSecond > 0)
				{
					if (tempSecond != seconds)
					{
						checkSecond--;
						moveTo = moveTo + ratio;
					}
				}
				// The last ten seconds are also shown as a number over the bar.
				if (checkSecond <= 10)
				{
					cnv.drawText("" + checkSecond, timePopX, timePopY, paintText);
				}
	
				tempSecond = seconds;
				// The dialog must be shown from the UI thread, so the game thread posts message 0
				// to m_Handler, once thanks to chkofSecond.
				if (checkSecond == 0)
				{
					timeUp = true;
					if (chkofSecond == 1)
					{
						chkofSecond = 2;
						m_Handler.sendEmptyMessage(0);
	
					}
	
				}
				
				// The red line runs from the bar's start to the arrow, which grows from left to
				// right as time runs out.
				cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY, timePaint);
				cnv.drawBitmap(arrow, moveTo - 7, arrowMoveToY, null);
				cnv.drawText("" + tempEarnings, cashAreaX, cashAreaY, paintText);
				// Level number for this screen.
				cnv.drawText("2", levelAreaX, levelAreaY, paintText);
				cnv.drawText("" + Score, scoreAreaX, scoreAreaY, paintText);			
				cnv.drawBitmap(pause, width - pause.getWidth(), 0,  null);
				// Cars that have left the screen or crashed are not drawn; a car that has just
				// reached its target lane clears the guide line.
				for (int i = 0; i < car_Objects.size(); i++) 
				{
					if (!car_Objects.get(i).flgOutOfwidth)
					{
						if (!car_Objects.get(i).flgCrashed) {
							car_Objects.get(i).draw(cnv);				
						}
						if(car_Objects.get(i).flgCarReached==true)
						{
							path.reset();
						}
					}
				}
				if (HURDLE_SHOW) 
				{	
						Hurdle.draw(cnv);
						cnv.drawBitmap(click_to_remove, Hurdle.getX(), Hurdle.getY()- click_to_remove.getHeight(), null);						
				}
				// The crash image is centred 10 px above the midpoint of the two colliding
				// objects; Crashed then stops the loop, so this is the last frame shown.
				if(counter==1)
				{
					cnv.drawBitmap(crash,crashX-crash.getWidth()/2,crashY-crash.getHeight()/2 - 10 , null);
					flgPause=true;
					crashdelaycheck=true;
					Crashed();
	
				}
			
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		/**
		 * Plays the pop text for 30 frames: the text size grows from 10 by 5 every third frame and
		 * alpha drops by 10 each time, so the first frame is size 10 at alpha 235 and the last
		 * size 55 at alpha 145. After that it clears flgtext_animate.
		 */
		public void animate(Canvas canvas, int x, int y, String msg) 
		{
				if (tanim_counter <30) {
				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
				tanim_Paint.setAlpha(255 - (i_anim * 10));
				tanim_Paint.setTextSize(i_anim * 5);
				canvas.drawText(msg, x, y, tanim_Paint);
				tanim_counter++;
				if (tanim_counter % 3 == 0) {
					i_anim++;
				}
			}
			else
			{
				flgtext_animate = false;
			}
		}

		/**
		 * Ends the game loop after the current pass. intent stays null in this class, so the
		 * level-end message is posted here.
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
		 * One simulation step, skipped after time-up, after a crash and while paused. It settles
		 * cars that reached their new lane, redraws the guide line for a held car, scores and
		 * removes cars that left the screen, tests collisions with the hurdle, between cars in one
		 * lane and between lane-changing cars and lane cars, then moves every car and spawns new
		 * ones.
		 */
		public void update_physics() 
		{
			try {
				
				if (!timeUp)
				{
					if (!movingCrash)
					{
						if (!flgPause)
						{
							for (int index = 0; index < car_Objects.size(); index++)
							{
								DragGraphicObject ob = car_Objects.get(index);
								// A car that reached its target lane leaves movingObjList, joins
								// the list of directedLane, takes that lane as flgLane and snaps
								// to its target y.
								if (ob.flgCarReached) 
								{
									if(!ob.sameZone)
									{
										manager.playSound(2);
										car_Objects.get(index).sameLane=false;
									}
									if(movingObjList.contains(ob))
									{	
										
										movingObjList.remove(ob);
										if(ob.directedLane==1) 
										{
											lane11.add(ob);
											ob.flgLane=1;
										}
										else if(ob.directedLane==2) 
										{
											lane22.add(ob);
											ob.flgLane=2;
										}
										else if(ob.directedLane==3) 
										{
											lane33.add(ob);
											ob.flgLane=3;
										}
										else if(ob.directedLane==4) 
										{
											lane44.add(ob);
											ob.flgLane=4;
										}
									}
									ob.flgCarReached = false;
									ob.setY(ob.fy);
								}
								// The guide line runs from the car's front edge to the drag point,
								// or to one car length ahead when the drag point lies less than 25
								// px ahead of a left-facing car; a car at x 400, 60 px wide,
								// dragged to x 390 gets a line ending at 340.
								if(car_Objects.get(index).catched==true && flgPath)
								{
									if (ob.angle == 180 || ob.angle_quad == 2 || ob.angle_quad == 3) 
									{
										if(flgMoveLane1)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY1);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY1);
											}				
										}
										else if(flgMoveLane2)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY2);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY2);
											}				
										}
										else if(flgMoveLane3)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY3);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY3);
											}				
										}
										else if(flgMoveLane4)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY4);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY4);
											}				
										}
									} 
									
									else if (ob.angle == 0 || ob.angle_quad == 4 || ob.angle_quad == 1) 
									{
										if(flgMoveLane1)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY1);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY1);
											}				
											
										}
										else if(flgMoveLane2)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY2);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY2);
											}				
										}
										else if(flgMoveLane3)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY3);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY3);
											}				
										}
										else if(flgMoveLane4)
										{
											if(ob.getX()-move_mX<25)
											{
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(move_mX, mY4);							
											}
											else
											{	
												path.reset();
												path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY4);
											}				
										}
									
									}
								}
								
	
								// A car that left the screen scores +10 when its lane equals its
								// destination and -10 otherwise, with Score kept at 0 or more.
								// passed only counts correct exits, so every fifth correct exit
								// brings passed to 50 and adds 10 cash.
								if (car_Objects.get(index).flgOutOfwidth) {
									
									checkflgOutOfWidth++;
									
									if(checkflgOutOfWidth==1)
									{
										// Only the first exit since the last removal starts the
										// pop text; the counter goes back to 0 when the car is
										// taken out of its lane list.
										flgtext_animate=true;
										outOfWidthLane=car_Objects.get(index).flgLane;
										tanim_counter = 0;
										i_anim = 2;
									}
								
									removedObjectlane = car_Objects.get(index).getlane();
	
									if (car_Objects.get(index).flgLane == car_Objects.get(index).destination) 
									{
										Score = Score + 10;
										passed = passed + 10;
										msg="+10";
										manager.playSound(3);
									}
									else
									{	
										msg="-10";
										Score = Score - 10;
										manager.playSound(4);
										if(Score<0)
										{
											Score=0;
										}
										if(passed==50)
											passed=0;
									}
									// mapScore is read in onCreate and follows each new best, so the
									// stored best is rewritten only when Score passes it.
									if (mapScore < Score)
									{
										SavePreferences("map1level2score", mapScore = Score);
									}
	
									if (passed == 50) 
									{
										tempEarnings = tempEarnings + 10;
										passed = 0;
	
									}
	
									if (ob.flgLane == 1) {										
										if (lane11.contains(ob)) 
										{
	
											lane11.remove(ob);
											checkflgOutOfWidth=0;
										}
									}
	
									else if (ob.flgLane == 2) 
									{
										if (lane22.contains(ob)) 
										{
	
											lane22.remove(ob);
											checkflgOutOfWidth=0;
										}
									}
	
									else if (ob.flgLane == 3) {										
										if (lane33.contains(ob)) 
										{
	
											lane33.remove(ob);											
											checkflgOutOfWidth=0;
										}
									}
									else if (ob.flgLane == 4) {
										
										if (lane44.contains(ob)) 
										{
	
											lane44.remove(ob);
											checkflgOutOfWidth=0;
										}
									}
	
									// Removing by index shifts the next car into this slot; that
									// car is checked again on the next frame.
									synchronized(car_Objects) 
									{
										car_Objects.remove(index);
	
									}
								}
								// Any car touching a visible hurdle ends the round; the crash mark
								// is drawn halfway between the car and the hurdle.
								if (!movingCrash && HURDLE_SHOW)
								{
									for (int i = 0; i < car_Objects.size(); i++) {
										if (car_Objects.get(i).issCollideWithHurdle(Hurdle)) 
										{
											crashX = (car_Objects.get(i).getX() + Hurdle.getX()) / 2;
											crashY = (car_Objects.get(i).getY() + Hurdle.getY()) / 2;
											counter = 1;
											path.reset();
											manager.playSound(0);
											movingCrash = true;
											break;
										}
									}
								}
							}
							// Cars in the same lane are compared pairwise in both orders, and a
							// hit either way sets movingCrash and the crash point at the pair's
							// midpoint; later lanes are skipped once a crash is found.
							if(counter!=1)
							{
								if (!movingCrash) 
								{
									if (lane11.size() > 1)
									{
										for (int i = 0; i < lane11.size() - 1; i++) 
										{
											for (int j = i + 1; j < lane11.size(); j++) 
											{
												if (i < lane11.size()&& j < lane11.size())
	                                                                     
													if (lane11.get(i).issCollide(lane11.get(j))) {
														movingCrash = true;
													}
												if (i < lane11.size()&& j < lane11.size())
													if (lane11.get(j).issCollide(lane11.get(i))) {
														movingCrash = true;
													}
												if (movingCrash)
												{
													crashX = (lane11.get(i).getX() + lane11.get(j).getX()) / 2;
													crashY = (lane11.get(i).getY() + lane11.get(j).getY()) / 2;
													counter = 1;
													path.reset();
													manager.playSound(0);
													break;
												}
											}
											if (movingCrash)
												break;
										}
									}
								}
							
								if(!movingCrash )
								{
									if (lane22.size() > 1) 
									{
										for (int i = 0; i < lane22.size() - 1; i++) 
										{
											for (int j = i + 1; j < lane22.size(); j++) 
											{
												if (i < lane22.size()&& j < lane22.size())
													if (lane22.get(i).issCollide(lane22.get(j))) {
														movingCrash = true;
													}
												if (i < lane22.size()&& j < lane22.size())
													if (lane22.get(j).issCollide(lane22.get(i))) {
														movingCrash = true;
													}
												if (movingCrash)
												{
														crashX = (lane22.get(i).getX() + lane22.get(j).getX()) / 2;
														crashY = (lane22.get(i).getY() + lane22.get(j).getY()) / 2;
														counter = 1;
														path.reset();
														manager.playSound(0);
													break;
	
												}
											}
											if (movingCrash)
												break;
	
										}
	
									}
								}
								
								if (!movingCrash) 
								{
	
									if (lane33.size() > 1) 
									{
	
										for (int i = 0; i < lane33.size() - 1; i++) 
										{
	
											for (int j = i + 1; j < lane33.size(); j++)
											{
	
												if (i < lane33.size()&& j < lane33.size())
													if (lane33.get(i).issCollide(lane33.get(j)))
													{
														movingCrash = true;
													}
												if (i < lane33.size()&& j < lane33.size())
													if (lane33.get(j).issCollide(lane33.get(i)))
													{
														movingCrash = true;
													}
												if (movingCrash)
												{
														crashX = (lane33.get(i).getX() + lane33.get(j).getX()) / 2;
														crashY = (lane33.get(i).getY() + lane33.get(j).getY()) / 2;
														counter = 1;
														path.reset();
														manager.playSound(0);
													break;
	
												}
											}
											if (movingCrash)
												break;
	
										}
	
									}
								}
								if (!movingCrash)
								{
									if (lane44.size() > 1) 
									{
										for (int i = 0; i < lane44.size() - 1; i++) 
										{
	
											for (int j = i + 1; j < lane44.size(); j++) 
											{
	
												if (i < lane44.size()&& j < lane44.size()) 
												{
													if (lane44.get(i).issCollide(lane44.get(j))) {
														movingCrash = true;
													}
												}
												if (i < lane44.size()&& j < lane44.size())
													if (lane44.get(j).issCollide(lane44.get(i))) 
													{
														movingCrash = true;
													}
												if (movingCrash) 
												{
													
													crashX = (lane44.get(i).getX() + lane44.get(j).getX()) / 2;
													crashY = (lane44.get(i).getY() + lane44.get(j).getY()) / 2;
													counter = 1;
													path.reset();
													manager.playSound(0);
													break;
	
												}
											}
	
											if (movingCrash)
												break;
	
										}
	
									}
								}
	
								// Cars that are turning into another lane are tested against every
								// car in the four lane lists.
								if (!movingCrash) 
								{
									for (int no = 0; no < movingObjList.size(); no++) 
									{
										
										DragGraphicObject ob = movingObjList.get(no);
										if (ob.getFlgTurn()) 
										{
											if(!movingCrash)
											{
												for (int i = 0; i < lane11.size(); i++)
												{
													if (movingObjList.get(no).issCollide(lane11.get(i))|| lane11.get(i).issCollide(movingObjList.get(no))) {
														crashX = (lane11.get(i).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane11.get(i).getY() + movingObjList.get(no).getY()) / 2;
														counter = 1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
												}
											}
											if (!movingCrash) 
											{
												for (int i = 0; i < lane22.size(); i++) 
												{
													if (movingObjList.get(no).issCollide(lane22.get(i))|| lane22.get(i).issCollide(movingObjList.get(no))) 
													{
														crashX = (lane22.get(i).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane22.get(i).getY() + movingObjList.get(no).getY()) / 2;
														counter = 1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
												}
											}
											
											if (!movingCrash) {
												for (int i = 0; i < lane33.size(); i++) 
												{
													if (movingObjList.get(no).issCollide(lane33.get(i))|| lane33.get(i).issCollide(movingObjList.get(no))) 
													{
														crashX = (lane33.get(i).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane33.get(i).getY() + movingObjList.get(no).getY()) / 2;
														counter = 1;
														path.reset();
														manager.playSound(0);
														movingCrash = true;
														break;
													}
												}
											}
											if (!movingCrash)
											{
												for (int i = 0; i < lane44.size(); i++) 
												{
													if (movingObjList.get(no).issCollide(lane44.get(i))|| lane44.get(i).issCollide(movingObjList.get(no))) 
													{
														crashX = (lane44.get(i).getX() + movingObjList.get(no).getX()) / 2;
														crashY = (lane44.get(i).getY() + movingObjList.get(no).getY()) / 2;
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

							// Movement runs even on the frame a crash is found; from the next
							// frame movingCrash stops all updates.
							for (DragGraphicObject obj : car_Objects)
								obj.update_physics(height, width);
	
							// check climbs to 100 and a car is added on the following frame, so a
							// spawn comes every 101 frames, about 4 s at 25 frames a second; with
							// five or more cars on screen check holds at 100 and the spawn waits
							// for a car to leave.
							if (check < 100)
							{
								check++;
							} else if (car_Objects.size() < 5) {
								addCars();
								check = 0;
							}
						}
	
					}
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Counting runs even while updates are stopped, so it measures frames since the crash.
			if (crashdelaycheck) 
			{
				crashdelay++;
				Log.d("CrashDELAY", crashdelay + "");
			}

		}

		/**
		 * Runs on the UI thread while the game thread reads the same fields. Down picks a car or a
		 * button, move chooses the target lane from the finger's band, up sets the car's target or
		 * toggles it with a tap.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evnt) {
	
			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
	
				down_mX = evnt.getX();
				down_mY = evnt.getY();
				// A press counts for the remove-ad button only when it lands on the button and an
				// ad has arrived; the release must land on the button too.
				onRemoveBtn=false;
				if(down_mX>RemoveAdX && down_mX<RemoveAdX+removeAd.getWidth() 
						&& down_mY>RemoveAdY && down_mY<RemoveAdY+removeAd.getHeight() )
				{
					onRemoveBtn=adReceived;
				}
				// The hurdle hit box uses half the bitmap height as its horizontal reach and lane
				// 1's band vertically; a hit pauses the game and offers to buy the hurdle's
				// removal.
				if(HURDLE_SHOW &&
						down_mX>Hurdle.getX()-Hurdle.getBitmap().getHeight()/2 
						&& down_mX<Hurdle.getX()+Hurdle.getBitmap().getHeight()/2
						&& down_mY>my1Up && down_mY<my1down)
				{
					flgPause=true;
					showDialog(DIALOG_UNLOCKHURDLE_ID);			
				}
				 
				// The pause button sits in the top-right corner; the rectangle ad is shown with
				// the first pause only.
				if (down_mX>width-pause.getWidth()&& down_mX<width && down_mY>0 && down_mY<pause.getHeight()) 
				{
					tempObj = null;
					if (!flgPause)
					{
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
						if (AD_RECEIVED_CHK == 1) 
						{
							AD_RECEIVED_CHK = 2;
							showDialog(MY_RECT_ADS_DIALOG_ID);
						}
					}
				} else {
					// Outside the pause button, the touch picks the car under the finger, or null
					// when no car is hit. A pause-button touch picks no car.
					tempObj = GetTouchedObject(down_mX, down_mY);
				}
				if (tempObj != null) {
					tempObj.up_Event = false;
					tempObj.catched = true;					
				}
			} 
			else if (evnt.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Dragging counts only while unpaused, before time-up and with a car held. The
				// finger's y band chooses one of the four lane flags and clears the other three;
				// outside every band the flags keep their previous values.
				if (!flgPause) 
				{
					if(!timeUp)
					{
						if (tempObj != null) 
						{
							tempObj.setFlgMoveEvent(true);
							move_mX = evnt.getX();
							move_mY = evnt.getY();
							// For right-facing cars the finger must be more than 20 px past the
							// start point, 20 px past the car for lane 1, and more than 50 px from
							// the right edge.
							if(tempObj.angle_quad==4 || tempObj.angle_quad==1 || tempObj.angle==0)
							{
								if (move_mX > tempObj.getX()+20
										&& move_mX < width - 50
										&& move_mY > my1Up && move_mY < my1down) {
									flgMoveLane1 = true;
									flgMoveLane2 = false;
									flgMoveLane3 = false;
									flgMoveLane4 = false;
									flgPath = true;
								} else if (move_mX > down_mX + 20
										&& move_mX < width - 50
										&& move_mY > my2Up && move_mY < my2down) {
									flgMoveLane2 = true;
									flgMoveLane1 = false;
									flgMoveLane3 = false;
									flgMoveLane4 = false;
									flgPath = true;
								} else if (move_mX > down_mX + 20
										&& move_mX < width - 50
										&& move_mY > my3Up && move_mY < my3down) {
									flgMoveLane3 = true;
									flgMoveLane2 = false;
									flgMoveLane1 = false;
									flgMoveLane4 = false;
									flgPath = true;
								} else if (move_mX > down_mX + 20
										&& move_mX < width - 50
										&& move_mY > my4Up && move_mY < my4down) {
									flgMoveLane4 = true;
									flgMoveLane2 = false;
									flgMoveLane3 = false;
									flgMoveLane1 = false;
									flgPath = true;
								}
								
								
							}
							else if(tempObj.angle_quad==2 || tempObj.angle_quad==3 || tempObj.angle==180)
							{
								// For left-facing cars the finger must be more than 20 px left of
								// the touch-down point and more than 50 px from the left edge.
								if (move_mX < down_mX - 20
										&& move_mX > 50
										&& move_mY > my1Up && move_mY < my1down) {
									flgMoveLane1 = true;
									flgMoveLane2 = false;
									flgMoveLane3 = false;
									flgMoveLane4 = false;
									flgPath = true;
								} else if (move_mX < down_mX - 20
										&& move_mX > 50
										&& move_mY > my2Up && move_mY < my2down) {
									flgMoveLane2 = true;
									flgMoveLane1 = false;
									flgMoveLane3 = false;
									flgMoveLane4 = false;
									flgPath = true;
								} else if (move_mX < down_mX - 20
										&& move_mX > 50
										&& move_mY > my3Up && move_mY < my3down) {
									flgMoveLane3 = true;
									flgMoveLane2 = false;
									flgMoveLane1 = false;
									flgMoveLane4 = false;
									flgPath = true;
								} else if (move_mX < down_mX - 20
										&& move_mX > 50
										&& move_mY > my4Up && move_mY < my4down) {
									flgMoveLane4 = true;
									flgMoveLane2 = false;
									flgMoveLane3 = false;
									flgMoveLane1 = false;
									flgPath = true;
								}
							}
						}
					}
					
				}
			} 
			else if (evnt.getAction() == MotionEvent.ACTION_UP) 
			{
				// Any release clears the guide line, whatever it ends.
				path.reset();
				up_mX = evnt.getX();
				up_mY = evnt.getY();
				
				if(onRemoveBtn)
				{
					if(up_mX>RemoveAdX && up_mX<RemoveAdX+removeAd.getWidth() 
							&& up_mY>RemoveAdY && up_mY<RemoveAdY+removeAd.getHeight() )
					{
						// Opens the store listing; without an app that handles the intent nothing
						// happens.
						String url="market://details?id=com.ralmero.trafficlanecontrolpro";
						Intent i= new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
					}
				}
				if (tempObj != null) 
				{
					tempObj.catched=false;
					if (tempObj.getFlgMoveEvent()) 
					{
						if (tempObj.getTouched())
							tempObj.setTouched(false);
						// After a drag the car gets its target: y is the chosen lane's centre and
						// x follows the guide-line rule, the finger's x or one car length ahead. A
						// turn starts when the target lane differs from the current one, or when
						// the car does not face straight ahead. A right-facing car in lane 1
						// dragged into lane 2's band gets fy = mY2, directedLane 2 and a turn, and
						// moves from lane11 to movingObjList.
						if (tempObj.angle == 0|| tempObj.angle_quad == 1 || tempObj.angle_quad == 4)
						{
							if (flgMoveLane1) 
							{
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY1);
								flgPath = false;
							
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=1;
								if(tempObj.flgLane!=tempObj.directedLane)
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
							
							else if (flgMoveLane2) 
							{
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY2);
								flgPath = false;	
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=2;
								if(tempObj.flgLane!=tempObj.directedLane)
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
							
							else if (flgMoveLane3) 
							{
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY3);
								flgPath = false;	
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=3;								
								if(tempObj.flgLane!=tempObj.directedLane)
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
							
							else if (flgMoveLane4) 
							{
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=4;
								if(tempObj.flgLane!=tempObj.directedLane)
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
						
						else if (tempObj.angle == 180 || tempObj.angle_quad == 2 || tempObj.angle_quad == 3) 
						{
							if (flgMoveLane1)
							{
								
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=1;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);						
								}							
								else if(tempObj.angle!=180)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								
								
							} 
							
							else if (flgMoveLane2) 
							{
								
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY2);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=2;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);								
								
								}
								else if(tempObj.angle!=180)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								
							} 
							
							else if (flgMoveLane3) 
							{
								
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY3);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=3;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
									
								}
								else if(tempObj.angle!=180)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							
								
							} 
							
							else if (flgMoveLane4) 
							{
								
								if(tempObj.getX()-move_mX<25)
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=4;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);	
								
								}
								else if(tempObj.angle!=180)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								
							} 
							


						}
							
							// Locks the holder the game thread holds during update and draw, so a
							// car moves between lists between two frames and never during one.
							synchronized (getHolder()) {
							if(tempObj.flgLane==1)	
							{
									if(tempObj.flgLane!=tempObj.directedLane) 
									{
										lane11.remove(tempObj);
										movingObjList.add(tempObj);
									}
							}
							
							else if(tempObj.flgLane==2) 
							{
									if(tempObj.flgLane!=tempObj.directedLane) 
									{
										lane22.remove(tempObj);
										movingObjList.add(tempObj);
									}
							}
							
							else if(tempObj.flgLane==3) 
							{
									if(tempObj.flgLane!=tempObj.directedLane) 
									{
										lane33.remove(tempObj);
										movingObjList.add(tempObj);
									}
							}
							
							else if(tempObj.flgLane==4) 
							{
									if(tempObj.flgLane!=tempObj.directedLane) 
									{
										lane44.remove(tempObj);
										movingObjList.add(tempObj);
									}
							}
							}
							
						// The lane choice is cleared so the next drag starts fresh.
						tempObj.setFlgMoveEvent(false);
						flgMoveLane1 = false;
						flgMoveLane2 = false;
						flgMoveLane3 = false;
						flgMoveLane4 = false;
	
					} 
					
					else if (!tempObj.getFlgMoveEvent()) 
					{
						// A tap without a drag marks the car as touched and records the time in
						// start, with a brake sound unless a crash has been found.
						if (!tempObj.getTouched()) {
							tempObj.setTouched(true);
							tempObj.start = System.currentTimeMillis();
							if(counter!=1)
							{
								
								manager.playSound(1);
							}
						}
						// a second tap releases the car again
						else if (tempObj.getTouched())
						{
							tempObj.setTouched(false);
						}
						
					}	
				}
			}
			return true;
	
		}

		/**
		 * Returns the first car, in car_Objects order, whose bitmap box around its centre, widened
		 * by 2 px at the sides and 5 px at top and bottom, holds the point; a car at (300, 200)
		 * with a 60x30 bitmap is hit for x 268-332 and y 180-220. Returns null when none matches,
		 * and any exception leaves the result found so far.
		 */
		private DragGraphicObject GetTouchedObject(float eventX, float eventY) 
		{
			DragGraphicObject obj = null;
			try 
			{
				for (int i = 0; i < car_Objects.size(); i++)
				{
					float x = car_Objects.get(i).getX();
					float y = car_Objects.get(i).getY();
					Bitmap bitmap = car_Objects.get(i).getBitmap();
					
					if (bitmap != null) 
					{
						if (eventX >= x - bitmap.getWidth() / 2 - 2 && eventX <= bitmap.getWidth() / 2+ x + 2) 
						{
							
							if (eventY >= y - bitmap.getHeight() / 2 - 5 && eventY <= bitmap.getHeight() / 2 + y + 5)
							{
								   obj = car_Objects.get(i);
								   break;
							}
						}
					}
				}
			} catch (Exception e) {
			}
	
			return obj;
		}
		
		/**
		 * Adds one car 100 px beyond the screen edge of its side: lanes 1 and 2 start left of the
		 * screen facing 0 degrees, lanes 3 and 4 right of it facing 180 degrees. The car joins its
		 * lane list and car_Objects.
		 */
		private void addCars() {

			if (flgforRight) 
			{
				if (lane1) 
				{
					mX = -100;
					mY = mY1;
					degree = 0;
					lane1 = false;
					lane2 = true;
				
					lane = 1;
				} else if (lane2) 
				{
					mX = -100;
					mY=mY2;
					degree = 0;
					lane2 = false;
					lane1 = true;
					
					lane = 2;
				}

				flgforRight = false;
				flgforLeft = true;
			} else if (flgforLeft) 
			{
				if (lane3) 
				{
					mX = width + 100;
					mY = mY3;
					degree = 180;
					lane3 = false;
					lane4 = true;

					lane = 3;
				} else if (lane4) {
					mX = width + 100;
					mY =mY4;
					degree = 180;
					lane4 = false;
					lane3 = true;
					lane = 4;
				}
				flgforLeft = false;
				flgforRight = true;
			}
			randCarNo = rand.nextInt(6);
			if (lane == 1 || lane == 2) {
				// Cars from the left get destination 1 or 2, and the number bitmap at index
				// destination - 1, so the shown number matches the destination.
				randCardestination = rand.nextInt(2);
				DragGraphicObject newCar = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY, lane, 0,
						0, degree, car_numbers.get(randCardestination),
						randCardestination + 1,"map1level2");
				if (lane == 1) {

					lane11.add(newCar);
				}

				else if (lane == 2) {

					lane22.add(newCar);
				}

				synchronized (car_Objects) {
					car_Objects.add(newCar);

				}
			}

			else if (lane == 3 || lane == 4) {
				int ch = rand.nextInt(2);
				// rightSideLanes holds 3 and 4, so ch of 0 or 1 picks destination 3 or 4.
				randCardestination = rightSideLanes[ch];
				DragGraphicObject newCar = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY, lane, 0,
						0, degree, car_numbers.get(randCardestination - 1),
						randCardestination,"map1level2");
				if (lane == 3) {

					lane33.add(newCar);
				}

				else if (lane == 4) {

					lane44.add(newCar);
				}

				synchronized (car_Objects) {
					car_Objects.add(newCar);
				}
			}

		}

	}
	
	/**
	 * Game loop thread: while _run is set it locks the surface, runs one update and one draw,
	 * posts the frame and sleeps to keep a 40 ms schedule.
	 */
	class TutorialThread extends Thread {

		private SurfaceHolder _surfaceHolder;
		private CustomView _panel;
		/**
		 * volatile so that setRunning from the UI thread is seen by the loop at its next test.
		 */
		private volatile boolean _run = false;

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		public void setRunning(boolean run) {
			_run = run;
		}

		@SuppressLint("WrongCall")
		@Override
		public void run() {

			Canvas c;
			
			// next_game_tick advances 40 ms per pass from a fixed start; when a pass runs late the
			// sleep is negative and skipped, so the following passes run back to back until the
			// schedule is met again.
			int delay = 1000 / 25;
			long next_game_tick = System.currentTimeMillis();
			while (_run) {
				c = null;
				try {
					
					// lockCanvas can return null while the surface is not ready, and only a locked
					// canvas is posted back. Update and draw run one after the other under the
					// holder lock, 25 passes a second at most, so frame-count timers such as
					// spawning, blinking and the text animation keep the same rate on every device.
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
				next_game_tick += delay;
				long sleep = next_game_tick - System.currentTimeMillis();
				if (sleep > 0)
					try { Thread.sleep(sleep); } catch (InterruptedException e) { }
			}
		}
	}
	// shows the level end dialog together with the rectangle ad
	private Handler m_Handler = new Handler() {
		// Built with the activity on the UI thread, so messages posted by the game thread are
		// handled where dialogs may be shown.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showDialog(DIALOG_LEVEL_END_ID);
				showDialog(MY_RECT_ADS_DIALOG_ID);
				break;
			}
		}
	};
	/**
	 * Back pauses the game and asks before leaving; returning true keeps the activity from closing
	 * straight away.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			flgPause = true;
			showDialog(KEY_BACK);

			return true;
		}
		  return super.onKeyDown(keyCode, event);
		
		
	}
	/**
	 * showDialog keeps a built dialog by id and reuses it, and removeDialog drops it so the next
	 * showDialog builds it again with fresh values.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
		case DIALOG_PAUSED_ID:
			
			dialog = new Dialog(this);
			// Not cancelable, so the game resumes only through the resume button, which also adds
			// the paused time back to the clock.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialoge_layout);			
			FrameLayout layout=(FrameLayout) dialog.findViewById(R.id.pause_dialoge);			
			AdView ad=new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			layout.addView(ad);
			AdRequest request=new AdRequest();
			ad.loadAd(request);
			
			final Button main_menu=(Button)dialog. findViewById(R.id.btn_mainmenu);			
			final Button resume=(Button) dialog.findViewById(R.id.btn_resume);
			final Button restart=(Button) dialog.findViewById(R.id.btn_restart);
			final Button music_on_off=(Button) dialog.findViewById(R.id.btn_music);
			// The music button shows the action a press will take: "off" while music plays, "on"
			// while it is paused.
			if (menu.backgroundSound != null) 
			{
				if (menu.backgroundSound.isPlaying()) 
				{
					music_on_off.setBackgroundResource(R.drawable.musicoff);
				}
				else
					music_on_off.setBackgroundResource(R.drawable.musicon);

			}
			resume.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					resume.setBackgroundResource(R.drawable.resumeon);
					if (settings_.IsSoundPlaying) 
					{
						if (menu.backgroundSound != null)
						menu.backgroundSound.start();		
					}
					pauseTime += endpause - startpause;
					flgPause = false;
					removeDialog(DIALOG_PAUSED_ID);
					
				}
			});
			
			restart.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					restart.setBackgroundResource(R.drawable.restarton);
					// Restart launches a new instance of this level and closes the current one.
					Intent restart=new Intent(Map1Level2.this,Map1Level2.class);
					startActivity(restart);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
					
				}
			});
			
			music_on_off.setOnClickListener(new View.OnClickListener() 
			{
								
				@Override
				public void onClick(View v) 
				{
					
						if (menu.backgroundSound != null) 
						{						
							if(menu.backgroundSound.isPlaying())
							{
								menu.backgroundSound.pause();
								// The choice is stored, so the next level's onCreate reads it back
								// from SoundPlay.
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
			
			main_menu.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					main_menu.setBackgroundResource(R.drawable.mainmenuon);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});
			
			break;
		
		case DIALOG_UNLOCKHURDLE_ID:
			
			dialog = new Dialog(this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.unlock_hurdle);			
			FrameLayout hurdleLayout=(FrameLayout) dialog.findViewById(R.id.unlock_hurdle_layout);			
			AdView hurdleAd=new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			hurdleLayout.addView(hurdleAd);
			AdRequest hurdleRequest=new AdRequest();
			hurdleAd.loadAd(hurdleRequest);
			
			final Button btn_remove_hurdle=(Button)dialog. findViewById(R.id.btn_remove_hurdle);			
			final Button btn_cancel=(Button) dialog.findViewById(R.id.btn_cancel);
			final Button btn_ok=(Button) dialog.findViewById(R.id.btn_ok);
			final TextView txt_total_cash=(TextView)dialog.findViewById(R.id.total_earnings);
			final TextView txt_cost=(TextView)dialog.findViewById(R.id.hurdle_cost);
			final TextView txt_msg=(TextView)dialog.findViewById(R.id.txt_unlock_hurdle);
			txt_total_cash.setText("Total Cash: "+tempEarnings+"$");
			// Removal costs 50 cash; with less, only the OK button and an "Insufficient Cash"
			// message are shown.
			if(tempEarnings<50)
			{
				btn_ok.setVisibility(View.VISIBLE);
				btn_remove_hurdle.setVisibility(View.INVISIBLE);
				btn_cancel.setVisibility(View.INVISIBLE);
				txt_msg.setText("Insufficient Cash ");
			
			}
			btn_remove_hurdle.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					v.setBackgroundResource(R.drawable.removehurdleon);
					// HURDLE_SHOW is read by the game thread for drawing, collisions and touches,
					// so clearing it removes the hurdle from the next frame on; the 50 is taken
					// from the cash in memory.
					Hurdle.setHurdleShow(false);
					HURDLE_SHOW=Hurdle.getHurdleShow();			
					tempEarnings=tempEarnings-50;
					v.setVisibility(View.INVISIBLE);
					btn_cancel.setVisibility(View.INVISIBLE);
					btn_ok.setVisibility(View.VISIBLE);
					txt_cost.setVisibility(View.INVISIBLE);
					txt_total_cash.setText("Remaining Cash: "+tempEarnings+"$");
					txt_msg.setText("Hurdle Removed");
				}
			});
			
			btn_ok.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					v.setBackgroundResource(R.drawable.okon);					
					removeDialog(DIALOG_UNLOCKHURDLE_ID);
					// Both closing buttons return the paused span to the clock and unpause.
					pauseTime += endpause - startpause;
					flgPause = false;
				}
			});
			
			btn_cancel.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					v.setBackgroundResource(R.drawable.cancelon);
					removeDialog(DIALOG_UNLOCKHURDLE_ID);	
					pauseTime += endpause - startpause;
					flgPause = false;
				}
			});
			
			break;

		case DIALOG_LEVEL_END_ID:
			Dialog level_End_dialog=new Dialog(this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);
			final FrameLayout level_End_layout=(FrameLayout) level_End_dialog.findViewById(R.id.endgame_layouts);
			AdView level_End_ad=new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			level_End_layout.addView(level_End_ad);
			AdRequest level_End_request=new AdRequest();
			level_End_ad.loadAd(level_End_request);
			final Button main_menue=(Button)level_End_dialog.findViewById(R.id.mainmenu);			
			final Button restarte=(Button) level_End_dialog.findViewById(R.id.restart);
			final Button subButton=(Button) level_End_dialog.findViewById(R.id.submitScore);
			final Button highButton=(Button) level_End_dialog.findViewById(R.id.highscore);
			final TextView min_Score=(TextView)level_End_dialog.findViewById(R.id.score_required);
			final TextView level_status=(TextView)level_End_dialog.findViewById(R.id.level_status);
			final TextView score=(TextView)level_End_dialog.findViewById(R.id.level_score);
			final TextView earnings=(TextView)level_End_dialog.findViewById(R.id.level_earning);
			// The result is chosen in order: a crash gives "Game Over", time-up with under 100
			// points gives "Level Failed", anything else "Level Complete". A failed run puts the
			// hurdle back for the next attempt.
			if (movingCrash) {
				level_status.setText("Game Over");
				HURDLE_SHOW = true;
				min_Score.setText("Min. 100 Score Required to level up");
			} else if (Score < 100 && timeUp) {
				HURDLE_SHOW = true;
				level_status.setText("Level Failed");
				min_Score.setText("Min. 100 Score Required to level up");
			} else {
	
				level_status.setText("Level Complete");
				// 100 points or more unlocks map entry 3 unless a higher value is already stored,
				// and the run's cash is saved only on this branch.
				if (Score >= 100) {
					if (LoadPreferences("maps") < 3)
						SavePreferences("maps", 3);
				}
	
				SavePreferences("earning", tempEarnings);
				restarte.setBackgroundResource(R.drawable.nextlevel);
			}
	
			score.setText("" + Score);
	
			// Shows the stored cash, so after a failure it is the value from before this run.
			earnings.setText(LoadPreferences("earning") + "$");
			
			
			main_menue.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					main_menue.setBackgroundResource(R.drawable.mainmenuon);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});
			
			restarte.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// After a crash this button always restarts the level. Going to the next
					// level needs 100 points and no crash.
					if (Score >= 100 && movingCrash==false) 
					{
						restarte.setBackgroundResource(R.drawable.nextlevelon);
						Intent nextLevel=new Intent(Map1Level2.this,Map1Level3.class);					
						removeDialog(DIALOG_LEVEL_END_ID);
						startActivity(nextLevel);
						finish();
	
					}
					
					else {
	
						restarte.setBackgroundResource(R.drawable.restarton);
						Intent restart=new Intent(Map1Level2.this,Map1Level2.class);
				startActivity(restart);
	
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
	
					}
				}
			});
			
			subButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					subButton.setBackgroundResource(R.drawable.submitscoreon);
					// Opens the score screen with this run's Score as the "score" extra and closes
					// the level.
					Intent intent = new Intent(Map1Level2.this,SubmitScore.class);
					Bundle b = new Bundle();
					b.putInt("score", Score); 
					intent.putExtra("score", Score);
					startActivity(intent);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});
			
			highButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					
					
					highButton.setBackgroundResource(R.drawable.highscoreon);
					
					// If the leaderboard cannot be opened a short message is shown; the level
					// closes in both cases.
					try 
					{
						Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
					} catch (Exception e) {
						Toast.makeText(
								Map1Level2.this, "Request can't be made, you are not connected to internet",Toast.LENGTH_SHORT
								).show();
					}
					
					finish();
				}
			});
			
			dialog = level_End_dialog;
			break;
		case MY_RECT_ADS_DIALOG_ID:
			// A cancelable dialog holding a medium-rectangle ad, with this activity as its
			// listener, so a received ad also turns on the remove-ad button.
			final Dialog dialog_rect = new Dialog(this);
			dialog_rect.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AdView ad_rect = new AdView(this, AdSize.IAB_MRECT,"YOUR_ADMOB_PUBLISHER_ID");
			ad_rect.setAdListener(this);				
			dialog_rect.setContentView(ad_rect);
			AdRequest request_rect = new AdRequest();							
			ad_rect.loadAd(request_rect);
			dialog = dialog_rect;
			break;
		case KEY_BACK:
			Dialog back_dialog=new Dialog(this);
			back_dialog.setCancelable(false);
			back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			back_dialog.setContentView(R.layout.keyback);
			
			back_dialog.show();
			final Button yes = (Button)back_dialog.findViewById(R.id.yes);						
			final Button no = (Button)back_dialog.findViewById(R.id.no);
			 FrameLayout back_layout=(FrameLayout) back_dialog.findViewById(R.id.keyback);			
			  AdView back_ad=new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			  back_layout.addView(back_ad);
			  AdRequest back_request=new AdRequest();
			  back_ad.loadAd(back_request);
			
			yes.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					yes.setBackgroundResource(R.drawable.yeson);
					finish();
					removeDialog(KEY_BACK);
				}
			});
			no.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					no.setBackgroundResource(R.drawable.noon);

					// No resumes play the same way as the pause dialog: music if enabled, paused
					// time added back, flgPause cleared.
					if (settings_.IsSoundPlaying)
					{
						if(menu.backgroundSound!=null)
						menu.backgroundSound.start();		
					}
					pauseTime += endpause - startpause;
					flgPause = false;

					removeDialog(KEY_BACK);
				}
			});
			dialog=back_dialog;
			break;
		}
		return dialog;
	}
	
	public void onPause() 
	{
		super.onPause();
			// pause_chk marks that the activity has been paused at least once, so onResume, which
			// also runs at first start, reacts only on a return.
			pause_chk=1;
			
			// The shared menu music is paused with the game.
			if(menu.backgroundSound!=null)
			menu.backgroundSound.pause();

		// The game thread stops updating from its next frame.
		flgPause = true;
		// Removing the pause dialog makes onCreateDialog build a fresh one the next time it is
		// shown.
		removeDialog(DIALOG_PAUSED_ID);	
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// On return after a crash the level-end dialog is shown again; otherwise, before time-up,
		// the pause dialog; after time-up the level-end dialog is already up.
		if(pause_chk==1)
		{
			
			if(!timeUp )
			{
				if(movingCrash)
					m_Handler.sendEmptyMessage(0);
				else
					showDialog(DIALOG_PAUSED_ID);
			}
		}
	}

	/**
	 * Stacks the game view, filling the screen, under a vertical LinearLayout that holds the
	 * banner at the top, then sets it as the content and requests the first banner ad. Layout and
	 * ad setup errors are swallowed so the game still starts.
	 */
	public void StartVersusPanel(Bundle levelBundle)
	{
		
			final ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			final ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			
			_ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
		
			try 
			{
				_ad.setAdListener(this);
				_ad.setLayoutParams(ads_param);
			} catch (Exception e)
			{
				
			}
			
			try 
			{
				_panelView.setLayoutParams(panelView_param);
			} catch (Exception e)
			{
				
			}

			FrameLayout rl = new FrameLayout(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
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
			try 
			{
				// The page-view tracker may not be set up; a null reference is ignored.
				Initializer.tracker.trackPageView("/"+getLocalClassName());
			} catch (NullPointerException e)
			{
				
			}

			AdRequest request = new AdRequest();
			
			if (_ad != null) 
			{
				try
				{
					_ad.loadAd(request);
				} catch (Exception e) 
				{}

				
			}

	}

	/**
	 * Destroys the banner, drops the bitmap references and releases the sound pool before the
	 * activity goes.
	 */
	public void  onDestroy()
	{

		
	if (_ad != null)
	{
		_ad.destroy();
		_ad = null;
	}
	map1=null;
	car=null;
	car2=null;
	car3=null;
	car4=null;
	car5=null;
	car6=null;
	crash=null;
	no1=null;
	no2=null;
	no3=null;
	no4=null;
	pause=null;
	arrow=null;
	if (manager!=null) 
	{
		manager.Release();
	}
	System.gc();
	 super.onDestroy();
	}	
	
	@Override
	public void onDismissScreen(Ad arg0) {
	}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		Log.d("Leave App", arg0+"");
		Log.d("Leave App1", arg0.toString()+"");
		
	}
	@Override
	public void onPresentScreen(Ad arg0)
	{
		Log.d("Present Screen", arg0+"");
		Log.d("Present Screen1", arg0.toString()+"");
	}
	
	@Override
	public void onReceiveAd(Ad arg0)
	{
		// Any received ad, banner or rectangle, switches on the blinking remove-ad button in
		// onDraw and makes it respond to touch.
		adReceived=true;
	}
	

}
