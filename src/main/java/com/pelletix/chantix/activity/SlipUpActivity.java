/*
 * Lists the slip-up entries of the resource vault and opens the chosen one. onCreate fetches the
 * SLIP_UPS list from ChantixController, shows it through a ResourceVaultAdapter in a ListView, and
 * makes the back text finish the screen. A tap loads the item through
 * ChantixUtils.loadResourceData only when its path is non-null and non-empty, then sends a
 * tracking event carrying the item's title. As a reminder-popup-close listener, the screen also
 * finishes when a badge is closed.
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
 * This class will display the slip ups resource vault screen.
 */
public class SlipUpActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {

	/**
	 * Filled once in onCreate and shared by the adapter and the click listener, so positions in
	 * the list map directly to indices here.
	 */
	private ArrayList<ResorceVaultItems> mSlipUpsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_vault_titles_activity);

		mSlipUpsList = ChantixController.getInstance(this).getResorceVaultMap(
				ChantixUtils.RESOUCEVAULT_TABS.SLIP_UPS);
		TextView title = (TextView) findViewById(R.id.txt_title_resource);
		title.setText(getString(R.string.string_resource_vault_slipUp));

		TextView back = (TextView) findViewById(R.id.action_toggle);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ResourceVaultAdapter adapter = new ResourceVaultAdapter(this, mSlipUpsList);
		ListView list = (ListView) findViewById(R.id.listView_resource_patient_resourse_list);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Items without a path, or with an empty one, are not opened, but the tap is still
				// tracked below.
				if (mSlipUpsList != null) {

					if (mSlipUpsList.get(position).getmPath() != null) {
						if (!mSlipUpsList.get(position).getmPath().isEmpty()) {
							ChantixUtils.loadResourceData(SlipUpActivity.this, mSlipUpsList.get(position));
						}
					}
				}

				// Tracking runs on every tap, appending the item's title to the detail-link label.
				TrackingHelper.trackScreenWithEvent(getApplicationContext(), getString(R.string.screen_my_info),
						getString(R.string.category_my_information_vault),
						getString(R.string.resource_detailed_linked_clicked),
						getString(R.string.name_of_detail_link) + mSlipUpsList.get(position).getmTitle(),
						ChantixPreferences.getUserId());

			}
		});

	}

	@Override
	public void onBadgeClose(ChantixUtils.BadgeType badgeType) {
		// The isFinishing check avoids calling finish a second time when the screen is already
		// closing.
		if (!isFinishing()) {
			finish();
		}
	}

}
