/*
 * Drives the My Meds screen of the landing activity. It covers the name line and four detail rows,
 * the badge and welcome dialogs on the first visit, the how-to-take slides, the labeling and
 * product-image rows with and without a network, the ISI page, the call button and the reminder
 * shortcut. setUp runs the splash once on a reset app so the drug table is seeded, discards the
 * screen it started, then signs up, so landing() opens straight onto My Meds. idle and dialogWith
 * are public static helpers, and BadgeFragmentTest uses idle.
 */
package com.pelletix.chantix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.ReminderActivity;
import com.pelletix.chantix.activity.SplashScreenActivity;
import com.pelletix.chantix.activity.WebActivityForWithoutISI;
import com.pelletix.chantix.activity.WebViewActivity;
import com.pelletix.chantix.models.ChantixInfo;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Meds in LandingScreenActivity (tab My_MED), with the drug row seeded by the splash. */
@RunWith(RobolectricTestRunner.class)
public class MyMedsFragmentTest {

    private Context app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run inline, so the seeding and the screen setup finish synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // First launch: the splash seeds the drug table on its way to the access-code screen.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Five seconds covers the splash delay, so the seeding and the routing have both run.
        idle(5);
        // Drops the access-code screen the splash started, so later getNextStartedActivity calls
        // see only what the landing screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The user is signed up only after seeding, so the splash took the new-user path that
        // seeds the table.
        TestApp.signUp();
    }

    public static void idle(int seconds) {
        // Moves the paused main looper's clock forward, running every task posted with a delay up
        // to that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private LandingScreenActivity landing() {
        // The tab extra selects My Meds as the starting tab.
        Intent intent = new Intent(app, LandingScreenActivity.class)
                .putExtra("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
        LandingScreenActivity activity = Robolectric.buildActivity(LandingScreenActivity.class, intent).setup().get();
        // One second lets the fragment's posted setup run, including showing the first-visit
        // dialogs.
        idle(1);
        return activity;
    }

    /** The shown dialog holding this view id, or null. */
    public static Dialog dialogWith(int id) {
        // Scans every dialog recorded as shown, skips any no longer showing, and keeps the last
        // match, so a newer dialog with the same view id wins.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    static void swipe(View view, float fromX, float toX) {
        // Down, move and up are sent 10 ms apart with y fixed at 100, so only the horizontal
        // travel counts; 400 to 100, for example, moves 300 px to the left through the midpoint
        // 250.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    static boolean selected(Dialog dialog, int dotId) {
        ImageView dot = (ImageView) dialog.findViewById(dotId);
        // A dot counts as selected when its drawable was loaded from pagination_selected.
        return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.pagination_selected;
    }

    private static void tapRow(ListView list, int position) {
        idle(1); // rows and the product icon ignore taps within a second of the last one
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void myMedsShowsMedNameRowsWelcomeAndDownloadBadgeOnce() {
        LandingScreenActivity activity = landing();

        TextView medName = (TextView) activity.findViewById(R.id.text_chantixDetails_medsName);
        ChantixInfo seed = ChantixUtils.getChantixInfo().get(0);
        // The expected line is the med name, then ™, then the short name in parentheses, then
        // TABLETS; a seed of Foo and F, for example, gives "Foo™ (F) TABLETS".
        assertEquals(seed.getMedName() + "\u2122 (" + seed.getmShortMedName() + ") TABLETS", medName.getText().toString());
        ListView rows = (ListView) activity.findViewById(R.id.mymeds_details_listView);
        assertEquals(4, rows.getAdapter().getCount());
        int[] titles = {R.string.meds_detail_title_1, R.string.meds_detail_title_2, R.string.meds_detail_title_3,
                R.string.meds_detail_title_4};
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) rows.getAdapter().getView(i, null, rows);
            assertEquals(app.getString(titles[i]), row.getText().toString());
        }

        // Download badge: shown on the first visit and stored.
        Dialog badge = dialogWith(R.id.txt_close);
        // The download badge dialog is found by its txt_close view, and showing it also stores the
        // badge.
        assertNotNull(badge);
        assertTrue(ChantixUtils.isBadgeSet(app, ChantixUtils.BadgeType.DOWLOAD_APP));
        // The welcome dialog is looked up only after the badge dialog is closed.
        badge.findViewById(R.id.txt_close).performClick();

        // Welcome popup: Next starts the reminder setup.
        Dialog welcome = dialogWith(R.id.dialog_next);
        assertNotNull(welcome);
        welcome.findViewById(R.id.dialog_next).performClick();
        assertFalse(welcome.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so the extra must be present and false for a first-time setup.
        assertFalse(next.getBooleanExtra("isEdit", true));
        assertTrue(ChantixUtils.hasWelcomePopShown());

        // A later visit does not show the download badge again.
        ShadowDialog.reset();
        landing();
        assertNull(dialogWith(R.id.txt_close));
    }

    @Test
    public void howToTakeSlidesSwipeAndMoveTheDots() {
        LandingScreenActivity activity = landing();
        tapRow((ListView) activity.findViewById(R.id.mymeds_details_listView), 0);

        Dialog slides = dialogWith(R.id.view_flipper);
        ViewFlipper flipper = (ViewFlipper) slides.findViewById(R.id.view_flipper);
        // Twelve slides, starting on the first with dot 1 selected.
        assertEquals(12, flipper.getChildCount());
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(selected(slides, R.id.paginationDot1));

        // Swiping from 400 to 100 moves left and shows the next slide; swiping from 100 to 400
        // shows the previous one.
        swipe(flipper, 400, 100);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(selected(slides, R.id.paginationDot2));
        assertFalse(selected(slides, R.id.paginationDot1));
        swipe(flipper, 100, 400);
        swipe(flipper, 100, 400); // already on the first slide: stays there
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(selected(slides, R.id.paginationDot1));
        // Twelve leftward swipes from slide 0 would pass index 11, but the flipper stops at 11
        // instead of wrapping back to 0.
        for (int i = 0; i < 12; i++) {
            swipe(flipper, 400, 100);
        }
        assertEquals(11, flipper.getDisplayedChild()); // the last slide does not wrap to the first
        assertTrue(selected(slides, R.id.paginationDot12));
    }

    @Test
    public void labelingRowsOpenOnlineToastOfflineAndProductImages() {
        LandingScreenActivity activity = landing();
        ListView rows = (ListView) activity.findViewById(R.id.mymeds_details_listView);

        tapRow(rows, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivityForWithoutISI.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.full_prescribing_information), page.getStringExtra("title"));
        // The URL extra is keyed by a string resource, not a literal.
        assertTrue(page.getStringExtra(app.getString(R.string.url)).startsWith("http"));
        WebActivityForWithoutISI web = Robolectric.buildActivity(WebActivityForWithoutISI.class, page).setup().get();
        assertEquals(app.getString(R.string.full_prescribing_information),
                ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        // The web page loads exactly the URL it was given.
        assertEquals(page.getStringExtra(app.getString(R.string.url)),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView_without_isi)).getLastLoadedUrl());

        tapRow(rows, 2);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivityForWithoutISI.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.medication_guide), page.getStringExtra("title"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both web rows show a toast instead of starting a page.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int row = 1; row <= 2; row++) {
            // Reset inside the loop so the toast text checked comes from this tap.
            ShadowToast.reset();
            tapRow(rows, row);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(app.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
        }

        tapRow(rows, 3);
        // Row 3 opens the product-image dialog with five images, and a leftward swipe advances it
        // by one.
        ViewFlipper images = (ViewFlipper) dialogWith(R.id.view_flipper_small).findViewById(R.id.view_flipper_small);
        assertEquals(5, images.getChildCount());
        swipe(images, 400, 100);
        assertEquals(1, images.getDisplayedChild());
    }

    @Test
    public void isiPageReminderShortcutAndCallButton() {
        LandingScreenActivity activity = landing();

        activity.findViewById(R.id.image_mymeds_isi).performClick();
        Intent isi = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), isi.getComponent().getClassName());
        // The ISI page receives its HTML resource under the base_url key.
        assertEquals(app.getString(R.string.isi_ifo_text_html), isi.getStringExtra(app.getString(R.string.base_url)));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, isi).setup().get();
        assertEquals(app.getString(R.string.mymeds_isi_txt), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // The page uses the layout without the ISI pane and hides the one with it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_webView_without_isi).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_webView_with_isi).getVisibility());

        // Call: nothing without a dialer, the dial intent with one.
        activity.findViewById(R.id.call_linearLayout).performClick();
        // No activity resolves ACTION_DIAL yet, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-555-0100"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a resolver for this exact dial intent, so the same click now starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        activity.findViewById(R.id.call_linearLayout).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-555-0100", call.getDataString());

        activity.findViewById(R.id.reminder_linearLayout).performClick();
        idle(1);
        // The reminder shortcut swaps the landing content fragment to ScheduleFragment instead of
        // starting an activity.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.landing_content) instanceof ScheduleFragment);
    }
}
