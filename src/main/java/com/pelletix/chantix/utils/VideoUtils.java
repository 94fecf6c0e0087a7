/*
 * Plays a video URL in a VideoView while a progress bar tracks loading. The bar is shown at start,
 * hidden once the player is prepared, and shown and hidden again around buffering. On a playback
 * error the URL is handed to an external video app and the current activity finishes.
 */
package com.pelletix.chantix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class VideoUtils implements OnCompletionListener {

	private static final String VIDEO_TYPE_ALL = "video/*";

	/**
	 * The context must be an Activity, since it is cast and finished right after the external
	 * player is started.
	 */
	private static void loadExternalMediaPlayers(final Context context,
			final String strUri) {
		Uri uriUrl = Uri.parse(strUri);
		Intent intent = new Intent();
		intent.setData(uriUrl);
		intent.setDataAndType(uriUrl, VideoUtils.VIDEO_TYPE_ALL);
		context.startActivity(intent);
		((Activity) context).finish();

	}

	public static void playVideo(final Context context, VideoView videoView,
			final String videoUrl, final ProgressBar loadingProgressBar) {

		videoView.setVideoPath(videoUrl);
		videoView.start();
		// The bar stays visible until onPrepared hides it.
		loadingProgressBar.setVisibility(View.VISIBLE);

		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				loadingProgressBar.setVisibility(View.INVISIBLE);

				// The info listener is attached to the prepared player, so buffering stalls during
				// playback toggle the bar again.
				mp.setOnInfoListener(new OnInfoListener() {

					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {

						if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {

							loadingProgressBar.setVisibility(View.VISIBLE);
						} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {

							loadingProgressBar.setVisibility(View.INVISIBLE);
						}
						// Returning false reports the info as not handled here.
						return false;
					}
				});
			};
		});

		// Fall back to an external player when playback fails
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				loadingProgressBar.setVisibility(View.INVISIBLE);
				loadExternalMediaPlayers(context, videoUrl);

				// Returning true marks the error as handled, so VideoView shows no error dialog on
				// the finishing activity.
				return true;
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}
}
