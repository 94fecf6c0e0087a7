/*
 * Drives a scheduled dose alarm from start to finish under Robolectric. setUp schedules one daily
 * 8:00 PM dose through the reminder manager. Each test fires that alarm through the shadow alarm
 * manager, reads the posted notification, and opens the activity that the notification's content
 * intent targets. The helpers are used in order: doseAlarm finds the single alarm, fire delivers
 * it and idles the looper, openFrom builds the activity from the notification, and tap presses a
 * button on the dialog shown last. The assertions check the database rows, the alarm list and the
 * next started activity after Take, Dismiss and Snooze.
 */
package com.pelletix.chantix.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.receiver.AlarmReceiver;
import com.pelletix.chantix.receiver.ReminderReceiver;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.ReminderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dose alarm -> ReminderReceiver -> notification -> SnoozeActivity (Take, Dismiss, Snooze). */
@RunWith(RobolectricTestRunner.class)
public class SnoozeActivityTest {

    /**
     * Shadows are taken of these exact instances, so every assertion reads the alarms and
     * notifications recorded on them.
     */
    private Application app;
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        TestApp.signUp();
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver reads this once-at-8:00 PM setting when the alarm fires; the first test
        // switches it to never to show that this setting decides whether anything is posted.
        ChantixUtils.setReminderFrequency(app.getString(R.string.frequency_once), "8:00 PM", null);
        ArrayList<CourseDoses> doses = new ArrayList<CourseDoses>();
        // The hour field is 8 even though the label says 8:00 PM, and the alarm_hour extra read
        // back later is this same 8, so the extra carries the dose's hour field unchanged.
        doses.add(new CourseDoses(8, 0, "8:00 PM", null, null));
        // Scheduling this one dose must leave exactly one alarm, which doseAlarm asserts; the
        // snooze test later sees that alarm repeating with a one-day interval.
        ReminderManager.getInstance().setReminder(app, doses);
    }

    /** Fires the alarm to ReminderReceiver and returns the posted dose notification (id 1). */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf(alarmManager).fireAlarm(alarm);
        // Idling runs the receiver's queued work, so any notification is posted before it is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        // Id 1 is the dose reminder's id; a null result means nothing was posted, and the
        // never-frequency case relies on that.
        return shadowOf(notificationManager).getNotification(1);
    }

    private ShadowAlarmManager.ScheduledAlarm doseAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Fails at once if scheduling produced zero alarms or several, because every test assumes
        // a single daily alarm.
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    private SnoozeActivity openFrom(Notification notification) {
        // The content intent is a PendingIntent; its saved Intent is what a tap would launch, so
        // building from it matches the user opening the notification.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SnoozeActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume, and during that the activity shows the alert dialog
        // that tap later reaches.
        return Robolectric.buildActivity(SnoozeActivity.class, intent).setup().get();
    }

    private static void tap(int button) {
        // Acts on whichever alert dialog was shown most recently, so it must be called after
        // openFrom.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets work posted by the click, such as starting the landing screen, run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doseAlarmPostsReminderUnlessNeverAndTakeStoresDose() {
        // AsyncTasks run inline, so the Take write has finished before the database is queried.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ChantixUtils.setReminderFrequency(app.getString(R.string.never), null, null);
        // With the frequency set to never, firing the same alarm posts nothing.
        assertNull(fire(doseAlarm()));

        ChantixUtils.setReminderFrequency(app.getString(R.string.frequency_once), "8:00 PM", null);
        // The earlier no-op firing left the daily alarm in place, so firing it again after
        // restoring the once setting posts the reminder.
        Notification notification = fire(doseAlarm());
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
        assertEquals(8, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("alarm_hour", -1));

        SnoozeActivity activity = openFrom(notification);
        // Positive is Take: it stores a taken row for today and opens the schedule tab.
        tap(AlertDialog.BUTTON_POSITIVE);

        // Builds today's key in the stored date format, for example May 04,2025, so the query
        // finds the row written today.
        String today = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault()).format(new Date());
        ArrayList<RemindersDetail> rows = ChantixController.getInstance(app).getReminderInfoFromDB(" date = '" + today + "'");
        assertEquals(1, rows.size());
        assertEquals("8:00 PM", rows.get(0).getReminderTime());
        // The taken status is stored as the string "1".
        assertEquals("1", rows.get(0).getTakenStatus());
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.SCHEDULE.ordinal(), landing.getIntExtra("landing_screen_launch_tab", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogClearsTheDailyReminderNotificationItOpensFrom() {
        // Sends the medicine alarm broadcast directly with a fixed alarm id, so no scheduled alarm
        // is involved; AlarmReceiver posts the daily reminder from it.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction(ChantixUtils.MEDICINE_ALARM)
                .putExtra("alarm_id", "5001"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        // Opening the activity is enough to clear the notification; no button is tapped.
        openFrom(posted.get(0));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void snoozeSetsFifteenMinuteAlarmKeepsDailyOneAndIsOfferedOnce() {
        ShadowAlarmManager.ScheduledAlarm daily = doseAlarm();
        SnoozeActivity activity = openFrom(fire(daily));
        // before and after bracket the Snooze click, so the trigger time can be checked against
        // the real clock.
        long before = System.currentTimeMillis();
        // Neutral is Snooze.
        tap(AlertDialog.BUTTON_NEUTRAL);
        long after = System.currentTimeMillis();
        assertTrue(activity.isFinishing());

        // Opening the dialog cleared the dose notification, so the first posted notification is
        // the snooze one.
        Notification snoozed = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.snoozetitle), snoozed.extras.getString(Notification.EXTRA_TITLE));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Two alarms: the daily one is kept and a one-shot snooze alarm is added.
        assertEquals(2, alarms.size());
        ShadowAlarmManager.ScheduledAlarm snooze = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // An interval of 0 marks the one-shot snooze alarm; any other alarm must be the daily
            // one, repeating every INTERVAL_DAY and carrying the 8:00 PM reminderTime extra.
            if (alarm.interval == 0) {
                snooze = alarm;
            } else {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                assertEquals("8:00 PM", shadowOf(alarm.operation).getSavedIntent().getStringExtra("reminderTime"));
            }
        }
        assertNotNull(snooze);
        // 15 * 60 * 1000 = 900000 ms; for example, before = 1000 and after = 1005 require the
        // trigger to fall between 901000 and 901005.
        assertTrue(snooze.triggerAtTime >= before + 15 * 60 * 1000 && snooze.triggerAtTime <= after + 15 * 60 * 1000);
        // The snooze alarm goes to the same ReminderReceiver, which is why firing it below posts a
        // reminder again.
        assertEquals(ReminderReceiver.class.getName(), shadowOf(snooze.operation).getSavedIntent().getComponent().getClassName());

        // The snoozed reminder comes back without a Snooze button; Dismiss closes it.
        SnoozeActivity second = openFrom(fire(snooze));
        // The Snooze button is GONE, not just disabled, on the snoozed reminder, so a reminder can
        // be snoozed only once.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // Negative is Dismiss.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        // Dismiss finishes without starting any other screen, unlike Take.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
