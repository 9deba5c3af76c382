/*
 * Builds a grid of promoted apps at runtime. For each entry it adds an icon button and a name
 * label to the frame from the layout, and a tap opens that app's store page through a market: URI.
 * The arrays list, names and packages are parallel, so index i in each describes the same app, and
 * the button's tag carries i back to the click handler. Placement uses fixed pixel margins, two
 * per row, with no scaling to the screen.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class MoreApps extends Activity {
	Button back;
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is consumed here: after finish the method returns true and skips the default handling;
	// every other key goes to super.
	boolean flag=false;
	switch (keyCode) {
	
	
	case KeyEvent.KEYCODE_BACK:
			     finish();
			     flag=true;
		break;
		}
		return flag?true:super.onKeyDown(keyCode, event);
	}
	

/**
 * Icon drawables, one per app, in the same order as names and packages; the loop runs list.length
 * times and indexes the other two arrays, so they must be at least as long.
 */
final Integer[] list ={R.drawable.mmlite,R.drawable.mmpro,R.drawable.hooperslite,R.drawable.hooperspro,
R.drawable.runwayf,R.drawable.runwayp,R.drawable.ctcf,R.drawable.ctcp,
R.drawable.harberfree,R.drawable.harberpro,R.drawable.beefree,R.drawable.beepro, R.drawable.airflightfree, R.drawable.airflightpro, R.drawable.bhlite, R.drawable.bhpro, R.drawable.baseballfree, R.drawable.baseballpro, R.drawable.dogsoutfree, R.drawable.dogsoutpro, R.drawable.gunsfree, R.drawable.gunspro,
R.drawable.simonfree,R.drawable.simonpro,
R.drawable.babyfree,R.drawable.babypro,R.drawable.strl,R.drawable.strp, R.drawable.zoo};
final String[] names={"Mouse Mania Lite","Mouse Mania Pro","Hoopers Lite","Hoopers Pro","Air Control Runway-Free","Air Control Runway Pro","Traffic Rush Car Control","Traffic Rush Car Control Pro","Harbor Captain Free","Harbor Captain Pro-Addictive","Tiny Honey Bee Free","Tiny Honey Bee Pro","ControlAirFlight Lite","ControlAirFlight Pro","Bird Hunting Lite","Bird Hunting Pro","Baseball Lite","Baseball Pro","Talking Pooch Lite","Talking Pooch Pro","Gun and Smoke Lite","Gun and Smoke Pro","Simon Lite","Simon Pro","TalkingFunBoy Lite","TalkingFunBoy Pro","AirTrafficRoute Lite","AirTrafficRoute Pro","Kids Zoo Free"};
/**
 * Store ids used to build the market URI; the entry at index i is opened when button i is tapped.
 */
final String[] packages={"com.ozitech.mousemaniafree","com.ozitech.mousemaniapro","com.TLapp.hoopersLite","com.TLapp.hoopers","com.TLapp.runwaycontrolLite","com.ralmero.runwaycontrolPro","com.ozitech.trafficcontrolfree","com.ozitech.trafficcontrolpro","com.TLapp.harborcaptainfree","com.ralmero.runwaycontrolPro","com.ozitech.thbLite","com.ozitech.thbPro", "com.ozitech.coollandingfree", "com.ozitech.coollandingpro", "com.TLapp.BirdHuntingFree", "com.TLapp.BirdHuntingPro", "com.ozitech.BassBall2011", "com.ozitech.BassBall2011Pro", "com.ozitech.talkingpoochlite", "com.ozitech.talkingpoochpro", "com.ozitech.gunsmokelite", "com.ozitech.gunsmokepro",
"com.oziapp.talkingsimonlite","com.oziapp.talkingsimonpro","com.oziapp.talkingbabylite","com.oziapp.talkingbabypro", "com.ozitech.planetrafficfree", "com.ozitech.planetrafficfull", "com.ozitech.zoofree"};

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  setContentView(R.layout.moreapps);
	  FrameLayout layout=(FrameLayout)findViewById(R.id.widget0);
	 
	 back=(Button)findViewById(R.id.back);
	  back.setOnClickListener(new OnClickListener() {
		
		public void onClick(View arg0) {
			finish();
		}
	});
	  ArrayList<Integer> Lists=new ArrayList<Integer>();
	    ArrayList<String> Names=new ArrayList<String>();
	    ArrayList<String> PackageNames=new ArrayList<String>();
	    for (int i = 0; i < list.length; ++i) {
	        Lists.add(list[i]);
	        Names.add(names[i]);
	        PackageNames.add(packages[i]);
	        
	    }
	    // Pixel margins of the current cell. left steps by 200 and wraps once it passes 300,
	    // giving two columns at 80 and 280, while top grows by 120 per row. Trace: cell 0 sits at
	    // (80, 60) and cell 1 at (280, 60); then left becomes 480, wraps to 80, and top becomes
	    // 180 for cell 2.
	    int left=80,top=60;
	    Log.e("LISTS LENGTH",Lists.size()+"");
	         Iterator<Integer> il=Lists.iterator();
	         Iterator<String> ni=Names.iterator();
	        Iterator<String> vi=PackageNames.iterator();
	    	for(int i=0;i<list.length;i++){
	    		
	    		

	    		 // opens the market page of the app whose index is stored in the button tag
	    		 OnClickListener l=new OnClickListener() {
	     	
	     	 public void onClick(View v) {
	     		 
					// The tag holds the Integer index i; toString and parseInt recover it. With no
					// app handling market: URIs, the tap does nothing.
					String urlStr = "market://details?id="+packages[Integer.parseInt(v.getTag().toString())];
					    Intent i =new Intent("android.intent.action.VIEW");
					    i.setData(Uri.parse(urlStr));
					    try { startActivity(i); } catch (ActivityNotFoundException e) { } // no app store here
	     	 }
	            };

	    		// Each icon and each label gets its own wrapper added to the frame, so the margins
	    		// set on its params decide where it appears.
	    		LinearLayout ll=new LinearLayout(this);
	    		ll.setOrientation(LinearLayout.VERTICAL);
	    		// A fixed 90x90 pixel button; its label is placed 90 pixels lower so it sits just
	    		// under the icon.
	    		LinearLayout.LayoutParams Params = new LayoutParams(90,90);
	            Params.leftMargin=left;
	            Params.topMargin=top;
			Button b=new Button(this);
			b.setBackgroundResource(list[i]);
			
			b.setLayoutParams(Params);
	            b.setOnClickListener(l);
	            // The Integer tag is how the click handler finds this entry's package.
	            b.setTag(i);
	        
	            ll.addView(b,Params);
	            
	            layout.addView(ll);
			
	            LinearLayout ll1 = new LinearLayout(this);
				ll1.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams Params1NameTag = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				Params1NameTag.leftMargin = left;
				Params1NameTag.topMargin = top + 90;

				TextView t = new TextView(this);
				t.setTextColor(Color.BLACK);
				t.setTextSize(10);
				// ni advances once per pass, so this reads names[i].
				t.setText(String.valueOf(ni.next()));
				
				ll1.addView(t, Params1NameTag);
				
				layout.addView(ll1);
				left=	left+200;
				 Log.e("left", String.valueOf(left));
			        Log.e("Top", String.valueOf(top));
			        if(left>300){
			        left=80;
			       top=top+120;
			       Log.e("left", String.valueOf(left));
			       Log.e("Top", String.valueOf(top));
			        }
 
	    	
	    	
	    }
}
@Override
	public void onPause() {
		super.onPause();
	}
@Override
public void onResume() {
	super.onResume();
}

}
