/*
 * Covers the legal pages reached from the Terms of use tab and from links inside other legal
 * pages. It also holds static helpers that EULAActivityTest and PrivacyActivityTest call. termsRow
 * drives the landing screen to its Terms tab and returns the intent a tapped row starts, and the
 * tests build the page activity from that intent. Other helpers read the page HTML from assets to
 * learn the interface name and links the page really uses. They register fake browser and mail
 * activities so view and send intents resolve, and poll for the background PDF copy.
 * recordFindCalls wraps the WebView's provider in a proxy to log its find calls. Every test here
 * starts signed up through TestApp.signUp().
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.utils.ChantixConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legal pages opened from links and from Terms of use; also the helpers the EULA and privacy tests share. */
@RunWith(RobolectricTestRunner.class)
public class EulaAndPrivacyPagesTest {

    /**
     * Looked up on every call rather than cached, since Robolectric gives each test a new
     * application.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        // signUp resets the singletons and stores the access code, the privacy acceptance and
        // today's start date, as a signed-up user would have them.
        TestApp.signUp();
    }

    /** Opens Terms of use from the landing screen and taps one of its rows. */
    private static Intent termsRow(int row) {
        // Launch mode 6 is the drawer position that changeTab maps to TermsOfUseFragment; the
        // title check below confirms that fragment is the one showing.
        Intent intent = new Intent(app(), LandingScreenActivity.class).putExtra(ChantixConstants.LANDING_LAUNCH_MODE, 6);
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class, intent).setup().get();
        assertEquals(app().getString(R.string.terms_and_condtion_title),
                ((TextView) landing.findViewById(R.id.terms_txt_title)).getText().toString());
        landing.findViewById(row).performClick();
        // A row tap starts EulaAndPrivacyWebActivity, and its intent is handed back so the caller
        // can build the page from exactly those extras.
        Intent page = shadowOf(landing).getNextStartedActivity();
        assertEquals(EulaAndPrivacyWebActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void termsRowsOpenTheirPagesWithTheirTitles() {
        // Each row holds the view to tap, the asset file expected in web_path, and the title
        // resource the page should show.
        Object[][] rows = {
                {R.id.relLayout_privacy_and_conset_title, "privacyWithoutCheckbox.html", R.string.privacy_consent_title},
                {R.id.relLayout_text_eula_title, "eulaWithoutCheckBox.html", R.string.eula_title}};
        for (Object[] row : rows) {
            Intent intent = termsRow((Integer) row[0]);
            assertEquals("file:///android_asset/" + row[1], intent.getStringExtra(app().getString(R.string.web_path)));
            // Building the page from the very intent the row started shows that the extras alone
            // decide what loads and which title appears.
            EulaAndPrivacyWebActivity page = Robolectric.buildActivity(EulaAndPrivacyWebActivity.class, intent).setup().get();
            WebView web = page.findViewById(R.id.wv_initial_information);
            assertEquals("file:///android_asset/" + row[1], shadowOf(web).getLastLoadedUrl());
            assertEquals(app().getString((Integer) row[2]),
                    ((TextView) page.findViewById(R.id.terms_txt_title)).getText().toString());
        }
    }

    @Test
    public void termsPageMailsTheDocumentItWasOpenedOn() throws Exception {
        installMailApp();
        EulaAndPrivacyWebActivity privacy = Robolectric.buildActivity(EulaAndPrivacyWebActivity.class,
                termsRow(R.id.relLayout_privacy_and_conset_title)).setup().get();
        privacy.findViewById(R.id.eMail).performClick();
        assertSentDocument(privacy, "privacy.pdf", R.string.privacy_consent_title_bull);

        EulaAndPrivacyWebActivity eula = Robolectric.buildActivity(EulaAndPrivacyWebActivity.class,
                termsRow(R.id.relLayout_text_eula_title)).setup().get();
        eula.findViewById(R.id.eMail).performClick();
        assertSentDocument(eula, "eula.pdf", R.string.eula_title_email_sub);
    }

    @Test
    public void termsPageLinksLoadInPlaceWithTheirTitleOrLeaveTheApp() {
        EulaAndPrivacyWebActivity page = Robolectric.buildActivity(EulaAndPrivacyWebActivity.class,
                termsRow(R.id.relLayout_privacy_and_conset_title)).setup().get();
        WebView web = page.findViewById(R.id.wv_initial_information);

        // A false result means the EULA link loads in place; the page then switches to the EULA
        // title and hides its mail icon.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageLink("privacyWithoutCheckbox.html")));
        assertEquals(app().getString(R.string.eula_title), ((TextView) page.findViewById(R.id.terms_txt_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.eMail).getVisibility());

        assertOutsideLinksOpenOnlyWithAnApp(page, web);
    }

    @Test
    public void childPageShowsTheLinkedPageSwitchesTitleOnLinksAndGoesBack() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView privacyWeb = privacy.findViewById(R.id.wv_initial_information);
        // On the privacy screen, its own link is consumed and starts the child activity, whose
        // intent is used below.
        shadowOf(privacyWeb).getWebViewClient().shouldOverrideUrlLoading(privacyWeb, pageLink("privacy.html"));
        EulaAndPrivacyChildActivity child = Robolectric.buildActivity(EulaAndPrivacyChildActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup().get();
        WebView web = child.findViewById(R.id.wv_initial_information);
        TextView title = child.findViewById(R.id.terms_txt_title);
        // Linked from privacy, the child loads the EULA version without a link, under the
        // eula_header title.
        assertEquals("file:///android_asset/eulaWithoutLink.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(app().getString(R.string.eula_header), title.getText().toString());

        // Inside the child page, links load in place and the title follows the file that is
        // loaded.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/privacyWithoutLink.html"));
        assertEquals(app().getString(R.string.privacy_consent_title), title.getText().toString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/eulaWithoutLink.html"));
        assertEquals(app().getString(R.string.eula_title), title.getText().toString());

        // The back action finishes the child page.
        child.findViewById(R.id.action_back).performClick();
        assertTrue(child.isFinishing());
    }

    @Test
    public void searchFindsAndClearsOnBothLegalPages() throws Exception {
        EulaAndPrivacyWebActivity page = Robolectric.buildActivity(EulaAndPrivacyWebActivity.class,
                termsRow(R.id.relLayout_text_eula_title)).setup().get();
        assertSearch(page.findViewById(R.id.wv_initial_information), (SearchView) page.findViewById(R.id.search),
                page.findViewById(R.id.terms_txt_title), page.findViewById(R.id.action_back));

        // The child is built directly here with the extras the EULA link sends: the privacy page
        // and its title.
        Intent intent = new Intent(app(), EulaAndPrivacyChildActivity.class)
                .putExtra(app().getString(R.string.web_path), "file:///android_asset/privacyWithoutLink.html")
                .putExtra(app().getString(R.string.string_title), app().getString(R.string.privacy_consent_title));
        EulaAndPrivacyChildActivity child = Robolectric.buildActivity(EulaAndPrivacyChildActivity.class, intent).setup().get();
        assertSearch(child.findViewById(R.id.wv_initial_information), (SearchView) child.findViewById(R.id.search),
                child.findViewById(R.id.terms_txt_title), child.findViewById(R.id.action_back));
    }

    // ---- shared with EULAActivityTest and PrivacyActivityTest ----

    static void idle() {
        // Runs every task posted to the paused main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads an asset as UTF-8 text; try-with-resources closes the stream even when the read
     * throws.
     */
    static String asset(String name) throws Exception {
        try (InputStream in = app().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The interface the page's checkbox calls, after checking that the page calls it by its registered name. */
    static Object checkbox(WebView web, String page) {
        // The interface name is a string resource, so the asset's onchange handler must use
        // exactly that name, or the checkbox would call nothing in the real app.
        String name = app().getString(R.string.android);
        try {
            assertTrue(asset(page).contains("onchange=\"" + name + ".validateAccept(this.checked)\""));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return shadowOf(web).getJavascriptInterface(name);
    }

    /** The URL the WebView asks about when the page's link is tapped. */
    static String pageLink(String page) {
        try {
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(asset(page));
            assertTrue(m.find());
            return "file:///android_asset/" + m.group(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean isToday(Date date) {
        // Both dates are formatted to yyyyMMdd in the default time zone, so any time today
        // matches, and null never does.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        return date != null && day.format(date).equals(day.format(new Date()));
    }

    /**
     * The regulator, study and privacy-officer links are consumed; with no app to take them
     * nothing is started, and once a browser and a mail app are there, each opens in its app.
     */
    static void assertOutsideLinksOpenOnlyWithAnApp(Activity page, WebView web) {
        // One https link and two mailto links, in the forms the legal pages use.
        String[] links = {"https://www.fda.gov/medwatch", "mailto:PfizermedsStudy@study.example",
                "mailto:Privacy.Officer@company.example"};
        for (String link : links) {
            // The link is consumed even with no handler installed; the page must then start
            // nothing and must not load it in the WebView.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            assertNull(link, shadowOf(page).getNextStartedActivity());
        }
        // Registers one fake viewer per scheme: an ACTION_VIEW filter with the DEFAULT category,
        // which an implicit startActivity needs in order to match.
        for (String scheme : new String[] {"https", "mailto"}) {
            ComponentName viewer = new ComponentName("org.example." + scheme, "org.example." + scheme + ".View");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        }
        // With the viewers present, each link starts an ACTION_VIEW intent; the https link must
        // keep its exact URL, while mailto links are checked only by scheme.
        for (String link : links) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            if (link.startsWith("https")) {
                assertEquals(link, opened.getDataString());
            } else {
                assertEquals("mailto", opened.getScheme());
            }
        }
    }

    /** An e-mail app, so that the send intent resolves. */
    static void installMailApp() throws Exception {
        // A compose activity that accepts ACTION_SEND with message/rfc822, so the screen's send
        // intent of that type resolves and the chooser is started.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    /** Waits for the copy task, then checks the copied document and the send chooser offering it. */
    static void assertSentDocument(Activity activity, String document, int subject) throws Exception {
        Intent chooser = null;
        // Polls up to 500 times at 10 ms, about five seconds in all, because the copy runs on
        // another thread; idle() lets its result post back to the main looper.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app().getString(subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The asset is copied to this path on external storage; the stream URI must point at that
        // file, and its bytes must equal the asset's.
        File copy = new File(Environment.getExternalStorageDirectory(), "PfizerMed/PDF/" + document);
        assertEquals(copy.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        try (InputStream in = app().getAssets().open(document)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    /**
     * Opens the search, types a query, clears it and closes the search; the WebView must be asked
     * to find the trimmed text and to clear the matches, and the views hidden while searching
     * must come back.
     */
    static void assertSearch(WebView web, SearchView search, View... header) throws Exception {
        List<String> calls = recordFindCalls(web);
        // Opening the search must hide every header view passed in.
        search.setIconified(false);
        for (View v : header) {
            assertEquals(View.GONE, v.getVisibility());
        }
        // The trailing space checks that the query is trimmed before findAllAsync is called.
        search.setQuery("privacy ", false);
        assertEquals(Arrays.asList("findAllAsync privacy"), calls);
        calls.clear();
        // Emptying the query must clear the matches rather than search for an empty string.
        search.setQuery("", false);
        assertEquals(Arrays.asList("clearMatches"), calls);
        // Closing the search must bring back the header views.
        search.setIconified(true);
        assertTrue(search.isIconified());
        for (View v : header) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
    }

    /** Robolectric's WebView finds nothing: record what the screen asks of it instead. */
    private static List<String> recordFindCalls(WebView web) throws Exception {
        final List<String> calls = new ArrayList<>();
        // mProvider is the WebView's internal delegate; swapping in a dynamic proxy of
        // WebViewProvider passes every call through while the find calls are logged.
        Field field = WebView.class.getDeclaredField("mProvider");
        field.setAccessible(true);
        final Object provider = field.get(web);
        Class<?> type = Class.forName("android.webkit.WebViewProvider");
        field.set(web, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().startsWith("findAll") || method.getName().equals("clearMatches")) {
                // Each find call is logged as its method name plus its first argument, for example
                // "findAllAsync privacy"; a call with no arguments is logged by name alone.
                calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            }
            // Every call, logged or not, still reaches the original provider, so the WebView keeps
            // behaving as before.
            return method.invoke(provider, args);
        }));
        return calls;
    }
}
