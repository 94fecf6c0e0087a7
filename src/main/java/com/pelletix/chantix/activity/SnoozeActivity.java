/*
 * Shows a non-cancelable alarm dialog for a dose reminder, built in onCreate from the launching
 * intent's extras, with buttons to mark the dose taken, dismiss it or snooze it. Taking a dose
 * stores a taken record through ChantixController, refreshes reminders and opens the landing
 * screen's schedule tab, while dismissing only clears the notification. Snoozing schedules a
 * one-shot ReminderReceiver broadcast 15 minutes ahead through sendIntentToAlarmManager and posts
 * a snoozed notification. onCreate calls onNewIntent first so alarmId and drugId are filled before
 * any button uses them, and the static isSnoozeActivity flag allows one snooze per reminder.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.receiver.ReminderReceiver;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 
 * Snoozing functionality activity
 */
public class SnoozeActivity extends Activity {
    private final String TAG = "SnoozeActivity";

    /**
     * Numeric alarm id parsed from the "alarm_id" string extra; the take and dismiss handlers
     * cancel the notification by this id.
     */
    private int mAlarmId;

    private String reminderDate;

    private int reminderHour;

    private int reminderMinutes;

    private String reminderTime;

    /**
     * Set to "1" when the dose is marked taken and "0" when it is snoozed.
     */
    private String takenStatus;

    private String takenTime;

    private RemindersDetail remindersDetail;

