/*
 * Shows the schedule layout as a plain screen and logs the start of its creation; it has no other
 * behavior.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.LogUtil;

public class ScheduleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String TAG = "ScheduleActivity";
		LogUtil.i(TAG, "onCreate start");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_fragment_activity);

	}
}
