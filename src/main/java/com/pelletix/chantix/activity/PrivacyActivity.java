/*
 * Shows a bundled privacy HTML page in a WebView and enables an agree button only when the page's
 * JavaScript allows it. The page calls validateAccept through the bridge object to enable or
 * disable the button. Pressing the button stores the start date, marks privacy as accepted, logs
 * an event and replaces this screen with the landing screen on its My_MED tab. A mail icon starts
 * a task that copies a document from assets and sends it by email. A SearchView highlights matches
 * in the page and hides the title and mail icon while it is open, and MyBrowser sends tapped links
 * to a child page, the browser or a mail app.
 */
package com.pelletix.chantix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import java.util.Date;

/**
 * 
 * This {@link PrivacyActivity} shows the privacy text
 * 
 */
public class PrivacyActivity extends Activity {

	/**
	 * Starts disabled, and only validateAccept(true) from the page enables it.
	 */
	private TextView termsOfUseAgreeButton;
	private ImageView email;
	private WebView initialSetupContent;

	/**
	 * Holds the last non-empty query. onClose uses it to choose between resetting the search and
	 * closing the view.
	 */
	private String searchingText = "";

   private SearchView mSearchView;
   private TextView mTitleTextView;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LogUtil.i("PrivacyActivity", "onCreate start");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.terms_of_use);

		termsOfUseAgreeButton = (TextView)findViewById(R.id.terms_of_use_agree_button);
		email = (ImageView)findViewById(R.id.eMail);
		mSearchView = (SearchView)findViewById(R.id.search);
		mTitleTextView = (TextView)findViewById(R.id.terms_txt_title);

		initialSetupContent = (WebView)findViewById(R.id.wv_initial_information);

		TrackingHelper.trackingScreenName(this,
				getString(R.string.ifc_activity),ChantixPreferences.getUserId());

		// Set before the page loads, so link taps inside the page go through MyBrowser.
		initialSetupContent.setWebViewClient(new MyBrowser());
		initialSetupContent.getSettings().setBuiltInZoomControls(true);
		initialSetupContent.getSettings().setJavaScriptEnabled(true);

		// Exposes WebAppInterface to page scripts under the name held in R.string.android. The
		// page can only call it because JavaScript is enabled above.
		initialSetupContent.addJavascriptInterface(new WebAppInterface(this), getString(R.string.android));

		// If the asset is missing, nothing loads and the agree button stays disabled, because no
		// page exists to call validateAccept.
		if(ChantixUtils.isFileExist("privacy.html"))
		{
			initialSetupContent.loadUrl("file:///android_asset/privacy.html");
		}

		initialSetupContent.findNext(true);
		initialSetupContent.setFitsSystemWindows(true);

		termsOfUseAgreeButton.setEnabled(false);
		termsOfUseAgreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeyboard();
				// Acceptance is recorded before leaving. finish() then removes this screen, so
				// Back from the landing screen does not return here.
				ChantixUtils.setsStartDate(PrivacyActivity.this, new Date());
				ChantixUtils.setPrivacyAccepted(true);
				TrackingHelper.trackScreenWithEvent(PrivacyActivity.this, getString(R.string.ifc_activity),
						getString(R.string.category_setup_activities_action),
						getString(R.string.ifc_agreement_pressed), getString(R.string.ifc_agreement_pressed_date)+ ": "+ChantixUtils.getCurrentDateWithTime(),ChantixPreferences.getUserId());


				Intent mIntent = new Intent(PrivacyActivity.this, LandingScreenActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
				mIntent.putExtras(mBundle);

				PrivacyActivity.this.startActivity(mIntent);
				PrivacyActivity.this.finish();
			}
		});

		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The task is built from a new ChantixUtils instance and started with execute().
				// The start date is then stored the same way as on agreement.
				ChantixUtils.CopyFromAssestToSDCardSendEmailAsyc mSendToEmail = new ChantixUtils().new CopyFromAssestToSDCardSendEmailAsyc(
						getString(R.string.pfizer_meds_privacy_path),
						getString(R.string.pfizer_meds_privacy_path) , getString(
								R.string.pfizer_meds_pdf_path),
						PrivacyActivity.this, getString(R.string.privacy_consent_title_bull));
				mSendToEmail.execute();
				ChantixUtils.setsStartDate(PrivacyActivity.this, new Date());
				TrackingHelper.trackScreenWithEvent(PrivacyActivity.this, getString(R.string.ifc_activity), 
						getString(R.string.category_setup_activities_action),
						getString(R.string.ifc_agreement_email_pressed), getString(R.string.ifc_agreement_email_pressed_date)+ ": "
						+ ChantixUtils.getCurrentDateWithTime(),ChantixPreferences.getUserId());

			}
		});

		// listening to search query text change
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				// Submitting only drops focus and hides the keyboard, since matching already runs
				// as the text changes.
				mSearchView.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// An emptied query clears the highlights and collapses the search view back to its
				// icon.
				if(query.isEmpty()) {
					initialSetupContent.clearMatches();

					mSearchView.clearFocus();
					if (!mSearchView.isIconified()) {
						mSearchView.setIconified(true);
					}
				}
				else {
					searchingText = query;
					String text= query.trim();
					LogUtil.i("text", text);
					// findAll is the only option below Jelly Bean. Newer versions use the
					// asynchronous findAllAsync.
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						initialSetupContent.findAll(text);
					else
						initialSetupContent.findAllAsync(text);

					ChantixUtils.invokeWebviewComponent(initialSetupContent);

				}
				// Returning false lets the SearchView run its default handling too.
				return false;
			}
		});

		mSearchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mTitleTextView.setVisibility(View.GONE);
				// Looks up the mail icon again before hiding it. onClose shows the title and the
				// icon again.
				email = (ImageView)findViewById(R.id.eMail);
				email.setVisibility(View.GONE);
			}
		});

		mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// If the last query was empty or one character, the view closes normally and the
				// header comes back. Otherwise the query is reset and returning true blocks the
				// close, so a second close is needed. For example, after searching quit, the first
				// close clears searchingText and the second one restores the header.
				if(searchingText == null || searchingText.isEmpty() || searchingText.length() == 1) {
					mTitleTextView.setVisibility(View.VISIBLE);
					email.setVisibility(View.VISIBLE);
					initialSetupContent.clearMatches();

					return false;
				}
				else {
					searchingText ="";
					return true;

				}
			}
		});



	}

	/**
	 * Does nothing when no view has focus, because there is then no window token to pass.
	 */
	private void hideKeyboard() {  
		// Only hide when a view has focus
		View view = this.getCurrentFocus();
		if (view != null) {  
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}



	@Override
	protected void onStop() {

		super.onStop();
		// Sets the button text back to white each time the screen stops.
		termsOfUseAgreeButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Public so that its annotated method can be reached from page JavaScript. It holds the
	 * context it was created with.
	 */
	public class WebAppInterface {

		final Context mContext;

		WebAppInterface(Context c) {
			mContext = c;

		}

		/**
		 * Runs on a WebView background thread when the page calls it, so each branch posts its
		 * view changes to the UI thread.
		 */
		@JavascriptInterface
		public void validateAccept(boolean validate) {

			// true enables the button with the blue background, and false disables it with the
			// default button background.
			if(validate)
			{
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						termsOfUseAgreeButton.setEnabled(true);
						termsOfUseAgreeButton.setBackgroundResource(R.color.chantix_blue);
						termsOfUseAgreeButton.setTextColor(getResources().getColor(R.color.white));

					}

				});
			}
			else
			{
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


	/**
	 * Returns true for each link it handles itself, so the WebView does not load it. Any other URL
	 * returns false and loads in place.
	 */
	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("Web view", " PrivacyActivity inside shouldOverrideUrlLoading");
			// Each check is a substring match on the whole URL, and they run in order, so a URL
			// that matches several keywords takes the first matching branch.
			if ((url.contains("file"))&&(url.contains("eula"))) {
				

				Intent eulaIntent = new Intent(PrivacyActivity.this,EulaAndPrivacyChildActivity.class);

				// Without this asset, the intent carries only the title extra.
				if(ChantixUtils.isFileExist("eulaWithoutLink.html"))
				{
					eulaIntent.putExtra(getResources().getString(R.string.web_path), "file:///android_asset/eulaWithoutLink.html");
				}
				
				
				eulaIntent.putExtra(getString(R.string.string_title), getResources().getString(R.string.eula_header));
				startActivity(eulaIntent);

				// Changes this screen's title while the child page opens.
				mTitleTextView.setText(getString(R.string.privacy_consent_title));



				return true;

			}else if (url.contains("fda")){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				// The link opens only if some app can handle the view intent. Otherwise the tap is
				// consumed with no effect.
				if (browserIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(browserIntent);
				}
				return true;
			}else if(url.contains("apple")){

				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				if (browserIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(browserIntent);
				}
				return true;
			}else if(url.contains("google")){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				if (browserIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(browserIntent);
				}
				return true;
			}else if(url.contains("Privacy.Officer")){
				// Links with this keyword open a mail app at a fixed address instead of going to
				// the link target.
				String mailto = "mailto:?to=privacy.contact@maker.example";

				Intent emailIntent = new Intent();
				emailIntent.setAction(Intent.ACTION_VIEW);
				emailIntent.setData(Uri.parse(mailto));
				if (emailIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(emailIntent);
				}
				return true;
			}else if(url.contains("PfizermedsStudy")){
				// Same handling as above, with a different fixed address.
				String mailto = "mailto:study.contact@research.example";

				Intent emailIntent = new Intent();
				emailIntent.setAction(Intent.ACTION_VIEW);
				emailIntent.setData(Uri.parse(mailto));
				if (emailIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(emailIntent);
				}
				return true;
			}

			return false;

		}
	}

}