    /**
     * Static, so it outlives this instance: set true on snooze and cleared on take or dismiss, it
     * hides the snooze button in the dialog raised by the snoozed alarm while the process lives.
     */
    private static boolean isSnoozeActivity = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_snooze);
        // Android calls onNewIntent only for later intents, so it is called here by hand to read
        // alarmId and drugId from the first one.
        onNewIntent(getIntent());
        /**
         * Initializing NotificationHandler
         */
        mHandler = NotificationHandler.getInstance(SnoozeActivity.this);

        /**
         * Getting values from Intent
         */
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a whole
        // number, so the launcher must send the id as a numeric string.
        mAlarmId = Integer.parseInt(b.getString("alarm_id"));
        reminderDate = b.getString("startDate");
        reminderHour = b.getInt("alarm_hour");
        reminderMinutes = b.getInt("alarm_min");
        takenTime = b.getString("takenTime");
        reminderTime = b.getString("reminderTime");

        /**
         * Initializing Alert Dialog
         */
        AlertDialog alertDialog = new AlertDialog.Builder(SnoozeActivity.this).create();

        alertDialog.setTitle(R.string.alarmtitle);

        String mAlrmMsg = getResources().getString(R.string.snoozedialog_message);
        String mAlrmTakenBtn = getResources().getString(R.string.takedose_button);
        String mDismissBtn = getResources().getString(R.string.dissmiss_button);
        String mSnoozeBtn = getResources().getString(R.string.snooze_button);

        /**
         * setting dialog message.
         */
        alertDialog.setMessage(mAlrmMsg);
        /**
         * Cancel notification if it active
         */
        mHandler.cancelNotification(SnoozeActivity.this, 1);

        /**
         * Handling the button click events of dialog box
         */
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mAlrmTakenBtn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    	
                        TrackingHelper.trackScreenWithEvent(SnoozeActivity.this,
                           	  	 SnoozeActivity.this.getString(R.string.screen_name_dose), 
                           		 SnoozeActivity.this.getString(R.string.category_reminders_activity),
                           		SnoozeActivity.this.getString(R.string.dose_taken_action),
                           	  	 SnoozeActivity.this.getString(R.string.dose_taken_value), ChantixPreferences.getUserId());
                    	
                        /**
                         * Take the medicine, cancel the notification.
                         */
                        LogUtil.i(TAG, "alertDialog:setButton_positive start");
                        LogUtil.d(TAG, "alarm_id : " + alarmId);
                        // Cancels by mAlarmId, parsed in onCreate, whereas opening the dialog and
                        // snoozing clear the fixed notification id 1.
                        mHandler.cancelNotification(SnoozeActivity.this, mAlarmId);
                        takenStatus = "1";
                        dialog.cancel();
                        /**
                         * Update the reminder in DB with taken time
                         */
                        remindersDetail = new RemindersDetail(reminderDate, reminderTime, reminderHour, reminderMinutes, takenStatus,
                                takenTime, "");
                        LogUtil.i(TAG, "alertDialog:setButton_positive start reminderDate ::" + reminderDate + " reminderTime " + reminderTime);
                        // The detail carries the reminder's date, time, hour and minutes with
                        // status "1" and the taken time from the extras, so the stored row marks
                        // this reminder as taken.
                        ChantixController.getInstance(SnoozeActivity.this).insertReminderInfoInToDB(remindersDetail);
                        /**
                         * Update the reminders
                         */
                        ChantixUtils.updateReminders(getApplicationContext(), null, null);
                        // Cleared so the next reminder dialog offers snooze again.
                        isSnoozeActivity = false;
                        // finish() only marks the activity to close; the rest of this handler
                        // still runs, so the landing screen is started after it.
                        finish();
                        /**
                         * Launch landing screen
                         */
                        Bundle bundle = new Bundle();
                        // The tab is passed as an enum ordinal, so the landing screen must map it
                        // back with the same enum order.
                        bundle.putInt("landing_screen_launch_tab",
                                ChantixUtils.LANDING_LAUNCH_OPTIONS.SCHEDULE.ordinal());
                        Intent newIntent = new Intent(getApplicationContext(), LandingScreenActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // CLEAR_TOP with SINGLE_TOP reuses a LandingScreenActivity already in the
                        // task and delivers this intent to it instead of stacking a second copy.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        newIntent.putExtras(bundle);
                        startActivity(newIntent);

                        LogUtil.i(TAG, "alertDialog:setButton_positive end");
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mDismissBtn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtil.i(TAG, "alertDialog:setButton_negative satrt");
                        /**
                         * Cancel the notification user dismiss button.
                         */
                        isSnoozeActivity = false;
                        // Dismiss leaves the stored reminders untouched; it only clears the
                        // notification and resets the one-snooze flag.
                        mHandler.cancelNotification(SnoozeActivity.this, mAlarmId);
                        dialog.cancel();
                        finish();
                        TrackingHelper.trackScreenWithEvent(SnoozeActivity.this, 
                        	  	 	   SnoozeActivity.this.getString(R.string.screen_name_dose), 
                        	  	 	   SnoozeActivity.this.getString(R.string.category_reminders_activity),
                        	  	 	   SnoozeActivity.this.getString(R.string.dose_dismissed_action),
                        	  	 	   SnoozeActivity.this.getString(R.string.dose_dismissed_value), ChantixPreferences.getUserId());
                        LogUtil.i(TAG, "alertDialog:setButton_negative satrt");
                    }
                });
        
        
        // Snooze is offered only when the previous dialog was not snoozed; after a snooze the next
        // dialog has just the take and dismiss buttons.
        if(!isSnoozeActivity){
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, mSnoozeBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	
            	TrackingHelper.trackScreenWithEvent(SnoozeActivity.this,
                 	  	 					SnoozeActivity.this.getString(R.string.screen_name_dose), 
                 	  	 					SnoozeActivity.this.getString(R.string.category_reminders_activity),
                 	  	 					SnoozeActivity.this.getString(R.string.dose_snoozed_action),
                 	  	 					SnoozeActivity.this.getString(R.string.dose_snoozed_value), ChantixPreferences.getUserId());
            	
                /**
                 * Snooze the alarm to next 15 minutes
                 */
            	LogUtil.i(TAG, "alertDialog:setButton_Neutral start");
                mHandler.cancelNotification(SnoozeActivity.this, 1);
                // Set before scheduling so the dialog raised by the snoozed alarm hides its snooze
                // button.
                isSnoozeActivity=true;
            	// Needs onNewIntent to have filled alarmId, which it parses as the PendingIntent
            	// request code.
            	sendIntentToAlarmManager();
            	Intent intentToLaunch = new Intent(getApplicationContext(), LandingScreenActivity.class);
            	// alarmId and drugId come from onNewIntent and stay empty strings when the
            	// launching intent lacked any of its three keys.
            	intentToLaunch.putExtra("alarm_id", alarmId);
            	intentToLaunch.putExtra("drug_id", drugId);
            	intentToLaunch.putExtra("fromNotification", true);
            	intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	Bundle bundle = new Bundle();
                bundle.putInt("landing_screen_launch_tab",
                        ChantixUtils.LANDING_LAUNCH_OPTIONS.SCHEDULE.ordinal());
                intentToLaunch.putExtras(bundle);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across snoozes
				// and replaces its extras with this intent's each time.
				PendingIntent contentIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, intentToLaunch,
						PendingIntent.FLAG_UPDATE_CURRENT);

            	String notificationTitle = getResources().getString(R.string.snoozetitle);
                String notification_snoozed_msg = getResources().getString(R.string.snooze_notification_msg);
                /**
                 * Update the reminder with snoozed time.
                 */
                ChantixUtils.updateTime(reminderHour,reminderMinutes);                
                takenStatus = "0";
                SnoozeActivity.this.remindersDetail=new RemindersDetail(
                		SnoozeActivity.this.reminderDate, SnoozeActivity.this.reminderTime, SnoozeActivity.this.reminderHour,
                		SnoozeActivity.this.reminderMinutes,null, SnoozeActivity.this.takenTime, null);
				// The same PendingIntent serves as both content and full-screen intent, and
				// auto-cancel removes the notification once it is tapped.
				Notification noti = new Notification.Builder(getApplicationContext())
	            .setContentTitle(notificationTitle)
	            .setContentText(notification_snoozed_msg)
	            .setSmallIcon(R.drawable.noti_icon)
	            .setFullScreenIntent(contentIntent, true)
	            .setAutoCancel(true)
	            .setContentIntent(contentIntent)
	            .build();

				
            	// Posted through NotificationHandler under the DailyReminder type rather than by a
            	// raw notification id.
            	mHandler.setNotification(SnoozeActivity.this, noti,NotificationHandler.NOTIFICATION_TYPE.DailyReminder);
            	
            	SnoozeActivity.this.finish();
            	LogUtil.i(TAG, "alertDialog:setButton_Neutral end");
            }
        });
        }
        /**
         * Setting the alert dialog to non cancelable
         */

        alertDialog.show();
        // Set after show() and still in force: the back key and taps outside cannot close the
        // dialog, so the user must press one of its buttons.
        alertDialog.setCancelable(false);
        NotificationHandler snoozeNoti = NotificationHandler.getInstance(this);
        snoozeNoti.cancelNotification(this, 1);
        LogUtil.i(TAG, "onCreate end");
    }

    /**
     * Singleton handler obtained in onCreate; the button listeners keep using it after onCreate
     * returns.
     */
    private NotificationHandler mHandler = null;
    /**
     * Both default to empty strings and are replaced only by onNewIntent.
     */
    private String alarmId="";
    private String drugId="";
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle  b = intent.getExtras();
        // All three keys must be present; otherwise the earlier alarmId and drugId values are
        // kept.
        if(b!=null && b.containsKey("alarm_id") 
        		&& b.containsKey("drug_id")&& b.containsKey("fromNotification"))
        {
        	alarmId = b.getString("alarm_id");
        	drugId = b.getString("drug_id");
        }
        	
    }
    
    /**
     * Schedules one RTC_WAKEUP broadcast to ReminderReceiver 15 minutes from now, carrying the
     * snooze title and messages, the alarm and drug ids and the reminder time.
     */
    private void sendIntentToAlarmManager() {
        long mTime;

        Intent mAlrmintent = new Intent(getApplicationContext(), ReminderReceiver.class);
        /**
         * Setting the filter string for Action parameter
         */
        // Not the daily alarm's action, so this one-shot does not replace that dose's daily alarm.
        mAlrmintent.setAction("medicine_alarm_chantix_snooze");
        mAlrmintent.putExtra("title", getResources().getString(R.string.snoozetitle));
        mAlrmintent.putExtra("sub_title", getResources().getString(R.string.snooze_notification_msg));
        mAlrmintent.putExtra("msg", getResources().getString(R.string.snoozetitle));
        mAlrmintent.putExtra("alarm_id", alarmId);
        mAlrmintent.putExtra("drug_id", drugId);
        mAlrmintent.putExtra("reminderTime", reminderTime);

        // Also used as the request code, so a second snooze of the same alarm id replaces the
        // pending broadcast instead of adding another; an empty or non-numeric alarmId throws
        // here.
        int alrmId = Integer.parseInt(alarmId);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(SnoozeActivity.this, alrmId,
                mAlrmintent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

        AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        /**
         * Get calendar time and convert to milliseconds and add 15 min in Millis
         */
        Calendar mCalendar = new GregorianCalendar();
        // 15 * 60 * 1000 = 900000 ms, so a snooze at 08:00:00 is due at 08:15:00 wall-clock time.
        mTime = mCalendar.getTimeInMillis() + (15 * 60 * 1000);

        // Since Android 4.4, set() is inexact, so the system may deliver the broadcast somewhat
        // after the computed time.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, mTime, mPendingIntent);
    }
}
