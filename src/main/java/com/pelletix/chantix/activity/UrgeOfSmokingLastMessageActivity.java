/*
 * Shows the closing urge-to-smoke message, clears any urge-to-smoke notification when it opens,
 * and sends the user to the landing screen's My_MED tab when OK is pressed.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.NotificationHandler;

public class UrgeOfSmokingLastMessageActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urge_of_smoking_last_message);
		Button ok = (Button) findViewById(R.id.button_ok);
		ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {				
				
				Intent intent= new Intent(UrgeOfSmokingLastMessageActivity.this,LandingScreenActivity.class);
				// Put straight on the intent rather than through a Bundle; the extra lands under
				// the same key either way.
				intent.putExtra("landing_screen_launch_tab",
						ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
				startActivity(intent);
			    finish();
			}

		});
		
		
		/**
         * Cancel notification
         */
        NotificationHandler   notHandler;
        // Cancels by the UrgeToSmoke notification type, so the reminder that led here disappears
        // once this screen shows.
        notHandler = NotificationHandler.getInstance(UrgeOfSmokingLastMessageActivity.this);
        notHandler.cancelNotification(UrgeOfSmokingLastMessageActivity.this,
                    NotificationHandler.NOTIFICATION_TYPE.UrgeToSmoke);
	}

}
