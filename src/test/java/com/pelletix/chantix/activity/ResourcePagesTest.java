/*
 * Checks the resource library screens under Robolectric: each of six topic lists is opened, every
 * row is tapped, and the started intent is traced to an asset page that must exist. Rows that
 * start nothing must be the two slide-show rows, which open a dialog with a ViewFlipper instead.
 * Single rows are then followed into the page screens with and without the ISI footer, the
 * labeling page's back handling, and the PDF path, where the asset is copied to external storage
 * and offered through a chooser, or a toast appears when no viewer is installed. Background tasks
 * run inline through the AsyncTask executor set in setUp.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.fragments.MyMedsFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six topic lists, the pages their items open, and PDFs through ViewPdfActivity. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePagesTest {

    /**
     * Prefix of the URLs that asset pages are loaded from; stripping it from a page URL leaves the
     * asset path that asset() opens.
     */
    private static final String ASSETS = "file:///android_asset/";
    private Context app;

    @Before
    public void setUp() {
        TestApp.signUp();
        // Runs AsyncTask background work at once on the calling thread, so its effects are in
        // place when the next line of the test runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    private static void tap(ListView list, int position) {
        // The adapter view is built fresh for the click, and the position doubles as the row id,
        // which is what a real tap on a list built from an array passes.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            // Sizes the buffer from available(), and the assert checks that one read filled it, so
            // a short read fails the test instead of returning a cut-off page.
            byte[] buffer = new byte[in.available()];
            assertEquals(buffer.length, in.read(buffer));
            return buffer;
        }
    }

    /** The intent the patient-resource row with this title starts. */
    private Intent patientItem(int title) {
        // Builds a fresh list screen on each call, so the intent returned belongs to this call's
        // taps only; if no row's text matches the title, nothing is started and the result is
        // null.
        Activity list = Robolectric.buildActivity(PatientResourceActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView_resource_patient_resourse_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString().equals(app.getString(title))) {
                tap(rows, i);
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void everyTopicListItemOpensAPageThatShips() throws Exception {
        // The three arrays run in parallel: index s pairs a screen with its header title and its
        // row count, so an entry added to one must be added at the same index in the others.
        Class<?>[] screens = {QuitStrategiesActivity.class, CelebrateQuittingActivity.class, SlipUpActivity.class,
                PatientResourceActivity.class, HandlingUrgeActivity.class, QuitSmokingBenifitActivity.class};
        int[] titles = {R.string.resource_vault_quit_strategies, R.string.string_resource_vault_celebrate_quit,
                R.string.string_resource_vault_slipUp, R.string.string_resource_vault_patientRes,
                R.string.string_resource_vault_controlTips, R.string.title_quit_smoking_health_benifit};
        // The counts add up to 28 rows; two of them start no activity, which leaves the 26 pages
        // checked at the end.
        int[] counts = {2, 2, 3, 15, 5, 1};
        int pages = 0;
        for (int s = 0; s < screens.length; s++) {
            // asSubclass gives buildActivity the Activity type it needs from the mixed Class
            // array.
            Activity screen = Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
            assertEquals(app.getString(titles[s]),
                    ((TextView) screen.findViewById(R.id.txt_title_resource)).getText().toString());
            ListView rows = (ListView) screen.findViewById(R.id.listView_resource_patient_resourse_list);
            assertEquals(counts[s], rows.getAdapter().getCount());
            for (int i = 0; i < counts[s]; i++) {
                String title = ((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString();
                tap(rows, i);
                Intent next = shadowOf(screen).getNextStartedActivity();
                // getNextStartedActivity returns null when the tap started nothing.
                if (next == null) { // the two slide-show rows of the patient resources
                    // Only rows 0 and 4 of the patient resource list may start nothing; any other
                    // row that starts nothing fails here, with its title as the message.
                    assertTrue(title, screens[s] == PatientResourceActivity.class && (i == 0 || i == 4));
                    continue;
                }
                assertEquals(title, next.getStringExtra("title"));
                // The key of the URL extra is itself a string resource; PDF rows carry a "path"
                // extra instead, which is why the next line falls back to it.
                String url = next.getStringExtra(app.getString(R.string.url));
                // For example, a URL made of ASSETS followed by "pages/a.html" gives the asset
                // path "pages/a.html".
                String path = url != null ? url.substring(ASSETS.length()) : next.getStringExtra("path");
                assertNotNull(title, asset(path)); // throws when the page is missing
                pages++;
            }
            // Each screen must close from its toggle before the next screen is built.
            screen.findViewById(R.id.action_toggle).performClick();
            assertTrue(screen.isFinishing());
        }
        // 28 rows less the 2 slide-show rows.
        assertEquals(26, pages);
    }

    @Test
    public void patientResourceSlideShowsAndPages() {
        Activity list = Robolectric.buildActivity(PatientResourceActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView_resource_patient_resourse_list);
        // Row 4 opens the 12-slide guide and row 0, below, the 6-slide one.
        tap(rows, 4);
        Dialog guide = MyMedsFragmentTest.dialogWith(R.id.view_flipper);
        assertEquals(12, ((ViewFlipper) guide.findViewById(R.id.view_flipper)).getChildCount());
        // Dismissed before the next tap so that only the dialog from row 0 is still showing when
        // it is looked up.
        guide.dismiss();
        tap(rows, 0);
        assertEquals(6, ((ViewFlipper) MyMedsFragmentTest.dialogWith(R.id.view_flipper)
                .findViewById(R.id.view_flipper)).getChildCount());

        // An item without ISI: the asset page in WebActivityForWithoutISI.
        Intent plain = patientItem(R.string.patient_title_5);
        assertEquals(WebActivityForWithoutISI.class.getName(), plain.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebActivityForWithoutISI.class, plain).setup().get();
        assertEquals(app.getString(R.string.patient_title_5), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webView_without_isi);
        // The page URL is ASSETS followed by the path string resource that belongs to the same
        // title.
        assertEquals(ASSETS + app.getString(R.string.patient_title_5_path), shadowOf(web).getLastLoadedUrl());

        // An item with ISI: WebViewActivity with the page above the ISI footer.
        Intent withIsi = patientItem(R.string.patient_title_3);
        assertEquals(WebViewActivity.class.getName(), withIsi.getComponent().getClassName());
        page = Robolectric.buildActivity(WebViewActivity.class, withIsi).setup().get();
        assertEquals(app.getString(R.string.patient_title_3), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // The with-ISI layout is shown and the plain one hidden, so the page sits in the webView
        // view above the footer.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_webView_with_isi).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_webView_without_isi).getVisibility());
        assertEquals(ASSETS + app.getString(R.string.patient_title_3_path),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The footer is loaded with loadDataWithBaseURL from the ISI HTML string, not from an
        // asset URL.
        assertEquals(app.getString(R.string.isi_ifo_text_html),
                shadowOf((WebView) page.findViewById(R.id.webView_isi_footer)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void backFromTheLoadedLabelingPageClosesItOnTheIsiPage() {
        SampleWebViewActivity labeling = Robolectric.buildActivity(SampleWebViewActivity.class).setup().get();
        WebView web = (WebView) labeling.findViewById(R.id.webView_without_isi);
        // Robolectric's WebView does not load pages, so the client's onPageFinished is called by
        // hand with the URL the activity loaded, putting the screen into its loaded state before
        // back is pressed.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        labeling.onBackPressed();
        assertTrue(labeling.isFinishing());
        Intent isi = shadowOf(labeling).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), isi.getComponent().getClassName());
        assertEquals(app.getString(R.string.mymeds_isi_txt), isi.getStringExtra("title"));
    }

    @Test
    public void pdfIsCopiedAndOfferedToAViewerOrAToastSaysThereIsNone() throws Exception {
        ComponentName viewer = new ComponentName("viewer", "viewer.PdfActivity");
        // Registers a made-up viewer so that a VIEW intent for a file-scheme PDF resolves to an
        // activity; the filter below must match the intent ViewPdfActivity builds, or the
        // no-viewer branch runs instead.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        Intent open = patientItem(R.string.patient_title_1);
        assertEquals(ViewPdfActivity.class.getName(), open.getComponent().getClassName());
        String path = app.getString(R.string.patient_title_1_path);
        assertEquals(path, open.getStringExtra("path"));
        Activity pdf = Robolectric.buildActivity(ViewPdfActivity.class, open).setup().get();
        // Lets the copy task finish before the file is read.
        MyMedsFragmentTest.idle(1);

        // The copy keeps only the file name after the last slash of the asset path; for example
        // "docs/a.pdf" is copied as "a.pdf" into the PDF folder under external storage.
        File copy = new File(Environment.getExternalStorageDirectory(),
                "PfizerMed/PDF/" + path.substring(path.lastIndexOf('/') + 1));
        // Byte-for-byte equal to the asset, so a partial copy fails.
        assertArrayEquals(asset(path), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        // The viewer is offered through a chooser, whose EXTRA_INTENT holds the VIEW intent for
        // the copied file's file URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(copy), view.getData());
        assertTrue(pdf.isFinishing());

        // No PDF viewer: the toast, and nothing is started.
        shadowOf(app.getPackageManager()).removeActivity(viewer);
        pdf = Robolectric.buildActivity(ViewPdfActivity.class, patientItem(R.string.patient_title_10)).setup().get();
        MyMedsFragmentTest.idle(1);
        assertNull(shadowOf(pdf).getNextStartedActivity());
        assertEquals(app.getString(R.string.pdf_application_not_found), ShadowToast.getTextOfLatestToast());
    }
}
