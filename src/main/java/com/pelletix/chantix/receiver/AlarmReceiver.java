/*
 * Turns scheduled broadcasts into user-facing notifications, choosing the kind from an integer
 * type extra in onReceive and dispatching it through a switch. Each handled branch builds a
 * PendingIntent to an activity, wraps it in a high-priority, auto-cancelling Notification and
 * hands it to the NotificationHandler singleton with a matching NOTIFICATION_TYPE. The medicine
 * branch sends taps to SnoozeActivity and the motivational branch to MotivationalMessageActivity;
 * the other branches send them to DataHolder with a type extra. The medicine branch also cancels
 * its own repeating alarm once the reminder end date is reached. The motivational branch looks up
 * the text for the current therapy day in the database. The context and message text live in
 * fields, so urgeOfSmokingNotification relies on onReceive having set the context first.
 */
package com.pelletix.chantix.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.DataHolder;
import com.pelletix.chantix.activity.MotivationalMessageActivity;
import com.pelletix.chantix.activity.SnoozeActivity;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.NotificationMsgInfo;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.NotificationHandler.NOTIFICATION_TYPE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Alarm Receiver :- Create the notification
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of every onReceive and read by urgeOfSmokingNotification, so that
     * helper must only run after this assignment.
     */
    private Context mContext;
    /**
     * Text of the notification being built. It is overwritten before use in cases 2 and 7, and in
     * case 8 only when the survey counter reaches 1 or 2.
     */
    private String mMessage;

    /**
     * Runs exactly one switch branch per broadcast; every step happens synchronously inside this
     * call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        // The extra's key is a string resource, so senders must use the same resource for the type
        // to be found. When the extra is absent the DailyReminder ordinal is used.
        int type = intent.getIntExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.DailyReminder.ordinal());
        String TAG = "AlarmReceiver";
        LogUtil.i(TAG, "onReceive start type :: " + type);

        // Case labels are plain integers compared with the extra, so schedulers must store these
        // same numbers; values 1, 3 and anything above 10 reach default and post nothing.
        switch (type) {
            case 0:
                // Type 0 acts only for the medicine alarm action, compared ignoring case; any
                // other action with this type falls through to the break and does nothing.
                if ("medicine_alarm_chantix".equalsIgnoreCase(intent
                        .getAction())) {
                    String notiTitle = "";
                    String notiSubtext = "";
                    String alarmId = "";
                    String drugId = "";
                    int hrsDig = 0;
                    int min = 0;
                    String takenTime = "";
                    String reminderTime = "";
                    String date = "";
                    // When the intent carries no extras, the title, text, ids, times and date keep
                    // the empty or zero defaults above.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        notiTitle = bundle
                                .getString(mContext.getString(R.string.string_title));
                        notiSubtext = bundle
                                .getString(mContext.getString(R.string.sub_title));
                        alarmId = bundle.getString(mContext
                                .getString(R.string.alarm_id));
                        hrsDig = bundle.getInt(mContext
                                .getString(R.string.alarm_hour));
                        min = bundle.getInt(mContext
                                .getString(R.string.alarm_min));
                        takenTime = bundle.getString(mContext
                                .getString(R.string.takenTime));
                        reminderTime = bundle.getString(mContext
                                .getString(R.string.reminderTime));
                        Date now = new Date();
                        // Formats today as the full month name, a two-digit day, a comma with no
                        // following space and a four-digit year, in the device locale;
                        // SnoozeActivity receives it as the start date.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
                        date = dateFormat.format(now);
                    }
                    AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    Intent alarmIntent = new Intent(context, AlarmReceiver.class).setAction(intent.getAction());

                    // A PendingIntent is matched by request code and intent, ignoring extras. This
                    // one (code 1, AlarmReceiver with the medicine action received) therefore
                    // identifies the alarm that the cancel below removes.
                    PendingIntent alramSender = PendingIntent.getBroadcast(context,
                            1, alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

                    Calendar cal;
                    Calendar currentCal;

                    cal = Calendar.getInstance();
                    // The end date comes from ChantixUtils; comparing it with the current instant
                    // means the first firing at or after that moment stops the alarm.
                    cal.setTime(ChantixUtils.getEndDateForReminder(context));
                    currentCal = Calendar.getInstance();
                    // Once the end date has passed, this firing is consumed silently: the
                    // repeating alarm is cancelled and no notification appears.
                    if (currentCal.equals(cal) || currentCal.after(cal)) {
                        // Cancels the alarm
                        alarmManger.cancel(alramSender);
                    } else {
                        // These extras carry the alarm id, hour, minute, taken and reminder times
                        // and today's date to SnoozeActivity, with fromNotification set to true.
                        Intent snoozeIntent = new Intent(context,
                                SnoozeActivity.class);
                        snoozeIntent.putExtra("alarm_id", alarmId);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.drug_id), drugId);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.alarm_hour), hrsDig);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.alarm_min), min);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.fromNotification),
                                true);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.startDate), date);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.takenTime),
                                takenTime);
                        snoozeIntent.putExtra(
                                mContext.getString(R.string.reminderTime),
                                reminderTime);
                        // NEW_TASK is required to start an activity from a receiver context.
                        // CLEAR_TOP with SINGLE_TOP reuses a SnoozeActivity already on top,
                        // delivering the new extras through onNewIntent instead of stacking
                        // another copy.
                        snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        snoozeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        // Request code 1 with FLAG_UPDATE_CURRENT makes each new reminder refresh
                        // the extras held by the pending intent left from the previous one.
                        PendingIntent contentIntent = PendingIntent
                                .getActivity(
                                        context,
                                        1,
                                        snoozeIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification noti = null;
                        // The same pending intent is both the tap action and the full-screen
                        // intent, so the system may open SnoozeActivity directly for this
                        // high-priority alert. The second setSmallIcon argument is the icon's
                        // drawable level.
                        noti = new Notification.Builder(context)
                                .setContentTitle(notiTitle)
                                .setContentText(notiSubtext)
                                .setSmallIcon(R.drawable.noti_icon, 1)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .setFullScreenIntent(contentIntent, true).build();

                        // Plain assignment replaces every flag the builder set with just these
                        // two. FLAG_INSISTENT repeats the sound until the notification is
                        // cancelled or the notification window is opened.
                        noti.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
                        // OR-ing into defaults adds the sound without dropping any other defaults
                        // already set.
                        noti.defaults |= Notification.DEFAULT_SOUND;
                        NotificationHandler handler = NotificationHandler.getInstance(context);
                        handler.setNotification(context, noti, NOTIFICATION_TYPE.DailyReminder);

                    }

                    LogUtil.i(TAG, "onReceive end");

                }
                break;

            case 2:
                // Therapy day number: whole days elapsed since the stored start date, counted from
                // 1.
                Date startDate = ChantixUtils.getsStartDate(mContext);
                Calendar currentCal = Calendar.getInstance();
                int currentDay = (currentCal.get(Calendar.DAY_OF_MONTH));

                long diff = currentCal.getTime().getTime() - startDate.getTime();
                // Integer division truncates toward zero. A start 3 days and 5 hours ago gives
                // diff / 86400000 = 3, and the increment below makes it day 4, so the start day
                // itself is day 1. The product 86400000 fits in an int.
                int diffDay = (int) (diff / (1000 * 60 * 60 * 24));
                diffDay += 1;
                String difference = String.valueOf(diffDay);
                LogUtil.i("DIFFREEEENCCE", difference);
                String selection = "";
                String path = "";

                // For day 4 the selection reads "_id = 4", so the row whose id equals the day
                // number is fetched. A day without a row gives an empty list and no notification.
                selection += "_id" + " = " + difference;

                ArrayList<NotificationMsgInfo> notiList = ChantixController
                        .getInstance(mContext).getNotificationMessageInfoFromDB(
                                selection);
                if (!notiList.isEmpty()) {
                    // mMessage is reset on every pass, so with several rows the last one wins. A
                    // null entry or null message leaves mMessage empty while path keeps any
                    // earlier value.
                    for (NotificationMsgInfo msgInfo : notiList) {
                        mMessage = "";
                        if (msgInfo != null && msgInfo.getmMessage() != null) {
                            mMessage = msgInfo.getmMessage();
                            path = msgInfo.getmNotificationPath();
                        }
                    }
                }

                LogUtil.i("Motivational message", mMessage);
                // Posts only when the query returned at least one row, even if the resulting
                // message is empty.
                if (!notiList.isEmpty()) {

                    Intent resultIntent = new Intent(mContext, MotivationalMessageActivity.class);
                    resultIntent.putExtra(mContext.getResources().getString(R.string.path), path);
                    // The type extra is fixed to "PDF", and path carries the file location taken
                    // from the matched row.
                    resultIntent.putExtra(mContext.getResources().getString(R.string.type), "PDF");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Request code 2 keeps this pending intent apart from the others here, so
                    // FLAG_UPDATE_CURRENT only refreshes the path of an earlier motivational
                    // notification.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                            2, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // BigTextStyle lets a long message expand past the single collapsed line; the
                    // small icon is drawn at level 100.
                    Notification pushNotification = new Notification.Builder(mContext)
                            .setContentTitle(mContext.getResources().getString(R.string.event_description))
                            .setContentText(mMessage)
                            .setSmallIcon(R.drawable.noti_icon, 100).setPriority(Notification.PRIORITY_HIGH)
                            .setContentIntent(pendingIntent)
                            .setStyle(new Notification.BigTextStyle().bigText(mMessage))
                            .setAutoCancel(true).build();
                    Vibrator vibrator;
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 2000 ms right away, before the notification is posted, which
                    // needs the VIBRATE permission; the default sound is added separately below.
                    vibrator.vibrate(2000);

                    pushNotification.defaults |= Notification.DEFAULT_SOUND;
                    NotificationHandler handler = NotificationHandler.getInstance(mContext);
                    handler.setNotification(mContext, pushNotification, NOTIFICATION_TYPE.MOtiviationMessage);
                }
                break;

            case 4: {
                LogUtil.i("END of therapy Message", "EOTM");

                // DataHolder receives this notification's own type as its type extra, so the
                // tapped kind travels with the intent.
                Intent contentIntent = new Intent(mContext, DataHolder.class);
                contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal());
                // DataHolder intents differ only in extras, which PendingIntent matching ignores.
                // The distinct request codes (6, 3, 0, 9, 10, 11, 8) keep them apart, so
                // FLAG_UPDATE_CURRENT never overwrites one kind's type with another's.
                PendingIntent eotmPendingIntent = PendingIntent.getActivity(mContext, 6, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder eotmContent = new Notification.Builder(mContext)
                        .setContentTitle(mContext.getResources().getString(R.string.end_of_therapy_message_title))
                        .setContentText(mContext.getResources().getString(R.string.end_of_therapy_message))
                        .setSmallIcon(R.drawable.noti_icon).setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(eotmPendingIntent).setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle().bigText(mContext.getResources().getString(R.string.end_of_therapy_message)));
                Notification eotmNoti = eotmContent.build();
                // Sound is added after build through defaults, as in the other branches that use
                // it.
                eotmNoti.defaults |= Notification.DEFAULT_SOUND;

                Vibrator vibrator;
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);

                NotificationHandler handler = NotificationHandler.getInstance(mContext);
                handler.setNotification(mContext, eotmNoti, NOTIFICATION_TYPE.EndOfTheorpyMessage);
            }
            break;

            case 5: {

                Intent contentIntent = new Intent(mContext, DataHolder.class);
                contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.RefillReminder.ordinal());
                // Request code 3 is unique to the refill reminder among this receiver's pending
                // intents.
                PendingIntent refillIntent = PendingIntent.getActivity(context, 3, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification refillNotification = null;

                refillNotification = new Notification.Builder(context)
                        .setContentTitle(mContext.getString(R.string.refill_reminder_title))
                        .setContentText(mContext.getString(R.string.refill_reminder_message))
                        .setSmallIcon(R.drawable.noti_icon)
                        .setStyle(new Notification.BigTextStyle().bigText(mContext.getResources().getString(R.string.refill_reminder_message)))
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(refillIntent).build();
                // Unlike most branches, the refill reminder gets no default sound; only this
                // explicit 2000 ms vibration accompanies it.
                Vibrator vibrator;
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);
                NotificationHandler handler = NotificationHandler.getInstance(context);
                handler.setNotification(context, refillNotification, NOTIFICATION_TYPE.RefillReminder);
            }

            break;

            case 6: {

                Intent contentIntent = new Intent(mContext, DataHolder.class);
                contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.UpdateReminder.ordinal());

                // Request code 0 distinguishes the update reminder from the other DataHolder
                // pending intents.
                PendingIntent updateReminderIntent = PendingIntent.getActivity(mContext, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder updateReminderBuilder = new Notification.Builder(mContext)
                        .setContentTitle(mContext.getResources().getString(R.string.update_reminder_title))
                        .setContentText(mContext.getResources().getString(R.string.update_reminder))
                        .setSmallIcon(R.drawable.noti_icon).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true)
                        .setContentIntent(updateReminderIntent)
                        .setStyle(new Notification.BigTextStyle().bigText(mContext.getResources().getString(R.string.update_reminder)));

                Notification updateReminder = updateReminderBuilder.build();
                updateReminder.defaults |= Notification.DEFAULT_SOUND;
                Vibrator vibrator;
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);
                NotificationHandler handler = NotificationHandler.getInstance(mContext);
                handler.setNotification(mContext, updateReminder, NOTIFICATION_TYPE.UpdateReminder);
            }
            break;

            case 7: {
                // Delegates to the helper, which depends on mContext having been set at the top of
                // onReceive.
                urgeOfSmokingNotification();
            }
            break;

            case 8: {
                // The stored counter moves from 0 to 1 and shows the first-day text, then from 1
                // to 2 for the second-day text. At 2 the next value 3 fails the check, is not
                // saved and nothing is posted, so at most two survey reminders come from here.
                int noofReminderShow = ChantixUtils.getSurveyCounter();
                noofReminderShow = noofReminderShow + 1;
                if (noofReminderShow < 3) {
                    ChantixUtils.setSurveyCounter(noofReminderShow);

                    Intent contentIntent = new Intent(mContext, DataHolder.class);
                    contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.SurveyReminder.ordinal());
                    PendingIntent surveyIntent = PendingIntent.getActivity(mContext, 9, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Each shown survey reminder also flags the survey link for the menu.
                    ChantixUtils.setshowSurveyLinkInMenu();

                    if (noofReminderShow == 1)
                        mMessage = mContext.getString(R.string.survey_mesage_first_day);
                    else if (noofReminderShow == 2)
                        mMessage = mContext.getString(R.string.survey_mesage_second_day);

                    Notification surveyReminder = null;

                    surveyReminder = new Notification.Builder(mContext)
                            .setContentTitle(mContext.getResources().getString(R.string.survey_mesage_heading))
                            .setContentText(mMessage)
                            .setStyle(new Notification.BigTextStyle().bigText(mMessage))
                            .setSmallIcon(R.drawable.noti_icon)
                            .setContentIntent(surveyIntent).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true).build();

                    surveyReminder.defaults |= Notification.DEFAULT_SOUND;
                    Vibrator vibrator;
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(2000);

                    NotificationHandler handler = NotificationHandler.getInstance(mContext);
                    handler.setNotification(mContext, surveyReminder, NOTIFICATION_TYPE.SurveyReminder);
                } else
                    LogUtil.i("TIME survey reminder", "already shown two time");
            }
            break;

            case 9: {

                // Tapping opens DataHolder with the ConfirmationRefill type; request code 10 keeps
                // this intent separate.
                Intent contentIntent = new Intent(mContext, DataHolder.class);
                contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.ConfirmationRefill.ordinal());
                PendingIntent confirmRefillIntent = PendingIntent.getActivity(mContext, 10, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder confirmationReminderBuilder = new Notification.Builder(mContext)
                        .setContentTitle(mContext.getResources().getString(R.string.refill_reminder_confirmation_title))
                        .setContentText(mContext.getResources().getString(R.string.refill_reminder_confirmation_message))
                        .setSmallIcon(R.drawable.noti_icon).setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(confirmRefillIntent).setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle().bigText(mContext.getResources().getString(R.string.refill_reminder_confirmation_message)));

                Notification confirmationReminder = confirmationReminderBuilder.build();
                confirmationReminder.defaults |= Notification.DEFAULT_SOUND;

                Vibrator vibrator;
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);

                NotificationHandler handler = NotificationHandler.getInstance(mContext);
                handler.setNotification(mContext, confirmationReminder, NOTIFICATION_TYPE.ConfirmationRefill);
            }
            break;

            case 10: {

                Intent contentIntent = new Intent(mContext, DataHolder.class);
                contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.QuitSmoking.ordinal());
                // Request code 11 keeps the quit-smoking pending intent separate from the other
                // DataHolder intents.
                PendingIntent quitIntent = PendingIntent.getActivity(mContext, 11, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder quitSmoking = new Notification.Builder(mContext)
                        .setContentTitle(mContext.getResources().getString(R.string.quit_smoking_reminder_title))
                        .setContentText(mContext.getResources().getString(R.string.quit_smoking_message))
                        .setSmallIcon(R.drawable.noti_icon).setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(quitIntent)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle().bigText(mContext.getResources().getString(R.string.quit_smoking_message)));

                Notification quitNotification = quitSmoking.build();
                quitNotification.defaults |= Notification.DEFAULT_SOUND;

                Vibrator vibrator;
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(2000);

                NotificationHandler handler = NotificationHandler.getInstance(mContext);
                handler.setNotification(mContext, quitNotification, NOTIFICATION_TYPE.QuitSmoking);
            }
            break;

            // Unhandled types post nothing and log nothing beyond the start line.
            default:
                break;
        }
    }

    /**
     * Builds the urge-to-smoke notification from the dialog_message text using the context stored
     * by onReceive. Unlike most branches it adds neither the default sound nor a vibration.
     */
    private void urgeOfSmokingNotification() {
        mMessage = mContext.getString(R.string.dialog_message);

        Intent contentIntent = new Intent(mContext, DataHolder.class);
        contentIntent.putExtra(mContext.getResources().getString(R.string.string_type), NOTIFICATION_TYPE.UrgeToSmoke.ordinal());
        // Request code 8 keeps this DataHolder pending intent from replacing the extras of the
        // other kinds.
        PendingIntent urgeSmokeIntent = PendingIntent.getActivity(mContext, 8, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder = new Notification.Builder(mContext)
                .setContentTitle(mContext.getResources().getString(R.string.urge_of_smoking_title))
                .setContentText(mMessage)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new Notification.BigTextStyle().bigText(mMessage))
                .setSmallIcon(R.drawable.noti_icon)
                .setContentIntent(urgeSmokeIntent)
                .setAutoCancel(true);
        Notification mNotification = notificationBuilder.build();
        NotificationHandler handler = NotificationHandler.getInstance(mContext);
        handler.setNotification(mContext, mNotification, NOTIFICATION_TYPE.UrgeToSmoke);
    }
}
