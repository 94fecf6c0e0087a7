/*
 * Tests the reminder settings, both in ReminderActivity (first run and edit) and inside
 * LandingScreenActivity, plus the withdrawal checkbox. Tests drive the screen through helpers that
 * click a view and idle the main looper, pick options in the latest dialog, and set times in the
 * TimePickerDialog that is showing. They then inspect what was stored: preferences through
 * ChantixUtils, database rows through ChantixController, and alarms read from the shadow
 * AlarmManager. alarms filters the scheduled alarms by receiver and, for AlarmReceiver, by the
 * integer type extra; courseDays turns trigger times into whole days after today. save and refill
 * confirm the save dialog and close any badge alerts before the assertions run.
 */
package com.pelletix.chantix.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.NotificationHandlerActivity;
import com.pelletix.chantix.activity.ReminderActivity;
import com.pelletix.chantix.activity.SavingCalculatorSetUpActivity;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.ChantixSettingInfo;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.receiver.AlarmReceiver;
import com.pelletix.chantix.receiver.ReminderReceiver;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminder setup and edit, and the withdrawal from the study. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Formats the date key of reminder rows and the quit-date text. rows() queries with it, so it
     * must render dates the same way they are stored.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());

    @Before
    public void setUp() {
        TestApp.signUp();
        // AsyncTask work runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @Test
    public void firstRunNextStoresEverythingSetsAlarmsAndOpensCalculator() {
        // First run, neither edit mode nor from a notification: the screen shows Next and hides
        // save and the withdrawal row.
        Activity a = reminder(false, false).get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_reminder_nextbtn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.reminder_save_settings).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_chkWithdroll).getVisibility());
        // program alarms set on entry: motivation 9:00 daily, urge weekly, end of therapy, survey, quit
        assertEquals(1, alarms(AlarmReceiver.class, 2).size());
        // hourOf reads the trigger in the default zone, so 9 is a local hour.
        assertEquals(9, hourOf(alarms(AlarmReceiver.class, 2).get(0)));
        // interval is the repeat period the alarm was set with, here seven days.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms(AlarmReceiver.class, 7).get(0).interval);
        assertEquals(1, alarms(AlarmReceiver.class, 4).size());
        assertEquals(1, alarms(AlarmReceiver.class, 8).size());
        assertEquals(1, alarms(AlarmReceiver.class, 10).size());

        frequency(a, R.id.radio_twice_a_day);
        // Noon keeps 12 with PM, while hour 0 shows as 12 with AM.
        assertEquals("12:30 PM", pickTime(a, 1, 12, 30));
        assertEquals("12:15 AM", pickTime(a, 2, 0, 15));
        Calendar quit = Calendar.getInstance();
        quit.add(Calendar.DATE, 10);
        click(a, R.id.tv_quit_date);
        // The date picker is the latest dialog, opened by the click above.
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(quit.get(Calendar.YEAR), quit.get(Calendar.MONTH), quit.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen date is shown in the same "MMMM dd,yyyy" form the day formatter uses.
        assertEquals(day.format(quit.getTime()), text(a, R.id.tv_quit_date));
        click(a, R.id.tv_reminder_refillRem);
        // The refill supply is a radio in its own dialog, confirmed with OK.
        dialogClick(R.id.radio_refill_1_month);
        dialogClick(R.id.dialog_ok);

        click(a, R.id.btn_reminder_nextbtn);
        // Next asks for confirmation, and button_save in that dialog commits the settings.
        dialogClick(R.id.button_save);
        idle();

        // The stored frequency is a three-element array: label, first time, second time.
        assertEquals(Arrays.asList(s(R.string.frequency_twice), "12:30 PM", "12:15 AM"),
                Arrays.asList(ChantixUtils.getReminderFrequency()));
        assertEquals(day.format(quit.getTime()), ChantixUtils.getQuitDate());
        assertEquals(s(R.string.string_setting_refill_1_month), ChantixUtils.getRefillType());
        ChantixSettingInfo info = ChantixController.getInstance(app).getChantixSettingInfofromDB().get(0);
        // All three set flags are checked in one condition, so a failure does not say which flag
        // was false.
        assertTrue(info.ismIsRefillReminderSetSet() && info.ismIsQuitPlanSet() && info.ismIsMotivationalMsgSet());
        // a reminder row per dose for each of the 84 course days, from today
        Calendar last = Calendar.getInstance();
        // 83 days after today is the 84th and last course day.
        last.add(Calendar.DATE, 83);
        assertEquals(2, rows(new Date()).size());
        assertEquals(2, rows(last.getTime()).size());
        // Two doses a day for 84 days gives 2 * 84 = 168 rows in the whole table, read with a null
        // filter.
        assertEquals(168, ChantixController.getInstance(app).getReminderInfoFromDB(null).size());
        // the doses are handed on to course_doses (read by updateReminders)
        List<String> doses = new ArrayList<>();
        for (CourseDoses d : ChantixController.getInstance(app).getCourseDosesInfo().getmCourseDosesList()) {
            doses.add(d.getmDateString());
        }
        // Exactly the two chosen times, with no leftovers.
        assertTrue(doses.containsAll(Arrays.asList("12:30 PM", "12:15 AM")) && doses.size() == 2);
        // dose alarms: 12:30 PM at noon-thirty, 12:15 AM just after midnight
        List<ScheduledAlarm> dose = alarms(ReminderReceiver.class, 0);
        assertEquals(2, dose.size());
        // Minutes are joined without padding, so the alarms read "12:30" and "0:15". The order of
        // the two alarms is not fixed, hence containsAll.
        List<String> times = Arrays.asList(hourOf(dose.get(0)) + ":" + minuteOf(dose.get(0)),
                hourOf(dose.get(1)) + ":" + minuteOf(dose.get(1)));
        assertTrue(times.toString(), times.containsAll(Arrays.asList("12:30", "0:15")));
        // 1-month refills at days 23, 51, 79 and confirmations at 25, 53, 81, each at noon
        assertEquals(Arrays.asList(23, 51, 79), courseDays(alarms(AlarmReceiver.class, 5)));
        // Each confirmation comes two days after its refill, and the refills are 28 days apart:
        // 23, 51, 79.
        assertEquals(Arrays.asList(25, 53, 81), courseDays(alarms(AlarmReceiver.class, 9)));
        assertEquals(12, hourOf(alarms(AlarmReceiver.class, 9).get(0)));

        // Two badge dialogs follow in order, reminder then quit plan, and each call closes the one
        // on top.
        assertEquals(s(R.string.reminder_badge), closeBadge());
        assertEquals(s(R.string.setquit_plan), closeBadge());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SavingCalculatorSetUpActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries setting_cal_first_time set to true.
        assertTrue(next.getBooleanExtra("setting_cal_first_time", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void validationToastsStopNext() {
        Activity a = reminder(false, false).get();
        // With no frequency chosen, Next only shows a toast.
        click(a, R.id.btn_reminder_nextbtn);
        assertEquals(s(R.string.setting_frequency_error_no_reminder), ShadowToast.getTextOfLatestToast());
        click(a, R.id.rl_reminder_add_fr);
        Dialog frequency = ShadowDialog.getLatestDialog();
        // OK with no radio chosen leaves the dialog open and shows a toast.
        dialogClick(R.id.dialog_ok);
        assertEquals(s(R.string.setting_frequency_error), ShadowToast.getTextOfLatestToast());
        dialogClick(R.id.radio_once_a_day);
        dialogClick(R.id.dialog_ok);
        // Once a day shows only the first time row.
        assertFalse(frequency.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_reminder_1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_reminder_2).getVisibility());
        click(a, R.id.btn_reminder_nextbtn);
        assertEquals(s(R.string.setting_frequency_error_no_reminder_time), ShadowToast.getTextOfLatestToast());

        frequency(a, R.id.radio_twice_a_day);
        pickTime(a, 1, 9, 0);
        // Reset so that the toast read next must come from this click and not from the earlier
        // identical one.
        ShadowToast.reset();
        click(a, R.id.btn_reminder_nextbtn);
        assertEquals(s(R.string.setting_frequency_error_no_reminder_time), ShadowToast.getTextOfLatestToast());
        pickTime(a, 2, 9, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.btn_reminder_nextbtn);
        // Two equal times are rejected. The unchanged latest dialog shows that no save
        // confirmation opened, and no dose alarm exists.
        assertEquals(s(R.string.setting_reminder_same_time_error), ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertEquals(0, alarms(ReminderReceiver.class, 0).size());
    }

    @Test
    public void landingSaveReplacesOnceDoseAndUpdateReminder() {
        // Inside the landing screen there is no Next button; saving goes through
        // reminder_save_settings.
        Activity a = landing();
        assertEquals(View.GONE, a.findViewById(R.id.btn_reminder_nextbtn).getVisibility());
        frequency(a, R.id.radio_once_a_day);
        pickTime(a, 1, 9, 0);
        save(a);
        assertEquals(s(R.string.setting_success_msg), ShadowToast.getTextOfLatestToast());
        // first save with once: update reminder 3 days later at 10:30
        ScheduledAlarm update = alarms(AlarmReceiver.class, 6).get(0);
        // The first save with once a day also schedules AlarmReceiver type 6; only its time of day
        // is checked here.
        assertEquals(10, hourOf(update));
        assertEquals(30, minuteOf(update));

        // Changing the time and saving again replaces the dose rather than adding one: one dose
        // alarm, one course dose and one row today, now at 10:00 PM.
        pickTime(a, 1, 22, 0);
        save(a);
        List<ScheduledAlarm> dose = alarms(ReminderReceiver.class, 0);
        assertEquals(1, dose.size());
        assertEquals(22, hourOf(dose.get(0)));
        assertEquals(1, ChantixController.getInstance(app).getCourseDosesInfo().getmCourseDosesList().size());
        assertEquals("10:00 PM", rows(new Date()).get(0).getReminderTime());
        assertEquals(1, rows(new Date()).size());
    }

    @Test
    public void timePickerStartsAtTheShownTwelveOClockTime() {
        // Edit mode reads the stored frequency, so setting-done and the times are stored before
        // the activity starts.
        ChantixUtils.setSettingDone(true);
        ChantixUtils.setReminderFrequency(s(R.string.frequency_twice), "12:30 AM", "12:45 PM");
        Activity a = reminder(true, false).get();
        assertEquals("12:30 AM", text(a, R.id.tv_reminder_time_1));
        click(a, R.id.tv_reminder_time_edit_1);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // "12:30 AM" opens the picker at hour 0, not 12. OK without a change keeps the text.
        assertEquals(0, ((ShadowTimePickerDialog) shadowOf(d)).getHourOfDay());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("12:30 AM", text(a, R.id.tv_reminder_time_1));
        click(a, R.id.tv_reminder_time_edit_2);
        TimePickerDialog d2 = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // "12:45 PM" opens the picker at hour 12.
        assertEquals(12, ((ShadowTimePickerDialog) shadowOf(d2)).getHourOfDay());
        d2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("12:45 PM", text(a, R.id.tv_reminder_time_2));
    }

    @Test
    public void timePickedAfterRotationIsShown() {
        ChantixUtils.setSettingDone(true);
        ChantixUtils.setReminderFrequency(s(R.string.frequency_once), "9:00 AM", null);
        ActivityController<ReminderActivity> rc = reminder(true, false);
        click(rc.get(), R.id.tv_reminder_time_edit_1);
        // The picker opened before recreate. setShownTime then uses the latest dialog, so this
        // checks that a time set in the picker shown after recreation reaches the new activity's
        // row text.
        Activity a = rc.recreate().get();
        idle();
        assertEquals("9:00 PM", setShownTime(a, 1, 21, 0));
    }

    @Test
    public void editFromNotificationSavesThreeMonthRefillAndCancelGoesToLanding() {
        ChantixUtils.setSettingDone(true);
        // Never, with placeholder times, so no dose times exist and only the refill changes.
        ChantixUtils.setReminderFrequency(s(R.string.never), s(R.string.set_time), s(R.string.set_time));
        Activity a = reminder(true, true).get();
        assertEquals(View.GONE, a.findViewById(R.id.btn_reminder_nextbtn).getVisibility());
        // From a notification in edit mode, the withdrawal row shows and Next is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_chkWithdroll).getVisibility());
        assertEquals(s(R.string.never), text(a, R.id.tv_frequency));
        click(a, R.id.tv_reminder_refillRem);
        dialogClick(R.id.radio_refill_3_month);
        dialogClick(R.id.dialog_ok);
        click(a, R.id.reminder_save_settings);
        dialogClick(R.id.button_save);
        idle();
        // A 3-month supply leaves a single refill alarm at day 79 and its confirmation at day 81.
        assertEquals(Arrays.asList(79), courseDays(alarms(AlarmReceiver.class, 5)));
        assertEquals(Arrays.asList(81), courseDays(alarms(AlarmReceiver.class, 9)));
        assertEquals(LandingScreenActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // A second screen built from the same extras; cancel also returns to landing.
        Activity b = reminder(true, true).get();
        click(b, R.id.reminder_cancel);
        assertEquals(LandingScreenActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void switchesAndInfoDialogs() {
        Activity a = landing();
        ((Switch) a.findViewById(R.id.switch_reminder_dailyMsg)).setChecked(false);
        ((Switch) a.findViewById(R.id.switch_reminder_smokingUrge)).setChecked(false);
        // Switching both off removes both alarm types.
        assertEquals(0, alarms(AlarmReceiver.class, 2).size() + alarms(AlarmReceiver.class, 7).size());
        ((Switch) a.findViewById(R.id.switch_reminder_dailyMsg)).setChecked(true);
        ((Switch) a.findViewById(R.id.switch_reminder_smokingUrge)).setChecked(true);
        assertEquals(9, hourOf(alarms(AlarmReceiver.class, 2).get(0)));
        ScheduledAlarm urge = alarms(AlarmReceiver.class, 7).get(0);
        assertEquals(10, hourOf(urge));
        // The urge alarm first triggers 7 days after today, at 10:00.
        assertEquals(Arrays.asList(7), courseDays(alarms(AlarmReceiver.class, 7)));

        // icons and texts are parallel arrays: icons[i] must open a dialog that shows texts[i].
        int[] icons = {R.id.info_tv_frequency_1, R.id.info_quit_plan_text, R.id.info_text_reminder_refillRem,
                R.id.info_text_reminder_dailyMsg, R.id.info_text_reminder_smokingUrge};
        int[] texts = {R.string.info_remind_me, R.string.info_quit_date, R.string.info_refill_reminder,
                R.string.info_motivational_messages, R.string.info_tips_urge};
        for (int i = 0; i < icons.length; i++) {
            click(a, icons[i]);
            Dialog d = ShadowDialog.getLatestDialog();
            // Each info dialog is the latest one, and OK closes it before the next icon is
            // clicked.
            assertEquals(s(texts[i]), ((TextView) d.findViewById(R.id.tv_info_detail)).getText().toString());
            d.findViewById(R.id.dialog_ok).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void savedRefillChoiceLeavesOnlyItsOwnAlarms() {
        Activity a = landing();
        // With the frequency set to never, each refill choice below is saved on its own.
        frequency(a, R.id.never);
        refill(a, R.id.radio_refill_no_reminder);
        assertEquals(s(R.string.string_setting_refill_no_reminder), text(a, R.id.tv_reminder_refillRem));
        // No reminder removes both the refill and the confirmation alarms.
        assertEquals(0, alarms(AlarmReceiver.class, 5).size() + alarms(AlarmReceiver.class, 9).size());
        refill(a, R.id.radio_refill_1_month);
        assertEquals(Arrays.asList(23, 51, 79), courseDays(alarms(AlarmReceiver.class, 5)));
        assertEquals(Arrays.asList(25, 53, 81), courseDays(alarms(AlarmReceiver.class, 9)));
        refill(a, R.id.radio_refill_no_reminder);
        assertEquals(0, alarms(AlarmReceiver.class, 5).size() + alarms(AlarmReceiver.class, 9).size());
        // choosing a supply again on the same screen sets it again
        refill(a, R.id.radio_refill_1_month);
        // Choosing the same supply again on one screen sets its alarms again.
        assertEquals(Arrays.asList(23, 51, 79), courseDays(alarms(AlarmReceiver.class, 5)));
        refill(a, R.id.radio_refill_3_month);
        // Switching to 3 months leaves only the last refill, and going back to 1 month restores
        // all three.
        assertEquals(Arrays.asList(79), courseDays(alarms(AlarmReceiver.class, 5)));
        assertEquals(Arrays.asList(81), courseDays(alarms(AlarmReceiver.class, 9)));
        refill(a, R.id.radio_refill_1_month);
        assertEquals(Arrays.asList(23, 51, 79), courseDays(alarms(AlarmReceiver.class, 5)));
        assertEquals(Arrays.asList(25, 53, 81), courseDays(alarms(AlarmReceiver.class, 9)));
    }

    @Test
    public void aFirstSaveOfTheMonthlyRefillSetsItsAlarms() {
        Activity a = landing();
        frequency(a, R.id.never);
        // A monthly refill saved first, with no earlier refill choice, sets its three alarms.
        refill(a, R.id.radio_refill_1_month);
        assertEquals(Arrays.asList(23, 51, 79), courseDays(alarms(AlarmReceiver.class, 5)));
    }

    @Test
    public void nextWithTodaysDoseTakenGoesOnOnceAfterTheAlert() {
        // Today's row is seeded as taken ("1") at 8:00 AM before the screen opens.
        ChantixController.getInstance(app).insertReminderInfoInToDB(
                new RemindersDetail(day.format(new Date()), "8:00 AM", 8, 0, "1", null, null));
        Activity a = reminder(false, false).get();
        frequency(a, R.id.radio_once_a_day);
        pickTime(a, 1, 9, 0);
        click(a, R.id.btn_reminder_nextbtn);
        dialogClick(R.id.button_save);
        // With a dose already taken today, an info alert appears after saving, and OK lets the
        // flow go on.
        MyMedsFragmentTest.dialogWith(R.id.tv_info_detail).findViewById(R.id.dialog_ok).performClick();
        while (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            closeBadge();
        }
        assertEquals(SavingCalculatorSetUpActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity starts; a second read of the queue finds nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withdrawOpensConfirmationAndThenShowsCheckedAndDisabled() {
        ChantixUtils.setSettingDone(true);
        ActivityController<ReminderActivity> rc = reminder(true, false);
        Activity a = rc.get();
        // Before withdrawing, the box is unchecked and enabled.
        CheckBox box = a.findViewById(R.id.chkWithdroll);
        assertFalse(box.isChecked());
        assertTrue(box.isEnabled());

        box.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Clicking the box starts an intent carrying 77777 under the string_type key, and that
        // intent is launched here by hand.
        assertEquals(77777, intent.getIntExtra(s(R.string.string_type), 0));
        Activity nha = Robolectric.buildActivity(NotificationHandlerActivity.class, intent).setup().get();
        nha.findViewById(R.id.button_yes).performClick();
        assertTrue(nha.isFinishing());
        // The box is checked after the handler screen finishes and the reminder screen is paused
        // and resumed.
        rc.pause().resume();
        // Yes leaves the box unchecked while isWithdrawDone reads true.
        assertFalse(box.isChecked());
        assertTrue(ChantixUtils.isWithdrawDone());

        box.performClick();
        nha = Robolectric.buildActivity(NotificationHandlerActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        // The no button carries the confirm label. Pressing it leaves the box checked and
        // disabled, and isWithdrawDone false.
        assertEquals(s(R.string.string_confirm), ((TextView) nha.findViewById(R.id.button_no)).getText().toString());
        nha.findViewById(R.id.button_no).performClick();
        assertTrue(nha.isFinishing());
        rc.pause().resume();
        assertTrue(box.isChecked());
        assertFalse(box.isEnabled());
        assertFalse(ChantixUtils.isWithdrawDone());
    }

    private ActivityController<ReminderActivity> reminder(boolean edit, boolean fromNotification) {
        // isEdit selects edit mode or first run. isStartFromNotification shows the withdrawal row,
        // and save and cancel then lead to landing.
        Intent intent = new Intent(app, ReminderActivity.class).putExtra("isEdit", edit)
                .putExtra("isStartFromNotification", fromNotification);
        // The controller is returned so tests can recreate the activity or pause and resume it.
        ActivityController<ReminderActivity> c = Robolectric.buildActivity(ReminderActivity.class, intent).setup();
        idle();
        return c;
    }

    private Activity landing() {
        // Launch mode 5 opens the landing screen with the reminder settings inside it; the
        // schedule tests use 1.
        Intent intent = new Intent(app, LandingScreenActivity.class).putExtra(ChantixConstants.LANDING_LAUNCH_MODE, 5);
        Activity a = Robolectric.buildActivity(LandingScreenActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private void save(Activity a) {
        click(a, R.id.reminder_save_settings);
        dialogClick(R.id.button_save);
        idle();
        // Each showing alert is expected to be a badge with txt_badge_info and txt_close; any
        // other kind would fail on a null view.
        while (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            closeBadge();
        }
    }

    /** Chooses a refill supply in its dialog, then saves. */
    private void refill(Activity a, int radio) {
        // The refill dialog opens from the refill text, takes the radio and OK, and then the whole
        // screen is saved.
        click(a, R.id.tv_reminder_refillRem);
        dialogClick(radio);
        dialogClick(R.id.dialog_ok);
        save(a);
    }

    private String closeBadge() {
        AlertDialog badge = ShadowAlertDialog.getLatestAlertDialog();
        // The text is read before the close click so the caller can tell which badge it was.
        String text = ((TextView) badge.findViewById(R.id.txt_badge_info)).getText().toString();
        badge.findViewById(R.id.txt_close).performClick();
        // Idling lets the next badge, if any, show before the caller checks again.
        idle();
        return text;
    }

    private void frequency(Activity a, int radio) {
        click(a, R.id.rl_reminder_add_fr);
        dialogClick(radio);
        dialogClick(R.id.dialog_ok);
    }

    /** Sets a time through the row's time picker and returns the text it wrote. */
    private String pickTime(Activity a, int row, int hour, int minute) {
        // Row 1 uses the first edit view; any other row number uses the second.
        click(a, row == 1 ? R.id.tv_reminder_time_edit_1 : R.id.tv_reminder_time_edit_2);
        return setShownTime(a, row, hour, minute);
    }

    /** Sets the time picker that is showing and returns the row's time text. */
    private String setShownTime(Activity a, int row, int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime and then the positive button run the same time-set listener a user would.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return text(a, row == 1 ? R.id.tv_reminder_time_1 : R.id.tv_reminder_time_2);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void dialogClick(int id) {
        // Always acts on the most recent dialog; an id that dialog lacks throws a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<RemindersDetail> rows(Date date) {
        // The filter string matches the stored date text exactly.
        return ChantixController.getInstance(app).getReminderInfoFromDB("date='" + day.format(date) + "'");
    }

    /** Alarms for the receiver; for AlarmReceiver only those of the given notification type. */
    private List<ScheduledAlarm> alarms(Class<?> receiver, int type) {
        List<ScheduledAlarm> out = new ArrayList<>();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // The saved intent of the PendingIntent names the receiver and holds the type extra.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName())
                    && (receiver != AlarmReceiver.class || intent.getIntExtra(s(R.string.string_type), -1) == type)) {
                out.add(alarm);
            }
        }
        return out;
    }

    /** Days after the therapy start (today) of the alarms, in order. */
    private static List<Integer> courseDays(List<ScheduledAlarm> alarms) {
        Calendar start = Calendar.getInstance();
        List<Integer> days = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(alarm.triggerAtTime);
            // Moving the trigger to the current hour and minute leaves a whole-day difference, and
            // rounding absorbs leftover seconds and a daylight-saving hour. For example, at 15:40
            // now, an alarm at 12:00 on day 23 becomes 15:40 on day 23, giving 23.
            c.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
            days.add((int) Math.round((c.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0));
        }
        // Sorted so the result does not depend on the order of the scheduled-alarm list.
        java.util.Collections.sort(days);
        return days;
    }

    private static int hourOf(ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.triggerAtTime);
        // Read in the default time zone, so the hour is local.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private static int minuteOf(ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.triggerAtTime);
        return c.get(Calendar.MINUTE);
    }
}
