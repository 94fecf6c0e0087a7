/*
 * Shows a yes/no dialog for a notification, choosing its message, button labels and click actions
 * from an integer type read from the launching intent. onCreate reads the type once into a field.
 * A switch then wires each button to start the next screen: a badge, a follow-up message, reminder
 * editing, the landing screen, a survey page in the browser or UrgeToSmokeActivity. Each handler
 * passes the matching NOTIFICATION_TYPE ordinal on, closes this activity and, in most cases,
 * reports the choice to TrackingHelper with the stored user id. One type skips the dialog and
 * forwards straight on.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.NotificationHandler.NOTIFICATION_TYPE;
import com.pelletix.chantix.utils.TrackingHelper;

/*
 * Activity to display Notification Dialogs
 */
public class NotificationHandlerActivity extends Activity{

	/**
	 * Kept as a field so the click listeners created inside onCreate can read it; the survey
	 * handler passes it to cancelNotification to clear that notification.
	 */
	private int type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the extra popup type to 0 each time this dialog is created, before the layout is
		// set or any case runs.
		ChantixUtils.setShowExtraPopupType(0);
		setContentView(R.layout.notification_handler);

		TextView notificationMessage = (TextView)findViewById(R.id.message_notification);
		// The key is a string resource shared with the screens this one starts. When the extra is
		// missing, the type falls back to the EndOfTheorpyMessage ordinal, and whichever case
		// equals that number runs.
		type = getIntent().getIntExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal());
		Button yes = (Button)findViewById(R.id.button_yes);
		Button no = (Button)findViewById(R.id.button_no);
		
		// The cases are literal numbers, while the handlers send NOTIFICATION_TYPE ordinals
		// onward, so reordering the enum changes which case a given ordinal reaches. A value with
		// no case falls to default, which leaves the layout's own text and sets no click listener
		// on either button.
		switch (type) {
		case 4:
			//End of Therapy Message
			notificationMessage.setText(getString(R.string.end_of_therapy_message));
			// Yes opens BadgeActivity tagged with the end-of-therapy type. No shows the follow-up
			// text in NotificationMessageActivity, which also increments its stored count for this
			// type.
			yes.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this,BadgeActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal());
					startActivity(intent);
					finish();
					// finish() only asks the activity to close, so the tracking call after it
					// still runs within this click.
					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_end_of_therapy),
							getString(R.string.category_reminders_activity), 
							getString(R.string.end_of_therapy_action), 
							getString(R.string.end_of_therapy_clicked_yes),
							ChantixPreferences.getUserId());
				}});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this, NotificationMessageActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type),NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal());
					startActivity(intent);
					finish();
					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_end_of_therapy),
							getString(R.string.category_reminders_activity), 
							getString(R.string.end_of_therapy_action), 
							getString(R.string.end_of_therapy_clicked_no),
							ChantixPreferences.getUserId());
				}
			});
			break;

		// No dialog is shown for this type: the refill message screen is started and this activity
		// finishes inside onCreate, so its buttons get no listeners.
		case 5:
			//Refill Reminder
			Intent intent = new Intent(NotificationHandlerActivity.this, NotificationMessageActivity.class);
			intent.putExtra(getResources().getString(R.string.string_type),NOTIFICATION_TYPE.RefillReminder.ordinal());
			startActivity(intent);
			finish();
			break;
					
		case 6 :
			//Update reminders
			notificationMessage.setText(getString(R.string.update_reminder));
			// Yes is relabelled and opens ReminderActivity in edit mode. The
			// isStartFromNotification key is a plain string rather than a resource, unlike the
			// other keys passed here.
			yes.setText(getString(R.string.update_reminder_btn));
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this, ReminderActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.UpdateReminder.ordinal());
					intent.putExtra(getResources().getString(R.string.is_edit), true);
					intent.putExtra("isStartFromNotification", true);
					startActivity(intent);
					finish();
				}
			});

			// Close returns to LandingScreenActivity with the update-reminder type. This case
			// sends no tracking events.
			no.setText(getString(R.string.string_close));
			no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent landingIntent = new Intent(NotificationHandlerActivity.this,LandingScreenActivity.class);
					landingIntent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.UpdateReminder.ordinal());
					startActivity(landingIntent);
					finish();
				}
			});
			break;
			
		case 7 :
			//urge to smoke
			notificationMessage.setText(getString(R.string.dialog_message));
			// Unlike the other yes handlers, this one tracks before starting UrgeToSmokeActivity;
			// the from_notification extra is also set to true.
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_urge_to_smoke),
							getString(R.string.category_reminders_activity), 
							getString(R.string.urge_to_smoke_action), 
							getString(R.string.urge_to_smoke_first_question1),
							ChantixPreferences.getUserId());
					
					Intent intent = new Intent(NotificationHandlerActivity.this, UrgeToSmokeActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.UrgeToSmoke.ordinal());
					intent.putExtra(getResources().getString(R.string.from_notification), true);
					startActivity(intent);
					finish();

				}
			});
			// No sends the urge type to NotificationMessageActivity, which picks its urge-to-smoke
			// reply text for it.
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this, NotificationMessageActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.UrgeToSmoke.ordinal());
					startActivity(intent);
					finish();
					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_urge_to_smoke),
							getString(R.string.category_reminders_activity), 
							getString(R.string.urge_to_smoke_action), 
							getString(R.string.urge_to_smoke_first_question2),
							ChantixPreferences.getUserId());
				}
			});
			break;
			
		case 8:
			//Survey
			if (ChantixUtils.getSurveyCounter() == 1) {
				notificationMessage.setText(getResources().getString(R.string.survey_mesage_first_day));
			} else {
				notificationMessage.setText(getResources().getString(R.string.survey_mesage_second_day));
			}
			yes.setText(getString(R.string.take_surver));
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The counter is read again at click time, so the tracked survey screen
					// follows the current value, not the one used when the text was set.
					if (ChantixUtils.getSurveyCounter() == 1) {
						TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
								getString(R.string.screen_name_survey_1),
								getString(R.string.category_reminders_activity),
								getString(R.string.survey1_action),
								getString(R.string.survey_take_label),
								ChantixPreferences.getUserId());
					} else {
						TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
								getString(R.string.screen_name_survey_2),
								getString(R.string.category_reminders_activity),
								getString(R.string.survey2_action),
								getString(R.string.survey_take_label),
								ChantixPreferences.getUserId());
					}

					// The notification for this type is cancelled before the browser opens. The
					// URL is a fixed constant opened with ACTION_VIEW, and two tracking events go
					// out for this click: one for the survey screen and one for other content.
					NotificationHandler nh = NotificationHandler.getInstance(NotificationHandlerActivity.this);
					nh.cancelNotification(NotificationHandlerActivity.this,type);
					String surveyUrl = ChantixConstants.CHANTIX_SURVEY_LINK;
					LogUtil.i("URl for survey", surveyUrl);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse(surveyUrl));
					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_other_content),
							getString(R.string.category_other_content_clicked),
							getString(R.string.survey_clicked_action),
							getString(R.string.survey_clicked_label),
							ChantixPreferences.getUserId());
					startActivity(intent);
					finish();
				}
			});
			no.setText(R.string.string_close);
			no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Close only tracks which survey screen was dismissed and then finishes; it
					// does not cancel the notification.
					if (ChantixUtils.getSurveyCounter() == 1) {
						TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
								getString(R.string.screen_name_survey_1),
								getString(R.string.category_reminders_activity),
								getString(R.string.survey1_action),
								getString(R.string.survey_close),
								ChantixPreferences.getUserId());
					} else {
						TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
								getString(R.string.screen_name_survey_2),
								getString(R.string.category_reminders_activity),
								getString(R.string.survey2_action),
								getString(R.string.survey_close),
								ChantixPreferences.getUserId());
					}

					finish();
				}
			});
			break;

		case 9:
			//Confirmation for Refill Reminder
			notificationMessage.setText(getResources().getString(R.string.refill_reminder_confirmation_message));
			// Yes opens BadgeActivity with the refill confirmation type; no shows the matching
			// reply in NotificationMessageActivity. Both track after finish().
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this,BadgeActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.ConfirmationRefill.ordinal());
					startActivity(intent);
					finish();	

					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_refill),
							getString(R.string.category_reminders_activity), 
							getString(R.string.confirmation_refill_action), 
							getString(R.string.confirmation_refill_yes),
							ChantixPreferences.getUserId());
				}
			});

			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this, NotificationMessageActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.ConfirmationRefill.ordinal());
					startActivity(intent);
					finish();	

					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_refill),
							getString(R.string.category_reminders_activity), 
							getString(R.string.confirmation_refill_action), 
							getString(R.string.confirmation_refill_no),
							ChantixPreferences.getUserId());
				}
			});
			break;

		case 10:
			//Quit Smoking Reminder
			notificationMessage.setText(getResources().getString(R.string.quit_smoking_message));
			// Follows the same yes/no pattern as the refill confirmation, carrying the QuitSmoking
			// type and its own tracking labels.
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this,BadgeActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.QuitSmoking.ordinal());
					startActivity(intent);
					finish();

					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_quit_smoking),
							getString(R.string.category_reminders_activity), 
							getString(R.string.quit_smoking_action), 
							getString(R.string.quit_smoking_yes),
							ChantixPreferences.getUserId());
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationHandlerActivity.this, NotificationMessageActivity.class);
					intent.putExtra(getResources().getString(R.string.string_type), NOTIFICATION_TYPE.QuitSmoking.ordinal());
					startActivity(intent);
					finish();	

					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_quit_smoking),
							getString(R.string.category_reminders_activity), 
							getString(R.string.quit_smoking_action), 
							getString(R.string.quit_smoking_no),
							ChantixPreferences.getUserId());
				}
			});
			break;
			
		// The withdrawal is matched as a plain value, not as a NOTIFICATION_TYPE ordinal.
		case ChantixConstants.SHOW_USER_WITHDRAWAL:
			//Confirmation Withdraw dialog
			notificationMessage.setText(getResources().getString(R.string.voluntary_withdraw_dialog_txt));
			// SHOW_USER_WITHDRAWAL has to be a compile-time constant, and Java rejects duplicate
			// case labels, so it cannot equal any of 4 to 10. The labels are swapped compared with
			// the other cases: yes reads cancel and only closes, while no reads confirm and
			// records the withdrawal.
			yes.setText(getString(R.string.string_cancel));
			no.setText(getString(R.string.string_confirm));
			yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the withdraw checkbox flag. The tracking label appends the current date
					// and time, so each confirmation event carries its own timestamp.
					ChantixUtils.setWithdrollCheckbox(true);

					//For Voluntary withdraw confirmation
					TrackingHelper.trackScreenWithEvent(NotificationHandlerActivity.this,
							getString(R.string.screen_name_reminder),
							getString(R.string.category_setup_activities_action),
							getString(R.string.withdraw_studyconfirm),
							getString(R.string.voluntary_withdraw_label) + ChantixUtils.getCurrentDateWithTime(),
							ChantixPreferences.getUserId());

					finish();
				}
			});
			break;

		default:
			break;
		}

	}
}
