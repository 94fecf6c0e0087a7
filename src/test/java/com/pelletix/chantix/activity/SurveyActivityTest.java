/*
 * Follows the survey entry from the landing drawer to the survey page and back. Once the menu flag
 * is set, the drawer's last row starts the survey activity and finishes the landing screen. The
 * survey page loads the survey link into its web view, its back button returns to the My Meds tab,
 * and it then finishes.
 */
package com.pelletix.chantix.activity;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey row of the drawer opens the survey page; back returns to Landing. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Before
    public void setUp() {
        TestApp.signUp();
    }

    @Test
    public void surveyRowLoadsTheSurveyLinkAndBackGoesToLanding() {
        Application app = RuntimeEnvironment.getApplication();
        // A shown survey reminder adds the row (AlarmReceiver type 8).
        ChantixUtils.setshowSurveyLinkInMenu();
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        ListView drawer = (ListView) landing.findViewById(R.id.drawer_list);
        // The survey row is the last one, so its position is count - 1; with 9 rows, for example,
        // that is position 8.
        int row = drawer.getAdapter().getCount() - 1;
        drawer.performItemClick(null, row, row);
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(landing.isFinishing());

        // Built from the started intent, so any extras the drawer set reach the survey page.
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        WebView page = (WebView) survey.findViewById(R.id.webView_without_isi);
        // The page must load the fixed survey link constant.
        assertEquals(ChantixConstants.CHANTIX_SURVEY_LINK, shadowOf(page).getLastLoadedUrl());
        assertEquals(app.getString(R.string.survey_side_menu), ((TextView) survey.findViewById(R.id.txt_title)).getText().toString());

        // Back must send the user to the My Meds tab of the landing screen, not just close the
        // page.
        survey.findViewById(R.id.action_back).performClick();
        Intent back = shadowOf(survey).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(), back.getIntExtra("landing_screen_launch_tab", -1));
        assertTrue(survey.isFinishing());
    }
}
