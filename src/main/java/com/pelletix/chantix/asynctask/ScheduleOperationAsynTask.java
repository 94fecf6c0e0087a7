/*
 * Saves or loads schedule data on a background thread through the shared ChantixController, then
 * tells the UI callback to refresh. When isSave is set, it stores the given ScheduleInfo. When
 * only isEdit is set, it reads the stored list. The callback fires only for a non-empty result, so
 * a save on its own never triggers it.
 */
package com.pelletix.chantix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.ScheduleInfo;

import java.util.ArrayList;

public class ScheduleOperationAsynTask extends AsyncTask<String, Void, ArrayList<ScheduleInfo>>
{

    private ChantixController mChantixController;
    private final ScheduleInfo mScheduleDetail;
    private final boolean isEdit;
    private final boolean isSave;
    private final Context mContext;
    private final IrefreshUI callback;

    public ScheduleOperationAsynTask(Context context, boolean isEdit, boolean isSave, ScheduleInfo scheduleDetail, IrefreshUI callback)
    {
        this.mContext = context;
        this.isEdit = isEdit;
        this.isSave = isSave;
        this.mScheduleDetail = scheduleDetail;
        mChantixController = ChantixController.getInstance(mContext);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected ArrayList<ScheduleInfo> doInBackground(String... params)
    {
        ArrayList<ScheduleInfo> scheduleDetailArrayList = new ArrayList<>();
        // Gets the controller again with the application context before the database work,
        // replacing the instance looked up in the constructor.
        mChantixController = ChantixController.getInstance(this.mContext.getApplicationContext());
        // isSave takes precedence, so when both flags are set nothing is loaded and the list stays
        // empty.
        if (isEdit && !isSave) {
            scheduleDetailArrayList = mChantixController.getScheduleInfofromDB();
        }
        if (isSave) {
            mChantixController.insertScheduleInfoInDB(mScheduleDetail);
        }
        return scheduleDetailArrayList;
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
    }
    
    @Override
    protected void onPostExecute(ArrayList<ScheduleInfo> result)
    {
        // The RefreshResult is created empty and carries nothing from result, so the callback only
        // learns that a refresh is due.
        if (result!=null && result.size()>0 && callback != null) {
            RefreshResult refreshResult = new RefreshResult();
            callback.updateUI(refreshResult);
        }
    }
}
