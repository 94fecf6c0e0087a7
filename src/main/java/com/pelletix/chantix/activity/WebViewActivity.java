/*
 * Shows a titled web page in one of two layouts, plus a footer WebView filled by
 * ChantixUtils.showISIWebView. Three specific titles select the rl_webView_without_isi layout and
 * load the content there; any other non-null title uses the main webView, and a null title loads
 * neither. MyBrowser keeps links inside the WebView, except one fixed address that goes to an
 * external app, and records each finished page in backButtonCheckURL. onBackPressed reads that
 * field: once a page with a real address has finished, back reopens this activity on the ISI HTML
 * instead of leaving.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

public class WebViewActivity extends Activity {

	private WebView webView;
	private WebView withoutIsiWebView;
	private String url;
	private String baseUrl;
	/**
	 * This starts empty and is set by MyBrowser.onPageFinished; onBackPressed treats an empty
	 * value or about:blank as having no page to return from.
	 */
	private String backButtonCheckURL = "";

	/** Called when the activity is first created. */
	@SuppressWarnings("WeakerAccess")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i("Web view", "inside webActivity");
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra(getResources().getString(R.string.url));
		baseUrl = getIntent().getStringExtra(
				getResources().getString(R.string.base_url));
		LogUtil.i("URL is", url);
		LogUtil.i("base url is", baseUrl);
		setContentView(R.layout.webview_activity);

		RelativeLayout RLWithIsi = (RelativeLayout) findViewById(R.id.rl_webView_with_isi);
		RLWithIsi.setScrollbarFadingEnabled(false);
		RelativeLayout RLWithoutIsi = (RelativeLayout) findViewById(R.id.rl_webView_without_isi);
		RLWithoutIsi.setScrollbarFadingEnabled(false);

		withoutIsiWebView = (WebView) findViewById(R.id.webView_without_isi);
		withoutIsiWebView.setScrollbarFadingEnabled(false);
		withoutIsiWebView.getSettings().setBuiltInZoomControls(true);

		TextView textTitle = (TextView) findViewById(R.id.txt_title);
		String title = getIntent().getStringExtra("title");

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setBuiltInZoomControls(true);
		// A null title leaves both containers at their layout defaults and loads nothing into
		// either WebView.
		if (title != null) {
			if (title.equalsIgnoreCase(getResources().getString(
					R.string.medication_guide))
					|| title.equalsIgnoreCase(getResources().getString(
							R.string.full_prescribing_information))
					|| title.equalsIgnoreCase(getResources().getString(
					R.string.mymeds_isi_txt))) {

				RLWithoutIsi.setVisibility(View.VISIBLE);
				RLWithIsi.setVisibility(View.GONE);
				openWebViewWithoutIsi();
				withoutIsiWebView.setWebViewClient(new MyBrowser());

				textTitle.setText(title);
				if (title.equalsIgnoreCase(
						getResources().getString(
                            R.string.mymeds_isi_txt))) {
					// Only the ISI title gets the smaller 14 sp text size.
					textTitle.setTextSize(14);
				}

			} else {

				RLWithoutIsi.setVisibility(View.GONE);
				RLWithIsi.setVisibility(View.VISIBLE);

				open();
				webView.setWebViewClient(new MyBrowser());

				textTitle.setText(title);
			}
		}

		// These settings apply to the main view whether or not the title selected it.
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		WebView web = (WebView) findViewById(R.id.webView_isi_footer);
		// The footer is filled whichever layout is showing.
		ChantixUtils.showISIWebView(web, this);

		TextView back = (TextView) findViewById(R.id.action_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void open() {
		LogUtil.i("Web view", "inside open");
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (url != null) {
			webView.loadUrl(url);
		}
		if (baseUrl != null) {
			// HTML loaded after a URL replaces that URL's load.
			webView.loadDataWithBaseURL(null, baseUrl, "text/html", "UTF-8",
					null);
		}
	}

	private void openWebViewWithoutIsi() {
		LogUtil.i("Web view", "inside open");
		withoutIsiWebView.getSettings().setLoadsImagesAutomatically(true);
		withoutIsiWebView.getSettings().setJavaScriptEnabled(true);
		withoutIsiWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		withoutIsiWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		withoutIsiWebView.getSettings().setLoadWithOverviewMode(true);
		withoutIsiWebView.getSettings().setUseWideViewPort(true);
		if (url != null) {
			withoutIsiWebView.loadUrl(url);
		}
		if (baseUrl != null) {
			withoutIsiWebView.loadDataWithBaseURL(null, baseUrl, "text/html",
					"UTF-8", null);
		}
	}

	@SuppressWarnings("UnusedParameters")
	public void showISIActitivity(View view) {
		// This uses the same extras as onBackPressed below, but without the clear-top flag.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(getResources().getString(R.string.base_url), getResources()
				.getString(R.string.isi_ifo_text_html));
		intent.putExtra(getResources().getString(R.string.string_title),
				getString(R.string.mymeds_isi_txt));
		startActivity(intent);
	}

	// Manages the behavior when URLs are loaded
	private class MyBrowser extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("Web view", "inside mybrowser");
			boolean hasDeeplink = false;
			// This is an exact string match, so any other address, including one with a trailing
			// slash or https, loads inside the same WebView.
			if ("http://www.fda.gov/medwatch".equals(url)) {
				Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				view.getContext().startActivity(intentBrowser);
				hasDeeplink = true;
			} else {
				view.loadUrl(url);
			}

			// The method returns true only for the external case.
			return hasDeeplink;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.i("Web view url", url);
			// onBackPressed treats an about:blank value recorded here the same as no page.
			backButtonCheckURL = url;
		}
	}

	@Override
	public void onBackPressed() {
		// For example, after a linked page finishes, backButtonCheckURL holds its address, so back
		// reopens the ISI view instead of closing; with HTML-only content it stays empty or
		// about:blank, and back leaves normally.
		if (!backButtonCheckURL.isEmpty()
				&& !backButtonCheckURL.equalsIgnoreCase("about:blank")) {
			Intent intent = new Intent(this, WebViewActivity.class);
			// CLEAR_TOP finishes any activities above an existing WebViewActivity in the task
			// before the new start is delivered.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(getResources().getString(R.string.base_url),
					getResources().getString(R.string.isi_ifo_text_html));
			intent.putExtra(getResources().getString(R.string.string_title),
					getString(R.string.mymeds_isi_txt));
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}
}
