/*
 * Shows the license agreement from bundled assets in a WebView and keeps the agree button disabled
 * until the page's script reports, through the JavaScript bridge, that acceptance is allowed. Link
 * taps inside the page go through the WebViewClient: the privacy link opens the child viewer
 * screen, and some external links and a mail address are handed to other apps. Pressing agree
 * records a start date, sends a tracking event, deletes a PDF folder on external storage, then
 * opens the privacy screen and finishes this one. A SearchView highlights matches in the page and
 * hides or restores the title and e-mail icon, with the shared searchingText field deciding what a
 * close does.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

import java.io.File;
import java.util.Date;

public class EULAActivity extends Activity {
	private final String TAG = "EULAActivity";
	private TextView termsOfUseAgreeButton;
	private WebView initialSetupContent;
	private SearchView mSearchView;
	private TextView mTitleTextView;
	private ImageView email;
	/**
	 * Holds the last non-empty query, untrimmed; the close listener reads it, so after typing "ab"
	 * the first close resets it to "" and keeps the search open, and only the next close restores
	 * the header.
	 */
	private String searchingText = "";
	/*** For setting MyBrowser ***/
	private class MyBrowser extends WebViewClient {

		/**
		 * URLs are matched by substring in this order, so a URL containing "file" never reaches
		 * the later branches even if it also contains "google". A file URL without "privacy" falls
		 * through to return false, letting the WebView load it itself; returning true means the
		 * link was handled here and the WebView does not navigate.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			LogUtil.i("Web view", "EULAActivity inside MyBrowser shouldOverrideUrlLoading with url = "+url);
			Intent intent;
			if(url.contains("file")){
				//eula or privacy page is loaded
				if(url.contains("privacy")){
					intent = new Intent(EULAActivity.this, EulaAndPrivacyChildActivity.class);
					// The path extra is added only when the asset exists, so otherwise the child
					// screen receives no URL to load.
					if (ChantixUtils.isFileExist("privacyWithoutLink.html")) {
						intent.putExtra(getResources().getString(R.string.web_path),
								"file:///android_asset/privacyWithoutLink.html");
					}
					intent.putExtra(getString(R.string.string_title), getResources().getString(R.string.privacy_consent_title));
					startActivity(intent);
					return true;
				}
			}
			else if(url.contains("fda")){
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// resolveActivity returns null when no installed app can handle the intent; the
				// tap is then dropped but still consumed by returning true.
				if (intent.resolveActivity(getPackageManager()) != null) {
					//Intent Chooser will not show here
					startActivity(intent);
				}
				return true;
			}
			else if(url.contains("apple")){
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				if (intent.resolveActivity(getPackageManager()) != null) {
					//Intent Chooser will not show here
					startActivity(intent);
				}
				return true;
			}
			else if(url.contains("google")){
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				if (intent.resolveActivity(getPackageManager()) != null) {
					//Intent Chooser will not show here
					startActivity(intent);
				}
				return true;
			}
			else if(url.contains("Privacy.Officer")){
				// A mailto URI with the recipient in the query part, opened with ACTION_VIEW
				// rather than a chooser.
				String email_address = "mailto:?to=privacy.officer@company.example";
				intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(email_address));
				if (intent.resolveActivity(getPackageManager()) != null) {
					//Intent Chooser will not show here
					startActivity(intent);
				}
				return true;
			}
			return false;
		}
	}

	/***
	 * Interface called from the agreement page to enable the agree button
	 */
	public class WebAppInterface {
		final Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Enable or disable the agree button from the web page */
		@JavascriptInterface
		public void validateAccept(boolean value) {
			// Methods exposed to page script run on a WebView background thread, not the UI
			// thread, so the button changes are posted with runOnUiThread.
			if(value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						termsOfUseAgreeButton.setEnabled(true);
						termsOfUseAgreeButton.setBackgroundResource(R.color.chantix_blue);
						// Text stays white in both states; only the background color and the
						// enabled flag show whether agreeing is allowed.
						termsOfUseAgreeButton.setTextColor(getResources().getColor(R.color.white));
					}
				});
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						termsOfUseAgreeButton.setEnabled(false);
						termsOfUseAgreeButton.setBackgroundResource(R.color.button_background);
						termsOfUseAgreeButton.setTextColor(getResources().getColor(R.color.white));
					}
				});
			}
		}
	}

	/*
	 * Main activity initiator
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LogUtil.i(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or those calls return null.
		setContentView(R.layout.terms_of_use);
		termsOfUseAgreeButton = (TextView) findViewById(R.id.terms_of_use_agree_button);
		email=(ImageView)findViewById(R.id.eMail);
		mSearchView=(SearchView) this.findViewById(R.id.search);
		mTitleTextView=(TextView) this.findViewById(R.id.terms_txt_title);

		/*
		 * Web view action
		 */
		initialSetupContent = (WebView) findViewById(R.id.wv_initial_information);

		//Track entry into screen
		TrackingHelper.trackingScreenName(this,getString(R.string.eula_activity),ChantixPreferences.getUserId());

		initialSetupContent.getSettings().setBuiltInZoomControls(true);
		// Set before loadUrl so that links tapped in the agreement page are routed through
		// MyBrowser.
		initialSetupContent.setWebViewClient(new MyBrowser());
		//set the title
		mTitleTextView.setText(getResources().getString(R.string.eula_title));
		/*
		 * Enable the javascript for html content
		 */
		initialSetupContent.getSettings().setJavaScriptEnabled(true);
		// Exposes WebAppInterface to page script under the name held in R.string.android;
		// JavaScript is enabled on the line before so the page can call validateAccept.
		initialSetupContent
		.addJavascriptInterface(new WebAppInterface(this), getString(R.string.android));
		/*
		 * Loading the agreement file
		 */
		if (ChantixUtils.isFileExist("eula.html")) {
			// If the asset is missing nothing loads, and since only the page script can enable it,
			// the agree button stays disabled.
			initialSetupContent.loadUrl("file:///android_asset/eula.html");
		}
		initialSetupContent.findNext(true);
		initialSetupContent.setFitsSystemWindows(true);
		/*
		 * Disable the using terms of use agree button
		 */
		termsOfUseAgreeButton.setEnabled(false);

		/***
		 * Terms of use agree button event listener
		 */
		termsOfUseAgreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hides the keyboard first, since the activity is about to be replaced.
				hideKeyboard();
				/*
				 * Perform internal actions
				 */
				ChantixUtils.setsStartDate(EULAActivity.this, new Date());
				// Logs the agreement with the current date and time as the event label.
				TrackingHelper.trackScreenWithEvent(getApplicationContext(),getString(R.string.eula_activity),getString(R.string.category_setup_activities_action),
						getString(R.string.eula_agreement_pressed),
						getString(R.string.eula_agreement_pressed_date)+": "+ChantixUtils.getCurrentDateWithTime(),ChantixPreferences.getUserId());
				LogUtil.i("User Id", ChantixPreferences.getUserId());
				// Clears the PDF folder under the external storage root before moving on.
				ChantixUtils.deleteDirectory(new File(
						Environment.getExternalStorageDirectory().getAbsolutePath(),
						"/PfizerMed/PDF/"));
				/*
				 * Redirect to the privacy screen
				 */
				Intent intent = new Intent(EULAActivity.this, PrivacyActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the privacy
				// screen does not return to the agreement.
				EULAActivity.this.finish();

			}
		});

		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/** Copy the EULA pdf file and send it by e-mail */
				ChantixUtils chantixUtilsObject = new ChantixUtils();
				// CopyFromAssestToSDCardSendEmailAsyc is an inner class of ChantixUtils, so an
				// outer instance is created only to construct it; the same resource string is
				// passed as both of the first two arguments, and execute() starts the
				// copy-and-send work.
				ChantixUtils.CopyFromAssestToSDCardSendEmailAsyc copyEmail= 
						chantixUtilsObject.new CopyFromAssestToSDCardSendEmailAsyc
						(getString(R.string.pfizer_meds_eula_pdf),getString(R.string.pfizer_meds_eula_pdf), 
								getString(R.string.pfizer_meds_pdf_path),EULAActivity.this
								,getString(R.string.eula_title_email_sub));
				copyEmail.execute();

				// The e-mail action also records a start date, just as agreeing does.
				ChantixUtils.setsStartDate(EULAActivity.this, new Date());
				TrackingHelper.trackScreenWithEvent(getApplicationContext(),getString(R.string.eula_activity),getString(R.string.category_setup_activities_action),
						getString(R.string.eula_agreement_email_pressed),
						getString(R.string.eula_agreement_email_pressed_startdate)+": "+ChantixUtils.getCurrentDateWithTime(),ChantixPreferences.getUserId());
			}
		});

		/***
		 * Setting events for search result
		 */
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard; returning true marks the submit as handled by this listener.
				imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Search text was cleared
				if(newText.isEmpty()){
					// An empty query clears the highlights and collapses the search view if it is
					// still expanded.
					initialSetupContent.clearMatches();
					if(!mSearchView.isIconified()) {
						mSearchView.setIconified(true);
					}
				}
				// Search for the entered text
				else{
					searchingText = newText;
					String text = newText.trim();
					LogUtil.i("text",text);
					// findAllAsync exists only from Jelly Bean onward, so older versions fall back
					// to the synchronous findAll.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
						initialSetupContent.findAll(text);
					}else{
						initialSetupContent.findAllAsync(text);
					}
					ChantixUtils.invokeWebviewComponent(initialSetupContent);
				}
				// Returning false leaves the SearchView's own handling of the text change in
				// place.
				return false;
			}
		});

		/***
		 * While clicking on the search button
		 */
		mSearchView.setOnSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide the header text
				mTitleTextView.setVisibility(View.GONE);
				// Hide the e-mail icon
				email=(ImageView)findViewById(R.id.eMail);
				email.setVisibility(View.GONE);
			}
		});

		/***
		 * While closing the search button
		 */
		mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

			// Returning false lets the SearchView close; returning true keeps it open after only
			// resetting searchingText.
			@Override
			public boolean onClose() {
				/***
				 * while clear the searching text in the inner function
				 */
				if (searchingText == null || searchingText.isEmpty() || searchingText.length() == 1) {
					// Bring back the header
					mTitleTextView.setVisibility(View.VISIBLE);
					// Bring back the e-mail icon
					email.setVisibility(View.VISIBLE);
					// Clear the matches from the search
					initialSetupContent.clearMatches();	
					hideKeyboard();
					return false;
				}
				else{
					searchingText = "";
					return true;
				}

			}
		});

	}

	/***
	 * To hide the keyboard
	 */
	private void hideKeyboard() {
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/*
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Resets the agree button's text color to white whenever the activity stops.
		termsOfUseAgreeButton.setTextColor(getResources().getColor(R.color.white));
	}
}
