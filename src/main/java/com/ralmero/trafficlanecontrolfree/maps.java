/*
 * Shows a level picker for the first map, with one preview image per level from mapImages, next
 * and previous arrows that step a 1-based index, and the stored best score and total earnings for
 * the shown level. Progress comes from the "trafficrush" preferences: "maps" holds the highest
 * unlocked level and "map1level<N>score" holds the best score of level N. Levels above that count
 * show the lock overlay, and MapPlay starts the matching level screen only for unlocked levels.
 * Widgets are placed by scaling coordinates from a 480x800 design to the real display. The shared
 * background player owned by menu is paused and resumed along with this screen.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class maps extends Activity
{

	ImageView map;
	ImageView next, previous,exit,play,lock;
	FrameLayout frameLayout;
	/**
	 * Preview images in level order: entry i belongs to level i+1, so the array length (8) is the
	 * highest index the arrows reach.
	 */
	Integer[] mapImages = {R.drawable.bg1 ,R.drawable.bg2 ,R.drawable.bg3 ,R.drawable.bg3hurdle ,R.drawable.bg5,
			R.drawable.bg6, R.drawable.bg7,R.drawable.bg7hurdle };
	TextView mapname;
	/**
	 * Highest level the player may start, read from the "maps" key in onCreate. It stays 0 when
	 * the key is missing or the read fails, which locks every level.
	 */
	int unlockedLevels=0;
	TextView maxScore;
	TextView earnings;
	/**
	 * The 1-based level now shown. The arrow handlers keep it within 1..mapImages.length, and
	 * MapPlay uses it to pick the level screen.
	 */
	int index=1;
	int score=0;
	int money=0;
	
	/**
	 * Writes an int to the shared "trafficrush" file, and commit stores it synchronously before
	 * returning.
	 */
	private void SavePreferences(String key, int value) //For Saving Data value
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public void SavePreferences(String key, boolean value) //For Saving Data is true or false
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Defaults to true, so a missing key counts as on; onCreate uses it for the sound setting.
	 */
	public boolean LoadPreferences1(String key)	//For Loading if data is true or false
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
	}
	@Override
	public void onPause()
	{
		super.onPause();
	// backgroundSound is a static field owned by menu. It is null once menu has been destroyed,
	// hence the check.
	if(menu.backgroundSound!=null)
	{
	menu.backgroundSound.pause();
	}
		
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts the shared music only when the sound flag is on, the same test menu.onResume
		// makes.
		if(settings_.IsSoundPlaying==true)
		{
			if(settings_.IsSoundPlaying==true)
			{
	if(menu.backgroundSound!=null)
	{
	menu.backgroundSound.start();
	}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				finish();
	     		break;
		
		}
		return super.onKeyDown(keyCode, event);
		
	}
	@Override
		protected void onDestroy()
		{
			
		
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
		
		 // requestWindowFeature must run before setContentView, or the framework throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Refreshes the static sound flag from storage, so this screen's onResume and the menu
		// read the saved choice.
		settings_.IsSoundPlaying = LoadPreferences1("SoundPlay");
		
		 setContentView(R.layout.maps);
		
		 // A null Initializer.tracker throws NullPointerException here, which is ignored so the
		 // screen still opens.
		 try{
		Initializer.tracker.trackPageView("/" + getLocalClassName());
		 	} catch (NullPointerException e) {
			}
		 frameLayout= (FrameLayout)findViewById(R.id.frameLayout);
		 
		 map = (ImageView)findViewById(R.id.mapselection);
		 
		 next = (ImageView)findViewById(R.id.next);
		 previous = (ImageView)findViewById(R.id.previous);
		 exit = (ImageView)findViewById(R.id.exit);
		 
		 play= (ImageView)findViewById(R.id.play);
		 lock = (ImageView)findViewById(R.id.lock);
		 lock.setVisibility(View.INVISIBLE);
		 lock.setAlpha(10);
		
		maxScore = (TextView)findViewById(R.id.maxScore);
		 earnings = (TextView)findViewById(R.id.earnings);
		 mapname = (TextView)findViewById(R.id.mapname);
		
		 // SetParams scales these 480x800 design coordinates. frameLayout must already be assigned
		 // and each view must be its child, or updateViewLayout throws.
		 SetParams(map,-10,40,400,250,Gravity.CENTER);
		 SetParams(lock,-10,30,400,250,Gravity.CENTER);
		 SetParams(play,360,585,130,65,Gravity.LEFT);
			SetParams(exit,415,670,80,55,Gravity.LEFT);
			SetParams(next,340,250,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);
			SetParams(previous,30,250,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);
			SetParams2(mapname,310,100,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP);
			 
			 try{
			 unlockedLevels = LoadPreferences("maps");
			 // For index 1 the key concatenates to "map1level1score"; the map number is fixed at 1
			 // here and in every handler.
			 score = LoadPreferences("map"+1+"level"+index+"score");
			money = LoadPreferences("earning");

				maxScore.setText("Highest Score: "+score);
				earnings.setText("Total Earnings: "+money);
				mapname.setText("Level: "+index);
			 }
			 catch(Exception e){Log.e("t", "Error Level Preferences");}
			 
			 Log.e("Pref","map"+1+"level"+index+" = Earning: "+ LoadPreferences("earning")+
					 " Score: "+LoadPreferences("map"+1+"level"+index+"score"));
		 
		 map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MapPlay();
			}
		});
		 play.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MapPlay();
				}
			});
		 next.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Caps index at mapImages.length, so a tap at 8 keeps 8 and redraws the last
				// image; index-1 turns the level into an array position.
				if(index<mapImages.length)
				index++;
				map.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						(mapImages[index-1])));
				
				Log.e("Pref","map"+1+"level"+index+" = Earning: "+ LoadPreferences("earning")+
						 " Score: "+LoadPreferences("map"+1+"level"+index+"score"));
				mapname.setText("Level: "+index);
				
				// Example: with unlockedLevels 3, stepping from 3 to 4 shows the lock and hides
				// the score and earnings labels.
				if(index>unlockedLevels){
					lock.setVisibility(View.VISIBLE);
					maxScore.setVisibility(View.INVISIBLE);
					earnings.setVisibility(View.INVISIBLE);
				}
				else{
					earnings.setVisibility(View.VISIBLE);
					earnings.setText("Total Earnings: "+LoadPreferences("earning"));
					maxScore.setText("Highest Score: "+LoadPreferences("map"+1+"level"+index+"score"));
					lock.setVisibility(View.INVISIBLE);
				}
			}
		});
		 
		 previous.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Floors index at 1, so a tap on level 1 just redraws level 1.
				if(index<=1)
					index=1;
				else if(index>1)
				index--;
				
				map.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						(mapImages[index-1])));
			mapname.setText("Level: "+index);
			
			Log.e("Pref","map"+1+"level"+index+" = Earning: "+ LoadPreferences("earning")+
					 " Score: "+LoadPreferences("map"+1+"level"+index+"score"));
			if(index>unlockedLevels)	
			{
				earnings.setVisibility(View.INVISIBLE);
				lock.setVisibility(View.VISIBLE);
			}
			else{
				earnings.setVisibility(View.VISIBLE);
				earnings.setText("Total Earnings: "+LoadPreferences("earning"));
				maxScore.setVisibility(View.VISIBLE);
				maxScore.setText("Maximum Score: "+LoadPreferences("map"+1+"level"+index+"score"));
				lock.setVisibility(View.INVISIBLE);
				}
			}
		});
		 
		 exit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();		
			}
		});
	}
		
	/**
	 * Starts Map1Level<index> for an index from 1 to 8 that does not exceed unlockedLevels. A
	 * locked level matches no branch, so the tap does nothing, and finish closes the picker once a
	 * level starts.
	 */
	void MapPlay()
	{
		Log.e("i","unlockLevels: "+unlockedLevels+"   Index: "+index);
		if(index<=unlockedLevels &&index==1)
    	{
			Intent intent = new Intent(maps.this, Map1Level1.class);
			startActivity(intent);
    		finish();
    	}
		else if(index<=unlockedLevels &&index==2)
    	{
			Intent intent = new Intent(maps.this, Map1Level2.class);
			startActivity(intent);
    		finish();
    	}
		else if(index<=unlockedLevels &&index==3)
    	{
			Intent intent = new Intent(maps.this, Map1Level3.class);
			startActivity(intent);
    		 
    		finish();
    	}
		else if(index<=unlockedLevels &&index==4)
    	{
			Intent intent = new Intent(maps.this, Map1Level4.class);
			startActivity(intent);
    		 
    		finish();
    	}
		else if(index<=unlockedLevels &&index==5)
    	{
			Intent intent = new Intent(maps.this, Map1Level5.class);
			startActivity(intent);
    		finish();
    	}
		else if(index<=unlockedLevels &&index==6)
    	{
			Intent intent = new Intent(maps.this, Map1Level6.class);
			startActivity(intent);
    		 
    		finish();
    	}
		else if(index<=unlockedLevels &&index==7)
    	{
			Intent intent = new Intent(maps.this, Map1Level7.class);
			startActivity(intent);
    		finish();
    	}
		else if(index<=unlockedLevels &&index==8)
    	{
			Intent intent = new Intent(maps.this, Map1Level8.class);
			startActivity(intent);
    		finish();
    	}
	}
	/**
	 * Works like SetParams but for a TextView: it scales left and top from the design grid, sets
	 * width, height and gravity, and applies the result at once.
	 */
	public FrameLayout.LayoutParams SetParams2(TextView textView, int left, int top,int width,int height, int gravity)
	{
		FrameLayout.LayoutParams params;
		params = new FrameLayout.LayoutParams(width, height);
				 
		params.gravity = gravity;
		params.leftMargin = (int) getX(left);
		params.topMargin = (int) getY(top);

		frameLayout.updateViewLayout(textView, params);
		return params;
	}
	/**
	 * Builds FrameLayout params whose margins are design coordinates scaled by getX and getY,
	 * applies them to imView through frameLayout, and returns them.
	 */
	public FrameLayout.LayoutParams SetParams(ImageView imView, int left, int top,int width,int height, int gravity)
	{
		FrameLayout.LayoutParams params;
		params = new FrameLayout.LayoutParams(width, height);
				 
		params.gravity = gravity;
		params.leftMargin = (int) getX(left);
		params.topMargin = (int) getY(top);

		frameLayout.updateViewLayout(imView, params);
		return params;
	}

	/**
	 * Maps an x on a 480-wide design to pixels: 360 on a 720-pixel-wide display gives 360*100/480
	 * = 75, then 75/100*720 = 540.
	 */
	public float getX(float x)
	{
		float x_ = (x * 100) / 480;
		return (x_ / 100) * getScreenWidth();
	}

	/**
	 * Scales the same way against an 800-tall design: 585 on a 1280-pixel-tall display gives
	 * 73.125, then 936.
	 */
	public float getY(float y)
	{
		float y_ = (y * 100) / 800;
		return (y_ / 100) * getScreenHeight();
	}

	/**
	 * Scales a 480-based x by the display height instead of the width; getY1 likewise pairs the
	 * 800 base with the width.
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
	 * Returns 0 for a missing key, so an absent score or earning shows as 0 and an absent "maps"
	 * locks every level.
	 */
	private int LoadPreferences(String key) //For Loading Data value
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}
}
