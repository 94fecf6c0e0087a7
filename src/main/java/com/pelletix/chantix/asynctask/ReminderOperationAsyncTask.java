/*
 * Reads the reminders that match a condition, or saves reminders together with a list to delete,
 * through the controller on a background thread. A read shows a blocking progress dialog from
 * onPreExecute until onPostExecute dismisses it; a save runs without one. A non-null callback
 * always receives a RefreshResult. It holds the reminder list when a read found some, and holds
 * nothing after a save or an empty read.
 */
package com.pelletix.chantix.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.RemindersDetail;

import java.util.ArrayList;

public class ReminderOperationAsyncTask extends AsyncTask<String, Void, RefreshResult> {

    private ProgressDialog progressDialog;

    private ChantixController mChantixController;

    private final boolean isSave;

    private final Context mContext;

    private final ArrayList<RemindersDetail> mRemindersDetail;

    private final IrefreshUI callback;

    /**
     * Passed unchanged to both the controller's read call and its save call.
     */
    private final String condition;

    private final ArrayList<RemindersDetail> mDeletedList;

    public ReminderOperationAsyncTask(Context context, boolean isSave,
            ArrayList<RemindersDetail> remindersDetail, ArrayList<RemindersDetail> deleteRemindersDetail,
            IrefreshUI callback, String condition) {
        mContext = context;
        this.isSave = isSave;
        mRemindersDetail = remindersDetail;
        mDeletedList = deleteRemindersDetail;
        mChantixController = ChantixController.getInstance(mContext);
        this.callback = callback;
        this.condition = condition;
    }

    @Override
    protected RefreshResult doInBackground(String... params) {
        mChantixController = ChantixController.getInstance(mContext.getApplicationContext());
        RefreshResult refreshResult = new RefreshResult();
        if (!isSave) {
            ArrayList<RemindersDetail> remindersDetailArrayList = mChantixController
                    .getReminderInfoFromDB(condition);
            // A null read and an empty read both give a fresh RefreshResult without reminders, so
            // the callback sees the same empty result in both cases.
            if (remindersDetailArrayList == null || remindersDetailArrayList.isEmpty()) {
                refreshResult = new RefreshResult();
            } else {
                refreshResult = new RefreshResult();
                refreshResult.setRemindersDetail(remindersDetailArrayList);
            }
        } else {
            // Saves and deletions go through one controller call with the same condition; the
            // returned result stays empty.
            mChantixController.insertReminderInfoInDB(mRemindersDetail, mDeletedList, condition);
        }

        return refreshResult;
    }

    @Override
    protected void onPreExecute() {
        if (!isSave) {
            // mContext must be able to host a dialog, such as an activity, for show to succeed;
            // the dialog is indeterminate and has an empty message.
            progressDialog = ProgressDialog.show(mContext, "Please wait ...", "", true);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {

        super.onProgressUpdate(values);
    }

    @SuppressWarnings("boxing")
    @Override
    protected void onPostExecute(RefreshResult result) {
        // progressDialog stays null in save mode, hence this check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (callback != null) {
            callback.updateUI(result);
        }
    }
}
