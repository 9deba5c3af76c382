/*
 * Submits the score passed in the "score" extra to the OpenFeint leaderboard and opens that
 * leaderboard's dashboard. When a network is active and no user is logged in, it initializes
 * OpenFeint first. Without a network it shows a toast and still attempts the submission. Any
 * exception in the flow sets RESULT_CANCELED and finishes the activity.
 */
package com.ralmero.trafficlanecontrolfree;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.Score.SubmitToCB;
import com.openfeint.api.ui.Dashboard;

public class SubmitScore extends Activity {
	static final String gameName = "Traffic Lane Control Free";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";

	// OpenFeint game id
	static final String gameID = "YOUR_OPENFEINT_GAME_ID";

	// OpenFeint leaderboard id
	static final String UniqueId = "YOUR_LEADERBOARD_ID";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			
	    try{
		
		// A null network info throws here and is handled like being offline, with the same toast.
		if(cm.getActiveNetworkInfo().isConnectedOrConnecting()){
			if(!OpenFeint.isUserLoggedIn())
			{
				OpenFeintSettings settings = new OpenFeintSettings(
						gameName, gameKey, gameSecret, gameID);

				OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
				
			}

			
	}
		else
		{
			Toast.makeText(this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
		}
		
	    }catch(Exception f){
	    	Toast.makeText(this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
			
	    }
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Missing extras throw here; the outer catch then closes the activity as cancelled, as a
	    // failed submission does.
	    int score= getIntent().getExtras().getInt("score");
	    Dashboard.openLeaderboard(UniqueId);
	    Score s=new Score(score, null);
	    Leaderboard l=new Leaderboard(UniqueId);
        // The callback sets RESULT_OK on success but leaves the activity open; only failure also
        // finishes it.
        s.submitTo(l, new SubmitToCB() {
		@Override
		public void onSuccess(boolean newHighScore) {
			SubmitScore.this.setResult(RESULT_OK);
		}
		
		@Override
		public void onFailure(String exceptionMessage) {
			SubmitScore.this.setResult(RESULT_CANCELED);
				finish();
		}
	});
    	} catch (Exception e) {
    		setResult(RESULT_CANCELED);
    		finish();
		}
    
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	   @Override
	    protected void onStop() {
	    	super.onStop();  	
	    }
}
