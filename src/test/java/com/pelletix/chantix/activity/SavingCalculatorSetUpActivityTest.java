/*
 * Fills in the savings calculator setup form under Robolectric by typing keys one at a time, so
 * the fields' input filters see every key. The tests check what the filters keep, how the price is
 * written with a dollar sign when its field loses focus, the toasts for empty, zero and too-large
 * values, and what a valid submit stores in preferences and in the database row. First-run and
 * edit-mode starts differ in the extra the intent carries and in the screen opened after submit.
 * Each submit clears earlier toasts and idles the main looper so that posted AsyncTask results are
 * delivered before the checks.
 */
package com.pelletix.chantix.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.fragments.MyQuitCalculatorFragment;
import com.pelletix.chantix.models.SavingCalculatorInfo;
import com.pelletix.chantix.utils.ChantixPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The savings calculator setup form (SavingCalculatorSetUpActivity with TextFilter). */
@RunWith(RobolectricTestRunner.class)
public class SavingCalculatorSetUpActivityTest {

    /**
     * Kept with the three field references; start() fills them all again for each new activity.
     */
    private ActivityController<SavingCalculatorSetUpActivity> controller;
    private SavingCalculatorSetUpActivity activity;
    private EditText daily, perPack, price;

    @Before
    public void setUp() {
        TestApp.signUp();
        // The DB work of the AsyncTasks runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(SavingCalculatorSetUpActivity.class, intent).setup();
        activity = controller.get();
        daily = (EditText) activity.findViewById(R.id.edt_savingcal_count_cigarettes);
        perPack = (EditText) activity.findViewById(R.id.edt_savingcal_count_cigarettes_pack);
        price = (EditText) activity.findViewById(R.id.edt_savingcal_cigarettes_cost);
    }

    /** Started the way SplashScreenActivity and SettingsFragment start it on the first run. */
    private void startFirstRun() {
        // The first-run extra makes a valid submit open SavingCalculatorActivity, where the
        // edit-mode extra leads to LandingScreenActivity instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingCalculatorSetUpActivity.class);
        intent.putExtra("setting_cal_first_time", true);
        start(intent);
    }

    /** Types the keys one by one at the cursor, as the keyboard does. */
    private static void type(EditText field, String keys) {
        // Focus matters: the price is only rewritten as "$…" when its field loses focus, which the
        // tests bring about by focusing another field.
        field.requestFocus();
        for (char key : keys.toCharArray()) {
            int at = field.getSelectionEnd();
            // Each key replaces the current selection, so it passes through the field's input
            // filters on its own and a refused key leaves the text unchanged.
            field.getText().replace(field.getSelectionStart(), at, String.valueOf(key));
        }
    }

    private static void clear(EditText field) {
        // Clearing the Editable removes the text at once, without typing.
        field.getText().clear();
    }

    private void submit() {
        // Reset first so getTextOfLatestToast reads the toast from this submit and not from an
        // earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.ll_cal_my_saving).performClick();
        // The save runs inline but its result is posted to the main looper, so the activity change
        // and stored values appear only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunStoresTheValuesAndOpensTheResultScreen() {
        startFirstRun();
        type(daily, "10");
        type(perPack, "20");
        type(price, "5.25");
        daily.requestFocus(); // leaving the price writes it as the screen shows prices
        assertEquals("$5.25", price.getText().toString());
        submit();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavingCalculatorActivity.class.getName(), next.getComponent().getClassName());
        // Launch tab 2 is what the first-run submit asks the calculator screen to open on.
        assertEquals(2, next.getIntExtra("landing_screen_launch_tab", -1));
        assertTrue(activity.isFinishing());

