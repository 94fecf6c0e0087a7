/*
 * Loads the stored badge list off the main thread and hands it to a UI callback. The constructor
 * fixes isInsert to false, so doInBackground returns the controller's database read. On the main
 * thread, onPostExecute puts a non-empty result into a RefreshResult's badge list and calls
 * updateUI. A null or empty result, or a null callback, leaves the UI untouched.
 */
package com.pelletix.chantix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

import java.util.ArrayList;

public class BadgeOperationAsyncTask extends AsyncTask<String, Void, ArrayList<BadgeInfo>> {
    private static final String TAG =BadgeOperationAsyncTask.class.getSimpleName();

    private final boolean isInsert;

    private final Context mContext;
    
    private final IrefreshUI mCallback;

    public BadgeOperationAsyncTask(Context context, IrefreshUI callback) {
        mContext = context;
        isInsert = false;
        mCallback = callback;
    }

    @Override
    protected ArrayList<BadgeInfo> doInBackground(String... params) {
        ChantixController mChantixController = ChantixController.getInstance(mContext.getApplicationContext());
        final ArrayList<BadgeInfo> badgeDetailArrayList = null;
        if (isInsert) {
            ArrayList<BadgeInfo> mBadgeInfo = ChantixUtils.getBadges();
            
            if(mChantixController.getBadgeInfoCountFromDb()==0){
                mChantixController.insertBadgeInfoInDB(mBadgeInfo);
            }
            
        } else {
          return mChantixController.getBadgeInfofromDB(); 
        }
        
        return badgeDetailArrayList;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @SuppressWarnings("boxing")
    @Override
    protected void onPostExecute(ArrayList<BadgeInfo> badgeInfos) {
        LogUtil.d(TAG, "onPostExecute ::+ badgeInfos list size ");
        
        // An empty list counts as no data: the callback is skipped rather than handed an empty
        // result.
        if (null != badgeInfos && badgeInfos.size()>0) {
            if(mCallback != null){
                RefreshResult refreshResult = new RefreshResult();
                refreshResult.setBadgeInfoList(badgeInfos);
                
                mCallback.updateUI(refreshResult);
            }
        }
        super.onPostExecute(badgeInfos);
    }
}
