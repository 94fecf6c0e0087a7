package com.pelletix.chantix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelletix.chantix.services.BackgroundService;

/**
 * Starts BackgroundService after a reboot, which sets the program alarms again.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, BackgroundService.class));
		}
	}
}
