/*
 * Shows the static help layout and keeps the shared background music (menu.backgroundSound) in
 * step with this screen's lifecycle. The music is paused in onPause, restarted in onCreate and
 * onResume when settings_.IsSoundPlaying is set, and restarted again on destroy. It also reports a
 * page view to the analytics tracker that Initializer creates.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class Help extends Activity{
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event to the default handling.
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
			// Any exception from the player is swallowed so destruction always reaches
			// super.onDestroy.
			if(settings_.IsSoundPlaying)
			{
				if(menu.backgroundSound != null)
				if(!menu.backgroundSound.isPlaying())
				menu.backgroundSound.start();
			}
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(settings_.IsSoundPlaying)
				if(menu.backgroundSound != null)
				if(!menu.backgroundSound.isPlaying())
				menu.backgroundSound.start();
	setContentView(R.layout.help);
	try {
		// The tracker is null when Initializer never created it; the NullPointerException is
		// caught so help still opens.
		Initializer.tracker.trackPageView("/"+ getLocalClassName());
	} catch (NullPointerException e) {
	}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(menu.backgroundSound != null)
			menu.backgroundSound.pause();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(settings_.IsSoundPlaying)
		if(menu.backgroundSound != null)
			menu.backgroundSound.start();
	}
}
