/*
 * Lists quit-strategy entries from the controller's QUIT_STRATEGIES tab, using the shared
 * resource-vault layout. A tap loads the entry when its path is non-empty, and a tracking event
 * with its title is logged either way. The return button and onBadgeClose both close the screen.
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
 * All quit strategy resources will be displayed in this activity
 * 
 */
public class QuitStrategiesActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {
	/**
	 * Filled in onCreate and shared by the adapter and the click handler, so a tap position
	 * indexes the entry shown in that row.
	 */
	private ArrayList<ResorceVaultItems> mQuitStrategies = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.resource_vault_titles_activity);

		// Same layout and view ids as the other resource lists. Only the tab key and the title
		// differ.
		mQuitStrategies = ChantixController.getInstance(this).getResorceVaultMap(ChantixUtils.RESOUCEVAULT_TABS.QUIT_STRATEGIES);
		TextView title = (TextView) findViewById(R.id.txt_title_resource);
		title.setText(getString(R.string.resource_vault_quit_strategies));

		TextView mReturn = (TextView) findViewById(R.id.action_toggle);
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		ResourceVaultAdapter mResourceVaultAdapter = new ResourceVaultAdapter(
				QuitStrategiesActivity.this, mQuitStrategies);

		ListView mListView = (ListView) this
				.findViewById(R.id.listView_resource_patient_resourse_list);
		mListView.setAdapter(mResourceVaultAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Entries with a null or empty path are not loaded, but the tracking call below
				// still runs for every tap.
				if (mQuitStrategies != null
						&& mQuitStrategies.get(position).getmPath() != null
						&& !mQuitStrategies.get(position).getmPath().isEmpty()) {
					ChantixUtils.loadResourceData(QuitStrategiesActivity.this,
							mQuitStrategies.get(position));
				}
				TrackingHelper.trackScreenWithEvent(getApplicationContext(), getString(R.string.screen_my_info),
						getString(R.string.category_my_information_vault),
						getString(R.string.resource_detailed_linked_clicked),
						getString(R.string.name_of_detail_link)+ mQuitStrategies.get(position).getmTitle(),ChantixPreferences.getUserId());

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
