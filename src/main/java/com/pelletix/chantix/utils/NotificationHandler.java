/*
 * Posts and cancels app notifications through one shared instance that holds a NotificationManager
 * and eight notification ids. The ids come from the instance's hashCode() plus offsets 0 to 7. For
 * example, a hashCode of 1000 gives daily 1000, weekly 1001, and so on up to survey 1007.
 * setNotification and cancelNotification(type) map a NOTIFICATION_TYPE to an id in the same way.
 * Types with no case (UrgeToSmoke, ConfirmationRefill, QuitSmoking) fall back to the daily id. The
 * ids depend on this instance's hashCode, so they hold only for the current process; a new process
 * gets a new instance and different ids.
 */
package com.pelletix.chantix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Class used to Generate notification use this class..
 */
public class NotificationHandler {

    private static final String TAG = " NotificationHandler ";

    /**
     * instance of the notification handler class.
     */
    private static NotificationHandler mNotificationHandler = null;

    /**
     * unique id for notification
     */
    private int mDailyReminder = -1;
    /**
     * Each id stays at -1 only until the constructor replaces it. Offsets from the same base keep
     * them distinct even if the addition wraps around.
     */
    private int mWeeklyReminder = -1;
    private int mMOtiviationMessage = -1;
    private int mSavingMessage = -1;
    private int mEndOfTheorpyMessage = -1;
    private int mRefillReminder = -1;
    private int mUpdateReminder = -1;
    private int mSurveyReminder = -1;
    /**
     * Notification manager
     */
    private NotificationManager mNotificationManager = null;

    /**
     * List of the different types of notifications.
     */
    public enum NOTIFICATION_TYPE {DailyReminder, WeeklyReminder, MOtiviationMessage, SavingMessage, EndOfTheorpyMessage, RefillReminder,UpdateReminder, UrgeToSmoke,SurveyReminder, ConfirmationRefill, QuitSmoking}

    /**
     * Private constructor
     */
    private NotificationHandler(Context context) {
        mDailyReminder = hashCode();
        mWeeklyReminder = hashCode() + 1;
        mMOtiviationMessage = hashCode() + 2;
        mSavingMessage = hashCode() + 3;
        mEndOfTheorpyMessage = hashCode() + 4;
        mRefillReminder = hashCode() + 5;
        mUpdateReminder = hashCode() + 6;
        mSurveyReminder = hashCode()+7;
        // Assigned here, but every public method fetches the manager again from its own context
        // argument.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * synchronized, so concurrent first calls create only one instance. Only the first caller's
     * context is used.
     */
    public static synchronized NotificationHandler getInstance(Context context) {
        LogUtil.i(TAG, "getInstance start");
        if (mNotificationHandler == null) {
            mNotificationHandler = new NotificationHandler(context);
        }
        LogUtil.i(TAG, "getInstance end");
        return mNotificationHandler;
    }

    /**
     * requestCode is only logged; this always cancels the fixed id 1 of the dose reminder and the
     * DailyReminder ID that setNotification posts under.
     */
    public void cancelNotification(Context context, int requestCode) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtil.d(TAG, "alarm_id : " + requestCode);
        mNotificationManager.cancel(ChantixConstants.REMINDER_ID);
        mNotificationManager.cancel(mDailyReminder);
    }


    public void cancelNotification(Context context, NOTIFICATION_TYPE type) {
        LogUtil.i(TAG, "cancelNotification");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = 0;
        // Types without a case below keep this daily id.
        notificationId = mDailyReminder;
        switch (type) {
            case DailyReminder:
                notificationId = mDailyReminder;
                break;
            case WeeklyReminder:
                notificationId = mWeeklyReminder;
                break;
            case MOtiviationMessage:
                notificationId = mMOtiviationMessage;
                break;
            case SavingMessage:
                notificationId = mSavingMessage;
                break;
            case EndOfTheorpyMessage:
                notificationId = mEndOfTheorpyMessage;
                break;

            case RefillReminder:
                notificationId = mRefillReminder;
                break;

            case UpdateReminder:
                notificationId = mUpdateReminder;
                break;
            
            case SurveyReminder:
            	notificationId = mSurveyReminder;
            	break;
        }
        mNotificationManager.cancel(notificationId);
    }

    public void setNotification(Context context, Notification noti, NOTIFICATION_TYPE type) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = 0;
        notificationId = mDailyReminder;
        switch (type) {
            case DailyReminder:
                // set Daily reminders
                notificationId = mDailyReminder;
                break;
            case WeeklyReminder:
                // set weekly reminders
                notificationId = mWeeklyReminder;
                break;
            case MOtiviationMessage:
                // set motivational message
                notificationId = mMOtiviationMessage;
                break;
            case SavingMessage:
                // set saving message
                notificationId = mSavingMessage;
                break;
            case EndOfTheorpyMessage:
                // Set end of therapy raminders.
                notificationId = mEndOfTheorpyMessage;
                break;

            case RefillReminder:
                // Set Refill Reminder.
                notificationId = mRefillReminder;
                break;
                
            case UpdateReminder:
                // Set Update Reminder.
                notificationId = mUpdateReminder;
                break;
                
              case SurveyReminder:
            	notificationId = mSurveyReminder;
            	break;
        }
        // cancel the older noti
        mNotificationManager.cancel(notificationId);

        mNotificationManager.notify(notificationId, noti);
    }
}
