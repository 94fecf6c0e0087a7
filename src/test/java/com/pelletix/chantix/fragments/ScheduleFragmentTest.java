/*
 * Tests the day-by-day dose schedule reached through LandingScreenActivity with launch mode 1,
 * plus the action of ScheduleActivity. setUp shifts the default time zone so the local clock reads
 * 14 o'clock, then builds the date formatter under that zone. seed writes reminder rows for a day
 * offset from today through ChantixController, and row reads one back to check its taken status.
 * List taps need a manual measure and layout so the rows exist as child views. tearDown restores
 * the zone, because TimeZone.setDefault is global to the JVM.
 */
package com.pelletix.chantix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.ReminderActivity;
import com.pelletix.chantix.activity.ScheduleActivity;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.models.ScheduleListItem;
import com.pelletix.chantix.utils.ChantixConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule. The clock is put in the afternoon through the time zone. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The zone in force before setUp, put back in tearDown.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Built in setUp after the zone change, because SimpleDateFormat keeps the default zone it was
     * created with.
     */
    private SimpleDateFormat day;

    @Before
    public void setUp() {
        // An offset of 14 minus the current UTC hour makes the local hour 14 at any real time. For
        // example, at 03 UTC the zone is GMT+11, and at 20 UTC it is GMT-6. The offsets stay
        // within GMT-9 to GMT+14.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", 14 - utcHour)));
        day = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
        TestApp.signUp();
        // InlineExecutorService runs AsyncTask work at once on the caller.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void listsTheDaySortedAndMarksTakenAfterNoonAsPm() {
        // Rows are seeded out of order to check that the list sorts them by time of day. The hour
        // argument is passed as given, such as 8 for "8:00 PM".
        seed(0, "8:00 PM", 8);
        seed(0, "9:00 AM", 9);
        seed(0, "12:30 PM", 12);
        Activity a = schedule();
        // With doses today, the action reads edit.
        assertEquals(app.getString(R.string.string_edit), text(a, R.id.schedule_action_edit));
        ListView list = a.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"9:00 AM", "12:30 PM", "8:00 PM"}[i],
                    ((ScheduleListItem) list.getAdapter().getItem(i)).getTime());
        }

        // Tapping today's dose marks it taken. The stored taken time ends in PM because setUp put
        // the clock in the afternoon.
        tap(list, 0);
        RemindersDetail taken = row(0, "9:00 AM");
        assertEquals("1", taken.getTakenStatus());
        assertTrue(taken.getTakenTime(), taken.getTakenTime().matches("\\d+:\\d\\d PM"));
        assertTrue(((ScheduleListItem) list.getAdapter().getItem(0)).isTaken());
        // A second tap sets the status back to "0".
        tap(list, 0);
        assertEquals("0", row(0, "9:00 AM").getTakenStatus());
    }

    @Test
    public void movesWithinTheCourseAndEditOpensReminderEdit() {
        seed(1, "7:00 AM", 7);
        Activity a = schedule();
        String today = text(a, R.id.text_schedule_date);
        // With no dose today the action reads add, yet it opens ReminderActivity in edit mode.
        assertEquals(app.getString(R.string.string_add), text(a, R.id.schedule_action_edit));
        a.findViewById(R.id.schedule_action_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));

        // the day before the start is not reachable
        click(a, R.id.btn_schedule_left_arrow);
        // The left arrow on the first day leaves the date unchanged, since today is the start of
        // the course.
        assertEquals(today, text(a, R.id.text_schedule_date));
        click(a, R.id.btn_schedule_right_arrow);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        // Only the day of month is compared here; the month is checked at the end of the test.
        assertEquals(String.valueOf(next.get(Calendar.DATE)), text(a, R.id.text_schedule_date));
        ListView list = a.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.string_edit), text(a, R.id.schedule_action_edit));
        // a dose of a later day cannot be marked
        tap(list, 0);
        // Tapping tomorrow's dose leaves its status at "0".
        assertEquals("0", row(1, "7:00 AM").getTakenStatus());
        click(a, R.id.btn_schedule_left_arrow);
        assertEquals(today, text(a, R.id.text_schedule_date));

        // the last day is the course end, 84 days on
        for (int i = 0; i < 90; i++) {
            // 90 clicks overshoot the course end, and the main looper is idled only once, after
            // the loop.
            a.findViewById(R.id.btn_schedule_right_arrow).performClick();
        }
        idle();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 84);
        // The date stops at today plus 84 days; both the day of month and the English month name
        // must match.
        assertEquals(String.valueOf(end.get(Calendar.DATE)), text(a, R.id.text_schedule_date));
        assertEquals(end.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH),
                text(a, R.id.text_schedule_month));
    }

    @Test
    public void anArrowEmptiesTheShownListWhileTheNextDayLoads() {
        seed(0, "9:00 AM", 9);
        Activity a = schedule();
        ListView list = a.findViewById(android.R.id.list);
        // Laid out once so that the list has a child for the 9:00 AM dose before the arrow is
        // pressed.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        a.findViewById(R.id.btn_schedule_right_arrow).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        // No idle follows the click, so this reads the list straight after the press.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void cancelInScheduleActivityClosesIt() {
        // Opened directly with no extras; here the action finishes the screen without starting
        // anything.
        Activity a = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        idle();
        click(a, R.id.schedule_action_edit);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private Activity schedule() {
        // Launch mode 1 opens the landing screen on the schedule.
        Intent intent = new Intent(app, LandingScreenActivity.class).putExtra(ChantixConstants.LANDING_LAUNCH_MODE, 1);
        Activity a = Robolectric.buildActivity(LandingScreenActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private void tap(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        // This depends on the measure and layout above, since without them getChildAt returns
        // null. The position counts visible children, which holds only while all rows fit in the
        // 1000-pixel height.
        list.getChildAt(position).findViewById(R.id.relLayout_schedule_pill).performClick();
        idle();
    }

    private void seed(int dayOffset, String time, int hour) {
        // Minutes come from the text between ':' and the space, so "12:30 PM" gives 30. The taken
        // status starts at "0".
        RemindersDetail r = new RemindersDetail(date(dayOffset), time, hour, Integer.parseInt(time.substring(time.indexOf(':') + 1, time.indexOf(' '))), "0", null, null);
        ChantixController.getInstance(app).insertReminderInfoInToDB(r);
    }

    private RemindersDetail row(int dayOffset, String time) {
        List<RemindersDetail> rows = ChantixController.getInstance(app)
                .getReminderInfoFromDB("date='" + date(dayOffset) + "' AND day='" + time + "'");
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private String date(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayOffset);
        // seed and row share this format, so a row written by seed is found by row's date filter.
        return day.format(c.getTime());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
