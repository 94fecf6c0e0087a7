/*
 * Shows web content in one WebView with a title bar and a back button that closes the screen.
 * onCreate reads a URL extra, an HTML-string extra (stored in baseUrl) and a title, and
 * openWebViewWithoutIsi loads whichever of the two content extras are present. MyBrowser hands
 * every link tapped inside the page to an external app instead of loading it in place.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.LogUtil;

public class WebActivityForWithoutISI extends Activity {

	private WebView withoutIsiWebView;
	private String url = null;
	private String baseUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_without_isi);

		url = getIntent().getStringExtra(getResources().getString(R.string.url));
		baseUrl = getIntent().getStringExtra(
				getResources().getString(R.string.base_url));
		LogUtil.i("webpath", baseUrl);
		LogUtil.i("webpath for html", url);

		withoutIsiWebView = (WebView) findViewById(R.id.webView_without_isi);

		TextView textTitle = (TextView) findViewById(R.id.txt_title);
		String title = getIntent().getStringExtra("title");
		// A missing title shows as an empty title bar.
		title = (title != null) ? title : "";
		openWebViewWithoutIsi(withoutIsiWebView);
		withoutIsiWebView.setWebViewClient(new MyBrowser());
		// Zoom and the wide-viewport settings let a page wider than the screen open zoomed out to
		// fit.
		withoutIsiWebView.getSettings().setBuiltInZoomControls(true);
		withoutIsiWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		withoutIsiWebView.getSettings().setLoadWithOverviewMode(true);
		withoutIsiWebView.getSettings().setUseWideViewPort(true);
		textTitle.setText(title);

		TextView back = (TextView) findViewById(R.id.action_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void openWebViewWithoutIsi(View view) {
		LogUtil.i("Web view", "inside open");
		withoutIsiWebView.getSettings().setLoadsImagesAutomatically(true);
		withoutIsiWebView.getSettings().setJavaScriptEnabled(true);
		withoutIsiWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (url != null) {
			withoutIsiWebView.loadUrl(url);
		}
		// If both extras are present, the HTML string is loaded second and replaces the URL load;
		// with a null base URL, relative links in it have nothing to resolve against.
		if (baseUrl != null) {
			withoutIsiWebView.loadDataWithBaseURL(null, baseUrl, "text/html",
					"UTF-8", null);
		}
	}

	// Manages the behavior when URLs are loaded
	private class MyBrowser extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("Web view", "inside mybrowser");
			// Returning true stops the WebView from navigating; the link opens in whatever app
			// handles a view intent for it.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
			return true;
		}
	}
}
