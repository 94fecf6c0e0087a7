/*
 * Exercises the notification dialog activities by building each one with a type extra and tapping
 * its buttons. open builds any activity with the type under the string_type key. tap clicks a
 * button, idles, checks that the activity finishes and returns what it started. assertOpens
 * compares the target class and the forwarded type. Types 4, 9 and 10 share a route from Yes to
 * BadgeActivity and from No to NotificationMessageActivity, while the other types each have their
 * own, and the urge and withdraw tests also read stored badges and flags.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification dialogs, their Yes/No, the urge screens and the withdraw dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerActivityTest {

    private Application app;
    /**
     * The extra key that every activity here reads and forwards, resolved once per test.
     */
    private String typeKey;

    @Before
    public void setUp() {
        TestApp.signUp();
        app = RuntimeEnvironment.getApplication();
        typeKey = app.getString(R.string.string_type);
    }

    /**
     * Runs the activity through create, start and resume with the type as its only extra.
     */
    private <T extends Activity> T open(Class<T> type, int notificationType) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra(typeKey, notificationType)).setup().get();
    }

    /** Taps a button and returns what was started (null if nothing). */
    private static Intent tap(Activity activity, int id) {
        ((Button) activity.findViewById(id)).performClick();
        // Idles so that work posted by the click handler, such as starting the next activity, has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Every button tapped through this helper must finish its activity.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Intent intent, Class<?> type, int notificationType) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // -1 is the default, so a target started without the type extra reads -1, as the urge test
        // expects for the landing.
        assertEquals(notificationType, intent.getIntExtra(typeKey, -1));
    }

    @Test
    public void yesAndNoLeadOnForEachType() {
        for (int type : new int[] {4, 9, 10}) {
            assertOpens(tap(open(NotificationHandlerActivity.class, type), R.id.button_yes), BadgeActivity.class, type);
            assertOpens(tap(open(NotificationHandlerActivity.class, type), R.id.button_no), NotificationMessageActivity.class, type);
        }
        // Type 5 needs no tap: after setup the activity is already finishing and has started
        // NotificationMessageActivity with type 5.
        NotificationHandlerActivity refill = open(NotificationHandlerActivity.class, 5);
        assertTrue(refill.isFinishing());
        assertOpens(shadowOf(refill).getNextStartedActivity(), NotificationMessageActivity.class, 5);

        NotificationHandlerActivity update = open(NotificationHandlerActivity.class, 6);
        assertEquals(app.getString(R.string.update_reminder), ((TextView) update.findViewById(R.id.message_notification)).getText().toString());
        // For type 6, Yes opens ReminderActivity in edit mode with the from-notification flag set,
        // and No goes to the landing still carrying the type.
        Intent edit = tap(update, R.id.button_yes);
        assertOpens(edit, ReminderActivity.class, 6);
        assertTrue(edit.getBooleanExtra(ReminderActivity.ISEDIT, false));
        assertTrue(edit.getBooleanExtra("isStartFromNotification", false));
        assertOpens(tap(open(NotificationHandlerActivity.class, 6), R.id.button_no), LandingScreenActivity.class, 6);

        assertOpens(tap(open(NotificationHandlerActivity.class, 7), R.id.button_yes), UrgeToSmokeActivity.class, 7);
        assertOpens(tap(open(NotificationHandlerActivity.class, 7), R.id.button_no), NotificationMessageActivity.class, 7);

        // The survey counter selects the text that type 8 shows; set to 1, the first-day message
        // is expected.
        ChantixUtils.setSurveyCounter(1);
        NotificationHandlerActivity survey = open(NotificationHandlerActivity.class, 8);
        assertEquals(app.getString(R.string.survey_mesage_first_day), ((TextView) survey.findViewById(R.id.message_notification)).getText().toString());
        Intent link = tap(survey, R.id.button_yes);
        // Yes opens the survey link as an ACTION_VIEW intent with the URL as its data, and No only
        // closes, starting nothing.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(ChantixConstants.CHANTIX_SURVEY_LINK, link.getDataString());
        assertNull(tap(open(NotificationHandlerActivity.class, 8), R.id.button_no));
    }

    @Test
    public void messageScreenShowsTheTypesTextAndOkGoesToLanding() {
        // Type 10 shows its own text in the title view, and OK opens the landing on the My Meds
        // tab.
        NotificationMessageActivity message = open(NotificationMessageActivity.class, 10);
        assertEquals(app.getString(R.string.quit_smoking_no_message), ((TextView) message.findViewById(R.id.title_dialog)).getText().toString());
        Intent landing = tap(message, R.id.button_ok);
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(), landing.getIntExtra("landing_screen_launch_tab", -1));
    }

    @Test
    public void urgeYesEarnsTheBadgeOnceThenShowsTheMessageAndNoShowsTheClosingMessage() {
        UrgeToSmokeActivity urge = open(UrgeToSmokeActivity.class, 7);
        // The private assertShows below requires exactly one visible view containing the question
        // text.
        assertShows(urge, R.string.urge_to_smoke_second_question);
        ((Button) urge.findViewById(R.id.button_yes)).performClick();
        // The first Yes stores the OVERCOME_URGE badge and shows a popup; closing the popup starts
        // the landing without the type (hence -1) and finishes the urge screen.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog badge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(badge.isShowing());
        assertTrue(ChantixUtils.isBadgeSet(urge, ChantixUtils.BadgeType.OVERCOME_URGE));
        badge.findViewById(R.id.txt_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(shadowOf(urge).getNextStartedActivity(), LandingScreenActivity.class, -1);
        assertTrue(urge.isFinishing());

        // With the badge already stored, a second Yes shows no popup and goes to
        // NotificationMessageActivity instead.
        assertOpens(tap(open(UrgeToSmokeActivity.class, 7), R.id.button_yes), NotificationMessageActivity.class, 7);

        // No leads to the closing message screen, whose OK returns to the landing.
        Intent last = tap(open(UrgeToSmokeActivity.class, 7), R.id.button_no);
        assertEquals(UrgeOfSmokingLastMessageActivity.class.getName(), last.getComponent().getClassName());
        UrgeOfSmokingLastMessageActivity closing = Robolectric.buildActivity(UrgeOfSmokingLastMessageActivity.class, last).setup().get();
        assertShows(closing, R.string.urge_of_smoking_last_message);
        assertEquals(LandingScreenActivity.class.getName(), tap(closing, R.id.button_ok).getComponent().getClassName());
    }

    @Test
    public void withdrawIsStoredOnlyOnConfirm() {
        // Here Yes leaves the withdrawal unstored and No stores it, and neither button starts
        // anything.
        int withdraw = ChantixConstants.SHOW_USER_WITHDRAWAL;
        NotificationHandlerActivity cancel = open(NotificationHandlerActivity.class, withdraw);
        assertEquals(app.getString(R.string.voluntary_withdraw_dialog_txt), ((TextView) cancel.findViewById(R.id.message_notification)).getText().toString());
        assertNull(tap(cancel, R.id.button_yes));
        // isWithdrawDone() is true while the withdrawal is NOT stored (its callers read it so).
        assertTrue(ChantixUtils.isWithdrawDone());
        assertNull(tap(open(NotificationHandlerActivity.class, withdraw), R.id.button_no));
        assertFalse(ChantixUtils.isWithdrawDone());
    }

    /** The screen shows the string's words in a visible view. */
    private void assertShows(Activity a, int text) {
        // findViewsWithText matches visible views whose text contains the string, ignoring case;
        // no match, or more than one, fails the check.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
