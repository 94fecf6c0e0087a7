/*
 * Saves or reads the settings record on a background thread and reports the outcome to a callback.
 * In save mode doInBackground stores the given ChantixSettingInfo and returns an empty list; in
 * read mode it returns the stored list. When a callback is set, onPostExecute calls updateUI every
 * time. It fills the setting only from the list's first entry, so a save or an empty read delivers
 * a RefreshResult with no setting.
 */
package com.pelletix.chantix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.ChantixSettingInfo;
import com.pelletix.chantix.models.RefreshResult;

import java.util.ArrayList;

public class ChantixSettingOperationAsyncTask extends
		AsyncTask<String, Void, ArrayList<ChantixSettingInfo>> {

	private ChantixController mChantixController;

	private final boolean isSave;

	private final Context mContext;

	private final ChantixSettingInfo mChantixSettingInfo;

	private final IrefreshUI callback;

	public ChantixSettingOperationAsyncTask(Context context, boolean isSave,
			ChantixSettingInfo chantixSettingInfo, IrefreshUI callback) {
		mContext = context;
		this.isSave = isSave;
		mChantixSettingInfo = chantixSettingInfo;
		mChantixController = ChantixController.getInstance(mContext);
		this.callback = callback;
	}

	@Override
	protected ArrayList<ChantixSettingInfo> doInBackground(String... params) {
		// Starts empty rather than null, so the save path returns a list that onPostExecute can
		// test by size.
		ArrayList<ChantixSettingInfo> chantixSettingArrayList = new ArrayList<ChantixSettingInfo>();
		mChantixController = ChantixController.getInstance(mContext
				.getApplicationContext());
		if (isSave) {
			mChantixController.insertChantixSettingInfoInDB(mChantixSettingInfo);
		} else {
			chantixSettingArrayList = mChantixController.getChantixSettingInfofromDB();
		}

		return chantixSettingArrayList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {

		super.onProgressUpdate(values);
	}

	@SuppressWarnings("boxing")
	@Override
	protected void onPostExecute(ArrayList<ChantixSettingInfo> result) {
		if (callback != null) {
			RefreshResult refreshResult = new RefreshResult();
			if (result != null && result.size() > 0) {
				// Only the first record is used; any further entries are ignored.
				refreshResult.setChantixSettingInfo(result.get(0));
			}
			callback.updateUI(refreshResult);
		}
	}

}
