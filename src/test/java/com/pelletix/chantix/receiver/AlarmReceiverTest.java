/*
 * Robolectric tests that send AlarmReceiver the broadcast with only a type extra, then check the
 * notification it posts and follow that notification's tap. The tap goes to DataHolder, then to
 * LandingScreenActivity on the My_MED tab, and then to NotificationHandlerActivity carrying the
 * same type. setUp fixes the shared app and typeKey after TestApp.signUp(). Each receive call
 * idles the main looper so the broadcast is handled before notifications are read. Posted
 * notifications build up across calls, so tests pick theirs out by title.
 */
package com.pelletix.chantix.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.DataHolder;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.NotificationHandlerActivity;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AlarmReceiver types post their notifications; a tap reaches their dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private Application app;
    private String typeKey;

    @Before
    public void setUp() {
        TestApp.signUp();
        app = RuntimeEnvironment.getApplication();
        // The extra name comes from the same string resource the app code reads, so the key always
        // matches.
        typeKey = app.getString(R.string.string_type);
    }

    /** Delivers the alarm broadcast the schedulers set (explicit AlarmReceiver, type extra only). */
    private List<Notification> receive(int type) {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra(typeKey, type));
        // sendBroadcast only queues delivery on the main looper, and idling runs onReceive before
        // the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every notification posted so far, including ones from earlier calls in the same
        // test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Notification titled(List<Notification> notifications, String title) {
        for (Notification notification : notifications) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        // The message lists what was posted, so a wrong or missing title shows up in the failure.
        throw new AssertionError("no notification " + title + " in " + notifications);
    }

    @Test
    public void eachProgramNotificationIsPostedAndItsTapOpensItsDialog() {
        // The three arrays are parallel by index. For example, i = 1 pairs type 5 with the refill
        // reminder title and expects no default sound.
        int[] types = {4, 5, 6, 7, 9, 10};
        int[] titles = {R.string.end_of_therapy_message_title, R.string.refill_reminder_title, R.string.update_reminder_title,
                R.string.urge_of_smoking_title, R.string.refill_reminder_confirmation_title, R.string.quit_smoking_reminder_title};
        boolean[] sound = {true, false, true, false, true, true};
        for (int i = 0; i < types.length; i++) {
            Notification notification = titled(receive(types[i]), app.getString(titles[i]));
            assertEquals("type " + types[i], sound[i], (notification.defaults & Notification.DEFAULT_SOUND) != 0);

            // The PendingIntent's saved intent is the intent the tap would fire.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(DataHolder.class.getName(), tap.getComponent().getClassName());
            // setup() runs the activity through create, start and resume, so DataHolder has
            // already forwarded and asked to finish.
            DataHolder holder = Robolectric.buildActivity(DataHolder.class, tap).setup().get();
            Intent landing = shadowOf(holder).getNextStartedActivity();
            assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
            // A default of -1 makes a missing tab extra fail rather than match ordinal 0.
            assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(), landing.getIntExtra("landing_screen_launch_tab", -1));
            assertTrue(holder.isFinishing());

            // The landing activity must pass the notification type on, because the started dialog
            // is checked for it just below.
            LandingScreenActivity hub = Robolectric.buildActivity(LandingScreenActivity.class, landing).setup().get();
            Intent dialog = shadowOf(hub).getNextStartedActivity();
            assertEquals(NotificationHandlerActivity.class.getName(), dialog.getComponent().getClassName());
            assertEquals(types[i], dialog.getIntExtra(typeKey, -1));
            assertEquals(0, ChantixUtils.getShowExtraPopupType());
        }
    }

    @Test
    public void surveyReminderShowsTwiceThenStopsAndAddsTheSurveyRow() {
        // The survey link stays hidden until the first survey reminder arrives.
        assertFalse(ChantixUtils.showSurveyLinkInMenu());
        String heading = app.getString(R.string.survey_mesage_heading);
        Notification first = titled(receive(8), heading);
        assertEquals(app.getString(R.string.survey_mesage_first_day), first.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((first.defaults & Notification.DEFAULT_SOUND) != 0);
        // Unlike the program types, the survey tap intent is checked only for its type extra, not
        // for its target.
        assertEquals(8, shadowOf(first.contentIntent).getSavedIntent().getIntExtra(typeKey, -1));
        assertTrue(ChantixUtils.showSurveyLinkInMenu());

        Notification second = titled(receive(8), heading);
        assertEquals(app.getString(R.string.survey_mesage_second_day), second.extras.getString(Notification.EXTRA_TEXT));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll beforehand clears the two earlier survey notifications, so an empty list
        // proves the third alarm posted nothing.
        assertTrue(receive(8).isEmpty());
        // The counter stops at 2 after three deliveries, which ties the cutoff to two showings.
        assertEquals(2, ChantixUtils.getSurveyCounter());
    }
}
