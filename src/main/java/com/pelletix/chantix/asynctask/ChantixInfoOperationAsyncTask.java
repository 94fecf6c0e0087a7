/*
 * Seeds or reads medication data through the controller on a background thread. With isInsert
 * true, it stores the default ChantixInfo list and one ReminderDrugInfo built from the first
 * entry, then returns null, so onPostExecute makes no callback. With isInsert false, it reads both
 * tables and keeps the reminder list in a field. onPostExecute then passes both lists to updateUI
 * when the info list is non-empty.
 */
package com.pelletix.chantix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelletix.chantix.R;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.ChantixInfo;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.ReminderDrugInfo;
import com.pelletix.chantix.utils.ChantixUtils;

import java.util.ArrayList;

public class ChantixInfoOperationAsyncTask extends AsyncTask<String, Void, ArrayList<ChantixInfo>> {
    
    private final boolean isInsert;

    private final Context mContext;

    private final IrefreshUI callback;
    
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs doInBackground
     * before onPostExecute, so the read sees this write.
     */
    private ArrayList<ReminderDrugInfo> reminderDrugInfoList=null;

    public ChantixInfoOperationAsyncTask(Context context, boolean isInsert, IrefreshUI callback) {
        mContext = context;
        this.isInsert = isInsert;
        this.callback = callback;
    }

    @Override
    protected ArrayList<ChantixInfo> doInBackground(String... params) {
        ChantixController mChantixController = ChantixController.getInstance(mContext.getApplicationContext());
        ArrayList<ChantixInfo> chantixDetailArrayList = null;
        if (isInsert) {
            ArrayList<ChantixInfo> chantixInfo = ChantixUtils.getChantixInfo();
            mChantixController.insertChantixInfoInDB(chantixInfo);
            ArrayList<ReminderDrugInfo> reminderDrugInfo = new ArrayList<ReminderDrugInfo>();
            // Needs getChantixInfo to return at least one entry, since an empty list throws
            // IndexOutOfBoundsException here. The reminder takes that entry's barcode, an empty
            // second value and the half-milligram string.
            reminderDrugInfo.add(new ReminderDrugInfo(chantixInfo.get(0)
                    .getmMedBarcode(), "", mContext.getResources().getString(
                            R.string.half_miligram)));
            mChantixController.insertReminderDrugInfoInDB(reminderDrugInfo);
        } else {
            chantixDetailArrayList = mChantixController.getChantixInfoFromDB();
            reminderDrugInfoList=mChantixController.getReminderDrugInfoFromDB();
        }

        return chantixDetailArrayList;
    }

    @Override
    protected void onProgressUpdate(Void... values) {

        super.onProgressUpdate(values);
    }

    @SuppressWarnings("boxing")
    @Override
    protected void onPostExecute(ArrayList<ChantixInfo> chantixInfo) {
        
        if (null != chantixInfo && chantixInfo.size()>0) {
            if(callback != null){
                RefreshResult refreshResult = new RefreshResult();
                refreshResult.setChantixInfo(chantixInfo);
                // This list may be null or empty here, because only the info list is checked
                // before the callback.
                refreshResult.setReminderDrugInfo(reminderDrugInfoList);
                callback.updateUI(refreshResult);
            }
        }
        super.onPostExecute(chantixInfo);
    }
}
