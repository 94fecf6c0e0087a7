/*
 * Drives the savings result screen through Robolectric, both as the first-run
 * SavingCalculatorActivity and as a tab inside LandingScreenActivity. setUp signs in and stores a
 * daily count, pack size and pack price, so every expected amount derives from PER_DAY. show idles
 * the main looper and caches the views that each test reads. Tests type into the days field or
 * move the slider, compare the money text with dollars(), then click the action view to check
 * which screen starts next.
 */
package com.pelletix.chantix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.SavingCalculatorActivity;
import com.pelletix.chantix.activity.SavingCalculatorSetUpActivity;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The savings result (MyQuitCalculatorFragment in SavingCalculatorActivity and Landing). */
@RunWith(RobolectricTestRunner.class)
public class MyQuitCalculatorFragmentTest {

    // What the setup screen stores for 10 cigarettes a day, 20 a pack, $5.00 a pack.
    private static final int DAILY = 10, PER_PACK = 20;
    private static final double PRICE = 5.00;
    /**
     * Cost per day from the stored values: 5.00 / 20 * 10 = 2.50, so 30 days come to 75.00.
     */
    private static final double PER_DAY = PRICE / PER_PACK * DAILY;

    private Activity activity;
    private EditText days;
    private SeekBar slider;
    private TextView saved, daysText, action;

    /**
     * AsyncTask work runs inline on the calling thread, so anything the screen loads in the
     * background is done once the main looper idles.
     */
    @Before
    public void setUp() {
        TestApp.signUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChantixPreferences preferences = ChantixPreferences.getInstance();
        preferences.saveSavingCalcDay("day", String.valueOf(DAILY));
        preferences.saveSavingCalcNoCiggrate("ciggrate", String.valueOf(PER_PACK));
        // All three values are saved as strings; the price goes through Double.toString, giving
        // "5.0".
        preferences.saveSavingCalcCost("cost", Double.toString(PRICE));
    }

    private void show(Activity host) {
        activity = host;
        // Idling first lets posted fragment transactions attach their views, so the lookups below
        // do not return null.
        shadowOf(Looper.getMainLooper()).idle();
        days = (EditText) activity.findViewById(R.id.edt_days);
        slider = (SeekBar) activity.findViewById(R.id.slider_view);
        saved = (TextView) activity.findViewById(R.id.img_med_image);
        daysText = (TextView) activity.findViewById(R.id.days);
        action = (TextView) activity.findViewById(R.id.calculator_action_edit);
    }

    /** The result screen as SavingCalculatorSetUpActivity opens it on the first run. */
    private void showFirstRun() {
        // This is the same launch-tab extra of 2 that recreatedResultScreenShowsOneCalculator
        // passes.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("landing_screen_launch_tab", 2);
        show(Robolectric.buildActivity(SavingCalculatorActivity.class, intent).setup().get());
    }

    private void type(String keys) {
        // Focus comes first so the field owns the selection. Each character then replaces the
        // current selection, so text watchers fire once per key: "30" passes through "3" before
        // reaching "30".
        days.requestFocus();
        for (char key : keys.toCharArray()) {
            days.getText().replace(days.getSelectionStart(), days.getSelectionEnd(), String.valueOf(key));
        }
    }

    private static String dollars(double amount) {
        // Locale.US fixes the dollar sign, comma grouping and dot decimal whatever the default
        // locale is. For example, 4565.0 gives "$4,565.00".
        return String.format(java.util.Locale.US, "$%,.2f", amount);
    }

