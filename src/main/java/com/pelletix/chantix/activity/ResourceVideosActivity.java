/*
 * Shows a fixed list of six videos built from string resources, fills in their playback data in
 * the background, and opens the tapped one in VideoPlayerUrlActivity. onCreate builds mRowItems
 * and the adapter, starts GetVideoDataAsync, clears the urge-to-smoke notification and raises the
 * stored notification count when launched from a notification. onResume reads an optional video
 * title, which onPostExecute uses to scroll to the matching row once loading ends. The background
 * task shows a loading dialog that onPostExecute or onDestroy dismisses, and tapping the ISI
 * footer opens WebViewActivity and raises a stored ISI counter.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.adapter.CustomListViewAdapter;
import com.pelletix.chantix.brightcoveapi.BrightCoveWebAPIService;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.models.ResourceVaultVideoItems;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.ArrayList;

public class ResourceVideosActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners
{
    /**
     * Bound to the list object created in onCreate; onPostExecute calls notifyDataSetChanged on it
     * after loading.
     */
    private CustomListViewAdapter mAdapter = null;
    private ListView             listView;
    /**
     * Position of the last tapped row, used to pick the item whose URL goes to the player.
     */
    private int                  rowPosition;
    /**
     * Optional title from the intent, read in onResume; when set, onPostExecute scrolls to the
     * first row whose name contains it, ignoring case.
     */
    private String             mIntentVideoTitle;

    private ArrayList<ResourceVaultVideoItems> mRowItems;
    private final String                       TAG  = "ResourceVideosActivity";
    /**
     * Count of ISI screen opens, loaded from preferences and written back on each tap in
     * showISIActitivity.
     */
    private int isiCount;
    private ChantixPreferences preferences;
    /**
     * Kept as a field so onDestroy can reach its progress dialog.
     */
    private GetVideoDataAsync videoURLAsync;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogUtil.i(TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.resource_videos_activity);
        
        // Loads the ISI footer web view at the bottom of the screen.
        ChantixUtils.showISIWebView((WebView) findViewById(R.id.webView_isi_footer), this);

        preferences = ChantixPreferences.getInstance();
        isiCount = preferences.getIsiCount("count", 0);

        // Read here, but raised and saved only at the end of onCreate when the screen was opened
        // from a notification.
        int notificationCount = preferences.getNotificationCount("count", 0);
        
        
        TextView back = (TextView)findViewById(R.id.action_back);        
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // method to create object for the adapter class and listview       
        
         mRowItems = new ArrayList<ResourceVaultVideoItems>();
        
        // The adapter gets the same list object that the add calls below fill, so all six rows
        // exist before setAdapter runs.
        mAdapter = new CustomListViewAdapter(this, R.layout.resource_videos_list_items, mRowItems);
        // Each row is built from a video id, a name and a disclaimer string resource; their order
        // fixes the positions that clicks and the title scroll use.
        listView = (ListView) findViewById(R.id.listView_resource_videos_list);
        
        //adding items into the listview
        
        mRowItems.add(new ResourceVaultVideoItems(getResources().getString(R.string.angela_video_id),
                getResources().getString(R.string.angela_name), getResources().getString(R.string.angela_disclaimer)));

        mRowItems.add(new ResourceVaultVideoItems(getResources().getString(R.string.louis_video_id),
                getResources().getString(R.string.louis_name), getResources().getString(R.string.louis_disclaimer)));

        mRowItems.add(new ResourceVaultVideoItems(getResources().getString(R.string.dan_video_id),
                getResources().getString(R.string.dan_name), getResources().getString(R.string.dan_disclaimer)));

        mRowItems.add(new ResourceVaultVideoItems(getResources().getString(R.string.herb_video_id),
                getResources().getString(R.string.herb_name), getResources().getString(R.string.herb_disclaimer)));

        mRowItems.add(new ResourceVaultVideoItems(getResources().getString(R.string.lisa_video_id),
                getResources().getString(R.string.lisa_name), getResources().getString(R.string.lisa_disclaimer)));

        mRowItems.add(new ResourceVaultVideoItems(getResources().getString(R.string.stan_video_id),
                getResources().getString(R.string.stan_name), getResources().getString(R.string.stan_disclaimer)));
     
        
        
        listView.setAdapter(mAdapter);
        
        //called AsyncTask
        
        videoURLAsync = new GetVideoDataAsync();
        // Started only after the rows are added, because doInBackground hands mRowItems to the
        // service.
        videoURLAsync.execute();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
               
                rowPosition = position;                
                Intent videoPlayIntent = new Intent(ResourceVideosActivity.this, VideoPlayerUrlActivity.class);
                // The extra key is itself a string resource; the value is the URL of the tapped
                // row, which after loading comes from the list the background task returned.
                videoPlayIntent.putExtra(getResources().getString(R.string.video_id),mRowItems.get(rowPosition).getVideoUrl()); // retrieve and pass the video url to the next activity.
                LogUtil.i("id of video is", mRowItems.get(rowPosition).getVideoUrl());
                // Sends a tracking event naming the tapped video before the player starts.
                TrackingHelper.trackScreenWithEvent(getApplicationContext(),
                        getString(R.string.see_actual_screen), getString(R.string.category_my_information_vault),
                            getString(R.string.resource_detailed_linked_clicked), getString(R.string.name_of_detail_link) + mRowItems.get(rowPosition).getName(), ChantixPreferences.getUserId());
                    startActivity(videoPlayIntent);
            
            }
        });
        
        // When launched from a notification the stored count goes up by one, e.g. a stored 3 is
        // saved as 4.
        if (getIntent().getBooleanExtra(getResources().getString(R.string.from_notification), false)) {
            notificationCount++;
            preferences.saveNotificationCount("count", notificationCount);
        }
        
        NotificationHandler notificationHandler = NotificationHandler.getInstance(this);
        // Clears any pending urge-to-smoke notification now that this screen is open.
        notificationHandler.cancelNotification(this, NotificationHandler.NOTIFICATION_TYPE.UrgeToSmoke);
        LogUtil.i(TAG, "onCreate end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        LogUtil.i(TAG, "onOptionsItemSelected start");
        int id = item.getItemId();
        // The settings item is consumed here with no action; done sets RESULT_OK and still falls
        // through to the superclass.
        if (id == R.id.action_settings)
        {
            return true;
        }
        else if (id == R.id.action_done)
        {
            setResult(Activity.RESULT_OK);
        }
        LogUtil.i(TAG, "onOptionsItemSelected end");
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        // read the video title passed in the intent, used to scroll to that video
        super.onResume();
        final Intent intent = getIntent();
        // Null when the extra is absent, which turns off the scroll after loading.
        mIntentVideoTitle = intent.getStringExtra(getResources().getString(R.string.video_title));
       
    }
    
    @Override
    protected void onDestroy()
    {
        // Closed while the list still loads: onPostExecute skips the dismiss on a finishing screen.
        if (videoURLAsync.progressbar != null && videoURLAsync.progressbar.isShowing()) {
            videoURLAsync.progressbar.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Passed resource Id of the I.S.I. screen to the WebViewActivity and starts its activity.
     */

    public void showISIActitivity(View view) {
        isiCount = isiCount+1;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(getResources().getString(R.string.base_url),
                getResources().getString(R.string.isi_ifo_text_html));
        intent.putExtra(getResources().getString(R.string.string_title), getString(R.string.mymeds_isi_txt));
        startActivity(intent);
        // Saved after WebViewActivity is started; e.g. a stored 2 becomes 3 on this tap.
        preferences.saveIsiCount("count", isiCount);
    }
    
    /***
     * This task is executed by onCreate method of the activity for extracting the url links for the
     * video IDs.
     *  
     */
    private class GetVideoDataAsync extends AsyncTask<Void, Void, ArrayList<ResourceVaultVideoItems>>
    {
        /**
         * Null until onPreExecute runs, so the first run takes the else branch and creates a new
         * dialog.
         */
        ProgressDialog progressbar = null;

        @Override
        protected void onPreExecute() {
            // No dialog is created or shown once the activity is finishing.
            if(!ResourceVideosActivity.this.isFinishing()){
            if (progressbar != null  && !progressbar.isShowing()) {
                progressbar.show();
            } else {
                progressbar = new ProgressDialog(ResourceVideosActivity.this);
                progressbar.setMessage(getString(R.string.string_loading));
                progressbar.show();
            }
            }
            super.onPreExecute();
        }
        
        @Override
        protected ArrayList<ResourceVaultVideoItems> doInBackground(Void... params)
        {
            // Runs off the main thread; the list the service returns becomes the data for clicks
            // and the title scroll.
            BrightCoveWebAPIService brightCoveWebAPIService = new BrightCoveWebAPIService();
        
            return brightCoveWebAPIService.getVideoData(mRowItems);
                      
        }
        
        @Override
        protected void onPostExecute(ArrayList<ResourceVaultVideoItems> videoURLData)
        {
        	// All UI updates, including the list refresh and scroll, are skipped on a finishing
        	// activity.
        	if(!ResourceVideosActivity.this.isFinishing()){
          if (progressbar != null && progressbar.isShowing()) {
              progressbar.dismiss();
          }

            super.onPostExecute(videoURLData);
            // Click handling reads mRowItems, so from here on taps use the returned items.
            mRowItems = videoURLData;
            mAdapter.notifyDataSetChanged();
            // scroll to the video whose title was passed in the intent
            if (mIntentVideoTitle != null)
            {
                int i = 0;
                for (ResourceVaultVideoItems videoItem : videoURLData)
                {
                    // The first match wins: if it is the third item, i is 2 and the list scrolls
                    // to position 2.
                    if (videoItem.getName().toLowerCase().contains(mIntentVideoTitle.toLowerCase()))
                    {
                        listView.smoothScrollToPosition(i);
                        break;
                    }
                    i++;
                }
            }
        	}
         }
       
    }

    /**
     * Badge popup closes need no handling on this screen, so the listener method is empty.
     */
    @Override
    public void onBadgeClose(ChantixUtils.BadgeType badgeType) {
        
        
    }
}
