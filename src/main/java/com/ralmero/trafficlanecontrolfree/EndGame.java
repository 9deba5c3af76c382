/*
 * Shows the end-of-level screen for a finished map. It reads the map id and score from the
 * launching intent, then wires four buttons: one closes the screen, one submits the score through
 * SubmitScore, one opens the leaderboard and one relaunches the same map. Background music lives
 * in the static menu.backgroundSound and the flag settings_.IsSoundPlaying, which this screen
 * reads on creation and rewrites on destruction. The getX/getY helpers scale coordinates laid out
 * for a 480x800 reference screen to the real display.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.openfeint.api.ui.Dashboard;

public class EndGame extends Activity{
	/**
	 * Stays as this empty literal unless onCreate reads a "mapId" extra, and while it does the
	 * restart button does nothing.
	 */
	String MapId="";
	int score=0;
	
	static final String gameName = "Traffic Lane Control Free";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";

	// OpenFeint game id
	static final String gameID = "YOUR_OPENFEINT_GAME_ID";

	// OpenFeint leaderboard id
	static final String UniqueId = "YOUR_LEADERBOARD_ID";
	FrameLayout frameLayout;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event on to the default handling.
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
				     finish();
			break;
			}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	protected void onDestroy() {
		try {
			// The flag is overwritten with whether the shared player exists, so leaving this
			// screen restarts the music whenever a player exists, whatever the earlier setting
			// was; an IllegalStateException from a player in a bad state is swallowed.
			settings_.IsSoundPlaying = (menu.backgroundSound != null);
			if(settings_.IsSoundPlaying)
			{
				menu.backgroundSound.start();
			}
		} catch (IllegalStateException e) {
			
		}
		super.onDestroy();
	}
	Button restart,highscore,submitScore,mainMenu;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window flags and the no-title request come before setContentView, which
		// requestWindowFeature requires.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(settings_.IsSoundPlaying)
				try {
					if(menu.backgroundSound != null)
					menu.backgroundSound.start();
				} catch (IllegalStateException e) {
										}
		
			try{
				
			
				// Missing extras make getExtras return null; the catch then leaves MapId empty and
				// score at zero.
				Bundle extras = getIntent().getExtras(); 
				MapId= extras.getString("mapId");
				score= extras.getInt("score");
				Log.e("t", "Map id is : "+MapId+"   Score is: "+score);
			}
			catch(Exception e){ }
		  		setContentView(R.layout.endgame);
		    restart=(Button)findViewById(R.id.restart);
		    highscore=(Button)findViewById(R.id.highscore);
		    submitScore=(Button)findViewById(R.id.submitScore);
		    mainMenu=(Button)findViewById(R.id.mainmenu);
		    mainMenu.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					finish();
				}
			});
		    submitScore.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					// The score goes out as the "score" int extra, the key SubmitScore reads.
					Intent intent =new Intent(EndGame.this,SubmitScore.class);
					Bundle b=new Bundle();
					b.putInt("score", score);
					intent.putExtra("score",score);
					startActivity(intent);
					 
				}
			});
		    highscore.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					try {
						Dashboard.openLeaderboard(UniqueId);
					} catch (Exception e) {
					}
				}
			});
		    restart.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					try{
					// Map1Level1 is matched by substring and Map1Level2 by exact text; any other
					// non-empty id launches nothing but still closes this screen.
					if(MapId!=""){
						
						if(MapId.trim().contains("Map1Level1")){
							Log.e("t", "selected Map id is : "+MapId);
							Intent intent =new Intent(EndGame.this,Map1Level1.class);
							startActivity(intent);
						}
						else
						if(MapId.trim().equals("Map1Level2"))
						{
							Intent intent =new Intent(EndGame.this,Map1Level2.class);
							startActivity(intent);
						}
						
						finish();
						}
					}
					catch(Exception e){ }
					
				}
			});	 
	}
	/**
	 * Builds frame params of the given size whose margins are the left/top reference coordinates
	 * scaled by getX and getY.
	 */
	public FrameLayout.LayoutParams SetParams(ImageView imView, int left, int top, int width, int height, int Gravity)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
	    params.gravity = Gravity;
	    params.leftMargin = (int) getX(left);
	    params.topMargin = (int) getY(top);
		return params;
	}
	/**
	 * Maps an x on the 480-wide reference to pixels: for x = 240 on a 720-pixel-wide display, x_ =
	 * 50 and the result is 360.
	 */
	public float getX(float x)
	{
		float x_;
		// x variable is to x co-ordinates in percentage
		x_ = ((x * 100) / 480);
		return (x_ / 100) * getScreenWidth();
	}

	/**
	 * Same for y against an 800-high reference: y = 400 on a 1280-pixel-high display gives y_ = 50
	 * and a result of 640.
	 */
	public float getY(float y)
	{
		// Y variable is to Y co-ordinates in percentage
		float y_;
		y_ = ((y * 100) / 800);
		return  ((y_ / 100) * getScreenHeight());
	}
	/**
	 * Like getX but scales by the screen height instead of the width.
	 */
	public float getX1(float x)
	{
		float x_;
		// x variable is to x co-ordinates in percentage
		x_ = ((x * 100) / 480);
		return (x_ / 100) * getScreenHeight();
	}

	/**
	 * Like getY but scales by the screen width instead of the height.
	 */
	public float getY1(float y)
	{
		// Y variable is to Y co-ordinates in percentage
		float y_;
		y_ = ((y * 100) / 800);
		return  ((y_ / 100) * getScreenWidth());
	}

	 public int getScreenWidth()
	 {
		 WindowManager w = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
		 Display d = w.getDefaultDisplay();
		 return d.getWidth();
	 }
	 public int getScreenHeight()
	 {
		 WindowManager w = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
		 Display d = w.getDefaultDisplay();
		 return d.getHeight();
	 }
	 /**
	  * Stores an int in the "trafficrush" preferences file, the same file Initializer reads its
	  * settings from; commit writes synchronously.
	  */
	 private void SavePreferences(String key, int value){
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}

		/**
		 * Returns -1 when the key has never been saved.
		 */
		private int LoadPreferences(String key){
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
			 return sharedPreferences.getInt(key, -1);
		}
}
