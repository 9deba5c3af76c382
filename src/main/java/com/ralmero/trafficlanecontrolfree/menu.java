/*
 * Runs the main menu: on creation it seeds game progress in the "trafficrush" preferences when
 * none exists, creates the background music held in the static backgroundSound that other screens
 * pause and resume, and lays out buttons scaled from a 480x800 design. Buttons open the level
 * picker, settings, help, the OpenFeint dashboard and a Flurry catalog, and every one except the
 * catalog button first reports a click event to Initializer.tracker. A Flurry session runs from
 * onStart to onStop. Leaving through back or exit first requests a LeadBolt notification ad, and
 * onDestroy releases the player, stops tracking and destroys the ad.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Leadbolt.AdController;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.heyzap.sdk.HeyzapLib;
import com.openfeint.api.ui.Dashboard;

public class menu extends Activity
{
	
	ImageView playButton;
	FrameLayout frameLayout;
	/**
	 * Set only by callLeadBoltNotificaton on the UI thread, and destroyed in onDestroy when
	 * present.
	 */
	private AdController myController;
	ImageView help,settings,more,exit;
	 /**
	  * Static so maps can pause and resume the same player. It is assigned in onCreate and
	  * released and nulled in onDestroy.
	  */
	 public static MediaPlayer backgroundSound ;
	 AppCircle FlurryAppCirc=FlurryAgent.getAppCircle();
	 Button profile;
	 
	 @Override
		public void onPause(){
			super.onPause();
			if(backgroundSound!=null)
			{
			backgroundSound.pause();
			}
		}
		@Override
		public void onResume(){
			super.onResume();
			// Restarts the music only if the sound flag is on; with the flag off the player stays
			// paused after onPause.
			if(settings_.IsSoundPlaying==true)
			{
				if(backgroundSound!=null)
				{
				backgroundSound.start();
				}
			}
		}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					// Starts the ad request before finish, and keeps its controller in
					// myController for onDestroy.
					callLeadBoltNotificaton();
					finish();
					break;
			}
			return super.onKeyDown(keyCode, event);
			
		}
	
	

		public void onStart()
		{
	 
			Log.d("Flurryy App", "onStart....");
			 super.onStart();
					// The catalog name and AppCircle are set before onStartSession, and onStop
					// closes each session with onEndSession.
					FlurryAgent.setCatalogIntentName("trafficlane.flurry");
	 
			         FlurryAgent.enableAppCircle();

			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.setUseHttps(true);
		}
		public void onStop()
		{
			Log.d("Flurryy App", "onStop....");
			super.onStop();
			FlurryAgent.onEndSession(this);
		}

		@Override
		protected void onDestroy()
		{
			// MediaPlayer.stop throws IllegalStateException in some player states. The catch still
			// lets the ad cleanup and super.onDestroy run, but stopSession is skipped if stop
			// threw.
			try{
			// The player is released whatever the sound setting. Clearing the static field makes
			// the null checks in other screens skip the released player.
			if(backgroundSound!=null)
			{
			backgroundSound.stop();
			backgroundSound.release();
			backgroundSound=null;
			}
		
			if(Initializer.tracker != null)
			Initializer.tracker.stopSession();
			}
			catch(IllegalStateException  IllegalstateException){}
			if (myController != null)
				myController.destroyAd();
			super.onDestroy();
			
		}
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().setFlags(
			        WindowManager.LayoutParams.FLAG_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			 
			try
			{
				// LoadPreferences returns -1 for a missing key, so a first run takes this branch
				// and unlocks level 1 with zero score and earnings; a stored "maps" of 0 is reset
				// to 1 as well.
				if(LoadPreferences("maps")<=0)
				{
					SavePreferences("maps",1);
					SavePreferences("map1level1score",0);
					SavePreferences("earning",0);
					// Logs the "levels" int, which is -1 when that key is absent.
					Log.e("t", LoadPreferences("levels")+" Created ");
				}
				else
				{
					Log.e("t", " Has Preferences :)" );
					Log.e("t", LoadPreferences("levels")+" Created ");
				}
			}
			catch(Exception e)
			{
					// Reached when a read throws, for example ClassCastException on a key of
					// another type, and then the defaults are written over the stored values.
					SavePreferences("maps",1);
					SavePreferences("map1level1score",0);
					SavePreferences("earning",0);
					Log.e("t", LoadPreferences("levels")+" Exceptional Created ");
					
			}	
			
			 setContentView(R.layout.main);
			 HeyzapLib.load(this);
			try{
			Initializer.tracker.trackPageView("/" + getLocalClassName());
			 	} catch (NullPointerException e) {
				}
			
			 // MediaPlayer.create can return null when the player cannot be created, which is why
			 // the null checks follow.
			 backgroundSound = MediaPlayer.create(getApplicationContext(), R.raw.background);
			 // Looping is set only when the sound flag is on at creation.
			 if(settings_.IsSoundPlaying==true && backgroundSound!=null)
				{
					backgroundSound.setLooping(true);
				if(settings_.IsSoundPlaying==true)
				{
				backgroundSound.start();
				}
				}
		
			 frameLayout= (FrameLayout)findViewById(R.id.frame1);
			 playButton = (ImageView)findViewById(R.id.play);
			 help= (ImageView)findViewById(R.id.help);
			 settings = (ImageView)findViewById(R.id.settings);
			 more = (ImageView)findViewById(R.id.more);
			 exit = (ImageView)findViewById(R.id.exit);
			 profile=(Button)findViewById(R.id.profile);
			 
			 // This SetParams takes top before left, so (585,360) puts play at top 585, left 360.
			 // That is the same spot as the maps screen's (360,585).
			 frameLayout.updateViewLayout(playButton, SetParams(playButton,585,360,
					 130,65,Gravity.LEFT));
			 // Unlike the one in maps, this SetParams only builds params. updateViewLayout applies
			 // them, and each view must be a child of frameLayout.
			 frameLayout.updateViewLayout(exit, SetParams(exit,670,415,80,55,Gravity.LEFT));
			 frameLayout.updateViewLayout(settings, SetParams(settings,130,20,110,60,Gravity.LEFT));
			 frameLayout.updateViewLayout(help, SetParams(help,250,20,90,50,Gravity.LEFT));
			 // SetParams2 takes left first, so "more" sits at left 20, top 360 of the design.
			 frameLayout.updateViewLayout(more, SetParams2(more,20,360,90,50,Gravity.LEFT));
				
			 playButton.setOnClickListener(new View.OnClickListener() {
		        	
					public void onClick(View v) {
					try{
						// Any exception from tracking, including a null tracker, is ignored so
						// navigation still happens.
						Initializer.tracker.trackEvent( 
								 "Main Menu",  // Category
								 "Clicked",  // Action
								 "Play Button", // Label
								 1); // Value
						} catch (Exception e) {
						}
			        	// The menu is not finished here, so leaving the picker with back returns
			        	// to it.
			        	Intent intent = new Intent(menu.this, maps.class);
			            startActivity(intent);
					}
				});
			 
			 profile.setOnClickListener(new View.OnClickListener() {
		        	
					public void onClick(View v) {
					try{
						Initializer.tracker.trackEvent( 
								 "Main Menu",  // Category
								 "Clicked",  // Action
								 "Profile Button", // Label
								 1); // Value
						} catch (Exception e) {
						}
				         try
				         {
				             // Any exception from opening the dashboard is ignored, and the menu
				             // stays open.
				             Dashboard.open();
				         }
				         catch (Exception e)
				         {
				         }
				
					}
				});	
			 
			exit.setOnClickListener(new View.OnClickListener() {
			        	
						public void onClick(View v) {
							// Requests the ad before the click event and finish, in the same order
							// as the back key.
							callLeadBoltNotificaton();
							try{
								Initializer.tracker.trackEvent( 
										 "Main Menu",  // Category
										 "Clicked",  // Action
										 "Exit Button", // Label
										 1); // Value
								} catch (Exception e) {
								}
				                finish();
						}
					});
			settings.setOnClickListener(new View.OnClickListener() {
		        	
					public void onClick(View v) {
					try{
						Initializer.tracker.trackEvent( 
								 "Main Menu",  // Category
								 "Clicked",  // Action
								 "Settings Button", // Label
								 1); // Value
						} catch (Exception e) {
						}
			        	Intent intent = new Intent(menu.this, settings_.class);
			            startActivity(intent);
					}
				});	
			help.setOnClickListener(new View.OnClickListener() {
		        	
					public void onClick(View v) {
					try{
						Initializer.tracker.trackEvent( 
								 "Main Menu",  // Category
								 "Clicked",  // Action
								 "Help Button", // Label
								 1); // Value
						} catch (Exception e) {
						}
			        	Intent intent = new Intent(menu.this, Help.class);
			            startActivity(intent);
					}
				});	
			
			more.setOnClickListener(new View.OnClickListener() {
	        	
				public void onClick(View v) {
		        	// Opens the Flurry catalog through the AppCircle taken at construction. No
		        	// tracker event is sent for this button.
		        	FlurryAppCirc.openCatalog(menu.this, "Flurry Canvas Hook 1");
				}
			});	
		
		}
	
		/**
		 * Returns params with margins scaled by getX and getY. It never touches imView, so callers
		 * pass the result to updateViewLayout.
		 */
		public FrameLayout.LayoutParams SetParams(ImageView imView, int top, int left,int width,int height, int gravity)
		{
			FrameLayout.LayoutParams params;
			params = new FrameLayout.LayoutParams(width, height);
					 
			params.gravity = gravity;
			params.leftMargin = (int) getX(left);
			params.topMargin = (int) getY(top);

			return params;
		}
		/**
		 * Works like SetParams, but takes left before top.
		 */
		public FrameLayout.LayoutParams SetParams2(ImageView imView, int left, int top,int width,int height, int gravity)
		{
			FrameLayout.LayoutParams params;
			params = new FrameLayout.LayoutParams(width, height);
					 
			params.gravity = gravity;
			params.leftMargin = (int) getX(left);
			params.topMargin = (int) getY(top);
           
			return params;
		}


		
		/**
		 * Scales an x from the 480-wide design: 415 on a 720-pixel-wide display gives 86.458
		 * percent, then 622 pixels after the int cast in SetParams.
		 */
		public float getX(float x)
		{
			float x_ = (x * 100) / 480;
			return (x_ / 100) * getScreenWidth();
		}

		/**
		 * Scales a y from the 800-tall design: 670 on a 1280-pixel-tall display gives 83.75
		 * percent, then 1072 pixels.
		 */
		public float getY(float y)
		{
			float y_ = (y * 100) / 800;
			return (y_ / 100) * getScreenHeight();
		}

		/**
		 * Pairs the 480 base with the display height, while getY1 pairs the 800 base with the
		 * width.
		 */
		public float getX1(float x)
		{
			float x_ = (x * 100) / 480;
			return (x_ / 100) * getScreenHeight();
		}

		public float getY1(float y)
		{
			float y_ = (y * 100) / 800;
			return (y_ / 100) * getScreenWidth();
		}
		/**
		 * Reads the default display on every call rather than caching the size.
		 */
		public int getScreenWidth() 
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			return display.getWidth();
			
			
		}

		public int getScreenHeight() 
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			return display.getHeight();
		}
		/**
		 * commit writes synchronously, so the seeding in onCreate is stored before the layout
		 * loads.
		 */
		private void SavePreferences(String key, int value) //For Saving Data value
		{
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
		/**
		 * Defaults to -1, unlike the 0 used in maps. onCreate's <=0 test therefore treats both a
		 * missing key and a stored 0 as no progress.
		 */
		private int LoadPreferences(String key) //For Loading Data value
		{
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
			return sharedPreferences.getInt(key, -1);
		}
		private void callLeadBoltNotificaton()
	    {
			 
			//loads the notification ad only while a network connection is active
			 
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				// getActiveNetworkInfo returns null when no network is active. The
				// NullPointerException that follows is swallowed below, so no ad is requested.
				if (cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
					LinearLayout adLayout = new LinearLayout(this);
					// The controller is built on the UI thread and stored for onDestroy, and a
					// later call replaces the reference to the earlier one.
					runOnUiThread(new Runnable() {
						
						public void run() {
							myController = new AdController(menu.this, "YOUR_LEADBOLT_SECTION_ID");
							myController.loadNotification();
						}
					});
				}
			}
			catch(Exception e)
			{
				 
			}
	    }
	    
	  }
