package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.fragments.MyQuitCalculatorFragment;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

/*****************************************************************************
 * SavingCalculatorActivity holds the quit calculator fragment, which is added
 * once the calculator data has been loaded from the DB.
 ****************************************************************************/
public class SavingCalculatorActivity extends Activity {

    /**
     * The initialization of the activity such as inflating views and populating
     * fragments are done here.
     * 
     * @param savedInstanceState
     *            The saved instance state.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {

		String TAG = "SavingCalculatorActivity";
		LogUtil.i(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saving_calculator_screen_layout);
		TrackingHelper.trackingScreenName(getApplicationContext(),getString(R.string.saving_calculator_graph_view), ChantixPreferences.getUserId());
		// The fragment is added only when the DB load calls back. refreshResult is not inspected,
		// so the fragment is added whatever the result.
		IrefreshUI iRefereshUI = new IrefreshUI() {

			@Override
			public void updateUI(RefreshResult refreshResult) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				MyQuitCalculatorFragment fragment = MyQuitCalculatorFragment.newInstance();
				// replace, so a fragment restored on recreation is not stacked under a new one.
				fragmentTransaction.replace(R.id.calculator_fragment,
						fragment);
				fragmentTransaction.commit();

			}
		};

		// The screen stays empty until this call invokes updateUI on the callback.
		ChantixUtils.getCalculatorDataOnDB(SavingCalculatorActivity.this,
				iRefereshUI);

		LogUtil.i(TAG, "onCreate end");
	}
}
