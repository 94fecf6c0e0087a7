/*
 * Posts the medicine reminder notification when an alarm broadcast arrives, unless the stored
 * reminder frequency is "never". onReceive copies the alarm id, hour, minute and the taken and
 * reminder times from the extras into fields and formats today's date. makeNotif then reads those
 * fields to fill a SnoozeActivity intent. The notification goes straight to NotificationManager
 * under a fixed id, so each new reminder replaces the one still showing.
 */
package com.pelletix.chantix.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.SnoozeActivity;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This is the Reminder receiver class used to show the medicine reminder
 * 
 * 
 */
public class ReminderReceiver extends BroadcastReceiver {
	/**
	 * These fields carry extras from onReceive to makeNotif; when an intent has no extras, they
	 * keep their earlier values.
	 */
	private int hrsDig;
	private int min;
	private String alarmId = "";
	private static final String TAG = "ReminderReceiver";
	private String date = "";
	private String takenTime = "";
	private String reminderTime = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Missing keys fall back to an empty string or 0 through the default-value getters.
			alarmId = bundle.getString("alarm_id", "");
			LogUtil.d(TAG, "alarm_id : " + alarmId);
			hrsDig = bundle.getInt("alarm_hour", 0);
			min = bundle.getInt("alarm_min", 0);
			takenTime = bundle.getString("takenTime", "");
			reminderTime = bundle.getString("reminderTime", "");
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
			date = dateFormat.format(now);
		}
		// The reminder is suppressed when the frequency array is null, its first entry is null, or
		// that entry matches the "never" string ignoring case.
		String[] frequency = ChantixUtils.getReminderFrequency();
		if (frequency != null && frequency[0] != null
				&& !frequency[0].equalsIgnoreCase(context.getString(R.string.never)))
			makeNotif(context);

	}

	/**
	 * This method is used to show the notification
	 * 
	 * @param context
	 */
	private void makeNotif(Context context) {
		Intent snoozeIntent = new Intent(context, SnoozeActivity.class);
		snoozeIntent.putExtra("alarm_id", alarmId);
		String drugId = "";
		snoozeIntent.putExtra("drug_id", drugId);
		snoozeIntent.putExtra("alarm_hour", hrsDig);
		snoozeIntent.putExtra("alarm_min", min);
		snoozeIntent.putExtra("fromNotification", true);
		snoozeIntent.putExtra("startDate", date);
		snoozeIntent.putExtra("takenTime", takenTime);
		snoozeIntent.putExtra("reminderTime", reminderTime);
		snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP with SINGLE_TOP reuses an open SnoozeActivity and hands it the new extras
        // instead of stacking another.
        snoozeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// Its request code keeps this pending intent apart from AlarmReceiver's SnoozeActivity
		// intent, which uses code 1.
		PendingIntent contentIntent = PendingIntent.getActivity(context, ChantixConstants.REQUEST_CODE,
				snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification noti = new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.reminder))
				.setPriority(Notification.PRIORITY_HIGH)
				.setContentText(context.getString(R.string.medicine_alert_message))
				.setSmallIcon(R.drawable.noti_icon)
				.setContentIntent(contentIntent)
				.setFullScreenIntent(contentIntent, true).setAutoCancel(true)
				.build();
		noti.defaults |= Notification.DEFAULT_SOUND;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under ChantixConstants.REMINDER_ID replaces a reminder still shown from an
		// earlier alarm instead of adding a second one.
		mNotificationManager.notify(ChantixConstants.REMINDER_ID, noti);

	}
}
