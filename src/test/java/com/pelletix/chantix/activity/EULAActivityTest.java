/*
 * Checks the EULA screen a user reaches after an accepted access code. The agree button follows
 * the page's checkbox, which calls in through the JavaScript interface. Agreeing stores today as
 * the start date, removes the PDF folder on external storage, and moves on to privacy. The page's
 * link opens the child page, the mail icon sends the EULA PDF, and search drives the WebView. Each
 * test resets the static singletons and stores the access-code flag first. It borrows its
 * checkbox, link, mail and search helpers from EulaAndPrivacyPagesTest.
 */
package com.pelletix.chantix.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.SearchView;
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

import java.io.File;

import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.assertSearch;
import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.assertSentDocument;
import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.isToday;
import static com.pelletix.chantix.activity.EulaAndPrivacyPagesTest.pageLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

    /**
     * Field initializers run once per test instance, so this is the application Robolectric made
     * for the current test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.reset();
        // Behind the access-code gate: the flag ConfirmationActivity stores for an accepted code.
        ChantixUtils.setBarcodeAuthentication("code");
    }

    @Test
    public void agreeWaitsForTheCheckboxThenStoresTheStartDateAndOpensPrivacy() {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        WebView web = eula.findViewById(R.id.wv_initial_information);
        TextView agree = eula.findViewById(R.id.terms_of_use_agree_button);
        // The screen loads the checkbox version of the EULA from assets and takes its title from
        // resources.
        assertEquals("file:///android_asset/eula.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(R.string.eula_title),
                ((TextView) eula.findViewById(R.id.terms_txt_title)).getText().toString());
        assertFalse(agree.isEnabled());

        // The page's checkbox calls the interface registered under R.string.android.
        EULAActivity.WebAppInterface page = (EULAActivity.WebAppInterface) EulaAndPrivacyPagesTest.checkbox(web, "eula.html");
        // Each call comes in as the page's JavaScript would make it; idle() then runs whatever the
        // call queued on the main looper before the button is checked.
        page.validateAccept(true);
        EulaAndPrivacyPagesTest.idle();
        assertTrue(agree.isEnabled());
        page.validateAccept(false);
        EulaAndPrivacyPagesTest.idle();
        assertFalse(agree.isEnabled());
        page.validateAccept(true);
        EulaAndPrivacyPagesTest.idle();

        // The folder used for e-mailed PDF copies is created here, so the test can see that
        // agreeing deletes it.
        File pdfFolder = new File(android.os.Environment.getExternalStorageDirectory(), "PfizerMed/PDF");
        pdfFolder.mkdirs();
        assertTrue(pdfFolder.isDirectory());
        // There is no start date before agreeing, so the date checked after the click can only be
        // the one this click stored.
        assertNull(ChantixUtils.getsStartDate(app));
        agree.performClick();
        assertTrue(isToday(ChantixUtils.getsStartDate(app)));
        assertFalse(pdfFolder.exists());
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void privacyLinkOpensTheChildPageWithItsTitleAndOtherFilesLoadInPlace() {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        WebView web = eula.findViewById(R.id.wv_initial_information);

        // A true result means the WebViewClient consumed the link and started the child activity
        // instead of loading it in this WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageLink("eula.html")));
        Intent child = shadowOf(eula).getNextStartedActivity();
        assertEquals(EulaAndPrivacyChildActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("file:///android_asset/privacyWithoutLink.html", child.getStringExtra(app.getString(R.string.web_path)));
        assertEquals(app.getString(R.string.privacy_consent_title), child.getStringExtra(app.getString(R.string.string_title)));

        // Any other asset URL returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/eula.html"));
        assertNull(shadowOf(eula).getNextStartedActivity());
    }

    @Test
    public void emailIconSendsTheEulaDocument() throws Exception {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        EulaAndPrivacyPagesTest.installMailApp();
        eula.findViewById(R.id.eMail).performClick();
        // The helper polls for the chooser, because the PDF copy finishes off the main thread.
        assertSentDocument(eula, "eula.pdf", R.string.eula_title_email_sub);
    }

    @Test
    public void searchFindsInThePageAndClears() throws Exception {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        // The title and the mail icon are the header views that must hide while the search is
        // open.
        assertSearch(eula.findViewById(R.id.wv_initial_information), (SearchView) eula.findViewById(R.id.search),
                eula.findViewById(R.id.terms_txt_title), eula.findViewById(R.id.eMail));
    }
}
