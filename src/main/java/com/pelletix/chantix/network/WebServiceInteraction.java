/*
 * Reports whether the device's active network is a connected Wi-Fi link, using the system
 * ConnectivityManager.
 */
package com.pelletix.chantix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebServiceInteraction {

	/**
	 * True when the active connection is a connected Wi-Fi network.
	 */
	public boolean isWifiEnabled(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// With no active network at all, activeNetwork is null and the result is false.
		return activeNetwork != null && activeNetwork.isConnected()
				&& activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
