/*
 * Tests the landing activity with Robolectric, covering which fragment sits in the content
 * container and what the header shows. The screen can be chosen by launch tab, by a new intent or
 * by a drawer entry, and a stored flag adds a survey row to the drawer. It also covers a
 * notification routed through DataHolder opening its dialog only once, and the badge popup on the
 * third vault visit. Each test builds a fresh activity after setUp signs the user up and makes
 * AsyncTasks run inline. The shown helper idles the main looper before it reads the fragment, so
 * pending transactions are committed before any assertion.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.fragments.BadgeFragment;
import com.pelletix.chantix.fragments.MyMedsDetailsFragment;
import com.pelletix.chantix.fragments.MyMedsFragment;
import com.pelletix.chantix.fragments.MyQuitCalculatorFragment;
import com.pelletix.chantix.fragments.ResourceVaultFragment;
import com.pelletix.chantix.fragments.ScheduleFragment;
import com.pelletix.chantix.fragments.SettingsFragment;
import com.pelletix.chantix.fragments.TermsOfUseFragment;
import com.pelletix.chantix.models.NavDrawerItem;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the signed-up state that TestApp.signUp sets up.
        TestApp.signUp();
        // AsyncTasks run at once, so none outlives its test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the launch intent for one tab: the int is a launch option's ordinal, and landing(0)
     * opens MyMedsFragment, as the first test checks.
     */
    private static Intent landing(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), LandingScreenActivity.class)
                .putExtra("landing_screen_launch_tab", tab);
    }

    /**
     * Idles first so that fragment transactions queued by onCreate, onNewIntent or a click have
     * run; otherwise findFragmentById could still return the previous screen or null.
     */
    private static Fragment shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.landing_content);
    }

    /**
     * Resolves a string resource so that assertions compare the shown text rather than ids.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The screen and its header title. */
    private static void assertShows(LandingScreenActivity landing, Class<?> screen, int title) {
        Fragment fragment = shown(landing);
        assertEquals(screen, fragment.getClass());
        assertEquals(string(title), landing.getScreenTitle());
        // The fragment's own header TextView must carry the same title as the activity, so both
        // the activity and the inflated layout are checked.
        assertEquals(string(title), ((TextView) fragment.getView().findViewById(R.id.txt_title)).getText().toString());
    }

    /**
     * Without extras the landing defaults to My Meds. Each enum option is then passed by its
     * ordinal and must open the screen at that index of the parallel arrays, so the arrays follow
     * the enum's order, and a fourth option would fail with an index error.
     */
    @Test
    public void eachLaunchOptionShowsItsScreen() {
        LandingScreenActivity plain = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        assertShows(plain, MyMedsFragment.class, R.string.my_meds_side_menu);

        Class<?>[] screens = {MyMedsFragment.class, ScheduleFragment.class, ResourceVaultFragment.class};
        int[] titles = {R.string.my_meds_side_menu, R.string.schedule_side_menu, R.string.resource_vault_side_menu};
        for (ChantixUtils.LANDING_LAUNCH_OPTIONS option : ChantixUtils.LANDING_LAUNCH_OPTIONS.values()) {
            int tab = option.ordinal();
            LandingScreenActivity landing =
                    Robolectric.buildActivity(LandingScreenActivity.class, landing(tab)).setup().get();
            assertShows(landing, screens[tab], titles[tab]);
        }
    }

    /**
     * newIntent on the same controller hands the intent to the live activity instead of building a
     * new one; screen and title must follow each new tab in turn, first Schedule and then Resource
     * Vault.
     */
    @Test
    public void reusedLandingShowsTheNewLaunchOption() {
        // SnoozeActivity brings the screen back with SINGLE_TOP on the Schedule tab.
        ActivityController<LandingScreenActivity> controller =
                Robolectric.buildActivity(LandingScreenActivity.class, landing(0)).setup();
        controller.newIntent(landing(ChantixUtils.LANDING_LAUNCH_OPTIONS.SCHEDULE.ordinal()));
        assertShows(controller.get(), ScheduleFragment.class, R.string.schedule_side_menu);
        controller.newIntent(landing(ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal()));
        assertShows(controller.get(), ResourceVaultFragment.class, R.string.resource_vault_side_menu);
    }

    @Test
    public void headerIconOpensTheDrawerAndEachEntryShowsItsScreen() {
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        ListView drawer = landing.findViewById(R.id.drawer_list);
        Class<?>[] screens = {MyMedsFragment.class, ScheduleFragment.class, ResourceVaultFragment.class,
                MyQuitCalculatorFragment.class, BadgeFragment.class, SettingsFragment.class, TermsOfUseFragment.class};
        int[] titles = {R.string.my_meds_side_menu, R.string.schedule_side_menu, R.string.resource_vault_side_menu,
                R.string.saving_calculator_title, R.string.badges_side_menu, R.string.settings_side_menu,
                R.string.terms_and_condtion_title};
        // With no survey row the adapter must hold exactly seven rows, in the same order as the
        // two arrays.
        assertEquals(screens.length, drawer.getAdapter().getCount());
        // Runs one pass per drawer entry plus a last pass at screens.length that only checks the
        // icon closes the drawer again; every pass first expects the drawer hidden, so selecting
        // an entry must also close it.
        for (int position = 0; position <= screens.length; position++) {
            // The header icon of the screen shown toggles the drawer.
            View icon = shown(landing).getView().findViewById(R.id.action_toggle);
            // The icon is looked up again on every pass because each item click replaces the
            // fragment and with it the header view.
            assertEquals(View.GONE, drawer.getVisibility());
            icon.performClick();
            assertEquals(View.VISIBLE, drawer.getVisibility());
            if (position == screens.length) {
                icon.performClick();
                assertEquals(View.GONE, drawer.getVisibility());
                break;
            }
            assertEquals(string(titles[position]), ((NavDrawerItem) drawer.getAdapter().getItem(position)).getTitle());
            // Each row's icon shows on the white drawer: its centre is opaque and not white.
            ImageView rowIcon = drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.icon);
            // The cast requires each row icon to be a BitmapDrawable; any other drawable fails the
            // test with a ClassCastException.
            Bitmap art = ((BitmapDrawable) rowIcon.getDrawable()).getBitmap();
            // Samples the middle pixel, for a 48x48 icon at (24, 24); it must have alpha 255 and
            // not be pure white.
            int centre = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
            assertTrue(string(titles[position]), Color.alpha(centre) == 255 && centre != Color.WHITE);
            // With a null view, performItemClick passes the position as both position and id to
            // the drawer's listener.
            drawer.performItemClick(null, position, position);
            assertEquals(screens[position], shown(landing).getClass());
            assertEquals(string(titles[position]), landing.getScreenTitle());
        }
    }

    /**
     * count is the drawer size without the survey row, and is then reused as the index where the
     * row must appear once the flag is stored, which is the last place.
     */
    @Test
    public void surveyRowShowsOnlyWhenStoredAndOpensTheSurvey() {
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        ListView drawer = landing.findViewById(R.id.drawer_list);
        int count = drawer.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            assertFalse(string(R.string.survey_side_menu)
                    .equals(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle()));
        }

        // The survey notification stores this flag.
        ChantixUtils.setshowSurveyLinkInMenu();
        // A fresh activity is built after the flag is stored, and its drawer must grow by exactly
        // one row at the end.
        landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        drawer = landing.findViewById(R.id.drawer_list);
        assertEquals(count + 1, drawer.getAdapter().getCount());
        assertEquals(string(R.string.survey_side_menu),
                ((NavDrawerItem) drawer.getAdapter().getItem(count)).getTitle());
        // The survey row starts SurveyActivity instead of swapping a fragment, with the link and
        // the title in extras keyed by string resources.
        drawer.performItemClick(null, count, count);
        Intent survey = shadowOf(landing).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(ChantixConstants.CHANTIX_SURVEY_LINK, survey.getStringExtra(string(R.string.url)));
        assertEquals(string(R.string.survey_side_menu), survey.getStringExtra(string(R.string.string_title)));
    }

    @Test
    public void tappedNotificationOpensItsDialogOnce() {
        // A program notification opens DataHolder with its type.
        int refill = 5;
        // DataHolder must forward the tap to the landing, and the intent it started is fed to the
        // landing unchanged, so the type extra travels along.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), DataHolder.class)
                .putExtra(string(R.string.string_type), refill);
        DataHolder holder = Robolectric.buildActivity(DataHolder.class, tap).setup().get();
        Intent next = shadowOf(holder).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<LandingScreenActivity> controller =
                Robolectric.buildActivity(LandingScreenActivity.class, next).setup();
        assertShows(controller.get(), MyMedsFragment.class, R.string.my_meds_side_menu);
        // While still showing My Meds, the landing starts NotificationHandlerActivity with the
        // same type, 5.
        Intent dialog = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NotificationHandlerActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(refill, dialog.getIntExtra(string(R.string.string_type), 0));

        // Back on the landing, nothing opens again.
        controller.pause().resume();
        // Pause then resume runs the resume path again, and this time nothing may be started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void leavingMyMedsRemovesItsDetails() {
        ActivityController<LandingScreenActivity> controller =
                Robolectric.buildActivity(LandingScreenActivity.class, landing(0)).setup();
        LandingScreenActivity landing = controller.get();
        // Idling lets the nested details fragment attach inside the My Meds layout before it is
        // looked up in mymeds_fram.
        shown(landing);
        Fragment details = landing.getFragmentManager().findFragmentById(R.id.mymeds_fram);
        assertTrue(details instanceof MyMedsDetailsFragment);

        // The reminder row of My Meds goes to the Schedule.
        details.getView().findViewById(R.id.reminder_linearLayout).performClick();
        assertShows(landing, ScheduleFragment.class, R.string.schedule_side_menu);
        // After the switch to Schedule the nested details fragment must be removed, not merely
        // hidden.
        assertFalse(details.isAdded());

        // Rebuilt later (e.g. on rotation), the screen restores no fragment that lost its place.
        controller.recreate();
        // recreate saves state and builds a new instance, which must still show a fragment in the
        // content container.
        assertTrue(shown(controller.get()) != null);
    }

    /**
     * Each pass selects the vault entry and idles. before holds the latest dialog from just before
     * the third click, so assertNotSame proves that click opened a new dialog.
     */
    @Test
    public void thirdVaultVisitBadgeClosesOnTheLanding() {
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        ListView drawer = landing.findViewById(R.id.drawer_list);
        int vault = ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal();
        AlertDialog before = null;
        for (int visit = 1; visit <= 3; visit++) {
            before = ShadowAlertDialog.getLatestAlertDialog();
            drawer.performItemClick(null, vault, vault);
            shown(landing);
        }
        // The third visit's popup calls the landing back when it is closed.
        AlertDialog badge = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, badge);
        assertEquals(string(R.string.information_vault),
                ((TextView) badge.findViewById(R.id.txt_badge_info)).getText().toString());
        // Closing the popup must dismiss it, store the INFORMATION_VAULT badge and leave the vault
        // fragment shown.
        badge.findViewById(R.id.txt_close).performClick();
        assertFalse(badge.isShowing());
        assertTrue(ChantixUtils.isBadgeSet(landing, ChantixUtils.BadgeType.INFORMATION_VAULT));
        assertEquals(ResourceVaultFragment.class, shown(landing).getClass());
    }
}
