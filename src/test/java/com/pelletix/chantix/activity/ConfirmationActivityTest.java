package com.pelletix.chantix.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationActivityTest {

    /** A code made up here; only its hash is ever stored, and only by these tests. */
    private static final String CODE = "test-only-code-41";

    private Application app;

    @Before
    public void setUp() {
        TestApp.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    /** Puts the hash of CODE into isi_barcode through the list loader the screen uses. */
    private void listCode() {
        ChantixController.getInstance(app)
                .validateBarcodeTest(Collections.singletonList(ChantixUtils.encryptSHA256(CODE)));
    }

    private ConfirmationActivity start() {
        ConfirmationActivity activity = Robolectric.buildActivity(ConfirmationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void submit(ConfirmationActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.barcode_text)).setText(code);
        activity.findViewById(R.id.rl_confirmation_next).performClick();
    }

    private static String signUpFlag() {
        return ChantixPreferences.getInstance().getItem("chantix_barcode_authentication_completed", "false");
    }

    @Test
    public void firstLaunchLoadsTheShippedListAndRefusesEveryCode() {
        // A hash listed before the first launch is dropped: the list is replaced from res/raw/esicode.
        listCode();
        ConfirmationActivity activity = start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ChantixPreferences.getInstance().getAppLaunchFirstTimeVal("first_Time_App_Launch"));
        assertEquals(3, ChantixPreferences.getInstance().getAppVersionCode("app_version_code"));

        String invalid = app.getString(R.string.invalid_access_code_error);
        submit(activity, CODE);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        // An empty field, submitted with the keyboard's Done key.
        ShadowToast.reset();
        EditText field = activity.findViewById(R.id.barcode_text);
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("false", signUpFlag());
    }

    @Test
    public void listedCodeOpensEulaAndStoresTheSignUpFlagUntilAnUpgradeReloadsTheList() {
        start();
        listCode();

        // A later launch of the same version keeps the list, so the listed code is accepted.
        ConfirmationActivity activity = start();
        submit(activity, CODE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EULAActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("true", signUpFlag());
        // The user id (the code's hash) is read back from what was stored, not from the screen.
        ConfirmationActivity.loginCode = null;
        assertEquals(ChantixUtils.encryptSHA256(CODE), ChantixPreferences.getUserId());

        // After an upgrade the list is loaded again from res/raw/esicode.
        ChantixPreferences.getInstance().setAppVersionCode("app_version_code", 2);
        activity = start();
        submit(activity, CODE);
        assertEquals(app.getString(R.string.invalid_access_code_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
