/*
 * Acts as a startup screen that shows no content of its own. It loads three boolean settings from
 * the "trafficrush" preferences, starts an analytics session, schedules an Airpush client,
 * initializes OpenFeint when a network is active, then starts menu and finishes itself. Every path
 * through onCreate, including the exception handlers, ends in that launch of menu, so a failure in
 * any service still reaches the main menu.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.airpush.android.Airpush;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

public class Initializer extends Activity {
	
	static final String gameName = "Traffic Lane Control Free";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";

	// OpenFeint game id
	static final String gameID = "YOUR_OPENFEINT_GAME_ID";

	// OpenFeint leaderboard id
	static final String UniqueId = "YOUR_LEADERBOARD_ID";
	
	/**
	 * Shared statically so other screens such as Help can record page views; it stays null if
	 * getInstance fails.
	 */
	public static GoogleAnalyticsTracker tracker=null;
	
	public void SavePreferences(String key, boolean value){
			SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	
	/**
	 * Missing keys read as true, so on a first run sound, music and the FPS display all start
	 * enabled.
	 */
	private boolean LoadPreferences(String key){
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
		
		
	}
	int width,height;
@Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
	
	try {
		Display display = getWindowManager().getDefaultDisplay();
		width =display.getWidth();
		height =display.getHeight();
		
		// These static settings are filled before menu starts, since later screens such as Help
		// read them.
		settings_.IsSoundPlaying = LoadPreferences("SoundPlay");
		settings_.ISMUSICPLAYING = LoadPreferences("MusicPlay");
		settings_.SHOW_FPS = LoadPreferences("ShowFps"); 
		try {
			tracker = GoogleAnalyticsTracker.getInstance();
		} catch (Exception e) {
		}
		try {
			// The 30 is the dispatch period in seconds given to the tracker; if tracker is still
			// null the call throws and is ignored.
			tracker.startNewSession("YOUR_GA_TRACKING_ID", 30, this);
		} catch (Exception e) {
		}
		try {
			tracker.setCustomVar(1, "Lite", "Initializer", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
callAirPushNotificaton();
	
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			
		    try{
			
			// With no network getActiveNetworkInfo returns null, and the resulting exception lands
			// in the catch below, which still opens menu.
			if(cm.getActiveNetworkInfo().isConnectedOrConnecting()){
				// Initialize OpenFeint
				try {
					OpenFeintSettings settings = new OpenFeintSettings(
							gameName, gameKey, gameSecret, gameID);

					OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
				} catch (Exception e) {
					e.printStackTrace();
				}

				
				Intent i = new Intent(getApplicationContext(), menu.class);
				startActivity(i);
				finish();
		}
			else
			{
					Intent i = new Intent(getApplicationContext(), menu.class);
					startActivity(i);
					finish();
			}
			
		    }catch(Exception f){
					Intent i = new Intent(getApplicationContext(), menu.class);
					startActivity(i);
					finish();
		    }

		
	} catch (Exception e) {
			Log.d("i", "Error in  Initializer "+e);
		Intent i = new Intent(getApplicationContext(), menu.class);
		startActivity(i);
		finish();
		}
}
 
/**
 * Returns early when no network is active or the lookup throws. Otherwise a background thread
 * posts a 100 ms delayed task to a Handler created here, and that task posts once more, so the
 * Airpush client is constructed on the thread that made the Handler after the delay.
 */
private void callAirPushNotificaton() {
	ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	final FrameLayout frmMain;
	final Handler uiHandler;
	try {
			if (!cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
				return;
			}
					frmMain = new FrameLayout(
							getApplicationContext());
					// Created on onCreate's thread, so its posts run on the main looper.
					uiHandler = new Handler();
	} catch (Exception e) {
	e.printStackTrace();
	return;
	}
				try {
					//calling AirPush Notification
					new Thread() {
					public void run() {
						uiHandler.postDelayed(new Runnable() {

							public void run() {

								uiHandler.post(new Runnable() {
									public void run() {
											new Airpush(getApplicationContext(), "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY",false,true,true);
									}
									});

									}
									}, 100);

									}
									}.start();
			}
			catch(Exception e){}
		
}

}
