/*
 * Checks the helpful-videos list and the URL player against VideoServiceStandIn, a local server
 * started from a folder of per-video subfolders, each with a thumbnail.png and a video.mp4. Each
 * test starts the server, puts its base URL in the service URL system property, and tearDown
 * clears that property and stops the server. The list must show six rows with their names,
 * disclaimers and the server's thumbnails, and a tap must pass that video's URL to
 * VideoPlayerUrlActivity. The player tests set the active network through the shadow
 * ConnectivityManager and register the URL with ShadowMediaPlayer, then check which dialog appears
 * and whether the video view gets the URL. AsyncTasks run inline, and main-looper work runs when
 * idle() is called.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.brightcoveapi.BrightCoveWebAPIService;
import com.pelletix.chantix.models.ResorceVaultItems;
import com.pelletix.chantix.models.ResourceVaultVideoItems;
import com.pelletix.chantix.utils.ChantixUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import videoservice.VideoServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpful videos: the list asks the video service stand-in (stubs/videoservice) on
 * 127.0.0.1 for each video, and a tap hands the URL it gave to the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceVideosActivityTest {

    /**
     * Relative to the working directory the tests run in; thumbnail() reads from the same files
     * the server sends, so the comparison is against the exact bytes served.
     */
    private static final File FOLDER = new File("stubs/videoservice");
    /**
     * IDS, NAMES and DISCLAIMERS are in list-row order: row i shows NAMES[i] and DISCLAIMERS[i]
     * with video IDS[i].
     */
    private static final String[] IDS = {"1001", "1002", "1003", "1004", "1005", "1006"};
    private static final int[] NAMES = {R.string.angela_name, R.string.louis_name, R.string.dan_name,
            R.string.herb_name, R.string.lisa_name, R.string.stan_name};
    private static final int[] DISCLAIMERS = {R.string.angela_disclaimer, R.string.louis_disclaimer,
            R.string.dan_disclaimer, R.string.herb_disclaimer, R.string.lisa_disclaimer, R.string.stan_disclaimer};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context app;
    /**
     * Set by startStandIn; stays null in a test that never starts a server, which is why tearDown
     * checks it.
     */
    private VideoServiceStandIn standIn;

    @Before
    public void setUp() {
        TestApp.signUp();
        app = RuntimeEnvironment.getApplication();
        // The fetch and the player's task run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @After
    public void tearDown() {
        // Cleared after every test so the next test cannot pick up the URL of a server that is
        // already stopped.
        System.clearProperty(BrightCoveWebAPIService.SERVICE_URL_PROPERTY);
        if (standIn != null) {
            standIn.stop();
        }
    }

    private void startStandIn(File folder) throws Exception {
        // Port 0 is passed and every URL is built from getPort(), so no test depends on a fixed
        // port.
        standIn = new VideoServiceStandIn(0, folder);
        standIn.start();
        // Set after start() so the URL written is the running server's.
        System.setProperty(BrightCoveWebAPIService.SERVICE_URL_PROPERTY, standIn.getBaseUrl());
    }

    private String videoUrl(String id) {
        // For example, id "1003" gives the server's base on getPort() followed by
        // "/1003/video.mp4", the URL the list must hand to the player.
        return "http://127.0.0.1:" + standIn.getPort() + "/" + id + "/video.mp4";
    }

    private static void idle() {
        // Runs the work queued on the main looper, such as results posted by the fetch tasks or by
        // dialog clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView openList(Intent intent) {
        ResourceVideosActivity activity = Robolectric.buildActivity(ResourceVideosActivity.class, intent).setup().get();
        idle();
        return (ListView) activity.findViewById(R.id.listView_resource_videos_list);
    }

    private static Bitmap thumbnail(String id) throws Exception {
        try (InputStream in = new FileInputStream(new File(FOLDER, id + "/thumbnail.png"))) {
            // Decoded here and compared with sameAs, which compares real pixels only because the
            // class runs in native graphics mode.
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * null leaves no active network; any other value makes a connected network of that type, such
     * as Wi-Fi or mobile.
     */
    private static void setNetwork(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private VideoPlayerUrlActivity openPlayer(Intent intent) {
        VideoPlayerUrlActivity player = Robolectric.buildActivity(VideoPlayerUrlActivity.class, intent).setup().get();
        idle();
        return player;
    }

    private static ShadowVideoView video(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView1));
    }

    @Test
    public void listsSixVideosWithServiceThumbnailsAndTapPlaysServiceUrl() throws Exception {
        startStandIn(FOLDER);
        ListView list = openList(new Intent(app, ResourceVideosActivity.class));

        // Row i must show the name, disclaimer and decoded thumbnail of IDS[i], so a shifted or
        // swapped thumbnail fails with the row number in the message.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(app.getString(NAMES[i]),
                    ((TextView) row.findViewById(R.id.text_resource_videos_helpfultips)).getText().toString());
            assertEquals(app.getString(DISCLAIMERS[i]),
                    ((TextView) row.findViewById(R.id.text_resource_videos_helpfultips_subtitle)).getText().toString());
            BitmapDrawable image = (BitmapDrawable) ((ImageView) row.findViewById(R.id.image_resource_videos_icon)).getDrawable();
            assertTrue("row " + i + " shows video " + IDS[i] + "'s thumbnail", image.getBitmap().sameAs(thumbnail(IDS[i])));
        }

        // Row 2 is IDS[2], "1003", the URL checked below.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(VideoPlayerUrlActivity.class.getName(), started.getComponent().getClassName());
        // The URL travels in an extra whose key is the video_id string resource.
        String url = started.getStringExtra(app.getString(R.string.video_id));
        assertEquals(videoUrl("1003"), url);

        // The shadow media player needs info registered for a data source before it will play it:
        // here 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // On Wi-Fi no prompt is shown, so the video starts at once.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoPlayerUrlActivity player = openPlayer(started);
        assertEquals(url, video(player).getVideoPath());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        assertFalse("no dialog over the player", ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unknownIdLeavesThatVideoWithoutUrlOrThumbnail() throws Exception {
        // The stand-in's folder without video 1002 (Louis, the second row).
        File folder = temp.newFolder("videos");
        // Copies both files of every video except 1002 into a temporary folder, so the server
        // knows nothing of the second row's video.
        for (String id : IDS) {
            if (!id.equals("1002")) {
                new File(folder, id).mkdir();
                for (String name : new String[] {"thumbnail.png", "video.mp4"}) {
                    Files.copy(new File(FOLDER, id + "/" + name).toPath(), new File(folder, id + "/" + name).toPath());
                }
            }
        }
        startStandIn(folder);
        ListView list = openList(new Intent(app, ResourceVideosActivity.class));

        ResourceVaultVideoItems louis = (ResourceVaultVideoItems) list.getAdapter().getItem(1);
        assertNull(louis.getVideoUrl());
        // The missing video must leave its row without an image instead of reusing the first
        // row's.
        assertNull("no thumbnail, not Angela's", louis.getImage());
        ResourceVaultVideoItems dan = (ResourceVaultVideoItems) list.getAdapter().getItem(2);
        assertEquals(videoUrl("1003"), dan.getVideoUrl());
        assertTrue(dan.getImage().sameAs(thumbnail("1003")));

        // Tapped, it gives the player no URL: the error dialog, even on Wi-Fi.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Wi-Fi is set before the player is built, so the error below comes from the missing URL
        // and not from the network.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoPlayerUrlActivity player = openPlayer(shadowOf((Activity) list.getContext()).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
        assertNull(video(player).getVideoPath());
    }

    @Test
    public void vaultSearchHitScrollsToThatVideo() throws Exception {
        startStandIn(FOLDER);
        Activity vault = Robolectric.buildActivity(Activity.class).setup().get();
        // A vault search hit for Stan starts the video list; Stan is index 5 in NAMES, the
        // position the list must scroll to.
        ChantixUtils.loadResourceData(vault, new ResorceVaultItems(app.getString(R.string.stan_name), true));

        ListView list = openList(shadowOf(vault).getNextStartedActivity());

        assertEquals(5, shadowOf(list).getSmoothScrolledPosition());
    }

    @Test
    public void playerWithoutNetworkShowsErrorDialog() throws Exception {
        startStandIn(FOLDER);
        // No active network, so the player must show the error dialog and never set a path.
        setNetwork(null);
        VideoPlayerUrlActivity player = openPlayer(new Intent(app, VideoPlayerUrlActivity.class)
                .putExtra(app.getString(R.string.video_id), videoUrl("1001")));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
        assertNull(video(player).getVideoPath());
        // The positive button closes the player once the posted click has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerOffWifiAsksNotNowOrYes() throws Exception {
        startStandIn(FOLDER);
        String url = videoUrl("1004");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Connected, but on mobile data, which brings up the Wi-Fi prompt before anything plays.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        Intent intent = new Intent(app, VideoPlayerUrlActivity.class).putExtra(app.getString(R.string.video_id), url);

        VideoPlayerUrlActivity player = openPlayer(intent);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wifi_not_available), shadowOf(prompt).getTitle().toString());
        assertEquals(app.getString(R.string.wifi_error_msg), shadowOf(prompt).getMessage().toString());
        // The positive button is Not now and the negative is Yes.
        assertEquals(app.getString(R.string.not_now), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.yes), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(video(player).getVideoPath());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("Not now closes the player", player.isFinishing());

        // A second player is built from the same intent, since the first one is finishing.
        player = openPlayer(intent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(player.isFinishing());
        assertEquals("Yes plays the URL", url, video(player).getVideoPath());
    }
}
