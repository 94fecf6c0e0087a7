/*
 * Shows a splash screen that animates the welcome text, then after a fixed 5000 ms delay picks the
 * next screen and closes itself. An authenticated user is routed by ChantixUtils' initial-flow
 * counter to the landing screen, the reminder setup, the saving-calculator setup or the saving
 * calculator. A user who has not authenticated goes to ConfirmationActivity and starts a one-time
 * ChantixInfoOperationAsyncTask load. The delayed runnable fills either a full Intent in
 * mNextintent or a class with a bundle in mLaunchNextActivity, and the launch step prefers the
 * Intent.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.asynctask.ChantixInfoOperationAsyncTask;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

/**
 * 
 * Class to Display the configured splash screen
 */
public class SplashScreenActivity extends Activity implements Animation.AnimationListener {

    /**
     * Holds the current animation: the text animation starts first and onAnimationEnd replaces it
     * with a second one.
     */
    private Animation animBounce;

    private final String TAG = "SplashScreenActivity";

    /**
     * Used when the next screen needs only a class and the runnable's bundle; ignored whenever
     * mNextintent is set.
     */
    private Class mLaunchNextActivity = null;

    private Intent mNextintent = null;

    /**
     * True only for a user who has not completed authentication; loadData reads it to decide
     * whether to fetch data.
     */
    private boolean isFirstLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        TextView splashText = (TextView) findViewById(R.id.text_splash_welcome);
        ImageView lodingLogo = (ImageView) findViewById(R.id.img_splash_logo);

        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_text);
        animBounce.setAnimationListener(this);

        // The logo stays hidden until the text animation ends and onAnimationEnd shows it.
        lodingLogo.setVisibility(View.INVISIBLE);
        splashText.startAnimation(animBounce);
        Handler handler = new Handler();
        // postDelayed method will wait for delay given before implementing runnable method
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "postDelayed start");
                Bundle bundle = new Bundle();
                // The counter is compared with InitialFlow ordinals, so the stored value must
                // follow that enum's order.
                if (ChantixUtils.hasAuthProcessCompleted()) {
                    isFirstLaunch = false;
                    // Implement the home screen launch only when appropriate calculator screens
                    // have been displayed
                    // and acted upon
                    int initFlowCounter = ChantixUtils.getinitFlowCounter();
                    // HOME_WITH_NEXT_SCR and any counter value that matches no branch both open
                    // the landing screen on the My_MED tab.
                    if (initFlowCounter == ChantixUtils.InitialFlow.HOME_WITH_NEXT_SCR.ordinal()) {
                        mLaunchNextActivity = LandingScreenActivity.class;
                        bundle.putInt("landing_screen_launch_tab",
                                ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
                    } else if (initFlowCounter ==
                            ChantixUtils.InitialFlow.SETTING_FIRST_SCR.ordinal()) {

                        mNextintent = new Intent(SplashScreenActivity.this, ReminderActivity.class);
                        mNextintent.putExtra("isEdit", false);
                        mNextintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    } else if (initFlowCounter ==
                            ChantixUtils.InitialFlow.SETUP_CALCULATER_SCR.ordinal()) {

                        Bundle extras = new Bundle();
                        extras.putBoolean("setting_cal_first_time", true);
                        mNextintent = new Intent(SplashScreenActivity.this,
                                SavingCalculatorSetUpActivity.class);
                        mNextintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mNextintent.putExtras(extras);

                    } else if (initFlowCounter ==
                            ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal()) {
                        Bundle extras = new Bundle();
                        // Tab index 2 is given as a literal rather than taken from
                        // LANDING_LAUNCH_OPTIONS.
                        extras.putInt("landing_screen_launch_tab", 2);
                        mNextintent = new Intent(SplashScreenActivity.this,
                                SavingCalculatorActivity.class);
                        mNextintent.putExtras(extras);

                    } else {
                        mLaunchNextActivity = LandingScreenActivity.class;
                        bundle.putInt("landing_screen_launch_tab",
                                ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
                    }

                } else {
                    Log.d(TAG, "onCreate else user not authenticated first time");
                    mLaunchNextActivity = ConfirmationActivity.class;
                    isFirstLaunch = true;

                }
                // Runs before the isFinishing check, so the first-launch fetch starts even when no
                // next screen is launched.
                loadData();
                // If the splash was closed during the 5-second wait, for example with the back
                // key, no next screen is started.
                if (!isFinishing()) {
                    if (mNextintent != null) {
                        ChantixUtils.startActivity(SplashScreenActivity.this, mNextintent);
                    } else if (mLaunchNextActivity != null) {
                        /**
                         * Move to the next screen
                         */
                        ChantixUtils.startActivity(SplashScreenActivity.this, mLaunchNextActivity,
                                bundle);
                    }
                }
                // Finishes whichever branch ran, so the splash never stays in the back stack.
                finish();
            }
        }, 5000L); // time in milliseconds

        LogUtil.i(TAG, "onCreate end");
    }

    /**
     * Method to be called when animation starts
     */
    @Override
    public void onAnimationStart(Animation animation) {

        /**
         * Empty implementation
         */
    }

    /**
     * Method to be called when animation ends
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        // Shows the logo once the text animation ends; the newly loaded animation gets this
        // activity as its listener again.
        ImageView lodingLogo = (ImageView) findViewById(R.id.img_splash_logo);
        lodingLogo.setVisibility(View.VISIBLE);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        animBounce.setAnimationListener(this);

    }

    /**
     * Method to be called when animation Repeats
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

        /**
         * Empty implementation
         */
    }

    /**
     * Starts ChantixInfoOperationAsyncTask only when isFirstLaunch is set; execute returns at once
     * and the task runs in the background.
     */
    private void loadData() {
        if (isFirstLaunch) {
            ChantixInfoOperationAsyncTask mProfileInfoOp;
            mProfileInfoOp = new ChantixInfoOperationAsyncTask(SplashScreenActivity.this, true,
                    null);
            mProfileInfoOp.execute("");
        }

    }

}
