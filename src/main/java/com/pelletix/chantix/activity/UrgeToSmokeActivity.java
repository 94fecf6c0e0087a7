/*
 * Asks whether the user got past an urge to smoke and logs the yes or no answer as a tracking
 * event. On the first yes it shows and records the OVERCOME_URGE badge, keeping this screen open
 * until the badge popup closes. Later yes answers open NotificationMessageActivity with the
 * UrgeToSmoke type, and no opens the closing message screen.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelletix.chantix.R;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.TrackingHelper;

public class UrgeToSmokeActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urge_to_smoke_content_dialog);

		Button yes = (Button) findViewById(R.id.button_yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrackingHelper.trackScreenWithEvent(UrgeToSmokeActivity.this,
						UrgeToSmokeActivity.this.getString(R.string.screen_name_urge_to_smoke),
						UrgeToSmokeActivity.this.getString(R.string.category_reminders_activity),
						UrgeToSmokeActivity.this.getString(R.string.urge_to_smoke_action),
						UrgeToSmokeActivity.this.getString(R.string.urge_to_smoke_second_question1),
						ChantixPreferences.getUserId());
				// The badge popup appears only while OVERCOME_URGE is unset; updateBadge then
				// records it, so later yes answers take the message path.
				if (!ChantixUtils.isBadgeSet(UrgeToSmokeActivity.this,ChantixUtils.BadgeType.OVERCOME_URGE)) {
					// The activity is passed twice and is not finished here; onBadgeClose finishes
					// it instead.
					ChantixUtils.showBadgePopUp(UrgeToSmokeActivity.this,UrgeToSmokeActivity.this,ChantixUtils.BadgeType.OVERCOME_URGE);
					ChantixUtils.updateBadge(UrgeToSmokeActivity.this,ChantixUtils.BadgeType.OVERCOME_URGE);

				} else {
					Intent intent = new Intent(UrgeToSmokeActivity.this,
							NotificationMessageActivity.class);
					// The type is sent as an enum ordinal under a key from a string resource, so
					// the receiver must use the same key and enum order.
					intent.putExtra(UrgeToSmokeActivity.this.getResources()
							.getString(R.string.string_type), NotificationHandler.NOTIFICATION_TYPE.UrgeToSmoke.ordinal());
					startActivity(intent);
					finish();
				}
				
			}
		});
		
		Button no = (Button) findViewById(R.id.button_no);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrackingHelper.trackScreenWithEvent(UrgeToSmokeActivity.this,
						UrgeToSmokeActivity.this.getString(R.string.screen_name_urge_to_smoke),
						UrgeToSmokeActivity.this.getString(R.string.category_reminders_activity),
						UrgeToSmokeActivity.this.getString(R.string.urge_to_smoke_action),
						UrgeToSmokeActivity.this.getString(R.string.urge_to_smoke_second_question2),
						ChantixPreferences.getUserId());
				Intent intent = new Intent(UrgeToSmokeActivity.this,
						UrgeOfSmokingLastMessageActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onBadgeClose(ChantixUtils.BadgeType badgeType) {
		finish();
		Intent intent = new Intent(this,LandingScreenActivity.class);
		intent.putExtra("landing_screen_launch_tab",
				ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
		startActivity(intent);
	}

}
