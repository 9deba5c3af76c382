/*
 * On each broadcast it receives, starts two ad-notification clients with the receiving context: an
 * Airpush instance when the platform level is above 3, then a Leadbolt controller that loads a
 * notification.
 */
package com.ralmero.trafficlanecontrolfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

		@Override
	    public void onReceive(Context context, Intent intent) {
			// Each client sits in its own try, so a failure in the first still lets the second
			// run.
			try
			{
				if(Integer.parseInt(Build.VERSION.SDK)>3)
				{
			new Airpush(context, "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY",false,true,true);
				}
			}
			catch(Exception r)
			{
				r.printStackTrace();
			}
			try {
				AdController mycontroller = new AdController(context, "YOUR_LEADBOLT_SECTION_ID");
				mycontroller.loadNotification();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
