/*
 * Pass-through activity: when it is launched with extras, it stores their type value as the
 * pending popup type, opens the landing screen on its My_MED tab and finishes. Without extras it
 * stays open, showing no content.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.ChantixUtils;

public class DataHolder extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		if(getIntent().getExtras()!=null)
		{
			// getInt returns 0 when the key is absent.
			int typeNum = getIntent().getExtras().getInt(getResources().getString(R.string.string_type));
			ChantixUtils.setShowExtraPopupType(typeNum);
			Intent in = new Intent(this, LandingScreenActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putInt("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
			in.putExtras(bundle);	
			startActivity(in);
			
			finish();
		}
	}
}
