/*
 * Exercises the resource vault tab of LandingScreenActivity: tile clicks, the title search, the
 * slide-show dialogs the search opens, and the badge shown on a later visit. setUp signs in, runs
 * AsyncTasks inline and starts the landing screen on the RESOURCE_VAULT tab; that start counts as
 * the first visit in the badge test. The search helper types into the field and presses the go
 * button, which then reads as cancel, and the same list view is returned by every search. Dialog
 * lookup, idling, swiping and dot checks come from the static helpers of MyMedsFragmentTest.
 */
package com.pelletix.chantix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.CelebrateQuittingActivity;
import com.pelletix.chantix.activity.HandlingUrgeActivity;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.PatientResourceActivity;
import com.pelletix.chantix.activity.QuitSmokingBenifitActivity;
import com.pelletix.chantix.activity.QuitStrategiesActivity;
import com.pelletix.chantix.activity.ResourceVideosActivity;
import com.pelletix.chantix.activity.SlipUpActivity;
import com.pelletix.chantix.activity.WebActivityForWithoutISI;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.pelletix.chantix.fragments.MyMedsFragmentTest.dialogWith;
import static com.pelletix.chantix.fragments.MyMedsFragmentTest.idle;
import static com.pelletix.chantix.fragments.MyMedsFragmentTest.selected;
import static com.pelletix.chantix.fragments.MyMedsFragmentTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resource vault in LandingScreenActivity (tab RESOURCE_VAULT). */
@RunWith(RobolectricTestRunner.class)
public class ResourceVaultFragmentTest {

    /**
     * Application context, used for string lookups and the launch intent.
     */
    private Context app;
    private LandingScreenActivity activity;

    @Before
    public void setUp() {
        TestApp.signUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LandingScreenActivity.class)
                .putExtra("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal());
        activity = Robolectric.buildActivity(LandingScreenActivity.class, intent).setup().get();
        // Every tab start or change is followed by idle(1) before views or dialogs are read.
        idle(1);
    }

    private String started() {
        // Takes the next started activity off the shadow's queue, so each call consumes one start.
        // With nothing started, the null intent makes the call throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private ListView search(String text) {
        ((EditText) activity.findViewById(R.id.text_resource_vault_searchId)).setText(text);
        // The go button runs the search; while it reads as cancel, pressing it clears instead.
        activity.findViewById(R.id.go).performClick();
        return (ListView) activity.findViewById(R.id.search_list);
    }

