/*
 * Displays a bundled HTML page whose URL and title arrive as intent extras, with a back label that
 * finishes the activity and an in-page search. Its WebViewClient lets file links load inside the
 * WebView while switching the title to match eula or privacy pages, and sends the listed external
 * links and two mail addresses to other apps. The search hides the title and back label while it
 * is open, and the searchingText field decides whether a close restores them.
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
import android.widget.SearchView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

public class EulaAndPrivacyChildActivity extends Activity {
	private SearchView mSearch;
	private TextView titleTextView;
	/**
	 * Starts as null, which the close listener treats the same as no search having been typed.
	 */
	private String searchingText;
	private WebView webView;
	private TextView backTV;
	private class MyBrowser extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			LogUtil.i("Web view", "inside mybrowser");
			Intent intent;
			// For local pages only the title changes; control then reaches return false, so the
			// WebView loads the page itself and navigation between local pages stays in this
			// screen.
			if(url.contains("file")){
				if(url.contains("eula")){
					titleTextView.setText(getResources().getString(R.string.eula_title));
				}else if(url.contains("privacy")){
					titleTextView.setText(getResources().getString(R.string.privacy_consent_title));
				}
			}//fda
			else if(url.contains("fda")){
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// When no app can open the link it is dropped, but returning true still stops the
				// WebView from loading it.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
				return true;
			}
			else if(url.contains("apple")){
				intent =  new Intent(Intent.ACTION_VIEW);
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
			else if(url.contains("PfizermedsStudy")){
				
				// Opens a mail app addressed to a fixed recipient through an ACTION_VIEW mailto
				// intent.
				String email_address = "mailto:study@research.example";
				  intent=new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse(email_address));
				  if (intent.resolveActivity(getPackageManager()) != null) {
					  startActivity(intent);
				  }
				  
				return true;
			}
			else if(url.contains("Privacy.Officer")){
				
				String email_address = "mailto:?to=privacy.officer@company.example";
				  intent=new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse(email_address));
				  if (intent.resolveActivity(getPackageManager()) != null) {
					  startActivity(intent);
				  }
				  
				return true;
			}
			return false;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula_privacy_child_webview);
		//set the back title text view
		backTV=(TextView) findViewById(R.id.action_back);
		//Set back option
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EulaAndPrivacyChildActivity.this.finish();
			}
		});
		// Both extras are read with the same string-resource keys EULAActivity uses when putting
		// them; the URL may be absent, because that sender adds it only when the asset exists.
		String title_name=getIntent().getStringExtra(getResources().getString(R.string.string_title));
		String weburl=getIntent().getStringExtra(getResources().getString(R.string.web_path));
		titleTextView=(TextView) findViewById(R.id.terms_txt_title);
		mSearch=(SearchView) this.findViewById(R.id.search);
		webView=(WebView) this.findViewById(R.id.wv_initial_information);
		// The client is attached before loadUrl so that links on the first page are already routed
		// through MyBrowser.
		webView.setWebViewClient(new MyBrowser());
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(weburl);
		titleTextView.setText(title_name);
		mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// An empty query clears the highlights and collapses the search view if it is
				// still expanded.
				if(newText.isEmpty()){
					webView.clearMatches();
					if(!mSearch.isIconified()) {
						mSearch.setIconified(true);
					}
				}else{
					searchingText = newText;
					String text = newText.trim();
					LogUtil.i("text",text);
					// findAllAsync exists only from Jelly Bean onward; older versions use the
					// synchronous findAll.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
						webView.findAll(text);
					}else{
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
				// Hide the header text
				titleTextView.setVisibility(View.GONE);
				// Hide the back button
				backTV.setVisibility(View.GONE);
			}
		});
		
		mSearch.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// After typing "x", searchingText is "x", so the first close resets it and returns
				// true, keeping the search open; the next close restores the title and back label
				// and returns false so the view collapses.
				if (searchingText == null || searchingText.isEmpty() || searchingText.length() == 0) {
					// Bring back the header
					titleTextView.setVisibility(View.VISIBLE);
					// Bring back the back button
					backTV.setVisibility(View.VISIBLE);
					// Clear the matches from the search
					webView.clearMatches();
					return false;
				}
				else{
					searchingText = "";
					return true;
				}
			}
		});
	}

}
