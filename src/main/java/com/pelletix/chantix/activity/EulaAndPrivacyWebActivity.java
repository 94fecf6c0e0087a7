/*
 * Shows a local EULA or privacy document in a WebView, with in-page search and an email button;
 * its path, title and URL arrive as intent extras. The sendEulaEmail flag is shared state:
 * onCreate seeds it from the URL extras, the WebViewClient flips it as the user follows file links
 * between the two documents, and the email click reads it to choose which asset to copy and send.
 * The SearchView listeners and searchingText work together to hide the title and back views while
 * searching and restore them on close. Links that leave the local files are handed to other apps
 * instead of loading in the WebView.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

public class EulaAndPrivacyWebActivity extends Activity {
    private WebView webView;
    /**
     * True when the email button should send the EULA document; false sends the privacy document
     * instead.
     */
    private boolean sendEulaEmail = false;

    private TextView titleTextView;
    private TextView backTV;

    private SearchView mSearch;
    /**
     * Last non-empty query, stored untrimmed; the close listener reads it to decide whether a
     * close only clears the query.
     */
    private String searchingText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula_privacy_webview);

        backTV = (TextView) findViewById(R.id.action_back);

        backTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The extra keys are themselves string resources, so a sender must use these same resource
        // strings as keys or every value here is null.
        String title = getIntent().getStringExtra(getResources().getString(R.string.string_title));
        String url = getIntent().getStringExtra(getResources().getString(R.string.url));
        String webPath = getIntent().getStringExtra(getResources().getString(R.string.web_path));

        // The url extra is only consulted here, while the WebView loads webPath, so either extra
        // naming the EULA variant marks the email as EULA.
        if ((url != null && url.contains("eulaWithoutCheckBox")) || (webPath != null && webPath.contains("eulaWithoutCheckBox"))) {
            sendEulaEmail = true;
        }

        ImageView mEmail = (ImageView) findViewById(R.id.eMail);
        titleTextView = (TextView) findViewById(R.id.terms_txt_title);
        mSearch = (SearchView) findViewById(R.id.search);

        webView = (WebView) findViewById(R.id.wv_initial_information);
        webView.getSettings().setBuiltInZoomControls(true);
        // Link taps inside the loaded page go through MyBrowser, which can change the title, the
        // email target and the email icon's visibility.
        webView.setWebViewClient(new MyBrowser());
        webView.loadUrl(webPath);
        titleTextView.setText(title);
        mEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.i("Web view", "mail sent once true");
                ChantixUtils chantixUtils = new ChantixUtils();
                ChantixUtils.CopyFromAssestToSDCardSendEmailAsyc copyFileSync = null;
                // The asset is chosen from the flag's current value, which may have changed since
                // onCreate if the user followed a link to the other document.
                if (sendEulaEmail) {
                    copyFileSync = chantixUtils.new CopyFromAssestToSDCardSendEmailAsyc(getString(R.string.pfizer_meds_eula_pdf), getString(R.string.pfizer_meds_eula_pdf), getString(R.string.pfizer_meds_pdf_path), EulaAndPrivacyWebActivity.this, getString(R.string.eula_title_email_sub));
                } else {
                    copyFileSync = chantixUtils.new CopyFromAssestToSDCardSendEmailAsyc(getString(R.string.pfizer_meds_privacy_path), getString(R.string.pfizer_meds_privacy_path), getString(R.string.pfizer_meds_pdf_path), EulaAndPrivacyWebActivity.this, getString(R.string.privacy_consent_title_bull));
                }
                copyFileSync.execute();
            }
        });

        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                return true;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query, for example after the user deletes every character, removes the
                // highlights and collapses the search view.
                if (newText.isEmpty()) {
                    webView.clearMatches();
                    if (!mSearch.isIconified())
                        mSearch.setIconified(true);
                } else {
                    searchingText = newText;

                    String text = newText.trim();
                    LogUtil.i("text", text);
                    // findAllAsync exists only from API 16 (JELLY_BEAN), so older devices fall
                    // back to the blocking findAll.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        webView.findAll(text);
                    } else {
                        webView.findAllAsync(text);
                    }
                    ChantixUtils.invokeWebviewComponent(webView);
                }
                // Returning false leaves the SearchView's own handling of the text change in
                // place.
                return false;
            }
        });

        mSearch.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening search hides the title and back views so the expanded SearchView has
                // room; the close listener's else branch restores them.
                titleTextView.setVisibility(View.GONE);
                backTV.setVisibility(View.GONE);
            }
        });

        mSearch.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // First close only clears the query; the search view stays open
                if (searchingText != null && !searchingText.isEmpty() && searchingText.length() != 1) {
                    // With the query "ab", the first close resets searchingText and consumes the
                    // event; a second close finds it empty and takes the else branch. A
                    // one-character query such as "a" goes straight to the else branch.
                    searchingText = "";
                    return true;
                } else {
                    titleTextView.setVisibility(View.VISIBLE);
                    backTV.setVisibility(View.VISIBLE);
                    webView.clearMatches();
                    // Returning false lets the SearchView apply its default close behaviour once
                    // the title and back views are visible again and the highlights are cleared.
                    return false;
                }
            }
        });
    }

    /**
     * Routes link taps: file URLs stay in the WebView and switch the title and email target, while
     * URLs matching the other listed substrings open in another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.i("Web view", "EulaAndPrivacyWebActivity inside mybrowser shouldOverrideUrlLoading " + url);

            // The file check runs first, so a local document whose URL also contains one of the
            // later substrings still loads in place. Every test is a plain substring match
            // anywhere in the URL.
            if (url.contains("file")) {
                if (url.contains("eula")) {
                    sendEulaEmail = true;
                    titleTextView.setText(getResources().getString(R.string.eula_title));
                    ImageView mEmail = (ImageView) findViewById(R.id.eMail);
                    mEmail.setVisibility(View.GONE);
                } else if (url.contains("privacy")) {
                    sendEulaEmail = false;
                    titleTextView.setText(getResources().getString(R.string.privacy_consent_title));
                    ImageView mEmail = (ImageView) findViewById(R.id.eMail);
                    mEmail.setVisibility(View.GONE);
                }
            } else if (url.contains("fda")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // resolveActivity guards against there being no app to handle the intent, in which
                // case startActivity would throw ActivityNotFoundException. The URL is consumed
                // either way, so nothing loads if no app can open it.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
                return true;
            } else if (url.contains("apple")) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
                return true;

            } else if (url.contains("PfizermedsStudy")) {
                // mailto links open an email app through ACTION_VIEW, under the same resolve guard
                // and returning true.
                String email = "mailto:research@study.example";
                Intent mEmail = new Intent();
                mEmail.setAction(Intent.ACTION_VIEW);
                mEmail.setData(Uri.parse(email));
                if (mEmail.resolveActivity(getPackageManager()) != null) {
                    startActivity(mEmail);
                }
                return true;
            } else if (url.contains("google")) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
                return true;

            } else if (url.contains("Privacy.Officer")) {
                String email = "mailto:?to=contact@corp.example";
                Intent mEmail = new Intent();
                mEmail.setAction(Intent.ACTION_VIEW);
                mEmail.setData(Uri.parse(email));
                if (mEmail.resolveActivity(getPackageManager()) != null) {
                    startActivity(mEmail);
                }
                return true;
            }
            // Any other URL, including the file URLs handled above, returns false so the WebView
            // loads it itself.
            return false;
        }
    }
}
