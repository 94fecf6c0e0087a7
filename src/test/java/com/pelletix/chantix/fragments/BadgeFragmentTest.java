/*
 * Opens the badge grid from the landing screen's drawer and checks each cell's text and image
 * against the set of earned badges. It checks first with only the download badge earned, then
 * after the information vault badge is stored through the controller. AsyncTasks run inline, and
 * the main looper is idled through the My Meds test helper, so the drawer and grid have settled
 * before any cell is read.
 */
package com.pelletix.chantix.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.utils.ChantixUtils.BadgeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The badge grid, reached from the landing drawer, before and after a badge is earned. */
@RunWith(RobolectricTestRunner.class)
public class BadgeFragmentTest {

    @Before
    public void setUp() {
        TestApp.signUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static GridView openBadges(LandingScreenActivity activity) {
        // Opens the drawer before clicking a row, as a user would.
        activity.findViewById(R.id.action_toggle).performClick();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // Row 4 is the badges entry; a real row view is passed so the click behaves like a tap.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        // Waits one second so the fragment change can run.
        MyMedsFragmentTest.idle(1);
        return (GridView) activity.findViewById(R.id.gridView);
    }

    /** Checks each of the nine cells: earned ones show their text and image, the others are locked. */
    private static void assertGrid(GridView grid, BadgeType... earned) {
        // The grid holds nine badges, one per cell.
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            BadgeInfo badge = (BadgeInfo) grid.getAdapter().getItem(i);
            View cell = grid.getAdapter().getView(i, null, grid);
            String text = ((TextView) cell.findViewById(R.id.text_badges_iconName)).getText().toString();
            ImageView image = (ImageView) cell.findViewById(R.id.image_badges_icon);
            // getCreatedFromResId identifies the drawable by the resource it was loaded from.
            int drawable = shadowOf(image.getDrawable()).getCreatedFromResId();
            boolean isEarned = java.util.Arrays.asList(earned).contains(badge.getmId());
            assertEquals(isEarned ? badge.getMessage() : RuntimeEnvironment.getApplication().getString(R.string.locked), text);
            // Only the download and vault badges have their own images checked; a locked cell, or
            // any other earned one, must show the generic locked image.
            if (badge.getmId() == BadgeType.DOWLOAD_APP && isEarned) {
                assertEquals(R.drawable.download_badge, drawable);
            } else if (badge.getmId() == BadgeType.INFORMATION_VAULT && isEarned) {
                assertEquals(R.drawable.badge_resource_vault, drawable);
            } else {
                assertEquals(R.drawable.genericlocked_badge, drawable);
            }
        }
    }

    @Test
    public void gridShowsEarnedBadgesAndLocksTheRest() {
        LandingScreenActivity activity = Robolectric.buildActivity(LandingScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LandingScreenActivity.class)).setup().get();
        // Lets the first screen settle; visiting it is what earns the download badge.
        MyMedsFragmentTest.idle(1);

        // My Meds, the first screen, has earned the download badge.
        GridView grid = openBadges(activity);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertGrid(grid, BadgeType.DOWLOAD_APP);

        // Stored after the grid was first built, so the reopened grid shows it; the grid reads the
        // badges again each time it opens.
        ChantixController.getInstance(activity).updateBadge(BadgeType.INFORMATION_VAULT);
        assertGrid(openBadges(activity), BadgeType.DOWLOAD_APP, BadgeType.INFORMATION_VAULT);
    }
}