    @Test
    public void firstRunShowsTheMoneySavedForTheDaysTypedAndDoneOpensLanding() {
        showFirstRun();
        assertEquals("$0.00", saved.getText().toString());
        // The first-run screen hides the toggle, and an empty field starts at $0.00.
        assertEquals(View.GONE, activity.findViewById(R.id.action_toggle).getVisibility());

        type("30");
        assertEquals("30", days.getText().toString());
        assertEquals(dollars(30 * PER_DAY), saved.getText().toString());
        // The same amount is checked both through dollars() and literally: 30 * 2.50 = 75.00.
        assertEquals("$75.00", saved.getText().toString());
        assertEquals(activity.getString(R.string.saving_at_days_quite_after_one_day, "30"), daysText.getText().toString());
        // Integer division maps days onto the 0 to 100 slider: 30 * 100 / 1826 = 3000 / 1826 = 1.
        assertEquals(30 * 100 / 1826, slider.getProgress());

        // Clearing first makes the field read "1" rather than "301".
        days.getText().clear();
        type("1");
        assertEquals(dollars(PER_DAY), saved.getText().toString());
        // One day uses the saving_at_days_quite string, while 30 days used
        // saving_at_days_quite_after_one_day.
        assertEquals(activity.getString(R.string.saving_at_days_quite, "1"), daysText.getText().toString());

        assertEquals(activity.getString(R.string.string_done), action.getText().toString());
        action.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), next.getComponent().getClassName());
        // Only these two flags are masked out, so any other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
        // Done moves the initial-flow counter one step past SAVING_CALCULATE_SCR and records the
        // setup as done in preferences.
        assertEquals(ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal() + 1, ChantixUtils.getinitFlowCounter());
        assertEquals("true", ChantixPreferences.getInstance().getItem("chantix_saving_cal_setup_done"));
    }

    @Test
    public void recreatedResultScreenShowsOneCalculator() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("landing_screen_launch_tab", 2);
        ActivityController<SavingCalculatorActivity> controller =
                Robolectric.buildActivity(SavingCalculatorActivity.class, intent).setup();
        // The test idles both before and after recreate, so both the first and the recreated
        // fragment transactions have run before the child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A second calculator fragment added on recreation would make this count 2.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.calculator_fragment)).getChildCount());
    }

    @Test
    public void theSliderCoversZeroTo1826DaysAndMoreTypedShowsTheErrorDialog() {
        showFirstRun();
        slider.setProgress(50);
        // Slider to days also uses integer division: 50 * 1826 / 100 = 913 days, worth 913 * 2.50
        // = $2,282.50.
        assertEquals(String.valueOf(50 * 1826 / 100), days.getText().toString());
        assertEquals(dollars(50 * 1826 / 100 * PER_DAY), saved.getText().toString());
        slider.setProgress(100);
        assertEquals("1826", days.getText().toString());
        assertEquals(dollars(1826 * PER_DAY), saved.getText().toString());
        slider.setProgress(0);
        // Progress 0 empties the field instead of writing "0".
        assertEquals("", days.getText().toString());
        assertEquals("$0.00", saved.getText().toString());

        type("1826");
        assertEquals(dollars(1826 * PER_DAY), saved.getText().toString());
        // 1826 is accepted without a dialog; one more day opens the error dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        days.getText().clear();
        type("1827");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, the field text is red.
        assertEquals(activity.getResources().getColor(R.color.red), days.getCurrentTextColor());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK on the error dialog resets the field, the amount and the slider together.
        assertEquals("", days.getText().toString());
        assertEquals("$0.00", saved.getText().toString());
        assertEquals(0, slider.getProgress());
    }

    @Test
    public void landingEditOpensTheSetupInEditMode() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("landing_screen_launch_tab", 0);
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class, intent).setup().get();
        // In this test the calculator shows inside the landing screen on tab 3, and show re-reads
        // the views from landing.
        landing.changeTab(3);
        show(landing);
        assertEquals(landing.getString(R.string.saving_calculator_title), ((TextView) landing.findViewById(R.id.txt_title)).getText().toString());
        type("30");
        assertEquals("$75.00", saved.getText().toString());

        // In landing, the action opens the setup screen with the saving_calc extra set, instead of
        // finishing as on the first run.
        action.performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(SavingCalculatorSetUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(landing.getString(R.string.saving_calc), false));
    }
}
