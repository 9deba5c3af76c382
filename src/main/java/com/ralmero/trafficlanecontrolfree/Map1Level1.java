/*
 * Runs one 90-second traffic level in which cars enter four lanes from the screen edges and the
 * player drags each car toward the lane shown by its number. Each car that leaves the screen
 * scores +10 if its lane matches its destination and -10 if not. onCreate loads preferences,
 * sounds and bitmaps, sizes every coordinate as a fraction of the screen, and then builds
 * CustomView under a banner ad. Once the surface exists, TutorialThread calls update_physics and
 * then onDraw about 25 times a second under the holder lock. onTouchEvent changes the same fields
 * from the UI thread. A countdown reaching zero, or a crash, posts to m_Handler, which opens the
 * end-of-level dialogs on the UI thread.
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
import java.util.Random;

public class Map1Level1 extends Activity implements AdListener
{
	/**
	 * Serves both as the showDialog id of the pause dialog and as the message code m_Handler
	 * reacts to by opening the end-level and rectangle-ad dialogs.
	 */
	protected static final int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_LEVEL_END_ID = 1;
	private static final int MY_RECT_ADS_DIALOG_ID = 2;
	private static final int KEY_BACK=3;
	/**
	 * Frame counter that cycles from 0 to 29: frames 0–14 draw removeAd and frames 15–29 draw
	 * removeAdon, so the button blinks.
	 */
	private int adBlink;
	/**
	 * Set only by onReceiveAd; until then the remove-ad button is neither drawn nor tappable.
	 */
	private boolean adReceived;
	private int RemoveAdY;
	private int RemoveAdX;
	private Bitmap removeAd,removeAdon;

	public AdView _ad;
	/**
	 * Starts at 1 and becomes 2 on the first pause-button press, so that press is the only one
	 * that also opens the rectangle ad dialog.
	 */
	private int AD_RECEIVED_CHK=1;
	float ratio;
	/**
	 * Becomes 1 in onPause and is never reset, so onResume reopens a dialog only after the
	 * activity has been paused at least once, and on every later resume.
	 */
	private int pause_chk=0;
	float timeLeftY,timeLeftX,timeRightX;
	float arrowMoveToX,arrowMoveToY;
	float levelAreaY,levelAreaX;
	Typeface tf;
	/**
	 * Right end of the red time bar and x of the arrow. It starts at timeAreaX and grows by ratio
	 * each time a second passes.
	 */
	float moveTo;
	public int checkflgOutOfWidth;
	private int chkofSecond;
	public boolean isMusicPlaying;
	public boolean isSoundPlaying;
	/**
	 * Captured when the activity object is built; onDraw measures elapsed level time as now minus
	 * start minus pauseTime.
	 */
	public long start=System.currentTimeMillis();
	/**
	 * Total milliseconds spent paused. The resume and "no" buttons add endpause - startpause to
	 * it, which keeps paused time off the clock.
	 */
	public long pauseTime=0;
    public boolean SHOW_FPS;
    private int FpsY;

	public long miliseconds=0;
	public String time="0:0:0";
	/**
	 * Best score loaded from "map1level1score", or -1 when none is stored; update_physics raises
	 * it as Score passes it.
	 */
	public int mapScore;
	/**
	 * Earnings loaded from "earning". They grow by 10 for every 50 points gathered in passed, and
	 * are written back only when the level-complete dialog is built.
	 */
	public int tempEarnings;
	public int seconds,minutes;

	// Pause button positions and rectangle //////////////
	int timePopX;
	int timePopY;
	public int pauseAreaX;
	public int pauseAreaY;
	int timeAreaX;
	int timeAreaX2;
		
	int timeAreaY;

	public int scoreAreaX;
	public int scoreAreaY;
	public int scoreBoardAreaX;
	public int scoreBoardAreaY;
	int cashAreaX;
	int cashAreaY;
	float arrowY;
	
	private float down_mX;
	private float down_mY;
	private float move_mX;
	private float move_mY;
	private float up_mX;
	private float up_mY;
	/**
	 * Set by the first detected collision. From then on update_physics does nothing but count
	 * crashdelay, and the end dialog reads "Game Over".
	 */
	public boolean movingCrash;
	/**
	 * Level score, changed by ±10 per exiting car and clamped at zero when it would go negative.
	 */
	public int Score;
	/**
	 * x positions for the +10/-10 popup. Lanes 1 and 2 put it near the right edge and lanes 3 and
	 * 4 near the left, which is where cars from the spawn sides chosen in addCars leave the
	 * screen.
	 */
	public int outOfWidthLane1X,outOfWidthLane2X,outOfWidthLane3X,outOfWidthLane4X;
	/**
	 * Points toward the next earnings bonus; it is reset to 0 when it reaches 50.
	 */
	public int passed;
	Display display;
	Intent intent;
	/**
	 * Set once the countdown hits zero. It stops physics and drag input and stops onResume from
	 * reopening the pause dialog.
	 */
	public boolean timeUp;
	public float crashX;
	public float  crashY;
	int crashdelay;
	/**
	 * Stops the clock and the physics. The pause button, the back key, onPause and a crash set it;
	 * only the resume and "no" buttons clear it.
	 */
	public boolean flgPause;
	public boolean flgtext_animate;
    public int lane;
    public int carturn;
    public int outOfWidthLane;
	/**
	 * crashChk sets it to 1. onDraw then draws the crash image and stops the loop, and
	 * update_physics skips collision checks.
	 */
	public int counter;
	/**
	 * my1Up..my4down bound the vertical touch band of each lane, and mY1..mY4 are the lane centre
	 * lines cars are steered onto.
	 */
	public int my1Up;
	public int my1down;
	public int my2Up;
	public int my2down;
	public int my3Up;
	public int my3down;
	public int my4Up;
	public int my4down;
	public int mX,mY,mY1,mY2,mY3,mY4;
	public int width,height;
	public int degree;
	/**
	 * Physics ticks since the last spawn; addCars runs when it has passed 100 and fewer than 5
	 * cars exist.
	 */
	public int check;
	///////////// Variables for time	
	int checkTime;
	/**
	 * seconds value from the previous frame. A difference from the current value means one more
	 * second has elapsed.
	 */
	int tempSecond;
	public boolean flgDown;
	/**
	 * Level length in seconds; it seeds checkSecond and the per-second step of the time bar.
	 */
	int mapTime;
	public boolean flgCrashed;
	public boolean crashdelaycheck;
	public boolean flgLandingMode;
	/**
	 * True while a drag has a valid target lane. onDraw then draws the green guide path, and
	 * update_physics keeps that path aimed at the finger.
	 */
	public boolean flgPath;
    /**
     * At most one of these is true during a drag. ACTION_MOVE sets the matching one and clears the
     * rest, and ACTION_UP clears all four.
     */
    public boolean flgMoveLane1,flgMoveLane2,flgMoveLane3,flgMoveLane4;
    private Bitmap car,car2,car3,car4,car5,car6;
	private Bitmap no1,no2,no3,no4;
    public boolean flgWarningChk;
    private Bitmap map1;
  	DragGraphicObject obj,obj2,obj3,obj4;
  	/**
  	 * Car picked on ACTION_DOWN; it stays referenced until the next touch-down replaces it or sets
  	 * it to null.
  	 */
  	DragGraphicObject tempObj;
    CustomView _panelView;
    public Paint tanim_Paint;
    public Paint tenSeconds;
    private Bitmap crash,pause,arrow;
    public int flgindex;
    public boolean sameLane;
    public Paint palane1,palane2,palane3,palane4;
    public int tanim_counter;
    public int  i_anim;
    public Path topline;
    public Path timePath;
    public Path rightline,leftline,bottomline,diagonal,secondDiagonal;

    public int removedObjectlane;
    /**
     * Sound player filled in onCreate; playSound indexes are passed by the crash, tap, lane-change
     * and scoring code.
     */
    SoundManager manager;
    /**
     * Remaining seconds. onDraw counts it down from mapTime, and 0 means time is up.
     */
    int checkSecond;
    Canvas c; 

	/**
	 * Text of the score popup, "+10" or "-10", set in update_physics and drawn by animate.
	 */
	public String msg="";
	/**
	 * Built on the UI thread with the activity, so its messages are handled there. This lets the
	 * game thread request dialogs, which have to be shown from the UI thread.
	 */
	private Handler m_Handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DIALOG_PAUSED_ID:
				showDialog(DIALOG_LEVEL_END_ID);
				showDialog(MY_RECT_ADS_DIALOG_ID);
				
				break;
			}
		}
	};

	/**
	 * Music is paused and the game is frozen. The pause dialog is removed so onResume can build a
	 * fresh one that reflects the current music state.
	 */
	public void onPause()
	{
		super.onPause();
		
		pause_chk=1;
		
		if(menu.backgroundSound!=null)
		{
			menu.backgroundSound.pause();
			
		}
		
		flgPause=true;
		removeDialog(DIALOG_PAUSED_ID);
		
	}
	/**
	 * On return after a pause with time left, a crashed game goes straight to the end dialogs
	 * through the handler, and a running game shows the pause dialog instead.
	 */
	public void onResume()
	{
		
		super.onResume();
		if(pause_chk==1 && !timeUp)
		{
			if(movingCrash)
				m_Handler.sendEmptyMessage(DIALOG_PAUSED_ID);
			else
				showDialog(DIALOG_PAUSED_ID);
		}
		
	}
	

	/**
	 * Stacks the full-screen game view in a FrameLayout and places a vertical LinearLayout holding
	 * the banner ad on top of it. Exceptions from ad and layout setup are swallowed, so content is
	 * still set.
	 */
	public void StartVersusPanel(Bundle levelBundle)
	{
		ViewGroup.LayoutParams panelView_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		ViewGroup.LayoutParams ads_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		_ad=new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		
		try
		{
			_ad.setAdListener(this);
			_ad.setLayoutParams(ads_param);
			
		}
		catch(Exception tt)
		{
			
		}
		try
		{
			_panelView.setLayoutParams(panelView_param);
		}
		catch(Exception tt)
		{
			
		}
		
		FrameLayout rl = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(layoutParams);
		rl.addView(_panelView);

		LinearLayout li = new LinearLayout(this);
		LinearLayout.LayoutParams adColumnParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		li.setOrientation(LinearLayout.VERTICAL);
		li.setGravity(Gravity.TOP);
		li.setLayoutParams(adColumnParams);
		li.addView(_ad);
		rl.addView(li);
		setContentView(rl);
		try {
			// Page tracking; a NullPointerException from it is ignored, so the level starts
			// anyway.
			Initializer.tracker.trackPageView("/" + getLocalClassName());
		} catch (NullPointerException e) {
		}

		// Requests the banner only after it has been attached through setContentView.
		AdRequest request = new AdRequest();
		if (_ad != null)
			try {
				_ad.loadAd(request);
			} catch (Exception tt) {

			}

	}

	/**
	 * The Activity calls this once per id and caches the result until removeDialog. That is why
	 * every button removes its dialog: the next showDialog then rebuilds it with the current
	 * score, crash state and music icon.
	 */
	@Override
	  protected Dialog onCreateDialog(int id) {
	

		final Dialog dialog;
		switch(id) 
		{
		case DIALOG_PAUSED_ID:
			
			// Not cancelable, so only its buttons can close it and restart the clock.
			dialog = new Dialog(this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialoge_layout);
			
			
			FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.pause_dialoge);
			
			AdView ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

			layout.addView(ad);
			
			AdRequest request = new AdRequest();
			
			ad.loadAd(request);
			
			final Button main_menu=(Button)dialog.findViewById(R.id.btn_mainmenu);
			final Button resume=(Button) dialog.findViewById(R.id.btn_resume);
			final Button restart=(Button) dialog.findViewById(R.id.btn_restart);
			final Button music_on_off = (Button) dialog.findViewById(R.id.btn_music);
			// The icon shows the action the button performs: musicoff while music plays, musicon
			// while it is paused.
			if(menu.backgroundSound!=null)
			{
				if(menu.backgroundSound.isPlaying())
				{
					
					music_on_off.setBackgroundResource(R.drawable.musicoff);

				} 
				else
				{
					
					music_on_off.setBackgroundResource(R.drawable.musicon);
				}
			}
			
			
			resume.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					resume.setBackgroundResource(R.drawable.resumeon);
					// Music comes back only if the stored sound setting is on, so the player's
					// music choice survives a pause.
					if(settings_.IsSoundPlaying)
					{
						
						if(menu.backgroundSound!=null)
						{	
						
							menu.backgroundSound.start();
						
						}
					}
					// startpause is stamped on each unpaused frame and endpause on each paused
					// frame, so their difference is the pause length. For example, 12000 and 27000
					// add 15000 ms, and the clock resumes at the same second.
					pauseTime+=endpause-startpause;
					flgPause=false;
					removeDialog(DIALOG_PAUSED_ID);
					
				}
			});
			restart.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					restart.setBackgroundResource(R.drawable.restarton);
					// A new instance of this activity starts level one from scratch before this
					// one finishes.
					Intent restart=new Intent(Map1Level1.this,Map1Level1.class);
					startActivity(restart);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});
			music_on_off.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					
					// we are setting music here
					if(menu.backgroundSound!=null)
					{
						if(menu.backgroundSound.isPlaying()) 
						{
							
							menu.backgroundSound.pause();
							
							// Persisted under "SoundPlay", which onCreate reads through
							// LoadPreferences1 on the next level start.
							SavePreferences("SoundPlay",false);
							
							settings_.IsSoundPlaying=false;
							music_on_off.setBackgroundResource(R.drawable.musicon);
						} 
						else 
						{
							
							menu.backgroundSound.start();
							
							SavePreferences("SoundPlay",true);
							
							settings_.IsSoundPlaying=true;
							music_on_off.setBackgroundResource(R.drawable.musicoff);
						}
						
					}
					
					
				}
			});
			main_menu.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					main_menu.setBackgroundResource(R.drawable.mainmenuon);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});
			break;
		// End-of-level dialog. Its text is chosen from the state at build time: a crash means
		// "Game Over", fewer than 100 points at time-up means "Level Failed", and anything else
		// means "Level Complete".
		case DIALOG_LEVEL_END_ID:
			final Dialog level_End_dialog=new Dialog(this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);
			FrameLayout layouts = (FrameLayout) level_End_dialog.findViewById(R.id.endgame_layouts);
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			layouts.addView(adView);
			AdRequest request1 = new AdRequest();
			adView.loadAd(request1);
			final Button main_menue=(Button)level_End_dialog.findViewById(R.id.mainmenu);
			final Button restarte=(Button) level_End_dialog.findViewById(R.id.restart);
			final Button subButton=(Button) level_End_dialog.findViewById(R.id.submitScore);
			final Button highButton=(Button)level_End_dialog.findViewById(R.id.highscore);
			TextView min_Score=(TextView)level_End_dialog.findViewById(R.id.score_required);
			TextView level_status=(TextView)level_End_dialog.findViewById(R.id.level_status);
			TextView score=(TextView)level_End_dialog.findViewById(R.id.level_score);
			TextView level_earnings=(TextView)level_End_dialog.findViewById(R.id.level_earning);
			if(movingCrash)
			{
				
				level_status.setText("Game Over");
				min_Score.setText("Min. 100 Score Required to level up");
				
			}
			else if(Score<100 && timeUp)
			{
				
				level_status.setText("Level Failed");
				level_earnings.setText(LoadPreferences("earning")+"$");
				min_Score.setText("Min. 100 Score Required to level up");
			}
			else
			{
				level_status.setText("Level Complete");
				level_earnings.setText(LoadPreferences("earning")+"$");
				// Level complete unlocks map 2 only when at least 100 points were scored and the
				// stored "maps" value is below 2. Earnings are saved only in this branch.
				if(Score>=100 && LoadPreferences("maps")<2)
					SavePreferences("maps",2);
				SavePreferences("earning",tempEarnings);
				restarte.setBackgroundResource(R.drawable.nextlevel);
			}
			score.setText(""+Score);
			// Set again after the branches so the label shows "earning" as just saved by the
			// complete branch.
			level_earnings.setText(LoadPreferences("earning")+"$");
			main_menue.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					main_menue.setBackgroundResource(R.drawable.mainmenuon);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
					
				}
			});
			restarte.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					// With at least 100 points and no crash this button leads to Map1Level2;
					// otherwise it restarts this level. Its background was swapped to nextlevel
					// only in the complete branch.
					if(Score>=100 && !movingCrash)
					{
						restarte.setBackgroundResource(R.drawable.nextlevelon);
						Intent nextLevel=new Intent(Map1Level1.this,Map1Level2.class);
						startActivity(nextLevel);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
					else
					{
						restarte.setBackgroundResource(R.drawable.restarton);
						Intent restart=new Intent(Map1Level1.this,Map1Level1.class);
						startActivity(restart);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
						
					
				}
			});
			subButton.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					subButton.setBackgroundResource(R.drawable.submitscoreon);
					// The score goes to SubmitScore as the "score" extra.
					Intent intent=new Intent(Map1Level1.this,SubmitScore.class);
					Bundle b = new Bundle();
					b.putInt("score", Score);
					intent.putExtra("score", Score);
					startActivity(intent);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});
			highButton.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					highButton.setBackgroundResource(R.drawable.highscoreon);
					
					try {
					    // If opening the leaderboard throws, a toast is shown; the activity
					    // finishes in both cases.
					    Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
					} catch (Exception e) {
						Toast.makeText(Map1Level1.this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
						
					}
					finish();
					
				}
			});
			
			
			dialog = level_End_dialog;
			
			break;
			
		// Medium-rectangle ad dialog. It keeps the default cancelable setting, so the back key can
		// close it.
		case MY_RECT_ADS_DIALOG_ID:
			
			dialog = new Dialog(this);
			AdView adView_rect = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(adView_rect);
			AdRequest request_rect = new AdRequest();
			adView_rect.loadAd(request_rect);
			break;
			
		// Quit confirmation for the back key. "Yes" finishes the activity, and "no" restarts music
		// and the clock exactly as the pause dialog's resume button does.
		case KEY_BACK:
			Dialog dialog1 = new Dialog(this);
			dialog1.setCancelable(false);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.keyback);
			dialog1.show();
			final Button yes=(Button)dialog1.findViewById(R.id.yes); 
			final Button no=(Button)dialog1.findViewById(R.id.no);
			FrameLayout layout1 = (FrameLayout) dialog1.findViewById(R.id.keyback);
			AdView adView1 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			layout1.addView(adView1);
			AdRequest request2 = new AdRequest();
			adView1.loadAd(request2);
			yes.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					yes.setBackgroundResource(R.drawable.yeson);
					finish();
					
					removeDialog(KEY_BACK);
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View arg0) 
				{
					no.setBackgroundResource(R.drawable.noon);
						
					if(settings_.IsSoundPlaying)
					{
						
						if(menu.backgroundSound!=null)
						{	
						
							menu.backgroundSound.start();
							
							
						}
					}
					pauseTime+=endpause-startpause;
					flgPause=false;
					removeDialog(KEY_BACK);
				}
			});
			dialog= dialog1;
			break;
		default:
			
			// Unknown ids get no dialog.
			dialog=null;
			break;
		}
		
		
		
		return dialog;
	}

	/**
	 * Timestamps written by onDraw on the game thread and read by the dialog buttons to measure
	 * the pause.
	 */
	public long startpause,endpause;
	/**
	 * Back freezes the game and asks for confirmation, consuming the event; every other key gets
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
		{
	        
	        if(keyCode == KeyEvent.KEYCODE_BACK)
	        { 
	        	flgPause=true;
	        	showDialog(KEY_BACK);
	                
	        } 
	        else
	        {
	        	
	        	return super.onKeyDown(keyCode, event);
	        }
			return true;
		}
	/**
	 * Saves to the private "trafficrush" file; commit writes before returning.
	 */
	private void SavePreferences(String key, int value) {
	    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putInt(key, value);
	    editor.commit();
	  }
	public void SavePreferences(String key, boolean value) {
	    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putBoolean(key, value);
	    editor.commit();
	  }
	  /**
	   * Returns -1 when the key is absent, so a first run starts with mapScore and tempEarnings at
	   * -1.
	   */
	  private int LoadPreferences(String key) {
	    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
	    return sharedPreferences.getInt(key, -1);
	  	}
	  /**
	   * Defaults to true, so sound is on until the player turns it off.
	   */
	  public boolean LoadPreferences1(String key) {
		    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", 0);
		    return sharedPreferences.getBoolean(key, true);
		  	}
	

	/**
	 * Per-step increment that covers a to b in time steps, using float division. For width 800:
	 * timeAreaX 419, timeAreaX2 550, and (550-419)/90 ≈ 1.456 px per second.
	 */
	public float move_To(float a,float b,int time)
	  {
		  	return (b-a)/time;
	  	
	  }
	
	/**
	 * Order matters here. The window flags and requestWindowFeature come before setContentView,
	 * which runs at the end in StartVersusPanel. The bitmaps and lane coordinates must exist
	 * before new CustomView, because its constructor lists the car bitmaps and spawns the first
	 * car at mY3.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mapScore=LoadPreferences("map1level1score"); 
		tempEarnings=LoadPreferences("earning");
		settings_.IsSoundPlaying=LoadPreferences1("SoundPlay");
		// The shared background player is started if it exists, or created, set to loop and
		// started, but only when the stored setting is on.
		if(settings_.IsSoundPlaying)
		{
		  if(menu.backgroundSound!=null)
		  {
			  Log.d("map1","if ");
			  if(!menu.backgroundSound.isPlaying())
			    	menu.backgroundSound.start();
		  }
		  else
		  {
		    menu.backgroundSound=MediaPlayer.create(getApplicationContext(),R.raw.background);
		    if(menu.backgroundSound!=null)
		    {
			Log.d("map1","else ");
			menu.backgroundSound.setLooping(true);
		    	if(settings_.IsSoundPlaying)
			    	menu.backgroundSound.start();
		    }
		  }
		}
		// Six sounds are registered in this order. Later calls use 0 on a crash, 1 on a tap, 2
		// when a car settles in a new lane, 3 for +10 and 4 for -10.
		manager=new SoundManager(getApplicationContext());
		manager.addSound(R.raw.accident);
		manager.addSound(R.raw.break1);
		manager.addSound(R.raw.line_change);			
		manager.addSound(R.raw.point_add);
		manager.addSound(R.raw.point_lose);
		manager.addSound(R.raw.vehicle_start);
		display=getWindowManager().getDefaultDisplay();
		width=display.getWidth();
		height=display.getHeight();
		check=0;
		map1=BitmapFactory.decodeResource(this.getResources(), R.drawable.newbg1);
		
		// The background is stretched to the full display, so the fractional lane positions below
		// line up with the road drawn on it.
		map1=Bitmap.createScaledBitmap(map1, width, height, true);
		removeAd = BitmapFactory.decodeResource(getResources(),R.drawable.removead);
		
		removeAdon=BitmapFactory.decodeResource(getResources(),R.drawable.removeadon);
		
		crash=BitmapFactory.decodeResource(this.getResources(), R.drawable.crash1);
		pause=BitmapFactory.decodeResource(this.getResources(), R.drawable.pause);
		car = BitmapFactory.decodeResource(this.getResources(), R.drawable.car1);
		car2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.car2);
		car3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.car3);
		car4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.car4);
		car5 = BitmapFactory.decodeResource(this.getResources(), R.drawable.car5);
		car6 = BitmapFactory.decodeResource(this.getResources(), R.drawable.car6);

		no1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.tp1);
		no2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.tp2);
		no3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.tp3);
		no4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.tp4);
		arrow = BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow);
		
		chkofSecond=1;
		adBlink=0;
		crashdelay=0;
		mX=0;
		mY=0;
		counter=0;
		Score=0;
		passed=0;
		checkflgOutOfWidth=0;
		mapTime=90;
		tanim_counter=0;
		i_anim=2;
		checkSecond=mapTime;
		tempSecond=0;
		intent=null;
		tf=Typeface.createFromAsset(getAssets(), "textfont.TTF");
		
		// Lane centre lines as fractions of the height. At height 480 they come to 149, 200, 254
		// and 306.
		mY1=(int)(.311*height);
		mY2=(int)(0.41700000000000004* height);
		mY3=(int) (.5312*height);
		mY4=(int) (.638*height);

		// Touch bands are compared with strict < and >. At height 480 they run 124–174, 175–226,
		// 229–282 and 283–350, so a finger on 174 or 175 exactly selects no lane.
		my1Up=(int)(.25875*height);
		my1down=(int)(.36325*height);
		my2Up=(int)(.36666*height);
		my2down=(int)(.4725*height);
		my3Up=(int)(.478350*height);
		my3down=(int)(0.5891660000000001  *height);
		my4Up=(int)( .5916600*height);
		my4down=(int)( .72950* height);
		
		// Pause button Rectangle
		pauseAreaX=(int)(.8782*width);
		pauseAreaY=(int)(0.8229099999999999*height);
		
		// The time bar runs along timeAreaY from timeAreaX toward timeAreaX2, and reaches it as
		// checkSecond reaches 0.
		timeAreaX=(int)(0.5245000000000001*width);
		
	
		// time line end point and baseline
		timeAreaX2=(int)(0.688*width);
		timeAreaY=(int)(0.9495*height);
		
		scoreAreaX=(int)(0.87299*width);
		scoreAreaY=(int)(height*0.9584999999999999);
		//cash Area
		cashAreaX=(int)(0.7175*width);
		cashAreaY=(int)(height*0.9584999999999999);
		//arrow Area
		arrowMoveToX=(int)(5.5165*width);
		arrowMoveToY=(int)(0.9185*height);
		
		////level Area
		levelAreaX=(int)(0.82147*width);
		levelAreaY=(int)(height*0.9584999999999999);
		
		timePopX=(int)(0.6354*width);
		timePopY=(int)(0.8796599999999999*height);
		
		
		
		FpsY=(int)(.99566*height);
		
		// Top-left corner of the remove-ad button; its size comes from the removeAd bitmap.
		RemoveAdX=(int)(0.5975 * width);
		RemoveAdY=(int)(0.0300*height);
		moveTo=timeAreaX;
		
		outOfWidthLane1X=(int)(width*(.84967));
		outOfWidthLane2X=(int)(width*(.84967));
		outOfWidthLane3X=(int)(width*(0.058499999999999996));
		
		outOfWidthLane4X=(int)(width*(0.058499999999999996));
		// Computed after timeAreaX, timeAreaX2 and mapTime are set, since moveTo advances by this
		// amount each second.
		ratio=move_To(timeAreaX,timeAreaX2,mapTime);
		_panelView=new CustomView(this);
		Intent i = getIntent();
		Bundle levelBundle = i.getExtras();
		StartVersusPanel(levelBundle);
	
	}
	
	/**
	 * Game surface holding all car lists. A new car goes into car_Objects and into its lane's
	 * list. Dragging it to another lane moves it from that list to movingObjList, and on arrival
	 * update_physics moves it into the target lane's list. Same-lane collisions are checked within
	 * each lane list, and turning cars are checked against every lane list.
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback
	{
		public ArrayList<DragGraphicObject>   car_Objects=null;
	    public ArrayList<DragGraphicObject>   lane11=null,lane22=null,lane33=null,lane44=null;
	    public ArrayList<DragGraphicObject>   movingObjList=null;
	    public ArrayList<Bitmap> image_Objects=null;
	    public ArrayList<Bitmap> car_numbers=null;
	    public int randCarNo;
		Random rand=new Random();
		/**
		 * Spawn rotation: left and right sides alternate, and each side alternates its two lanes.
		 * Starting from these values, spawns go 3, 1, 4, 2 and then repeat.
		 */
		private boolean flgforLeft=true;
		private boolean flgforRight=false;
		private boolean lane1=true;
		private boolean lane2=false;
		private boolean lane3=true;
		private boolean lane4=false;
	    public boolean moveCrossed=false;
	    public int randCardestination;
	    /**
	     * Destination choices for cars spawned in lanes 3 and 4.
	     */
	    public Integer[] rightSideLanes = new Integer[] {3,4};
	     
		Paint paint;
		Paint timePaint;
		Paint paintText;
		Path plane1,plane2,plane3,plane4;
		/**
		 * Green guide line shown while dragging. ACTION_UP, a crash and a car reaching its target
		 * all reset it.
		 */
		public Path path;
		
		/**
		 * True only when a touch-down hit the remove-ad button while an ad was shown; the touch-up
		 * must also land on it to open the store.
		 */
		private boolean onRemoveBtn;

		
		
		public CustomView(Context context) {
			super(context);
			
			// Registering the callback lets the surface lifecycle start and stop TutorialThread.
			getHolder().addCallback(this);
			
			car_Objects=new ArrayList<DragGraphicObject>();
			lane11=new ArrayList<DragGraphicObject>();
			lane22=new ArrayList<DragGraphicObject>();
			lane33=new ArrayList<DragGraphicObject>();
			lane44=new ArrayList<DragGraphicObject>();
			movingObjList=new ArrayList<DragGraphicObject>();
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
            
			flgCrashed=false;
			flgDown=false;
			
			paint=new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			
			timePaint=new Paint();
			palane1=new Paint();
			palane2=new Paint();
			palane3=new Paint();
			palane4=new Paint();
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
			
			
			tanim_Paint=new Paint();
			tanim_Paint.setColor(Color.GREEN);
			
			flgMoveLane1=false;
			flgMoveLane2=false;
			flgMoveLane3=false;
			flgMoveLane4=false;
			
			paintText=new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.FILL);
			paintText.setStrokeWidth(10);
			paintText.setTextSize(25);
			
			flgPause=false;
			plane1=new Path();
			plane2=new Path();
			plane3=new Path();
			plane4=new Path();
			path=new Path();
			leftline=new Path();
			rightline=new Path();
			topline=new Path();
			bottomline=new Path();
			diagonal=new Path();	
			secondDiagonal=new Path();
			timePath=new Path();
			checkTime=0;
			// Spawns the first car immediately; with the initial flags it enters lane 3 from the
			// right.
			addCars();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
		
			
		}

		/**
		 * A new thread is made each time because a finished Thread cannot be started again.
		 */
		public void surfaceCreated(SurfaceHolder holder) 
		{
			_thread = new TutorialThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();
			
		}

		/**
		 * Clears the run flag and then joins, retrying after interrupts, so this does not return
		 * while the thread may still draw on the surface being torn down.
		 */
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			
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
		private TutorialThread _thread;
		/**
		 * Called by TutorialThread, not by the view system. Besides drawing, it advances the level
		 * clock and the countdown, so time only moves while frames are produced. Any exception,
		 * including a null canvas, is swallowed so one bad frame does not end the thread.
		 */
		public void onDraw(Canvas cnv)
		{
			try
			{
				
				cnv.drawBitmap(map1,0,0,null);
				
				
				if(settings_.SHOW_FPS)
					cnv.drawText("FPS 25", 100, FpsY, paintText);
				if(adReceived)
				{
					if(adBlink<15 )
					{
						cnv.drawBitmap(removeAd, RemoveAdX, RemoveAdY, null);
						adBlink++;
					}
					else if(adBlink>=15 && adBlink<30)
					{
						cnv.drawBitmap(removeAdon, RemoveAdX, RemoveAdY, null);
						adBlink++;
						if(adBlink==30)
							adBlink=0;
					}
				}
				// Draws the score popup at the exit edge of the lane whose car triggered it.
				if(flgtext_animate)
				{
					
					if(outOfWidthLane==1)
					{
						animate(cnv,outOfWidthLane1X,mY1,msg);
					}
					else if(outOfWidthLane==2)
					{
						animate(cnv,outOfWidthLane2X,mY2,msg);
					}
					else if(outOfWidthLane==3)
					{
						animate(cnv,outOfWidthLane3X,mY3,msg);
					}
					else if(outOfWidthLane==4)
					{
						animate(cnv,outOfWidthLane4X,mY4,msg);
					}
				}
				
				
				
				if(flgPath)
				 {
						cnv.drawPath( path, paint);
				 }
				
				// Elapsed time excludes pauses. For example, 75300 ms gives seconds 75, then
				// minutes 1 and seconds 15, and the label " 1 : 15".
				if(!flgPause)
				{
					miliseconds=(System.currentTimeMillis()-start)-pauseTime;
					seconds=(int) (miliseconds/1000.0f);
					minutes=seconds/60;
					seconds=seconds%60;
					startpause=System.currentTimeMillis();
					
					time=" "+minutes+" : "+seconds;
				}
				else if(flgPause)
				{
					endpause=System.currentTimeMillis();
				}
				
				// One second is counted whenever the shown seconds value changes between frames.
				// While paused seconds stays frozen, so the countdown stops too.
				if(checkSecond>0)
				{	
					if(tempSecond!=seconds)
					{
						checkSecond--;
						moveTo+=ratio;
					}
				}
				// Only the last ten seconds are shown as a number.
				if(checkSecond<=10)
					cnv.drawText(""+checkSecond, timePopX, timePopY,paintText);
				tempSecond=seconds;			
				if(checkSecond==0)
				{
					
					timeUp=true;
					// chkofSecond lets the end message go out once, although checkSecond stays 0
					// on every later frame.
					if(chkofSecond==1)
					{
						chkofSecond=2;
						m_Handler.sendEmptyMessage(DIALOG_PAUSED_ID);
					}
					
				}
				cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY,timePaint);
				
				// The arrow is shifted 7 px left so it sits over the bar's moving end.
				cnv.drawBitmap(arrow, moveTo-7,arrowMoveToY, null);

				cnv.drawText(""+tempEarnings,cashAreaX, cashAreaY,paintText);
				cnv.drawText("1", levelAreaX,levelAreaY, paintText);
				cnv.drawText(""+Score, scoreAreaX,scoreAreaY, paintText);
				
				
				
				
				// Drawn at the top-right corner, the same rectangle onTouchEvent treats as the
				// pause button.
				cnv.drawBitmap(pause,width-pause.getWidth(),0, null);
				
				
				// Cars that are off-screen or flagged crashed are not drawn. A car flagged as
				// arrived clears the guide path.
				for(int i=0;i<car_Objects.size();i++)
				{
					if(!car_Objects.get(i).flgOutOfwidth)
					{	if(!car_Objects.get(i).flgCrashed)
						car_Objects.get(i).draw(cnv);
						if(car_Objects.get(i).flgCarReached)
							path.reset();
						 
					}
					
				}
				// After a collision this draws the crash image centred on the midpoint and raised
				// 10 px. Crashed then ends the loop, so this frame stays on screen.
				if(counter==1)
				{
						
					cnv.drawBitmap(crash,crashX-crash.getWidth()/2, crashY-crash.getHeight()/2-10, null);
					
				
					flgPause=true;
					crashdelaycheck=true;
					Crashed();
				}
				
			}
			catch(Exception e)
			{
				
			}
			
		}
		
		/**
		 * Grows and fades the popup over 30 frames. i_anim starts at 2 and rises every third frame
		 * up to 11, so the text size goes from 10 to 55 and the alpha from 235 to 145. After that,
		 * flgtext_animate is cleared.
		 */
		public void animate(Canvas canvas,int x,int y,String msg)
		{
			
			if(tanim_counter<30)
			{
				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
				tanim_Paint.setAlpha(255-(i_anim*10));
				tanim_Paint.setTextSize(5*i_anim);
				canvas.drawText(msg, x, y, tanim_Paint);
				tanim_counter++;
				if(tanim_counter%3==0)
					i_anim=i_anim+1;
			}
			else
				flgtext_animate=false;
		}
		
		/**
		 * Clearing the run flag ends the loop after this frame, and the posted message opens the
		 * end-level and rectangle-ad dialogs on the UI thread.
		 */
		public void Crashed()
		{
			
			_thread.setRunning(false);
			if(intent==null)
			{
				
				m_Handler.sendEmptyMessage(DIALOG_PAUSED_ID);
			}
				
			
		}
		/**
		 * Runs each tick only while time remains, nothing has crashed and the game is not paused.
		 * In order it settles arrived cars, re-aims the guide path, scores and drops cars that
		 * left the screen, checks collisions, moves every car and spawns new ones.
		 */
		public void update_physics()
		{
			if(!timeUp && !movingCrash && !flgPause)
			{	for(int index=0;index<car_Objects.size();index++)
				{
					DragGraphicObject ob =car_Objects.get(index);
					// A car that reached its target plays the lane-change sound when sameZone is
					// false. If it was turning, it joins the list of its directedLane and takes
					// that lane number. Its y is then snapped to the target y.
					if(ob.flgCarReached)
					{
						if(!ob.sameZone)
						{
							manager.playSound(2);
							car_Objects.get(index).sameLane=false;
						
						}
						
						if(movingObjList.contains(ob))
						{
							movingObjList.remove(ob);
							if(ob.directedLane==1	)
							{
								lane11.add(ob);
								ob.flgLane=1;
								
							}
							else if(ob.directedLane==2)
							{
								lane22.add(ob);
								ob.flgLane=2;
							}
							else if(ob.directedLane==3	)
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
						ob.flgCarReached=false;
						ob.setY(ob.fy);
						
						
						
					}
					// For the held car, the guide runs from its front edge to the selected lane's
					// centre line. A leftward car aims at the finger when the finger is at least
					// 25 px ahead of it; otherwise it aims one car length ahead. For example, a
					// car at x 400 with width 60 and the finger at 300 gets a line from 370 to
					// 300.
					if(ob.catched)
					{
						if(flgPath)
						{
							if(ob.angle==180 || ob.angle_quad==2 || ob.angle_quad==3)
							{
								if(flgMoveLane1)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()-ob.getBitmap().getWidth(),mY1 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY1 );
									}
								}
								else if(flgMoveLane2)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()-ob.getBitmap().getWidth(),mY2 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY2 );
									}
								}
								else if(flgMoveLane3)
								{
									if((ob.getX()-move_mX)<25)
									{
										
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()-ob.getBitmap().getWidth(),mY3 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY3 );
									}
								}
								else if(flgMoveLane4)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()-ob.getBitmap().getWidth(),mY4 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY4 );
									}
								}
							}
							else if(ob.angle==0 || ob.angle_quad==4 || ob.angle_quad==1)
							{
								if(flgMoveLane1)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY1 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()+ob.getBitmap().getWidth(),mY1 );
									}
								}
								else if(flgMoveLane2)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY2 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()+ob.getBitmap().getWidth(),mY2 );
									}
								}
								else if(flgMoveLane3)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY3);
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()+ob.getBitmap().getWidth(),mY3 );
									}
								}
								else if(flgMoveLane4)
								{
									if((ob.getX()-move_mX)<25)
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(move_mX,mY4 );
									}
									else
									{
										path.reset();
										path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
										path.lineTo(ob.getX()+ob.getBitmap().getWidth(),mY4 );
									}
								}
							}
							
						}
					}
					// Only the first exit while checkflgOutOfWidth is 0 restarts the popup. The
					// counter returns to 0 when the car is found in and removed from its lane
					// list.
					if(ob.flgOutOfwidth)
					{
						checkflgOutOfWidth++;
						if(checkflgOutOfWidth==1)
						{
							flgtext_animate=true;
							outOfWidthLane=car_Objects.get(index).flgLane;
							tanim_counter=0;
							i_anim=2;
						}
						// Exiting in the destination lane is +10 and adds to passed; any other
						// lane is -10.
						if(car_Objects.get(index).flgLane==car_Objects.get(index).destination)
						{
							Score+=10;
							passed+=10;
							msg="+10";
							manager.playSound(3);
						}
						else
						{
							msg="-10";
							Score-=10;
							manager.playSound(4);
							if(Score<0)
								Score=0;
							if(passed==50)
								passed=0;
						}
						// The best score is written as soon as Score passes the best so far, not
						// only at level end; mapScore follows it, so a lower score never replaces it.
						if(mapScore<Score)
							SavePreferences("map1level1score",mapScore=Score);
						// Every 50 points in passed add 10 to earnings, which is five correct
						// exits. For example, 40 plus 10 gives 50, then earnings +10 and passed
						// goes back to 0.
						if(passed==50){
							tempEarnings+=10;
							passed=0;
						}
						if(ob.flgLane==1)
						{
							if(lane11.contains(ob))
							{
								lane11.remove(ob);
								checkflgOutOfWidth=0;
							}
						}
						else if(ob.flgLane==2)
						{
							if(lane22.contains(ob))
							{
								lane22.remove(ob);
								checkflgOutOfWidth=0;
							}
						}
						else if(ob.flgLane==3)
						{
							if(lane33.contains(ob))
							{
								lane33.remove(ob);
								checkflgOutOfWidth=0;
							}
						}
						else if(ob.flgLane==4)
						{
							if(lane44.contains(ob))
							{
								lane44.remove(ob);
								checkflgOutOfWidth=0;
							}
						}
						// Taken under the same car_Objects lock that addCars uses when adding.
						synchronized (car_Objects)
						{
						
							car_Objects.remove(index);	
						}
						
					}
				
					
				}
				// Once a crash is recorded this block is skipped. Within each lane list every pair
				// is tested with issCollide both ways, and the first hit sets movingCrash, records
				// the crash point and stops the search.
				if(counter!=1)
				{
					if(!movingCrash)
					{
						if(lane11.size()>1)	// for lane 11
						{
							for(int j=0;j<lane11.size()-1;j++)
							{
								for(int in=j+1;in<lane11.size();in++)
								{
									// Guards the indexes against the list having shrunk during the
									// scan.
									if(j<lane11.size() && in<lane11.size())
									{
										if(lane11.get(j).issCollide(lane11.get(in)) )
										{
											movingCrash=true;
											crashChk(lane11.get(j),lane11.get(in));	
											break;
										}
									}
									if(j<lane11.size() && in<lane11.size())
									{
										if(lane11.get(in).issCollide(lane11.get(j)))
										{
											movingCrash=true;
											crashChk(lane11.get(in),lane11.get(j));
											break;
										}
									}
								}
								if(movingCrash)
									break;
							}
						}
					}
					if(!movingCrash)
					{
						if(lane22.size()>1)
						{
							for(int j=0;j<lane22.size()-1;j++)
							{
								for(int in=j+1;in<lane22.size();in++)
								{
									if(j<lane22.size() && in<lane22.size())
									{
										if(lane22.get(j).issCollide(lane22.get(in)) || lane22.get(in).issCollide(lane22.get(j)))
										{
											movingCrash=true;
											crashChk(lane22.get(j),lane22.get(in));	
											break;

										}
									}
								}
								if(movingCrash)
									break;
							}
						}
					}
					if(!movingCrash)
					{
						if(lane33.size()>1)
						{
							for(int j=0;j<lane33.size()-1;j++)
							{
								for(int in=j+1;in<lane33.size();in++)
								{
									if(j<lane33.size() && in<lane33.size())
									{
										if(lane33.get(j).issCollide(lane33.get(in)) || lane33.get(in).issCollide(lane33.get(j) ) )
										{
											movingCrash=true;
											crashChk(lane33.get(j),lane33.get(in));	
											break;
										}
									}
								}
								if(movingCrash)
									break;
							}
						}
					
					}
					if(!movingCrash)
					{
						if(lane44.size()>1)
						{
							for(int j=0;j<lane44.size()-1;j++)
							{
								for(int in=j+1;in<lane44.size();in++)
								{
									if(j<lane44.size() && in<lane44.size())
									{
										if(lane44.get(j).issCollide(lane44.get(in)) ||lane44.get(in).issCollide(lane44.get(j) ))
										{
											movingCrash=true;
											crashChk(lane44.get(j),lane44.get(in));	
											break;
										}
									}
								}
								
								if(movingCrash)
									break;
							}
						}
					}
					// Each car that is turning between lanes is tested against every car in all
					// four lane lists; the first hit ends all checks.
					if(movingObjList!=null)
					{
						
						for(int no=0;no<movingObjList.size();no++)
						{
							DragGraphicObject ob=movingObjList.get(no);
							if(ob.getFlgTurn())
							{
								if(!movingCrash)
								{
									for(int listNo=0;listNo<lane11.size();listNo++)
									{
										if(movingObjList.get(no).issCollide(lane11.get(listNo))|| lane11.get(listNo).issCollide(movingObjList.get(no)))
										{
											movingCrash=true;
											crashChk(lane11.get(listNo),movingObjList.get(no));	
											break;
										}
									}
								}
								if(!movingCrash)
								{
									for(int listNo=0;listNo<lane22.size();listNo++)
									{
										if(movingObjList.get(no).issCollide(lane22.get(listNo)) || lane22.get(listNo).issCollide(movingObjList.get(no)))
										{
											movingCrash=true;
											crashChk(lane22.get(listNo),movingObjList.get(no));	
											break;
										}
									}
								}
								if(!movingCrash)
								{
									for(int listNo=0;listNo<lane33.size();listNo++)
									{
										if(movingObjList.get(no).issCollide(lane33.get(listNo)) || lane33.get(listNo).issCollide(movingObjList.get(no)))
										{
											movingCrash=true;
											crashChk(lane33.get(listNo),movingObjList.get(no));	
											break;
										}
									}
								}
								if(!movingCrash)
								{
									for(int listNo=0;listNo<lane44.size();listNo++)
									{
										if(movingObjList.get(no).issCollide(lane44.get(listNo)) ||lane44.get(listNo).issCollide(movingObjList.get(no)))
										{
											movingCrash=true;
											crashChk(lane44.get(listNo),movingObjList.get(no));	
											break;
										}
									}
								}
								
							}
							
							if(movingCrash)
								break;
							
						}
					}
					
				}
				// Every car moves one step, using the screen size as bounds.
				for (DragGraphicObject obj : car_Objects)
				{
					
					obj.update_physics(height,width);
				}
				// After 100 ticks (about 4 s at 25 fps) a car is added if fewer than 5 exist.
				// Otherwise check stays at 100 and a spawn happens on the first tick with room.
				if(check<100)
				{
					check++;
				}
				else if(car_Objects.size()<5)
				{
					addCars();
					check=0;
				}
				
				
			}
			if(crashdelaycheck)
				crashdelay++;
			
		}
		
		/**
		 * Runs on the UI thread while the game thread reads the same fields. Touch-down picks a
		 * car or the pause button, move picks a target lane, and touch-up commits the move or
		 * toggles a tap.
		 */
		public boolean onTouchEvent(MotionEvent evnt)
		{
			if (evnt.getAction() == MotionEvent.ACTION_DOWN)
			{
				down_mX = evnt.getX();
				down_mY = evnt.getY();
				// The pause button is the pause bitmap's rectangle at the top-right. A hit there
				// clears the held car, and a first press also shows the rectangle ad.
				if(down_mX>width-pause.getWidth() && down_mX<width && down_mY>0 && down_mY<pause.getHeight())
				{	
					tempObj=null;
					if(!flgPause)
					{
						flgPause=true;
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
				onRemoveBtn=false;
				// The remove-ad press only counts while an ad has been received.
				if(down_mX>RemoveAdX && down_mX<RemoveAdX+removeAd.getWidth() && down_mY>RemoveAdY  && down_mY<RemoveAdY+removeAd.getHeight())
				{
					onRemoveBtn=adReceived;
				}
				
				if(tempObj!=null)
				{
					// catched lets update_physics redraw the guide path for this car while the
					// finger moves.
					tempObj.up_Event=false;
					tempObj.catched=true;
				}
				
				
			}
			else if (evnt.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Drag input is ignored while paused or after time is up.
				if(!flgPause && !timeUp)
				{
				if(tempObj!=null)
				{
					tempObj.setFlgMoveEvent(true);	
					move_mX=evnt.getX();
					move_mY=evnt.getY();
				
					 // For a rightward car, the finger's y band picks the lane, and the finger
					 // must stay more than 50 px from the right edge. Lane 1 also needs the finger
					 // right of the car, and lanes 2–4 need it over 20 px right of the touch-down
					 // point. If no band matches, the previous selection stays.
					 if(tempObj.angle_quad==4 || tempObj.angle_quad==1 || tempObj.angle==0)
					{
						if((move_mX>tempObj.getX()) && move_mX<(width-50) && (move_mY>my1Up && move_mY <my1down) )
						{
							flgMoveLane1=true;
							flgMoveLane2=false;
							flgMoveLane3=false;
							flgMoveLane4=false;
							flgPath=true;
							Log.d("LANE",""+flgMoveLane1);
						}
						else if((move_mX>(down_mX+20)) && (move_mX < (width-50) ) && (move_mY>my2Up && move_mY <my2down) )
						{
							flgMoveLane2=true;
							flgMoveLane1=false;
							flgMoveLane3=false;
							flgMoveLane4=false;
							flgPath=true;
						}
						else if( (move_mX>(down_mX+20)) && (move_mX < (width-50) ) && (move_mY>my3Up && move_mY <my3down) )
						{
							flgMoveLane3=true;
							flgMoveLane2=false;
							flgMoveLane1=false;
							flgMoveLane4=false;
							flgPath=true;
						}
						else if((  (move_mX>(down_mX+20)) && (move_mX < (width-50) ) ) && (move_mY>my4Up && move_mY <my4down) )
						{
							flgMoveLane4=true;
							flgMoveLane2=false;
							flgMoveLane3=false;
							flgMoveLane1=false;
							flgPath=true;
						}
					
					}
					 else if(tempObj.angle_quad==2	|| tempObj.angle_quad==3 || tempObj.angle==180)
					 {
						 if( (move_mX<(down_mX-20)) && (move_mX > (50))  && (move_mY>my1Up && move_mY <my1down) )
						 {
							 flgMoveLane1=true;
							 flgMoveLane2=false;
							 flgMoveLane3=false;
							 flgMoveLane4=false;
							 flgPath=true;
							 
						 }
						 else if( (move_mX<(down_mX-20)) && (move_mX >(50))  && (move_mY>my2Up && move_mY <my2down) )
						 {
							 flgMoveLane2=true;
							 flgMoveLane1=false;
							 flgMoveLane3=false;
							 flgMoveLane4=false;
							 flgPath=true;
						 }
						 else if( (move_mX<(down_mX-20)) && (move_mX>(50)) && (move_mY>my3Up && move_mY <my3down) )
						 {
							 flgMoveLane3=true;
							 flgMoveLane2=false;
							 flgMoveLane1=false;
							 flgMoveLane4=false;
							 flgPath=true;
						 }
						 else if( (move_mX<(down_mX-20)) && (move_mX > (50) ) && (move_mY>my4Up && move_mY <my4down) )
						 {
							 flgMoveLane4=true;
							 flgMoveLane2=false;
							 flgMoveLane3=false;
							 flgMoveLane1=false;
							 flgPath=true;
						 }
					 
					 }	
					
				}
				}
			}
			
			else if (evnt.getAction() == MotionEvent.ACTION_UP)
			{
				path.reset();
				up_mX = evnt.getX();
				up_mY = evnt.getY();
				// Opens the store page only when both press and release fall on the remove-ad
				// button.
				if(onRemoveBtn==true && up_mX>RemoveAdX && up_mX<RemoveAdX+removeAd.getWidth() && up_mY>RemoveAdY  && up_mY<RemoveAdY+removeAd.getHeight())
				{
					String url = "market://details?id=com.example.proversion";
					Intent i = new Intent(Intent.ACTION_VIEW); 
					i.setData(Uri.parse(url));     
					try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
				}
				if(tempObj!=null)
				{
					
					tempObj.catched=false;
					// A drag commits the target. fy is the chosen lane's centre, fx follows the
					// same finger-or-one-car-length rule as the guide path, and a turn is flagged
					// when the lane changes or the car is not pointing straight along the road.
					if(tempObj.getFlgMoveEvent())
					{
						
						
						
						if(tempObj.getTouched())
						{
							tempObj.setTouched(false);
						}
						
						if(tempObj.angle==0 || tempObj.angle_quad==1 || tempObj.angle_quad==4)
						{
							if(flgMoveLane1)
							{
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY1);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=1;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
									
								}
								else
								{
									// In the same lane a turn is still flagged if the car's angle
									// is not 0, so it straightens back to the lane heading.
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
										
									}
									
								}
							}
							else if(flgMoveLane2)
							{
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(move_mX);
									
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									
								}
								tempObj.setFy(mY2);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=2;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
								}
								else
								{
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
								
							}
							else if(flgMoveLane3)
							{
								
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY3);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=3;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else
								{
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
								
							}
							else if(flgMoveLane4)
							{	
								
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(move_mX);
								}
								else
								{
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								}
								tempObj.setFy(mY4);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=4;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
								}
								else
								{
									
									if(tempObj.angle!=0)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
										
									}
									
								}
								
							}
						}
						else if(tempObj.angle==180 || tempObj.angle_quad==2 || tempObj.angle_quad==3)
						{
							if(flgMoveLane1)
							{
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY1);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=1;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
								}
								else
								{
									// For leftward cars the straight heading is 180.
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
										
									}
									
								}
							}
							else if(flgMoveLane2)
							{
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY2);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=2;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
								}
								else
								{
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
								
							}
							else if(flgMoveLane3)
							{
								
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY3);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=3;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else
								{
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
								}
								
							}
							else if(flgMoveLane4)
							{	
								
								if(((tempObj.getX()-move_mX)<25))
								{
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
								}
								else
								{
									tempObj.setFx(move_mX);
								}
								tempObj.setFy(mY4);
								flgPath=false;
								tempObj.sameZone=true;
								tempObj.up_Event=true;
								tempObj.directedLane=4;
								if(tempObj.flgLane!=tempObj.directedLane)
								{
									
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
									
								}
								else
								{
									
									if(tempObj.angle!=180)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									
								}
								
							}
						}
						// The holder lock is the one the game thread holds around update_physics
						// and onDraw, so list membership does not change in the middle of a tick.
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
						// Clears the drag state so the next gesture starts with no lane selected.
						tempObj.setFlgMoveEvent(false);
						flgMoveLane1=false;
						flgMoveLane2=false;
						flgMoveLane3=false;
						flgMoveLane4=false;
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
				}	
			}
			return true;
			
		}
		/**
		 * Returns the first car in car_Objects whose bitmap box, centred on its position and
		 * padded 10 px on each side, contains the point, or null if none. For a car at (200,150)
		 * with a 60×30 bitmap the box is x 160–240 and y 125–175. Overlaps go to the earlier car.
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
							if((eventX >= (x-(bitmap.getWidth()/2))-10) && (eventX <= ((bitmap.getWidth()/2)+x)+10) )
							{
								if((eventY >= (y-(bitmap.getHeight()/2))-10) && (eventY <= (bitmap.getHeight()/2) +y+10) )
								{
									obj = car_Objects.get(i);
								
									return obj;
								}
							}
						}
				}
			}
			catch(Exception e)
			{
				
			}
				return obj;
		}
		
		private void crashChk(DragGraphicObject obj,DragGraphicObject obj2)
		{
			// The crash marker goes at the midpoint of the two cars.
			crashX=(obj.getX()+obj2.getX())/2;
			crashY=(obj.getY()+obj2.getY())/2;
			counter=1;
			path.reset();
			manager.playSound(0);
			
		}
		/**
		 * Lanes 1 and 2 spawn 100 px left of the screen heading 0 degrees, and lanes 3 and 4 spawn
		 * 100 px right of it heading 180.
		 */
		private void addCars()
		{
			DragGraphicObject tempObj;
			if(flgforRight)
			{
				if(lane1)
				{
					mX=-100; mY=mY1;degree=0;
					lane1=false;
					lane2=true;
					lane=1;
					
				}
				else if(lane2)
				{
					mX=-100; mY=mY2;degree=0;
					lane2=false;
					lane1=true;
					lane=2;
					
				}
				flgforRight=false;
				flgforLeft=true;
			}
			else if(flgforLeft)
			{
				if(lane3)
				{
					mX=width+100; mY=mY3;degree=180;
					lane3=false;
					lane4=true;
					lane=3;
					
				}
				else if(lane4)
				{
					mX=width+100; mY=mY4;degree=180;
					lane4=false;
					lane3=true;
					lane=4;
					
				}
				flgforLeft=false;
				flgforRight=true;
			}
			
			// One of the six car bitmaps, chosen uniformly.
			randCarNo=rand.nextInt(6);
			
			if(lane==1 || lane==2)
			{

				// Lanes 1 and 2 draw destination 1 or 2, and lanes 3 and 4 draw 3 or 4 from rightSideLanes.
				// The number bitmap at index destination - 1 is the one shown on the car.
				randCardestination=rand.nextInt(2);
				
				// For example, a draw of 1 gives destination 2 and the number bitmap no2.
				tempObj=new DragGraphicObject(image_Objects.get(randCarNo), mX, mY,lane,0, 0, degree,car_numbers.get(randCardestination), randCardestination+1,"map1level1");
			
				if(lane==1)
				{
					lane11.add(tempObj);
						
				}
				else if(lane==2)
				{
					lane22.add(tempObj);
				}
				
				synchronized (car_Objects)
				{
					car_Objects.add(tempObj);
				}
			}
			else if(lane==3 || lane==4)
			{
				// A draw of 0 gives destination 3 with bitmap no3, and 1 gives destination 4 with
				// bitmap no4.
				int ch=rand.nextInt(2);
				randCardestination=rightSideLanes[ch];

				tempObj=new DragGraphicObject(image_Objects.get(randCarNo), mX, mY,lane,0, 0, degree,car_numbers.get(randCardestination-1), randCardestination,"map1level1");
				if(lane==3)
				{
					lane33.add(tempObj);
					
				}
				else if(lane==4)
				{
					lane44.add(tempObj);
				}
				synchronized (car_Objects)
				{
					car_Objects.add(tempObj);
				}
			}
			
			
		}

	}

	 /**
	  * Fixed-rate game loop: each pass locks the canvas, runs physics and drawing together, posts
	  * the frame, then sleeps until the next 40 ms tick.
	  */
	 class TutorialThread extends Thread
		{
			
			private SurfaceHolder _surfaceHolder;
			private CustomView _panel;
			/**
			 * volatile so that setRunning(false) from the UI thread is seen by the loop.
			 */
			private volatile boolean _run = false;

			public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel)
			{
				_surfaceHolder = surfaceHolder;
				_panel = panel;

			}

			public void setRunning(boolean run)
			{
				_run = run;
			}

			@Override
			public void run() 
			{
				Canvas c;
				
				int framesPerSecond = 25; 
	            int delay = 1000 / framesPerSecond; 
	            
	            long next_game_tick = System.currentTimeMillis();
				
				while (_run)
				{
					c = null;
					try
					{
						
						// lockCanvas can return null when the surface is not ready. Physics still
						// runs, and onDraw's own catch absorbs the null canvas.
						c = _surfaceHolder.lockCanvas(null);
			            // The holder lock keeps onTouchEvent's list moves from interleaving with a
			            // tick.
			            synchronized (_surfaceHolder)
						{
			                _panel.update_physics();
							_panel.onDraw(c);
						}

					} 
					finally 
					{
						if (c != null) 
						{

							_surfaceHolder.unlockCanvasAndPost(c);
						}
					}

					// Ticks advance by 40 ms regardless of frame time. A frame that ran 55 ms
					// gives a negative sleep, so the next frames run back-to-back until the
					// schedule catches up.
					next_game_tick += delay;
					long sleep = next_game_tick - System.currentTimeMillis();
					if (sleep > 0)
						try { Thread.sleep(sleep); } catch (InterruptedException e) { }
				}

			}

		}
	
 
	 /**
	  * Destroys the ad, drops the bitmap references and releases the sound pool before the
	  * activity goes away.
	  */
	 @Override 
	    public void onDestroy()
	    {	if(_ad != null)
	    	{
	    		_ad.destroy();
	    		_ad=null;
	    	}
	    	
	    	map1=null;
			car=car2=car3=car4=car5=car6=null;
	    	crash=null;
	    	no1=no2=no3=no4=pause=arrow=null;
	    	if(this.manager != null)
	    	this.manager.Release();
	        System.gc();
	        super.onDestroy();
	    }
	@Override
	public void onDismissScreen(Ad arg0) 
	{
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
		Log.d("Leave App",""+arg0);
		Log.d("Leave App1",""+arg0.toString());
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
		Log.d("Present Screen",""+arg0);
		Log.d("Present Screen1",""+arg0.toString());
	}

	/**
	 * Makes the blinking remove-ad button appear and become tappable.
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		
	
		adReceived=true;
	}
}
