/*
 * Shows the terms screen, where each of two rows opens EulaAndPrivacyWebActivity on a bundled HTML
 * page, one for the privacy and consent text and one for the EULA, and logs a tracking event for
 * the tap. The intent extras are keyed by the web_path and string_title string resources, so the
 * receiving activity must read the same keys. The header is then adjusted for the host: a drawer
 * icon and a larger title under LandingScreenActivity, and a weighted title under PrivacyActivity.
 */
package com.pelletix.chantix.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.EulaAndPrivacyWebActivity;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.PrivacyActivity;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

public class TermsOfUseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A local constant, so the tag is used only by this method's log lines.
		final  String TAG = "TermsOfUseFragment";
		LogUtil.i(TAG, "onCreateView start");
		View rootView = inflater.inflate(R.layout.terms_of_use_new, container, false);
		TrackingHelper.trackingScreenName(getActivity(),getString(R.string.terms_and_condition_screen),ChantixPreferences.getUserId());
		// PrivacyAndConsent Title
		RelativeLayout privacy_consent_RelativeLayout  = (RelativeLayout)rootView.findViewById(R.id.relLayout_privacy_and_conset_title);


		// Eula Title
		RelativeLayout relLayout_text_eula_title = (RelativeLayout)rootView.findViewById(R.id.relLayout_text_eula_title);
		TextView titleView = (TextView)rootView.findViewById(R.id.terms_txt_title);
		privacy_consent_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {


				Intent intent= new Intent(getActivity(),EulaAndPrivacyWebActivity.class);

				// Pass the Privacy Policy page path if the file exists
				if (ChantixUtils.isFileExist("privacyWithoutCheckbox.html")) {
					// When the asset is missing, no path extra is added and the activity still
					// starts with only the title extra.
					intent.putExtra(getResources().getString(R.string.web_path), "file:///android_asset/privacyWithoutCheckbox.html");
				}
				// Pass Title
				intent.putExtra(getString(R.string.string_title), getResources().getString(R.string.privacy_consent_title));
				// Tracking is logged after the launch, whether or not the path extra was set.
				getActivity().startActivity(intent);
				// Track Privacy Policy content page is selected
				TrackingHelper.trackScreenWithEvent(getActivity(),
						getString(R.string.screen_name_other_content),
						getString(R.string.category_other_content_clicked),
						getString(R.string.terms_and_condition_action),
						getString(R.string.terms_and_condition_labels_ifc),ChantixPreferences.getUserId());
			}
		});

		relLayout_text_eula_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent= new Intent(getActivity(),EulaAndPrivacyWebActivity.class);


				// The EULA path is passed without an existence check, unlike the privacy row.
				intent.putExtra(getResources().getString(R.string.web_path),"file:///android_asset/eulaWithoutCheckBox.html");
				// Pass title
				intent.putExtra(getString(R.string.string_title), getResources().getString(R.string.eula_title));

				getActivity().startActivity(intent);

				// Track EULA  is selected
				TrackingHelper.trackScreenWithEvent(getActivity(),
						getString(R.string.screen_name_other_content),
						getString(R.string.category_other_content_clicked),
						getString(R.string.terms_and_condition_action),
						getString(R.string.terms_and_condition_labels_eula_activity),ChantixPreferences.getUserId());
			}
		});
		// Any other host leaves the drawer icon and the title as the layout defines them.
		if(getActivity() instanceof LandingScreenActivity){
			View.OnClickListener mDrawerIconClickListner = ((LandingScreenActivity) getActivity())
					.getDrawerOnClickListner();
			ImageView mDrawerIcon = (ImageView) rootView.findViewById(R.id.action_toggle);
			mDrawerIcon.setVisibility(View.VISIBLE);
			mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
			titleView.setText(R.string.terms_and_condtion_title);
			// The one-argument setTextSize uses scaled pixels, so this is 20sp.
			titleView.setTextSize(20);
		}else if(getActivity() instanceof PrivacyActivity){
			// Looks up the same view that titleView already holds.
			TextView privacyTitleView = (TextView)rootView.findViewById(R.id.terms_txt_title);
			// LinearLayout params require the title's parent to be a LinearLayout; the width
			// wraps, the height fills, and weight 25 sets the title's share of the spare space.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 25f);
			privacyTitleView.setLayoutParams(params);
		}
		LogUtil.i(TAG, "onCreateView end");
		return rootView;
	}

}
