/*
 * Plays a video whose address arrives as an intent extra, after checking connectivity. onCreate
 * reads the address and binds the views in initUI. displayInfo then picks a path: on Wi-Fi it
 * starts GetVideoURLAsync at once, on another connection it asks for confirmation first, and with
 * no address or no network it shows an error dialog that closes the screen. GetVideoURLAsync hides
 * the progress bar and hands the address to VideoUtils.playVideo on the UI thread. onPause and
 * onResume share stopPosition, so playback continues from where the activity was paused.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.models.ResourceVaultVideoItems;
import com.pelletix.chantix.network.WebServiceInteraction;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.DialogCreator;
import com.pelletix.chantix.utils.SmartMediaController;
import com.pelletix.chantix.utils.VideoUtils;

public class VideoPlayerUrlActivity extends Activity {

	/**
	 * resType is fixed to VIDEO, so every resType check in the lifecycle methods passes.
	 */
	private static final String VIDEO = "1";
	private final String resType = VIDEO;
	private VideoView videoView;
	private ProgressBar progressBar;
	private GetVideoURLAsync videoURLAsync;
	private String mResVidURL;
	/**
	 * Playback position in milliseconds, saved by onPause and restored by onResume; it starts at
	 * 0, so the first resume plays from the beginning.
	 */
	private int stopPosition;

	public VideoPlayerUrlActivity() {
		super();
		videoURLAsync = null;
		videoView = null;
		mResVidURL = null;
		stopPosition = 0;
	}

	/**
	 * If back button is clicked while video is being played. Then playback
	 * should be stopped.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; playback is then stopped only if the
		// view reports it is still playing.
		super.onBackPressed();
		if (VIDEO.equalsIgnoreCase(resType)
				&& videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	/**
	 * If the video is being played and pause key is pressed then the current
	 * time should be stored.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (VIDEO.equalsIgnoreCase(resType)
				&& videoView.canPause()) {
			// The position is captured before pausing so onResume can seek to it; for example,
			// leaving at 42000 ms resumes at 42000 ms.
			stopPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	/**
	 * If the video was being played and before that it was paused, then it
	 * should start playing from where it was paused. If there was no previous
	 * pause state, then stating playback from 0 msec.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (VIDEO.equalsIgnoreCase(resType)) {
			// onResume also runs right after onCreate, so this seek and start happen on first
			// launch too, with stopPosition at 0.
			videoView.seekTo(stopPosition);
			videoView.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		Intent intent = getIntent();
		// The extra key is itself a string resource, so the sender must use the same resource
		// value as its key; a missing extra leaves mResVidURL null, which sends displayInfo to the
		// error dialog.
		mResVidURL = intent.getStringExtra(getResources().getString(
				R.string.video_id));
		// initUI must run before displayInfo, which uses both views it binds.
		initUI();
		displayInfo();
	}

	/**
	 * This method is used for initializing the UI
	 * 
	 * @return void
	 */
	private void initUI() {
		videoView = (VideoView) findViewById(R.id.videoView1);
		progressBar = (ProgressBar) findViewById(R.id.res_progressBar);
	}

	/**
	 * This method is used for displaying the info. If a video URL is present
	 * and the network is available, the video will be played; otherwise an
	 * error dialog is shown.
	 * 
	 * @return void
	 */
	private void displayInfo() {
		MediaController mediaController = new SmartMediaController(
				VideoPlayerUrlActivity.this, true);
		videoView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		videoView.setMediaController(mediaController);
		// The controller set here is the one left on the view; its dispatchKeyEvent finishes the
		// hosting activity on a back key and still passes the event on to the default handling.
		videoView.setMediaController(new MediaController(VideoPlayerUrlActivity.this){
		    @Override
		    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
		        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		            ((Activity) getContext()).finish();
		        }
		        return super.dispatchKeyEvent(event);
		    }
		});
		// When the video ends, the activity closes and the user returns to the previous screen.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// This listener is passed as the first listener to each dialog below, and it closes the
		// activity.
		DialogInterface.OnClickListener commonDialogCancelClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		DialogCreator dialog = new DialogCreator(VideoPlayerUrlActivity.this);
		// There are three outcomes: an empty URL or no network shows an OK dialog, Wi-Fi starts
		// loading at once, and any other connection asks first.
		if (!TextUtils.isEmpty(mResVidURL)) {
			if (ChantixUtils
					.isNetworkAvailable(VideoPlayerUrlActivity.this)) {
				if (new WebServiceInteraction()
						.isWifiEnabled(VideoPlayerUrlActivity.this)) {
					videoURLAsync = new GetVideoURLAsync();
					videoURLAsync.execute();
				} else {
					// ask for proceeding over mobile network.
					dialog.setPositiveButtonText(getResources().getString(R.string.not_now));
					dialog.setNegativeButtonText(getResources().getString(R.string.yes));
					DialogInterface.OnClickListener alertDialogOkClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Accepting the mobile connection starts the same task that the Wi-Fi
							// path starts.
							videoURLAsync = new GetVideoURLAsync();
							videoURLAsync.execute();
						}
					};
					dialog.showDialog(DialogCreator.DIALOG_CONFIRM,
							commonDialogCancelClickListener, alertDialogOkClickListener,
							getResources().getString(R.string.wifi_not_available),
							getResources().getString(R.string.wifi_error_msg), true);
					dialog.initialize();
				}
			} else {
				dialog.showDialog(
						DialogCreator.DIALOG_OK,
						commonDialogCancelClickListener,null,null,
						getResources().getString(R.string.network_error), false);
			}
		} else {
			// An empty URL shows the same network error message as a missing connection.
			dialog.showDialog(
					DialogCreator.DIALOG_OK, commonDialogCancelClickListener,null,null,
					getResources().getString(R.string.network_error), false);
		}
	}

	/**
	 * doInBackground returns null, so onPostExecute receives null and branches only on mResVidURL.
	 */
	private class GetVideoURLAsync extends
			AsyncTask<Void, Void, ResourceVaultVideoItems> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// displayInfo has already shown the bar; this keeps it visible while the task is
			// pending.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ResourceVaultVideoItems doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(ResourceVaultVideoItems result) {
			super.onPostExecute(result);
			if (progressBar != null) {
				// The bar is hidden before playVideo runs, and playVideo is also given the bar.
				progressBar.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(mResVidURL)) {
				VideoUtils.playVideo(VideoPlayerUrlActivity.this,
						videoView, mResVidURL, progressBar);
			}
			else {
				DialogInterface.OnClickListener dialogCancelClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				DialogCreator dialog = new DialogCreator(
						VideoPlayerUrlActivity.this);
				dialog.showDialog(
						DialogCreator.DIALOG_OK,
						dialogCancelClickListener,null,null,
						VideoPlayerUrlActivity.this.getResources().getString(R.string.video_load_error), true);
			}
		}
	}
}
