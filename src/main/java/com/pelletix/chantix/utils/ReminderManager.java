/*
 * Schedules one daily repeating wake-up alarm for each CourseDoses entry. Each alarm broadcasts
 * action "medicine_alarm_chantix" to ReminderReceiver with the dose's title, time and alarm-id
 * extras. Request codes are REQUEST_CODE plus 1, 2, 3 and so on; with REQUEST_CODE 5000 and three
 * doses they are 5001 to 5003. They are kept in requestCodes so the next setReminder call cancels
 * them through stopAlarm before scheduling again. That list and REQUEST_CODE belong to this
 * process's instance, so alarms set by an earlier process are not in the list.
 */
package com.pelletix.chantix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelletix.chantix.R;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.receiver.ReminderReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class ReminderManager {

    private static ReminderManager mReminderManager = null;

    private final String TAG = "ReminderManager";
    /**
     * Fixed when the single instance is built; it is the base for every alarm's request code.
     */
    private final int REQUEST_CODE = hashCode();
    /**
     * Holds the request codes of the alarms currently set by setReminder.
     */
    private final ArrayList<Integer> requestCodes = new ArrayList<Integer>();

    public static synchronized ReminderManager getInstance() {
        LogUtil.i("ReminderManager", "getInstance start");
        if (mReminderManager == null) {
            mReminderManager = new ReminderManager();
        }
        LogUtil.i("ReminderManager", "getInstance end");
        return mReminderManager;
    }

    public void setReminder(Context context, ArrayList<CourseDoses> mCourseDoses) {

        // Uses the application context so the pending intents do not hold a reference to a
        // short-lived screen.
        Context context_refIns = context.getApplicationContext();

        // Cancels the previous schedule first, so a shorter dose list leaves no leftover alarms.
        stopAlarm(context_refIns);
        int alarm_id = 0;

        for (int i = 0; i < mCourseDoses.size(); i++) {

            String dateString = mCourseDoses.get(i).getmDateString();
            // AM/PM suffix of the dose time
            String time_value = null;
            // If dateString is null or shorter than two characters, time_value stays null and the
            // dose is treated as PM below.
            if (dateString != null && dateString.length() >= 2)
                time_value = dateString.substring(dateString.length() - 2);

            int hour = mCourseDoses.get(i).getmReminderHour();
            int minutes = mCourseDoses.get(i).getmReminderMinutes();
            String dose = mCourseDoses.get(i).getmDateString();

            // Gives each dose a distinct request code, so one PendingIntent cannot replace
            // another's.
            alarm_id = REQUEST_CODE + (i + 1);

            Intent intentToLaunch = new Intent(context_refIns, ReminderReceiver.class);
            intentToLaunch.setAction("medicine_alarm_chantix");

            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.string_type), NotificationHandler.NOTIFICATION_TYPE.DailyReminder.ordinal());
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.title), context_refIns.getResources().getString(R.string.alarmtitle));
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.sub_title), context_refIns.getResources().getString(R.string.alarmsubtitle));
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.alarm_id), String.valueOf(alarm_id));
            LogUtil.d(TAG, "alarm_id : " + alarm_id);
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.alarm_hour), hour);
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.alarm_min), minutes);
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.startDate), 5);
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.takenTime), dose);
            intentToLaunch.putExtra(context_refIns.getResources().getString(R.string.reminderTime), dose);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
            // the ones set above.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context_refIns, alarm_id, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT);
            requestCodes.add(alarm_id);
            Calendar calendar = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field, 0 to 11, paired with AM_PM below: hour 8 with
            // "PM" gives 20:00, and hour 12 is taken as 0, so "12:30 PM" gives 12:30.
            calendar.set(Calendar.HOUR, hour % 12);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Only "AM" in any case selects morning; any other suffix, or none, gives PM.
            if (time_value != null && time_value.equalsIgnoreCase("AM")) {
                calendar.set(Calendar.AM_PM, Calendar.AM);
            } else {
                calendar.set(Calendar.AM_PM, Calendar.PM);
            }
            // if the reminder time has already passed today, start from
            // tomorrow
            Calendar currentDateCal = Calendar.getInstance();


            // Example: at 21:00, a dose at 8:00 AM has already passed today, so it first fires
            // tomorrow at 08:00.
            if (calendar.getTimeInMillis() < currentDateCal.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Log.d("ReminderManager", " setReminder : adding one day");

            }

            Log.d("ReminderManager setReminder : ", calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.YEAR) + "  TIME: hour :" + hour + " Min: " + minutes + " time: " + dose);

            long triggerTime = calendar.getTimeInMillis();
            Log.d("ReminderManager", new Date(triggerTime).toString());
            // AlarmManager likes everything in milliseconds.
            AlarmManager am = (AlarmManager) context_refIns.getSystemService(Context.ALARM_SERVICE);

            // Repeats every 24 hours from triggerTime. Since API 19 the system treats repeating
            // alarms as inexact, so delivery can shift.
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, pendingIntent);

        }

    }

    /**
     * Rebuilds each stored PendingIntent from the same component, action and request code. Extras
     * do not take part in PendingIntent matching, so these match the intents created in
     * setReminder.
     */
    private void stopAlarm(Context context) {

        AlarmManager alarmManagerStop = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (requestCodes != null && !requestCodes.isEmpty()) {
            Iterator<Integer> requestCodeIterator = requestCodes.iterator();

            while (requestCodeIterator.hasNext()) {
                Integer requestCode = requestCodeIterator.next();
                Intent checkIntent = new Intent(context, ReminderReceiver.class);
                checkIntent.setAction("medicine_alarm_chantix");

                // With FLAG_UPDATE_CURRENT this returns an existing match or creates one, so pe is
                // non-null. Both the alarm and the PendingIntent are then cancelled.
                PendingIntent pe = PendingIntent.getBroadcast(context, requestCode, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (pe != null) {

                    alarmManagerStop.cancel(pe);
                    pe.cancel();

                }
            }
            // Emptied so the same codes are not cancelled again on the next call.
            requestCodes.clear();
        }
    }

}
