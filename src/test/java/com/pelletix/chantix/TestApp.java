package com.pelletix.chantix;

import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.database.ChantixDBAdapter;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.ReminderManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Test set-up. The app keeps its preferences, database and helpers in static singletons that
 * outlive the application Robolectric makes for each test, so every test starts with reset().
 * signUp() stores the state the access-code, EULA and privacy screens store.
 */
public final class TestApp {

    private TestApp() {
    }

    public static void reset() {
        set(ChantixPreferences.class, "mChantixPreferences", null);
        set(ChantixPreferences.class, "mSharedPrefs", null);
        set(ChantixDBAdapter.class, "mChantixDataBase", null);
        set(ChantixDBAdapter.class, "mChantixDBHelper", null);
        set(ChantixDBAdapter.class, "mChantixDBAdapter", null);
        set(ChantixDBAdapter.class, "sCounter", 0);
        set(type("com.pelletix.chantix.database.ChantixDBHelper"), "instance", null);
        set(type("com.pelletix.chantix.database.ChantixDBHelper"), "chantixDB", null);
        set(ChantixController.class, "mChantixController", null);
        set(ChantixController.class, "dbAdapter", null);
        set(ReminderManager.class, "mReminderManager", null);
        set(NotificationHandler.class, "mNotificationHandler", null);
        set(ChantixUtils.class, "showExtraPopupType", 0);
        ChantixUtils.setCurrentContext(RuntimeEnvironment.getApplication());
    }

    /** Signs up as the access-code, EULA and privacy screens do, with therapy starting today. */
    public static void signUp() {
        reset();
        ChantixUtils.setBarcodeAuthentication("code");
        ChantixUtils.setPrivacyAccepted(true);
        ChantixUtils.setsStartDate(RuntimeEnvironment.getApplication(), new Date());
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
