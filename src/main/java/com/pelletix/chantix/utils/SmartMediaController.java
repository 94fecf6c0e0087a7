/*
 * Keeps the MediaController playback controls on screen: every hide() call becomes show(0), which
 * shows them with no timeout.
 */
package com.pelletix.chantix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.MediaController;

@SuppressLint("ViewConstructor")
public class SmartMediaController extends MediaController {

	public SmartMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	@Override
	public void hide() {
		this.show(0);
	}
}
