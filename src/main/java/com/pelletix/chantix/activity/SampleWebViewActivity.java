/*
 * Shows one fixed web page in a zoomable WebView with JavaScript enabled, keeping link navigation
 * inside that WebView. MyBrowser records the URL of each page that finishes loading, and
 * onBackPressed reads it: before anything has loaded, back just closes the screen, otherwise it
 * opens the ISI text in WebViewActivity and finishes this screen.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.LogUtil;

public class SampleWebViewActivity extends Activity {

    private RelativeLayout RLWithoutIsi;
    private WebView withoutIsiWebView;
    /**
     * Holds the last URL whose load finished; stays empty until MyBrowser's first onPageFinished
     * call.
     */
    private String backButtonCheckURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i("Web view", "inside webActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        RelativeLayout RLWithIsi = (RelativeLayout) findViewById(R.id.rl_webView_with_isi);
        // Scrollbars on both containers stay visible instead of fading out.
        RLWithIsi.setScrollbarFadingEnabled(false);
        RLWithoutIsi = (RelativeLayout) findViewById(R.id.rl_webView_without_isi);
        RLWithoutIsi.setScrollbarFadingEnabled(false);
        withoutIsiWebView = (WebView) findViewById(R.id.webView_without_isi);
        withoutIsiWebView.setScrollbarFadingEnabled(false);
        withoutIsiWebView.getSettings().setBuiltInZoomControls(true);
        // initiate webview
        openWebViewWithoutIsi();
        // new browser set and fix the screen size
        withoutIsiWebView.setWebViewClient(new MyBrowser());
        // Single-column layout with overview mode and a wide viewport fits the page to the screen
        // width.
        withoutIsiWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        withoutIsiWebView.getSettings().setLoadWithOverviewMode(true);
        withoutIsiWebView.getSettings().setUseWideViewPort(true);

        TextView back = (TextView) findViewById(R.id.action_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void openWebViewWithoutIsi() {
        LogUtil.i("Web view", "inside open");
        String URL = "http://labels.example/ShowLabeling.aspx?id=557";
        withoutIsiWebView.getSettings().setLoadsImagesAutomatically(true);
        withoutIsiWebView.getSettings().setJavaScriptEnabled(true);
        withoutIsiWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        withoutIsiWebView.loadUrl(URL);
    }

    public void showISIActitivity(View view) {
        // Opens a new instance of this same screen, passing the ISI base URL and title as extras.
        Intent intent = new Intent(this, SampleWebViewActivity.class);
        intent.putExtra(getResources().getString(R.string.base_url),
                getResources().getString(R.string.isi_ifo_text_html));
        intent.putExtra(getResources().getString(R.string.string_title), getString(R.string.mymeds_isi_txt));
        startActivity(intent);
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("Web view", "inside mybrowser");
            // Loads the tapped link in this same WebView, so navigation stays on this screen
            // instead of going to an outside browser.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("Web view url", url);
            // Saved so onBackPressed can tell whether any page has loaded.
            backButtonCheckURL = url;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once only if nothing has loaded or the page is about:blank.
        // Otherwise it closes the screen on the ISI page, as WebViewActivity's back does, instead
        // of stepping back through WebView history.
        if (backButtonCheckURL.isEmpty() || backButtonCheckURL.equalsIgnoreCase("about:blank")) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            // With CLEAR_TOP, if a WebViewActivity is already in the task, the screens above it
            // close and it comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(getResources().getString(R.string.base_url),
                    getResources().getString(R.string.isi_ifo_text_html));
            intent.putExtra(getResources().getString(R.string.string_title), getString(R.string.mymeds_isi_txt));
            startActivity(intent);
            // Finishing after the start removes this screen, so back from the ISI page does not
            // return here.
            finish();
        }
    }
}
