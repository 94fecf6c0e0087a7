/*
 * Checks that the day's motivational message leads its Thanks button to the right next screen. The
 * thanks helper sets the therapy start date back and sends the alarm broadcast with type 2. It
 * then reads the one posted notification, builds MotivationalMessageActivity from that
 * notification's saved intent, and returns what Thanks started. The test calls it for four days,
 * each expected to lead to a different kind of target.
 */
package com.pelletix.chantix.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.receiver.AlarmReceiver;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's message from notification_messages; Thanks opens its page, PDF, the slide show or Landing. */
@RunWith(RobolectricTestRunner.class)
public class MotivationalMessageActivityTest {

    /**
     * Shared across calls to thanks, which stores the start date and sends broadcasts through it.
     */
    private Application app;

    @Before
    public void setUp() {
        TestApp.signUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * On day (days ago + 1) of therapy, delivers the type 2 alarm, opens the screen from its
     * notification (which carries the shipped row's path) and taps Thanks.
     */
    private Intent thanks(int daysAgo, String message) {
        // Moves the start date back by daysAgo days; for example daysAgo 27 puts the start 27 days
        // before now, which is day 28.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -daysAgo);
        ChantixUtils.setsStartDate(app, start.getTime());
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra(app.getString(R.string.string_type), 2));
        // Idles the main looper so work queued by the broadcast runs before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Every call in the test expects exactly one posted notification, so a later alarm must
        // replace the earlier one rather than add a second.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.event_description), notification.extras.getString(Notification.EXTRA_TITLE));
        // startsWith lets the notification text carry more after the message.
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith(message));
        assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);

        // getSavedIntent reads the intent wrapped in the PendingIntent, which is what a tap on the
        // notification would start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        MotivationalMessageActivity activity = Robolectric.buildActivity(MotivationalMessageActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.motivational_expand_txt)).getText().toString().startsWith(message));
        activity.findViewById(R.id.btn_motivation_thanks).performClick();
        // Thanks finishes the screen whatever it starts next.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thanksOpensSlideShowLandingPageOrPdf() {
        // Day 28 (27 days ago) expects the slide show flag, day 2 the landing on My Meds, day 3 an
        // HTML page with its title, and day 6 a PDF path.
        Intent slides = thanks(27, "Four weeks done.");
        assertEquals(PatientResourceActivity.class.getName(), slides.getComponent().getClassName());
        assertTrue(slides.getBooleanExtra("showmoaimages", false));

        Intent landing = thanks(1, "Take your medicine after eating");
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(), landing.getIntExtra("landing_screen_launch_tab", -1));

        Intent page = thanks(2, "Write down your reasons for quitting");
        assertEquals(WebActivityForWithoutISI.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/PDF/Patient Resources/ReasonsForQuitting.html", page.getStringExtra(app.getString(R.string.url)));
        assertEquals(app.getString(R.string.patient_title_7), page.getStringExtra(app.getString(R.string.string_title)));

        Intent pdf = thanks(5, "Notice when you want to smoke");
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(app.getString(R.string.patient_title_10_path), pdf.getStringExtra(app.getString(R.string.string_path)));
    }
}
