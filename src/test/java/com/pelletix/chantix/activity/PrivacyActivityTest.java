/*
 * Tests the privacy consent screen that comes after an accepted access code. Agree is enabled only
 * through the page's JavaScript interface; clicking it completes sign-up, stores today as the
 * start date and opens the landing. The link, email and search checks reuse static helpers from
 * EulaAndPrivacyPagesTest.
 */
package com.pelletix.chantix.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.SearchView;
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

import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.assertSearch;
import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.assertSentDocument;
import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.isToday;
import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.pageLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * The application context used to resolve strings and to read the stored start date.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Uses reset rather than signUp, because sign-up must still be incomplete so that agree
        // can be seen completing it.
        TestApp.reset();
        // Behind the access-code gate: the flag ConfirmationActivity stores for an accepted code.
        ChantixUtils.setBarcodeAuthentication("code");
    }

    private static String title(PrivacyActivity privacy) {
        return ((TextView) privacy.findViewById(R.id.terms_txt_title)).getText().toString();
    }

    @Test
    public void agreeWaitsForTheCheckboxThenCompletesSignUpAndOpensMyMeds() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.wv_initial_information);
        TextView agree = privacy.findViewById(R.id.terms_of_use_agree_button);
        // The page loads from assets, and agree starts disabled until the page reports the
        // checkbox state.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(R.string.privacy_consent_title), title(privacy));
        assertFalse(agree.isEnabled());

        // checkbox returns the JavaScript interface object registered on the WebView for this
        // page, and calling validateAccept here does what the page's checkbox would.
        PrivacyActivity.WebAppInterface page = (PrivacyActivity.WebAppInterface) EulaAndPrivacyPagesTest.checkbox(web, "privacy.html");
        page.validateAccept(true);
        // Idling lets the button update run before its enabled state is read.
        EulaAndPrivacyPagesTest.idle();
        assertTrue(agree.isEnabled());
        // Unchecking must disable agree again; the last call leaves it enabled for the click.
        page.validateAccept(false);
        EulaAndPrivacyPagesTest.idle();
        assertFalse(agree.isEnabled());
        page.validateAccept(true);
        EulaAndPrivacyPagesTest.idle();

        // Clicking agree completes authentication, stores today as the start date and opens the
        // landing on My Meds under the LANDING_LAUNCH_MODE key.
        assertFalse(ChantixUtils.hasAuthProcessCompleted());
        agree.performClick();
        assertTrue(ChantixUtils.hasAuthProcessCompleted());
        assertTrue(isToday(ChantixUtils.getsStartDate(app)));
        Intent landing = shadowOf(privacy).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal(),
                landing.getIntExtra(ChantixConstants.LANDING_LAUNCH_MODE, -1));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void eulaLinkOpensTheChildPageWithItsTitle() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.wv_initial_information);

        // A true result means the WebView does not load the link itself; the activity opens the
        // EULA child page with its title, and the privacy title stays unchanged.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageLink("privacy.html")));
        Intent child = shadowOf(privacy).getNextStartedActivity();
        assertEquals(EulaAndPrivacyChildActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("file:///android_asset/eulaWithoutLink.html", child.getStringExtra(app.getString(R.string.web_path)));
        assertEquals(app.getString(R.string.eula_header), child.getStringExtra(app.getString(R.string.string_title)));
        assertEquals(app.getString(R.string.privacy_consent_title), title(privacy));
    }

    @Test
    public void outsideLinksOpenOnlyWithAnApp() {
        // The shared helper checks that links leaving the app start something only when an app can
        // handle them.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        EulaAndPrivacyPagesTest.assertOutsideLinksOpenOnlyWithAnApp(privacy,
                (WebView) privacy.findViewById(R.id.wv_initial_information));
    }

    @Test
    public void emailIconSendsThePrivacyDocument() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // A mail app is registered before the click so the send intent has a handler, and the sent
        // document is then checked by file name and title string.
        EulaAndPrivacyPagesTest.installMailApp();
        privacy.findViewById(R.id.eMail).performClick();
        assertSentDocument(privacy, "privacy.pdf", R.string.privacy_consent_title_bull);
    }

    @Test
    public void searchFindsInThePageAndClears() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The title view and the email icon are passed along with the web view and the search view
        // that the search uses.
        assertSearch(privacy.findViewById(R.id.wv_initial_information), (SearchView) privacy.findViewById(R.id.search),
                privacy.findViewById(R.id.terms_txt_title), privacy.findViewById(R.id.eMail));
    }
}
