/*
 * Lists the resource items for the celebrating-quitting tab, with a header title and a back
 * button. The items come from the controller keyed by the tab enum and feed a
 * ResourceVaultAdapter. Tapping an item that has a non-empty path opens it through the utility
 * loader and sends a tracking event that carries the item title. onBadgeClose finishes the
 * activity unless it is already finishing.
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
import com.pelletix.chantix.utils.ChantixUtils.BadgeType;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.ArrayList;

/**
 * This activity shows resource list for celebrate quitting
 * 
 */
public class CelebrateQuittingActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners
{
    // To store the module list
    private ArrayList<ResorceVaultItems> mQuitInfoList = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_vault_titles_activity);
        
        // Fetched once here; the adapter and the click handler both use this same list, so a row
        // position points to the same item in each.
        mQuitInfoList = ChantixController.getInstance(this).getResorceVaultMap(
                ChantixUtils.RESOUCEVAULT_TABS.CELEBRATING_QUITTING);
        
        // Set title header text
        TextView titleText = (TextView) findViewById(R.id.txt_title_resource);
        titleText.setText(getResources().getString(R.string.string_resource_vault_celebrate_quit));
        
        TextView backButton = (TextView) findViewById(R.id.action_toggle);
        
        // Handles back button click
        backButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                // The back button only closes this screen; nothing is saved.
                finish();
                
            }
        });

        ResourceVaultAdapter quitTabAdapter = new ResourceVaultAdapter(this, mQuitInfoList);
        
        // Set adapter to list and handles each item click
        ListView resourceListView = (ListView) findViewById(R.id.listView_resource_patient_resourse_list);
        resourceListView.setAdapter(quitTabAdapter);
        resourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Items with a null or empty path are ignored: nothing is loaded and no event is
                // sent.
                if (mQuitInfoList != null && mQuitInfoList.get(position).getmPath() != null
                        && !mQuitInfoList.get(position).getmPath().isEmpty())
                {

                    ChantixUtils.loadResourceData(CelebrateQuittingActivity.this, mQuitInfoList.get(position));
                    // The event label is the detail-link prefix string followed directly by the
                    // item title, with no separator added here.
                    TrackingHelper.trackScreenWithEvent(getApplicationContext(), getString(R.string.screen_my_info),
                            getString(R.string.category_my_information_vault),
                            getString(R.string.resource_detailed_linked_clicked),
                            getString(R.string.name_of_detail_link) + mQuitInfoList.get(position).getmTitle(),
                            ChantixPreferences.getUserId());
                }
            }
        });
    }
    
    @Override
    public void onBadgeClose(BadgeType badgeType)
    {
        // Guard avoids a second finish call when the activity is already closing, for example
        // after the back button.
        if (!(isFinishing()))
        {
            finish();
        }
        
    }
    
}
