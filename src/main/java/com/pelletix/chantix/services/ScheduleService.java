/*
 * Started service that builds one medicine-reminder notification on every start and posts it
 * through NotificationManager; tapping it opens SnoozeActivity. It keeps no state between starts,
 * and onBind returns null, so callers can start it but not bind to it.
 */
package com.pelletix.chantix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.SnoozeActivity;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.LogUtil;

/**
 * ScheduleService posts the reminder notification to take the medicine,
 * opening the snooze screen when tapped.
 */
public class ScheduleService extends Service {
	
    @Override
    public IBinder onBind(Intent arg0) {
            return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
            String TAG = "ScheduleService";
            LogUtil.i(TAG, "onStart start");
            super.onStart(intent, startId);
            Context ctx = getApplicationContext();
            NotificationManager mManager = (NotificationManager) getApplicationContext().getSystemService(ctx.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.noti_icon, "This is a Reminder message!", System.currentTimeMillis());
            Intent notificationIntent = new Intent(getApplicationContext(), SnoozeActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 2 with FLAG_UPDATE_CURRENT makes each start reuse the same
            // PendingIntent slot and overwrite its intent rather than add another.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_NO_CLEAR keeps the notification through a clear-all. FLAG_ONLY_ALERT_ONCE stops
            // sound or vibration from repeating when it is reposted while still shown.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE;
            notification.setLatestEventInfo(getApplicationContext(), "Medicine Reminder", "Time to take your medicine daily", pendingNotificationIntent);
            // A fixed id makes each start replace the previous reminder instead of stacking
            // copies; any other notify with REMINDER_ID would replace this one too.
            mManager.notify(ChantixConstants.REMINDER_ID, notification);
            LogUtil.i(TAG, "onStart end");
    }

}
