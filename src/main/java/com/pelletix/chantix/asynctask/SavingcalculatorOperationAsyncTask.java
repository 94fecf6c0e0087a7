/*
 * Stores or loads the saving-calculator record through the controller on a background thread. In
 * insert mode it saves the given object and returns it unchanged; otherwise it replaces the field
 * with the stored record. onPostExecute calls updateUI with a new RefreshResult only when a
 * callback is set and the returned object is non-null.
 */
package com.pelletix.chantix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.SavingCalculatorInfo;

public class SavingcalculatorOperationAsyncTask extends
		AsyncTask<String, Void, SavingCalculatorInfo> {

	private final boolean isInsert;

	private final Context mContext;

	private final IrefreshUI callback;

	private SavingCalculatorInfo mSavingCalDetail;

	public SavingcalculatorOperationAsyncTask(Context context, boolean isInsert,
			SavingCalculatorInfo savingInfo, IrefreshUI callback) {
		mContext = context;
		this.isInsert = isInsert;
		mSavingCalDetail = savingInfo;
		this.callback = callback;
	}

	@Override
	protected SavingCalculatorInfo doInBackground(String... params) {
		ChantixController mChantixController = ChantixController
				.getInstance(mContext.getApplicationContext());
		if (isInsert) {
			mChantixController.insertSavingCalInDB(mSavingCalDetail);
		} else {
			// Overwrites the object passed to the constructor, so a null read drops it and
			// onPostExecute then skips the callback.
			mSavingCalDetail = mChantixController.getSavingCaliInfo();
		}

		return mSavingCalDetail;
	}

	@SuppressWarnings("boxing")
	@Override
	protected void onPostExecute(SavingCalculatorInfo savingCalculatorInfo) {

		if (null != callback && null != savingCalculatorInfo) {

			RefreshResult refreshResult = new RefreshResult();
			callback.updateUI(refreshResult);

		}
		super.onPostExecute(savingCalculatorInfo);
	}
}
