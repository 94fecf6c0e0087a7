package com.pelletix.chantix.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the day's message from notification_messages; Thanks opens its page, the slide show or Landing. */
@RunWith(RobolectricTestRunner.class)
public class MotivationalMessageActivityTest {

    private Application app;

    @Before
    public void setUp() {
        TestApp.signUp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the screen as the type 2 notification does, on day (days ago + 1) of therapy, and taps Thanks. */
    private Intent thanks(int daysAgo, String path, String message) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -daysAgo);
        ChantixUtils.setsStartDate(app, start.getTime());
        Intent intent = new Intent(app, MotivationalMessageActivity.class)
                .putExtra(app.getString(R.string.path), path).putExtra(app.getString(R.string.type), "PDF");
        MotivationalMessageActivity activity = Robolectric.buildActivity(MotivationalMessageActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.motivational_expand_txt)).getText().toString().startsWith(message));
        activity.findViewById(R.id.btn_motivation_thanks).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thanksOpensSlideShowLandingOrPage() {
        Intent slides = thanks(27, "showMOAImages", "Four weeks done.");
        assertEquals(PatientResourceActivity.class.getName(), slides.getComponent().getClassName());
        assertTrue(slides.getBooleanExtra("showmoaimages", false));

        Intent landing = thanks(1, "", "Take your medicine after eating");
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(), landing.getIntExtra("landing_screen_launch_tab", -1));

        Intent page = thanks(83, "PDF/Quit Strategies/QuitStrategies.html", "Twelve weeks done.");
        assertEquals(WebActivityForWithoutISI.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/PDF/Quit Strategies/QuitStrategies.html", page.getStringExtra(app.getString(R.string.url)));
        assertEquals(app.getString(R.string.quit_strategies_title_2), page.getStringExtra(app.getString(R.string.string_title)));
    }
}
