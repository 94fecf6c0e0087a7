/*
 * Lists the resource vault entries with tips for controlling cravings, opens the one the user taps
 * and records an analytics event for it. onCreate fetches the list once from the ChantixController
 * singleton, and that list backs both the adapter and the click handler, so list-view positions
 * index straight into mHandlingUrgeList. Closing a reminder badge finishes the activity.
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

public class HandlingUrgeActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {
    /**
     * Stays null when the controller has no entries for this tab; then no adapter is set, the list
     * is empty and the click handler never runs.
     */
    private ArrayList<ResorceVaultItems> mHandlingUrgeList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_vault_titles_activity);

        mHandlingUrgeList = ChantixController.getInstance(HandlingUrgeActivity.this).getResorceVaultMap(ChantixUtils.RESOUCEVAULT_TABS.TIPS_TO_CONTROL);

        TextView title = (TextView) findViewById(R.id.txt_title_resource);
        title.setText(getString(R.string.string_resource_vault_controlTips));
        TextView back = (TextView) findViewById(R.id.action_toggle);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView list = (ListView) findViewById(R.id.listView_resource_patient_resourse_list);

        if (mHandlingUrgeList != null) {
            ResourceVaultAdapter mAdapter = new ResourceVaultAdapter(HandlingUrgeActivity.this, mHandlingUrgeList);
            list.setAdapter(mAdapter);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Only entries with a non-empty path open; others are ignored silently and send no
                // tracking event.
                if (mHandlingUrgeList != null && mHandlingUrgeList.get(position).getmPath() != null && !mHandlingUrgeList.get(position).getmPath().isEmpty()) {
                    ChantixUtils.loadResourceData(HandlingUrgeActivity.this, mHandlingUrgeList.get(position));
                    // The event is sent only after the resource has been handed to
                    // loadResourceData. Its label is the name_of_detail_link string followed
                    // directly by the entry's title, with the user id from preferences attached.
                    TrackingHelper.trackScreenWithEvent(HandlingUrgeActivity.this.getApplicationContext(), getString(R.string.screen_my_info),
                            getString(R.string.category_my_information_vault), getString(R.string.resource_detailed_linked_clicked),
                            getString(R.string.name_of_detail_link) + mHandlingUrgeList.get(position).getmTitle(), ChantixPreferences.getUserId());
                }
            }
        });
    }

    @Override
    public void onBadgeClose(ChantixUtils.BadgeType type) {

        // The isFinishing() check skips a second finish() call when the activity is already
        // closing.
        if (!isFinishing()) {
            finish();
        }

    }

}
