/*
 * Robolectric tests that place the stored start date a given number of days in the past, send
 * BOOT_COMPLETED, and check that BackgroundService is started. Each test then runs the service's
 * work on the test thread and reads the alarms it scheduled from the AlarmManager shadow. Alarms
 * are told apart by the type extra in their saved intent. Expected trigger times are built by
 * day() relative to today and compared as minute-precision strings.
 */
package com.pelletix.chantix.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.services.BackgroundService;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BOOT_COMPLETED starts BackgroundService, which sets the program alarms from the stored start date. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Before
    public void setUp() {
        TestApp.signUp();
    }

    /**
     * Example: day(2, 10, 30) is two days after today at 10:30. Seconds are dropped by the format,
     * so they never affect a comparison.
     */
    private static String day(int daysFromToday, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    }

    /** Boots (days since start) days after the start date and runs BackgroundService; returns the alarms it set. */
    private static List<ShadowAlarmManager.ScheduledAlarm> boot(int daysSinceStart) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        // Only the date is shifted. The start keeps the current time of day.
        start.add(Calendar.DATE, -daysSinceStart);
        ChantixUtils.setsStartDate(app, start.getTime());

        // The broadcast has no component, so it reaches whichever receiver the manifest registers
        // for this action.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());

        // IntentService runs onHandleIntent on its worker thread; run it here.
        BackgroundService service = Robolectric.buildService(BackgroundService.class, started).create().get();
        // Reflection is needed because onHandleIntent is protected. Calling it directly makes the
        // alarms exist before this method returns.
        Method work = BackgroundService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, started);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static int type(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Alarms without a type extra map to -1.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.string_type), -1);
    }

    @Test
    public void bootReArmsTheProgramAlarms() throws Exception {
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byType = new HashMap<Integer, ShadowAlarmManager.ScheduledAlarm>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : boot(5)) {
            // A later alarm of the same type overwrites an earlier one, so the map keeps one alarm
            // per type.
            byType.put(type(alarm), alarm);
        }
        // The four types are 2, 4, 6 and 7. For end of therapy at boot(5), 84 - 7 - 5 puts the
        // alarm 72 days from today.
        assertEquals(4, byType.size());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // End of therapy: 12 weeks after the start, less 7 days, at 11:00.
        assertEquals(day(84 - 7 - 5, 11, 0), format.format(byType.get(4).triggerAtTime));
        // Day 5: the day-3 update reminder has passed, the day-7 one is in 2 days.
        assertEquals(day(2, 10, 30), format.format(byType.get(6).triggerAtTime));
        // Urge to smoke: the next 10-day mark, then weekly.
        assertEquals(day(5, 10, 0), format.format(byType.get(7).triggerAtTime));
        assertEquals(AlarmManager.INTERVAL_DAY * 7, byType.get(7).interval);
        // Type 2 repeats daily. Only its hour and minute are checked, not its date.
        assertEquals(AlarmManager.INTERVAL_DAY, byType.get(2).interval);
        assertEquals("09:00", new SimpleDateFormat("HH:mm").format(byType.get(2).triggerAtTime));
    }

    @Test
    public void bootBeforeDayThreeReArmsBothUpdateReminders() throws Exception {
        List<String> updates = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : boot(1)) {
            // A list is used instead of the map because two type-6 alarms are expected and a map
            // would collapse them.
            if (type(alarm) == 6) {
                updates.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.triggerAtTime));
            }
        }
        // The scheduling order is not relied on. The zero-padded yyyy-MM-dd HH:mm strings sort in
        // time order.
        Collections.sort(updates);
        // At boot(1), day 3 falls 2 days from today and day 7 falls 6 days from today, both at
        // 10:30.
        assertEquals(Arrays.asList(day(2, 10, 30), day(6, 10, 30)), updates);
    }
}
