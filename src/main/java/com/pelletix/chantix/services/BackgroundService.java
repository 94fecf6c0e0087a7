/*
 * Rebuilds the reminder schedule each time the service is started, on the IntentService worker
 * thread. It reads the stored end date and start date through ChantixUtils and hands them, or day
 * counts derived from them, to static SettingsFragment methods. The end-of-therapy call always
 * runs. The two update reminders, the smoke-urge countdown and the daily motivational message run
 * only when a start date is stored.
 */
package com.pelletix.chantix.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelletix.chantix.fragments.SettingsFragment;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * BackgroundService is used to set up the reminders based on the reminder
 * details in a background thread.
 */

public class BackgroundService extends IntentService {

	public BackgroundService() {

		super("Boot BackgroundService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
	
		//Get the end date for reminder 1
		Date endDateRem1 = ChantixUtils.getEndDateForReminder(getApplicationContext());
		
		Context context=getApplicationContext();
		LogUtil.i("inside background service", "inside");
		Toast toast = Toast.makeText(getApplicationContext(),
				"Background receiver is running", Toast.LENGTH_LONG);
		toast.show();
		SettingsFragment.endOfTherapyMessageReminder(endDateRem1, context);
		
		Date startDate= ChantixUtils.getsStartDate(context);
		Calendar cal=Calendar.getInstance();
		cal.get(Calendar.DATE);
		Date currentDate = cal.getTime();
		if(currentDate!=null&&startDate!=null){
			// Whole days since the start date, truncated toward zero. Example: 5.5 days gives
			// diffdays 5, so dayThree is -2 and is skipped, daySeven is 2, and dayTen is 10 - 5 %
			// 10 = 5. At diffdays 10 the modulo restarts and dayTen is 10 again.
			int diffdays=(int) ((currentDate.getTime()-startDate.getTime())/ChantixConstants.ONE_DAY_IN_MILLI_SECONDS);
			int dayThree= ChantixConstants.DAY_THREE - diffdays;
			int daySeven=ChantixConstants.DAY_SEVEN - diffdays;
			int dayTen=ChantixConstants.DAY_TEN - (diffdays % ChantixConstants.DAY_TEN);
			//for reminder 1
			if (dayThree >= 0) {
				SettingsFragment.updateReminder(dayThree, ChantixConstants.UPDATE_REMINDER_ID, context);
			} 
		
			
			//for reminder 2
			if (daySeven >= 0) {
				SettingsFragment.updateReminder(daySeven, 12, context);
			} 
			if(dayTen>=0)
				SettingsFragment.setSmokeUrge(true, dayTen, context);
			//for daily motivation   
			SettingsFragment.setDailyMotivationalMsg(true, context);
		}

	}

}
