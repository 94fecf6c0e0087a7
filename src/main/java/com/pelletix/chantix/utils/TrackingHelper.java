/*
 * Sends Google Analytics hits from static helpers: each call builds a tracker from the
 * global_tracker XML config, turns on IP anonymisation, sets the screen name, and sends either an
 * event or a screen view carrying one custom dimension. No state is kept between calls, so callers
 * only need to pass a Context.
 */
package com.pelletix.chantix.utils;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelletix.chantix.R;

public class TrackingHelper extends Application {

	/* Create Event with view of Screen Viewing Using GA */
	public static void trackScreenWithEvent(Context context, String screenName,
			String screenCategory, String eventAction, String screenLabel,
			String dimensionValue) {
		// Get Tracker
		final Tracker tracker = GoogleAnalytics.getInstance(context)
				.newTracker(R.xml.global_tracker);
		// Anonymisation is set on this tracker before send, so the event below goes out with it.
		tracker.setAnonymizeIp(true);
		tracker.setScreenName(screenName);

		// Build and send an event
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(screenCategory)
				.setAction(eventAction)
				.setLabel(screenLabel)
				.setCustomDimension(
						1,
						dimensionValue).build());

		LogUtil.i("Tracking Value", "Values Results");

	}

	/* Screen Viewing Tracking Using GA */

	public static void trackingScreenName(Context context, String screenName,
			String dimensionValue) {

		// Get Tracker
		Tracker tracker = GoogleAnalytics.getInstance(context)
				.newTracker(R.xml.global_tracker);
		// Same order as the event helper: anonymise, name the screen, then send the screen view
		// with dimension slot 1 set.
		tracker.setAnonymizeIp(true);
		tracker.setScreenName(screenName);

		// Build and send a screen view
		tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(
				1,
				dimensionValue)
				.build());

		LogUtil.i("Tracking Screen Viewed", "Screen Viewed Results");
	}

	public static void setAnonymiseIp(Context context) {

		GoogleAnalytics.getInstance(context)
				.newTracker(R.xml.global_tracker).setAnonymizeIp(true);
		LogUtil.i("Anonymisation Ip", "Anonymisation Ip Results");
	}

}
