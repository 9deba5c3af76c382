/*
 * Shows a full-screen settings screen with checkboxes for sound, music and an FPS display, plus an
 * exit image. Each flag is stored as a boolean in the private "trafficrush" preferences and
 * mirrored in a public static field readable from any class. onCreate loads all three flags before
 * setting the checkboxes, and each click handler updates the static field and the stored
 * preference together. The sound flag also drives menu.backgroundSound, which is paused or started
 * on clicks and on pause and resume. The exit image is placed by scaling coordinates from a 480 by
 * 800 design onto the real display size.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class settings_ extends Activity {
	public static boolean ISMUSICPLAYING = true;
	public static boolean IsSoundPlaying = true;
	ImageView exit;
	CheckBox soundCheckbox;
	CheckBox musicCheckbox;
	CheckBox fpsCheckbox;
	public static boolean SHOW_FPS=false;
	public static MediaPlayer backgroundSound;
	public void SavePreferences(String key,boolean value)
    {
    	SharedPreferences sharedPreferences=getSharedPreferences("trafficrush", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key,value);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();               
        
    }
	public boolean LoadPreferences(String key)
    {
    	SharedPreferences sharedPreferences=getSharedPreferences("trafficrush", Context.MODE_PRIVATE);
        // A key never saved reads as true, so on first launch all three flags load as enabled,
        // ShowFps included.
        return sharedPreferences.getBoolean(key,true);
        
    }
	@Override
	public void onPause()
	{
		super.onPause();
		// The shared player is paused only when the sound flag is on; with it off the player is
		// left as it is.
		if(IsSoundPlaying)
		{
			if(menu.backgroundSound!=null)
			menu.backgroundSound.pause();
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts the shared player on return, matching the pause done in onPause.
		if(IsSoundPlaying)
		{
			if(menu.backgroundSound!=null)
			menu.backgroundSound.start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		 // Back finishes this screen; search and every other key go on to the default handling in
		 // super.
		 switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		
		}
		return super.onKeyDown(keyCode, msg);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
@Override
public void onCreate(Bundle savedInstanceState)
{

	super.onCreate(savedInstanceState);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// Android requires the no-title request before setContentView, or it throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE); 

	setContentView(R.layout.setting);
	
	try {
		
				Initializer.tracker.trackPageView("/" + this.getLocalClassName());
	} 
	catch (NullPointerException e) 
	{
		// tracker may not be initialized
	}
	soundCheckbox=(CheckBox)findViewById(R.id.checkBox1);
	musicCheckbox=(CheckBox)findViewById(R.id.checkBox2);
	fpsCheckbox=(CheckBox)findViewById(R.id.checkBox3);
	exit=(ImageView)findViewById(R.id.exit);
	// Places the exit image at (415, 670) of the 480 by 800 design, in an 80 by 55 pixel box.
	exit.setLayoutParams(SetParams(exit, 415, 670, 80, 55, Gravity.LEFT));
	

	// The static flags are refreshed from storage each time this screen is created, before the
	// checkboxes read them.
	IsSoundPlaying=LoadPreferences("SoundPlay");
	ISMUSICPLAYING=LoadPreferences("MusicPlay");
	SHOW_FPS=LoadPreferences("ShowFps");
	Log.d("soundPlay",""+IsSoundPlaying);
	if(IsSoundPlaying)
	{
		soundCheckbox.setChecked(true);
	}
	else
	{
		soundCheckbox.setChecked(false);
	}

	if(ISMUSICPLAYING)
	{
		musicCheckbox.setChecked(true);
	}
	else
	{
		musicCheckbox.setChecked(false);
	}

	if(SHOW_FPS)
	{
		fpsCheckbox.setChecked(true);
	}
	else
	{
		fpsCheckbox.setChecked(false);
	}
	exit.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			settings_.this.finish();
		}
	});
	soundCheckbox.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When onClick runs the checkbox has already toggled, so isChecked gives the new state
			// and setChecked only restates it.
			CheckBox c=(CheckBox)v;
			if(c.isChecked()==false)
			{
				c.setChecked(false);
				IsSoundPlaying=false;
				// The shared player may not exist yet, so it is touched only when non-null.
				if(menu.backgroundSound!=null)
					menu.backgroundSound.pause();
				SavePreferences("SoundPlay",false);
			}
			else
			{
				c.setChecked(true);
				IsSoundPlaying=true;
				if(menu.backgroundSound!=null)
					menu.backgroundSound.start();
				SavePreferences("SoundPlay",true);
			}
		}
	});
	musicCheckbox.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Unlike sound, toggling music only stores the flag and starts or stops no player
			// here.
			CheckBox c=(CheckBox)v;
			if(c.isChecked()==false)
			{
				c.setChecked(false);
				ISMUSICPLAYING=false;
				SavePreferences("MusicPlay",false);
			}
			else
			{
				c.setChecked(true);
				ISMUSICPLAYING=true;
				SavePreferences("MusicPlay",true);
			}
		}
	});
	fpsCheckbox.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CheckBox c=(CheckBox)v;
			if(c.isChecked()==false)
			{
				c.setChecked(false);
				SHOW_FPS=false;
				SavePreferences("ShowFps",false);
			}
			else
			{
				c.setChecked(true);
				SHOW_FPS=true;
				SavePreferences("ShowFps",true);
			}
		}
	});
		
}
public FrameLayout.LayoutParams SetParams(ImageView imView,int left,int Top,int width,int height,int Gravity)
{
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
	params.gravity =Gravity;
	// Margins use scaled coordinates, while width and height stay in raw pixels.
	params.leftMargin=(int)getX(left);
	params.topMargin=(int)getY(Top);
	return params;
}
public float getX(float x) {
	// Scales a design x from a 480-wide space: on a 720-wide display, 415 gives 86.46 percent,
	// then 622.5, truncated to 622 by SetParams.
	float x_ = x * 100 / 480;
	return x_ / 100 * (float) getScreenWidth();
}

public float getY(float y) {
	// Same scaling for y over an 800-tall space: 670 on a 1280-tall display gives 83.75 percent,
	// then 1072.
	float y_ = y * 100 / 800;
	return y_ / 100 * (float) getScreenHeight();
}

public float getX1(float x) {
	// Maps x against screen height instead of width; getY1 likewise maps y against width.
	float x_ = x * 100 / 480;
	return x_ / 100 * (float) getScreenHeight();
}

public float getY1(float y) {
	float y_ = y * 100 / 800;
	return y_ / 100 * (float) getScreenWidth();
}

public int getScreenWidth() {
	// Asks the window manager for the default display on every call instead of caching its size.
	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
			.getDefaultDisplay();
	return display.getWidth();
}

public int getScreenHeight() {
	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
			.getDefaultDisplay();
	return display.getHeight();
}
}