    private static String title(ListView list, int position) {
        // A fresh row view is built with no convertView, and each row is expected to be a
        // TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // The freshly built row stands in as the clicked view, and the position doubles as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tilesOpenTheTopicLists() {
        assertEquals(app.getString(R.string.resource_vault_side_menu),
                ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // tiles and screens are parallel arrays: tiles[i] must start screens[i], so both must keep
        // the same order and length.
        int[] tiles = {R.id.relLayout_resource_vault_helpfulVideos, R.id.relLayout_resource_vault_quitPlan,
                R.id.relLayout_resource_vault_celebrate_quit, R.id.relLayout_resource_vault_slipUp,
                R.id.relLayout_resource_vault_patientRes, R.id.relLayout_resource_vault_controlTips,
                R.id.relLayout_resource_vault_benifits_quit_smoking};
        Class<?>[] screens = {ResourceVideosActivity.class, QuitStrategiesActivity.class,
                CelebrateQuittingActivity.class, SlipUpActivity.class, PatientResourceActivity.class,
                HandlingUrgeActivity.class, QuitSmokingBenifitActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each click starts one activity and started() removes it, so each iteration sees only
            // its own start.
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void searchListsMatchingTitlesAndOpensThem() {
        Button go = (Button) activity.findViewById(R.id.go);
        ListView results = search("SLIP");
        assertEquals(View.VISIBLE, results.getVisibility());
        // After a search, the button label switches to cancel.
        assertEquals(app.getString(R.string.button_cancel), go.getText().toString());
        // Three rows: the slip-up topic and two of its titles, in the order checked below.
        assertEquals(3, results.getAdapter().getCount());
        assertEquals(app.getString(R.string.string_resource_vault_slipUp), title(results, 0)); // headers first
        assertEquals(app.getString(R.string.slip_up_title_1), title(results, 1));
        assertEquals(app.getString(R.string.slip_up_title_3), title(results, 2));
        // Tapping a topic row opens that topic's screen.
        tap(results, 0);
        assertEquals(SlipUpActivity.class.getName(), started());

        // Cancel hides the list and empties the field.
        go.performClick();
        // The same ListView instance is hidden, so results stays valid for the later searches.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(app.getString(R.string.go), go.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.text_resource_vault_searchId)).getText().toString());

        // A page item opens its asset page; a video opens the video list; the keyboard's Done searches too.
        results = search("smoke-free");
        assertEquals(1, results.getAdapter().getCount());
        tap(results, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivityForWithoutISI.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/" + app.getString(R.string.patient_title_9_path),
                page.getStringExtra(app.getString(R.string.url)));
        assertEquals(app.getString(R.string.patient_title_9), page.getStringExtra("title"));
        // Cancel first, so the go button searches again.
        go.performClick();

        EditText field = (EditText) activity.findViewById(R.id.text_resource_vault_searchId);
        field.setText(app.getString(R.string.angela_name));
        // The Done editor action runs the same search as the go button and fills the same list
        // that results refers to.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, results.getAdapter().getCount());
        tap(results, 0);
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceVideosActivity.class.getName(), videos.getComponent().getClassName());
        // A video row starts ResourceVideosActivity and carries the matched name under the
        // video_title key.
        assertEquals(app.getString(R.string.angela_name), videos.getStringExtra(app.getString(R.string.video_title)));

        // Nothing matching: an empty list.
        go.performClick();
        // A query that matches nothing gives an adapter with zero rows rather than no adapter.
        assertEquals(0, search("zzz").getAdapter().getCount());
    }

    @Test
    public void searchOpensTheTwoSlideShows() {
        // Tapping the first row for a slide-show title opens a dialog holding a ViewFlipper.
        tap(search(app.getString(R.string.patient_title_2)), 0);
        Dialog works = dialogWith(R.id.view_flipper);
        ViewFlipper flipper = (ViewFlipper) works.findViewById(R.id.view_flipper);
        // With six slides, the sixth dot shows and the seventh is hidden.
        assertEquals(6, flipper.getChildCount());
        assertEquals(View.VISIBLE, works.findViewById(R.id.paginationDot6).getVisibility());
        assertEquals(View.GONE, works.findViewById(R.id.paginationDot7).getVisibility());
        // Seven swipes against six slides: the flipper stops at the last child, index 5, rather
        // than wrapping back to 0.
        for (int i = 0; i < 7; i++) {
            swipe(flipper, 400, 100);
        }
        assertEquals(5, flipper.getDisplayedChild());
        assertTrue(selected(works, R.id.paginationDot6));
        // Dismissed so the next dialogWith lookup finds the second slide show and not this one.
        works.dismiss();

        // The previous search is cancelled before searching again.
        activity.findViewById(R.id.go).performClick();
        tap(search(app.getString(R.string.patient_title_15)), 0);
        Dialog guide = dialogWith(R.id.view_flipper);
        flipper = (ViewFlipper) guide.findViewById(R.id.view_flipper);
        // Twelve slides; one swipe from the first slide moves the selected dot from 1 to 2.
        assertEquals(12, flipper.getChildCount());
        swipe(flipper, 400, 100);
        assertTrue(selected(guide, R.id.paginationDot2));
        assertFalse(selected(guide, R.id.paginationDot1));
    }

    @Test
    public void badgePopupOnTheThirdVisitOnly() {
        // The setUp start was the first visit, so this tab change is the second, and no badge
        // appears yet.
        activity.changeTab(ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal());
        idle(1);
        assertNull(dialogWith(R.id.txt_badge_info)); // second visit

        activity.changeTab(ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal());
        idle(1);
        // The third visit shows the information-vault badge dialog and records the badge as set.
        Dialog badge = dialogWith(R.id.txt_badge_info);
        assertEquals(app.getString(R.string.information_vault),
                ((TextView) badge.findViewById(R.id.txt_badge_info)).getText().toString());
        assertEquals(R.drawable.badge_resource_vault,
                shadowOf(((ImageView) badge.findViewById(R.id.badge_background)).getDrawable()).getCreatedFromResId());
        assertTrue(ChantixUtils.isBadgeSet(app, ChantixUtils.BadgeType.INFORMATION_VAULT));
        badge.findViewById(R.id.txt_close).performClick();
        assertFalse(badge.isShowing());

        // Forgetting the earlier dialogs means a null lookup below proves that the fourth visit
        // showed no badge.
        ShadowDialog.reset();
        activity.changeTab(ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal());
        idle(1);
        assertNull(dialogWith(R.id.txt_badge_info));
    }
}
