/*
 * Lists the patient-resource entries that the controller returns for the PATIENT_RES tab and
 * reacts when one is tapped. A tap loads the entry's content when it has a non-empty path, opens a
 * fixed slide set in an image dialog for positions 0 and 4, and records a tracking event with the
 * entry's title. When the showmoaimages extra is true, the first slide set opens at once, and Back
 * then goes to the landing screen's resource-vault tab instead of the previous screen. A counter
 * kept in preferences goes up each time showISIActitivity opens the ISI page.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.adapter.ResourceVaultAdapter;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.models.ResorceVaultItems;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.ArrayList;

/**
 * 
 * All Patient resource view will be displayed in this activity
 * 
 */
public class PatientResourceActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {


	/**
	 * Read from preferences in onCreate, so showISIActitivity relies on onCreate having set
	 * preferences first.
	 */
	private int isiCount = 0;
	private ArrayList<ResorceVaultItems> mPatientResouceList = null;


	private ChantixPreferences preferences;

	/**
	 * Twelve slides, shown when the entry at list position 4 is tapped.
	 */
	private final int medicationHelpList[] = { R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3,
			R.drawable.slide_4, R.drawable.slide_5, R.drawable.slide_6, R.drawable.slide_7, R.drawable.slide_8,
			R.drawable.slide_9, R.drawable.slide_10, R.drawable.slide_11, R.drawable.slide_12
	};
	/**
	 * Six slides, shown for list position 0 and also on launch when the showmoaimages extra is
	 * true.
	 */
	private final int chantixWorksImages[] = { R.drawable.chantix_works_slide_1, R.drawable.chantix_works_slide_2,
			R.drawable.chantix_works_slide_3, R.drawable.chantix_works_slide_4, R.drawable.chantix_works_slide_5,
			R.drawable.chantix_works_slide_6
	};

	/**
	 * Decides whether Back returns to the landing screen rather than to the previous screen.
	 */
	private boolean isStartingfromMotivationalMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		isStartingfromMotivationalMsg =  getIntent().getBooleanExtra(  "showmoaimages", false );

		setContentView(R.layout.resource_vault_titles_activity);
		preferences = ChantixPreferences.getInstance();
		isiCount = preferences.getIsiCount("count", 0);
		final ChantixUtils chantixUtils = new ChantixUtils();
		// The adapter and the click handler share this list, so a tap's position indexes the same
		// entry that the row shows.
		mPatientResouceList = ChantixController.getInstance(this).getResorceVaultMap(ChantixUtils.RESOUCEVAULT_TABS.PATIENT_RES);
		TextView title = (TextView) findViewById(R.id.txt_title_resource);

		title.setText(getString(R.string.string_resource_vault_patientRes));

		TextView mReturn = (TextView) findViewById(R.id.action_toggle);
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		ResourceVaultAdapter mResourceVaultAdapter = new ResourceVaultAdapter(
				PatientResourceActivity.this, mPatientResouceList);

		ListView mListView = (ListView) this
				.findViewById(R.id.listView_resource_patient_resourse_list);
		mListView.setAdapter(mResourceVaultAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Entries with a null or empty path are not loaded, but they can still open a
				// slide dialog and are still tracked below.
				if (mPatientResouceList != null
						&& mPatientResouceList.get(position).getmPath() != null
						&& !mPatientResouceList.get(position).getmPath().isEmpty()) {
					ChantixUtils.loadResourceData(PatientResourceActivity.this,
							mPatientResouceList.get(position));
				}
				// These are fixed indexes, so if the controller's list is reordered, different
				// entries open the slide dialogs.
				if(position == 4 || position == 0) {
					if(position == 4) {
						chantixUtils.showImageDialog(medicationHelpList, PatientResourceActivity.this);;
					}
					else if(position == 0) {
						chantixUtils.showImageDialog(chantixWorksImages, PatientResourceActivity.this);;
					}
				}

				TrackingHelper.trackScreenWithEvent(getApplicationContext(), getString(R.string.screen_my_info),
						getString(R.string.category_my_information_vault),
						getString(R.string.resource_detailed_linked_clicked),
						getString(R.string.name_of_detail_link)+ mPatientResouceList.get(position).getmTitle(),ChantixPreferences.getUserId());

			}
		});

		// Shown over the list as soon as the screen is created.
		if(isStartingfromMotivationalMsg) {
			chantixUtils.showImageDialog(chantixWorksImages, PatientResourceActivity.this);
		}
	}

	@Override
	public void onBadgeClose(ChantixUtils.BadgeType closingBadge) {

		// Stops finish() from being called again when the activity is already closing.
		if (!this.isFinishing()) {

			this.finish();
		}
	}

	/**
	 * Has the View-argument signature that a layout onClick attribute needs. The count goes up
	 * before the web page starts and is saved under the key count, so a stored 2 becomes 3.
	 */
	public void showISIActitivity(final View view) {

		isiCount = isiCount + 1;
		Intent isiIntent = new Intent(this, WebViewActivity.class);
		isiIntent.putExtra(this.getResources().getString(R.string.base_url), this.getResources().getString(R.string.isi_ifo_text_html));
		isiIntent.putExtra(this.getResources().getString(R.string.string_title), this.getString(R.string.mymeds_isi_txt));
		startActivity(isiIntent);
		preferences.saveIsiCount("count", isiCount);

	}
	@Override
	public void onBackPressed() {

		// Starts the landing screen with the resource-vault tab passed as the enum ordinal, then
		// closes this screen. The flag is cleared first.
		if(isStartingfromMotivationalMsg) {
			isStartingfromMotivationalMsg = false;
			Intent mlandingScreenIntent = new Intent(PatientResourceActivity.this, LandingScreenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.RESOURCE_VAULT.ordinal());
			mlandingScreenIntent.putExtras(bundle);
			startActivity(mlandingScreenIntent);

			finish();

		}
		else
		{
			super.onBackPressed();
		}
	}
}
