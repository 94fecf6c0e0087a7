/*
 * Checks where the splash screen sends the user once its five-second wait ends. New users, and
 * users with an access code but no privacy consent, go to the access-code screen. Signed-up users
 * go to the screen that matches the stored first-run step, and a splash that is finished early
 * starts nothing. setUp resets app state and runs AsyncTasks inline. route builds the splash,
 * advances the paused main looper by five seconds and returns the activity it started.
 */
package com.pelletix.chantix.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        // Resets the shared app state so each test starts as a fresh install.
        TestApp.reset();
        // AsyncTasks run at once, so none outlives its test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the splash for its 5 seconds and returns the activity it started. */
    private static Intent route() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The routing is posted with a delay on the paused main looper; idleFor moves that
        // looper's clock forward five seconds so the delayed task runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserSeesTheAnimatedSplashThenTheAccessCodeScreen() {
        // Only create() is called, so the animation state can be checked before the activity is
        // shown.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).create();
        SplashScreenActivity splash = controller.get();
        View logo = splash.findViewById(R.id.img_splash_logo);
        assertNotNull(splash.findViewById(R.id.text_splash_welcome).getAnimation());
        // The logo stays invisible until the welcome text's animation finishes.
        assertEquals(View.INVISIBLE, logo.getVisibility());

        // Shown, the welcome text's animation runs to its end and reveals the logo; nothing is started yet.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Only after the rest of the five seconds has passed is the next screen started and the
        // splash finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ConfirmationActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The first launch seeds the medicine tables.
        assertFalse(ChantixController.getInstance(RuntimeEnvironment.getApplication())
                .getChantixInfoFromDB().isEmpty());
    }

    @Test
    public void accessCodeWithoutPrivacyConsentStillSeesTheAccessCodeScreen() {
        // An access code stored by itself does not let the user skip the access-code screen.
        ChantixUtils.setBarcodeAuthentication("code");
        assertEquals(ConfirmationActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void signedUpUserResumesTheStoredFirstRunStep() {
        // InitialFlow ordinals 0 to 3, then 4 (the first run done).
        Class<?>[] screens = {LandingScreenActivity.class, ReminderActivity.class,
                SavingCalculatorSetUpActivity.class, SavingCalculatorActivity.class, LandingScreenActivity.class};
        // state is both the counter value that is stored and the index into screens; for example,
        // 1 expects ReminderActivity and 4 expects the landing screen.
        for (int state = 0; state < screens.length; state++) {
            TestApp.signUp();
            ChantixUtils.setinitFlowCounter(state);
            Intent next = route();
            assertEquals("state " + state, screens[state].getName(), next.getComponent().getClassName());
            // Both landing targets, 0 and 4, open the My Meds tab.
            if (screens[state] == LandingScreenActivity.class) {
                assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(),
                        next.getIntExtra("landing_screen_launch_tab", -1));
            } else if (state == ChantixUtils.InitialFlow.SETTING_FIRST_SCR.ordinal()) {
                // The default is true, so a missing extra would fail the check; the reminder setup
                // must be told it is not an edit.
                assertFalse(next.getBooleanExtra("isEdit", true));
            } else if (state == ChantixUtils.InitialFlow.SETUP_CALCULATER_SCR.ordinal()) {
                // The default is false, so the first-time flag must actually be present.
                assertTrue(next.getBooleanExtra("setting_cal_first_time", false));
            }
        }
    }

    @Test
    public void leavingDuringTheSplashStartsNothing() {
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Finishing before the delay ends must stop the delayed task from starting anything when
        // it fires.
        controller.get().finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
