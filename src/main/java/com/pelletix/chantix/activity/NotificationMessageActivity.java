/*
 * Shows a one-button message chosen by the notification type in the launching intent, then sends
 * the user to the landing screen on its My_MED tab. The end-of-therapy path also keeps a running
 * visit count in preferences.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.NotificationHandler;

/*
 * Notification Message Activity// Displays simple alert and navigates to landing page
 */
public class NotificationMessageActivity extends Activity  implements ChantixInterfaces.OnReminderPopupCloseListners{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_of_therapy_message);
		
		TextView notificationMessage = (TextView)findViewById(R.id.title_dialog);
		Button ok = (Button)findViewById(R.id.button_ok);

		ChantixPreferences preferences = ChantixPreferences.getInstance();
		// The count is stored under the key count and reads as 0 when absent, so the first
		// end-of-therapy visit saves 1. The other types read it but never write it.
		int count = preferences.getNotificationCount("count", 0);
		// A missing extra falls back to EndOfTheorpyMessage. Types that match no branch keep the
		// layout's default title text.
		int type = getIntent().getIntExtra(getResources().getString(R.string.string_type), NotificationHandler.NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal());
		if (type == NotificationHandler.NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal())
		{
			//End of Therapy Message
			count +=1;
			notificationMessage.setText(getString(R.string.end_of_therapy_last_message));
			preferences .saveNotificationCount("count", count);
		} else if (type == NotificationHandler.NOTIFICATION_TYPE.UrgeToSmoke.ordinal()) {
			//urge to smoke message
			notificationMessage.setText(getString(R.string.urge_to_smoke_click_on_no_message));
		} else if (type == NotificationHandler.NOTIFICATION_TYPE.ConfirmationRefill.ordinal()) {
			//Confirmation Refill message
			notificationMessage.setText(getResources().getString(R.string.refill_reminder_confirmation_no_message));
			
		} else if (type == NotificationHandler.NOTIFICATION_TYPE.QuitSmoking.ordinal()) {
			//Quit smoking message
			notificationMessage.setText(getResources().getString(R.string.quit_smoking_no_message));
			
		}else if(type == NotificationHandler.NOTIFICATION_TYPE.RefillReminder.ordinal()){
			notificationMessage.setText(getResources().getString(R.string.refill_reminder_message));
			// Only the refill reminder relabels the button to close.
			ok.setText(R.string.string_close);
		}

		// Every type shares this handler. The tab is passed as a LANDING_LAUNCH_OPTIONS ordinal
		// under a plain string key.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (NotificationMessageActivity.this,LandingScreenActivity.class);
				intent.putExtra("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Required by the listener interface; closing a badge triggers nothing here.
	 */
	@Override
	public void onBadgeClose(ChantixUtils.BadgeType type) {
		
	}
}
