/*
 * Lists the quit-smoking health benefit entries from the controller's QUIT_SMOKING_BENEFIT tab,
 * using the shared resource-vault layout. Tapping an entry with a non-empty path loads it and logs
 * a tracking event with its title. Entries without a path do nothing when tapped. The return
 * button and onBadgeClose both close the screen.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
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
 * All quit smoking health benefit resources will be displayed in this activity
 * 
 */
public class QuitSmokingBenifitActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {
	/**
	 * Filled in onCreate and shared by the adapter and the click handler, so a tap position
	 * indexes the entry shown in that row.
	 */
	private ArrayList<ResorceVaultItems> mQuitInfoList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.resource_vault_titles_activity);

		// Uses the same layout and view ids as the other resource lists. Only the tab key and the
		// title differ.
		mQuitInfoList = ChantixController.getInstance(this).getResorceVaultMap(ChantixUtils.RESOUCEVAULT_TABS.QUIT_SMOKING_BENEFIT);
		TextView title = (TextView) findViewById(R.id.txt_title_resource);
		title.setText(getResources().getString(R.string.title_quit_smoking_health_benifit));

		TextView mReturn = (TextView) findViewById(R.id.action_toggle);
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		ResourceVaultAdapter mResourceVaultAdapter = new ResourceVaultAdapter(
				QuitSmokingBenifitActivity.this, mQuitInfoList);

		ListView mListView = (ListView) this
				.findViewById(R.id.listView_resource_patient_resourse_list);
		mListView.setAdapter(mResourceVaultAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tracking sits inside this check, so only entries that were loaded are reported.
				if (mQuitInfoList != null
						&& mQuitInfoList.get(position).getmPath() != null
						&& !mQuitInfoList.get(position).getmPath().isEmpty()) {
					ChantixUtils.loadResourceData(QuitSmokingBenifitActivity.this,
							mQuitInfoList.get(position));
					TrackingHelper.trackScreenWithEvent(getApplicationContext(), getString(R.string.screen_my_info),
							getString(R.string.category_my_information_vault),
							getString(R.string.resource_detailed_linked_clicked),
							getString(R.string.name_of_detail_link)+ mQuitInfoList.get(position).getmTitle(),ChantixPreferences.getUserId());
				}
			}
		});

	}


	@Override
	public void onBadgeClose(ChantixUtils.BadgeType closingBadge) {

		// Skips finish() when the activity is already closing.
		if (!this.isFinishing()) {

			this.finish();
		}
	}
}
