/*
 * Lists the Get Quit resource vault entries and opens the one the user taps. onCreate fetches the
 * list once from the ChantixController singleton, and that list backs both the adapter and the
 * click handler, so list-view positions index directly into mQuitInfoList. Closing a reminder
 * badge finishes the activity.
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
import com.pelletix.chantix.utils.ChantixUtils;

import java.util.ArrayList;

public class GetQuitInfoActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {
    /**
     * Stays null if the controller returns nothing; then no adapter is set and the list has no
     * rows to tap.
     */
    private ArrayList<ResorceVaultItems> mQuitInfoList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_vault_titles_activity);
        mQuitInfoList = ChantixController.getInstance(GetQuitInfoActivity.this).getResorceVaultMap(ChantixUtils.RESOUCEVAULT_TABS.GET_QUIT);

        TextView title = (TextView) findViewById(R.id.txt_title_resource);
        title.setText(getString(R.string.resource_vault_get_quit_information));
        TextView back = (TextView) findViewById(R.id.action_toggle);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView list = (ListView) findViewById(R.id.listView_resource_patient_resourse_list);

        if (mQuitInfoList != null) {
            ResourceVaultAdapter mAdapter = new ResourceVaultAdapter(GetQuitInfoActivity.this, mQuitInfoList);
            list.setAdapter(mAdapter);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                // Entries whose path is null or empty are ignored, so tapping one does nothing.
                if (mQuitInfoList != null && mQuitInfoList.get(position).getmPath() != null && !mQuitInfoList.get(position).getmPath().isEmpty()) {
                    ChantixUtils.loadResourceData(GetQuitInfoActivity.this, mQuitInfoList.get(position));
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
