/*
 * Shows an external page in a WebView, taking the URL and title from intent extras whose keys are
 * string resources. JavaScript is enabled for the page, and the header title is replaced only when
 * a non-empty one was passed. Both the back key and the header's back action return to the landing
 * screen's My_MED tab.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

/**
 * 
 * SurveyActivity for the Pro-Active Engagement Link
 * 
 */
public class SurveyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final String externalLink = getIntent().getStringExtra(
                getResources().getString(R.string.url));
        String strtitle = getIntent().getStringExtra(
                getResources().getString(R.string.string_title));

        LogUtil.i("URL is", externalLink);

        setContentView(R.layout.web_view_without_isi);


        TextView txttitle = (TextView) findViewById(R.id.txt_title);
        if (strtitle != null && !strtitle.isEmpty()) {
            txttitle.setText(strtitle);
        }

        WebView webView = (WebView) findViewById(R.id.webView_without_isi);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(externalLink);

        TextView cancel = (TextView) findViewById(R.id.action_back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInBack();
            }
        });



    }

    /**
     * Overriding default back button.
     */
    @Override
    public void onBackPressed() {
        doInBack();
    }

    /**
     * Shared by the back key and the back action, so both start the landing screen on the My_MED
     * tab and close this screen.
     */
    private void doInBack() {
        Intent intent = new Intent(SurveyActivity.this, LandingScreenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("landing_screen_launch_tab",
                ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
        intent.putExtras(bundle);
        startActivity(intent);
        SurveyActivity.this.finish();
    }

}
