package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.TrackingHelper;

/***************************************************************************************************
 * A ReminderActivity class hosts the reminder set up screen. It tracks the screen, cancels the
 * pending update reminder notification and continues the initial flow when a badge popup is closed.
 **************************************************************************************************/
public class ReminderActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {

    /** Save the edit mode value of the screen */
    private boolean isEdit = false;

    /** Is start from notification flag */
    private boolean isStartFromNotification = false;

    private ChantixPreferences preferences;

    private int count = 0;

    public static final String ISEDIT = "isEdit";

    /**
     * Called when the activity is first created. Reads the edit and notification flags from the
     * intent extras, sets the layout, loads the badge count and cancels the update reminder
     * notification.
     * 
     * @param savedInstanceState
     *            If the activity is being re-initialized after previously being shut down then this
     *            Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *            Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getExtras();

        // A missing extras bundle leaves both flags false, so a plain launch opens in non-edit,
        // non-notification mode.
        isEdit = (data == null) ? false : data.getBoolean(ISEDIT, false);

        isStartFromNotification = (data == null) ? false : data.getBoolean("isStartFromNotification", false);
        

        /** set the corresponding layout for this class */
        setContentView(R.layout.reminder_activity);

        TrackingHelper.trackingScreenName(getApplicationContext(), getString(R.string.reminder_set_up_screen),
                ChantixPreferences.getUserId());

        preferences = ChantixPreferences.getInstance();
        // The stored badge count is read under the "getBadgecount" key, defaulting to 0.
        // onBadgeClose reads and writes the same key.
        count = preferences.getBadgeCount("getBadgecount", 0);

        NotificationHandler notificationHandler = NotificationHandler.getInstance(this);
        // Opening this screen clears any pending UpdateReminder notification.
        notificationHandler.cancelNotification(this, NotificationHandler.NOTIFICATION_TYPE.UpdateReminder);
        LogUtil.i("ReminderActivity", "onCreate end");
    }
    
    
    /**
     * This method is used to get the Value of the is edit of the screen
     * 
     * @return isEdit flag
     */
    public boolean isInEditMode() {
        return isEdit;
    }

    /**
     * Reports the "isStartFromNotification" extra read in onCreate; false when the extra is
     * absent.
     */
    public boolean isStartFromNotification() {
      return isStartFromNotification;
  }
    
    /**
     * Closing the update reminder badge does nothing here. For any other badge, the stored count
     * picks the next step: 1 shows the quit plan popup, 2 opens the calculator set up, and any
     * other value does nothing.
     */
    @Override
    public void onBadgeClose(ChantixUtils.BadgeType badgeType) {
        if (!badgeType.equals(ChantixUtils.BadgeType.UPDATE_REMINDER_BADGE)) {
            count = preferences.getBadgeCount("getBadgecount", 0);
            if (count == 1) {
                ChantixUtils.showBadgePopUp(ReminderActivity.this, this, ChantixUtils.BadgeType.SET_QUIT_PLAN);
                // Storing 2 makes the next badge close move on to the calculator set up instead of
                // showing the quit plan popup again.
                preferences.saveCount("getBadgecount", 2);
            } else if (count == 2) {
                Bundle bundle = new Bundle();
                // Tells the calculator set up screen it is being opened as part of the first-time
                // flow.
                bundle.putBoolean("setting_cal_first_time", true);
                Intent intent = new Intent(this, SavingCalculatorSetUpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back is ignored until the initial flow counter has passed the SAVING_CALCULATE_SCR step,
        // so the user cannot back out of the initial flow from here.
        if (ChantixUtils.getinitFlowCounter() > ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR
                .ordinal()) {
            super.onBackPressed();
        }
    }
}