        ChantixPreferences preferences = ChantixPreferences.getInstance();
        assertEquals("10", preferences.getDay("day", ""));
        assertEquals("20", preferences.getNoCiggrate("ciggrate", ""));
        // Compared as a number, since the preference holds the cost as a string.
        assertEquals(5.25, Double.parseDouble(preferences.getCost("cost", "")), 0);
        SavingCalculatorInfo row = ChantixController.getInstance(activity).getSavingCaliInfo();
        assertEquals(10, row.getNoCigrettesPerday());
        assertEquals(5.25f, row.getCostOfCigrette(), 0);
    }

    @Test
    public void fieldsKeepToDigitsAndThePriceToTwoDecimalsBehindTheDollar() {
        startFirstRun();
        // Digits are kept and other keys dropped, with four digits at most: 1 and 2 stay, a . - $
        // are refused, 3 and 4 stay, and 5 is refused at length four, giving "1234".
        type(daily, "12a.-$345");
        assertEquals("1234", daily.getText().toString());
        // The space and the point are refused, leaving "20".
        type(perPack, " 2.0");
        assertEquals("20", perPack.getText().toString());

        // A point with no digit before it is refused.
        type(price, ".");
        assertEquals("", price.getText().toString());
        // "$12345.678" gives "1234.67": the $ and the fifth whole digit are refused, the point is
        // kept, and the third decimal is refused.
        type(price, "$12345.678");
        assertEquals("1234.67", price.getText().toString());
        daily.requestFocus(); // leaving the field writes the screen's own "$" text
        assertEquals("$1234.67", price.getText().toString());
        // Typing on at the end of that text is still checked.
        type(price, "9");
        assertEquals("$1234.67", price.getText().toString());
        clear(price);
        type(price, "7.5");
        daily.requestFocus();
        // One decimal is padded to two when the field is written out.
        assertEquals("$7.50", price.getText().toString());
        // A price of zero is cleared rather than shown as "$0.00".
        clear(price);
        type(price, "0.00");
        daily.requestFocus();
        assertEquals("", price.getText().toString());
    }

    @Test
    public void emptyZeroAndTooLargeValuesAreRefusedWithTheirToasts() {
        startFirstRun();
        type(daily, "10");
        type(perPack, "20");
        // The price was never typed, so the empty-field toast comes first.
        submit();
        assertEquals(activity.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());

        type(price, "0.5");
        clear(daily);
        // With every field filled, a zero count gives the invalid-value toast.
        type(daily, "0");
        submit();
        assertEquals(activity.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());

        clear(daily);
        type(daily, "1000");
        clear(price);
        // Each case changes one field to just over a value the next case uses: a price of 1000.01,
        // then with the price at 1000, 1001 per pack.
        type(price, "1000.01");
        submit();
        assertEquals(activity.getString(R.string.invalid_value_max_limit_cal), ShadowToast.getTextOfLatestToast());
        clear(price);
        type(price, "1000");
        clear(perPack);
        type(perPack, "1001");
        submit();
        assertEquals(activity.getString(R.string.invalid_value_max_limit_cal), ShadowToast.getTextOfLatestToast());

        // No submit started anything, and the stored day is still empty, so refused forms write
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ChantixPreferences.getInstance().getDay("day", ""));
    }

    @Test
    public void editModeShowsTheStoredValuesAndGoesBackToLanding() {
        ChantixPreferences preferences = ChantixPreferences.getInstance();
        preferences.saveSavingCalcDay("day", "10");
        preferences.saveSavingCalcNoCiggrate("ciggrate", "20");
        // Values are stored as strings before start, so the form must read them on creation; "5.0"
        // must come back as "$5.00".
        preferences.saveSavingCalcCost("cost", "5.0");
        // The calculator's Edit sends this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingCalculatorSetUpActivity.class);
        // The key of the edit-mode extra is the saving_calc string resource.
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.saving_calc), true);
        start(intent);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_view_setup_calc).getVisibility());
        assertEquals("10", daily.getText().toString());
        assertEquals("20", perPack.getText().toString());
        assertEquals("$5.00", price.getText().toString());

        clear(daily);
        type(daily, "15");
        // Only the daily count changes; the other fields keep the stored values.
        submit();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", preferences.getDay("day", ""));
        assertEquals(15, ChantixController.getInstance(activity).getSavingCaliInfo().getNoCigrettesPerday());
        // The landing screen it opens shows the calculator again.
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class, next).setup().get();
        // The landing screen shows the calculator only after its posted main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getFragmentManager().findFragmentById(R.id.landing_content)
                instanceof MyQuitCalculatorFragment);
    }
}
