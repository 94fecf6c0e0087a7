/*
 * Lets the user edit dose-reminder frequency and times, quit date, refill-reminder type and the
 * motivational-message and urge-tip switches, and turns those choices into AlarmManager alarms,
 * stored preferences and database rows. onCreateView wires the views, restores saved values
 * through ChantixUtils and, during first-time setup inside ReminderActivity, schedules the fixed
 * therapy alarms. Save and Next each open a confirmation dialog whose Yes handler sets refill
 * alarms, writes settings through async tasks and calls saveReminderDeatils, which stores the
 * values and ends in prepareReminderLists. That chain finishes in checkBadges, which shows at most
 * one badge popup per call and runs again through BadgeCloseListener until no flag is left, then
 * leaves the screen as goToNextandSave or goToSave direct. The check* fields hold the last stored
 * frequency and times so that a later save can detect a change.
 */
package com.pelletix.chantix.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.NotificationHandlerActivity;
import com.pelletix.chantix.activity.ReminderActivity;
import com.pelletix.chantix.activity.SavingCalculatorSetUpActivity;
import com.pelletix.chantix.asynctask.ChantixSettingOperationAsyncTask;
import com.pelletix.chantix.asynctask.ReminderOperationAsyncTask;
import com.pelletix.chantix.asynctask.ScheduleOperationAsynTask;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.ChantixSettingInfo;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.models.ScheduleInfo;
import com.pelletix.chantix.receiver.AlarmReceiver;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.ChantixUtils.InitialFlow;
import com.pelletix.chantix.utils.DatePickerFragment;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.NotificationHandler.NOTIFICATION_TYPE;
import com.pelletix.chantix.utils.ReminderManager;
import com.pelletix.chantix.utils.TimePickerFragment;
import com.pelletix.chantix.utils.TrackingHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This fragment displays the reminder settings.
 */
public class SettingsFragment extends Fragment implements OnClickListener {

    /**
     * Log tag passed to this fragment's LogUtil calls.
     */
    private final String TAG = "ReminderActivity";
    /**
     * Dose list handed to ReminderManager.setReminder and to the course-dose insert;
     * saveReminderDeatils clears and rebuilds it from the visible reminder times, and choosing
     * "never" in the frequency dialog clears it at once.
     */
    private final ArrayList<CourseDoses> mCourseDoses = new ArrayList<CourseDoses>();
    /**
     * Receives the 12-hour text that updateTime builds from the hour and minute it is given.
     */
    private String defaultTime;
    /**
     * Both are set to the pill-reminder constants in onCreateView and setStartDateAndQuitDate and
     * then formatted by updateTime.
     */
    private int mHour;
    private int mMinute;
    private TextView quitDateTV;
    /**
     * Its text doubles as the chosen frequency: validateFrequency, saveReminderDeatils and the
     * dialogs compare it with the frequency string resources.
     */
    private TextView frequencyText;
    private TextView tvReminder1;
    private TextView tvReminder2;
    private RelativeLayout rlReminder1;
    private RelativeLayout rlReminder2;
    private Switch mSmokingUrge;
    /**
     * Shared by the frequency, info, refill and confirmation dialogs; their button listeners
     * dismiss through this field, so they act on whichever dialog was created last.
     */
    private Dialog dialog;
    /**
     * Its label is the chosen refill type; the refill dialog only changes this text, and alarms
     * follow from it on Save or Next.
     */
    private TextView mRefillRemTV;
    private Switch motivationalMsg;
    /**
     * Static, and set in onCreateView to the application context, so no activity is kept. It is
     * the context passed to the static alarm helpers from this fragment.
     */
    private static Context contextReminder;
    /**
     * The host activity, used for dialogs, toasts, the controller and ReminderManager;
     * contextReminder is the application context used for alarms.
     */
    private Context context;
    /**
     * Set by Next's Yes; once no badge is pending, checkBadges opens the saving-calculator setup
     * screen.
     */
    private boolean goToNextandSave;
    /**
     * Set by Save's Yes; once no badge is pending, checkBadges finishes ReminderActivity or shows
     * a success toast elsewhere.
     */
    private boolean goToSave;
    /**
     * Start date text in "MMMM dd,yyyy" form, filled only by setStartDateAndQuitDate;
     * saveReminderDeatils uses it as the schedule start and reminder date, so it stays null when
     * that method never ran.
     */
    private String mSelectedStartDatevalue;
    /**
     * End date text read by setRefillReminderAtTwelveWeek; null when setStartDateAndQuitDate did
     * not run or its parse failed, in which case that method computes its own date.
     */
    private String mEndDateValue;
    /**
     * Days until the next seven-day boundary counted from the therapy start. For example, 10 days
     * after start gives 10 % 7 = 3 and a value of 4, so the first urge tip falls on day 14.
     */
    private int nextDayIncCounter;
    /**
     * Built by saveReminderDeatils and passed to the schedule async task.
     */
    private ScheduleInfo mScheduleInfo;
    private ChantixSettingInfo mChantixSettingInfo;
    private ChantixPreferences preferences;
    /**
     * Refill type stored when the view was created, falling back to "no reminder"; Save sets new
     * refill alarms only when the chosen type differs from it.
     */
    private String previousRefillReminderType;

    /**
     * Set by getAllReminderEndDate before either confirmation dialog opens; refill alarms are
     * scheduled only while this moment is still in the future.
     */
    private Date allReminderEndDate;

    /**
     * Length of the course in days; prepareReminderLists subtracts the days already elapsed.
     */
    private static final int REMINDER_DAYS_COUNT = 84;
    /**
     * Repeat interval in days for the urge-tip alarm, and also how many days before the end date
     * the end-of-therapy message fires.
     */
    private static final int URGE_TO_SMOKE_DAY_DIFF = 7;
    /**
     * First request codes of the three monthly refill and refill-check alarms (+0, +1, +2).
     */
    private static final int REFILL_MONTHLY_REQUEST_CODE = 20;
    private static final int CONFIRMATION_REFILL_MONTHLY_REQUEST_CODE = 30;
    /**
     * The three badge flags are raised by Save, Next or saveSettingDetail, and checkBadges clears
     * each one as it shows its popup, so every badge is offered once per save.
     */
    private boolean showQuitBadgeFlag;
    private boolean showSetReminderBadgeFlag;
    private boolean showUpdateReminderBadbeFlag;
    /**
     * True while the already-taken alert is up; its OK goes on with the badges and navigation.
     */
    private boolean isTakenAlertShown;
    /**
     * Static, so a value set by one call of setRefillReminderAtTwelveWeek is still there on the
     * next, including when a later parse fails.
     */
    private static Date twelveWeekEndDate = null;
    private CheckBox checkWithroll;

    /**
     * Baselines from the last restore or save; they stay empty until one of those runs, and
     * saveSettingDetail compares against them before overwriting them.
     */
    private String checkUpdateReminderType = "";
    private String checkUpdateReminderTime1 = "";
    private String checkUpdateReminderTime2 = "";
    /**
     * Each badge popup reports its close here, and calling checkBadges again moves on to the next
     * pending badge or, when none is left, to the navigation step.
     */
    private final ChantixInterfaces.OnReminderPopupCloseListners BadgeCloseListener = new ChantixInterfaces.OnReminderPopupCloseListners() {

        @Override
        public void onBadgeClose(ChantixUtils.BadgeType type) {
            checkBadges(BadgeCloseListener);
        }
    };

    /**
     * The settings and schedule async tasks report back through this callback, which refreshes the
     * switches.
     */
    private final IrefreshUI mCallback = new IrefreshUI() {

        @Override
        public void updateUI(RefreshResult mRefreshResult) {
            refreshUI(mRefreshResult);
        }
    };
    /**
     * Chosen in saveReminderDeatils from which reminder rows are visible, and tells
     * prepareReminderLists how many reminder rows to add per day.
     */
    private enum ReminderFrequency {
        NEVER, ONCE, TWICE
    }

    /**
     * Seeds the TimePickerFragment with the current label text (null when it comes from the
     * twice-a-day listener) and passes the target view to its show overload; it is not cancelable,
     * so only the picker's own buttons close it.
     */
    private void showStartTimeDialog(View view, final String dateTime) {
        final TimePickerFragment timePicker = new TimePickerFragment(dateTime);
        timePicker.setCancelable(false);
        timePicker.show(getFragmentManager(), getString(R.string.time_picker), view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ChantixUtils.isWithdrawDone()) {
            checkWithroll.setChecked(true);
            checkWithroll.setEnabled(false);

        } else {
            checkWithroll.setChecked(false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.settings_fragment, container, false);
        // Therapy end date, used only by the setup branch below to place the end-of-therapy,
        // survey and quit-smoking alarms.
        final Date mEndDate = ChantixUtils.getEndDateForReminder(getActivity().getApplicationContext());

        ImageView info_tv_frequency_1 = v.findViewById(R.id.info_tv_frequency_1);
        ImageView info_quit_plan_text = v.findViewById(R.id.info_quit_plan_text);
        ImageView info_text_reminder_refillRem = v.findViewById(R.id.info_text_reminder_refillRem);
        ImageView info_text_reminder_dailyMsg = v.findViewById(R.id.info_text_reminder_dailyMsg);
        ImageView info_text_reminder_smokingUrge = v.findViewById(R.id.info_text_reminder_smokingUrge);
        info_tv_frequency_1.setOnClickListener(this);
        info_quit_plan_text.setOnClickListener(this);
        info_text_reminder_refillRem.setOnClickListener(this);
        info_text_reminder_dailyMsg.setOnClickListener(this);
        info_text_reminder_smokingUrge.setOnClickListener(this);

        context = getActivity();
        // The application context outlives this fragment, so alarms registered through it do not
        // depend on the activity.
        contextReminder = getActivity().getApplicationContext();
        RelativeLayout addFrequency = v.findViewById(R.id.rl_reminder_add_fr);
        addFrequency.setOnClickListener(this);
        rlReminder1 = v.findViewById(R.id.rl_reminder_1);
        // Both time rows start hidden; reStoreSettingDetail shows them to match the stored
        // frequency.
        rlReminder1.setVisibility(View.GONE);
        rlReminder2 = v.findViewById(R.id.rl_reminder_2);
        rlReminder2.setVisibility(View.GONE);
        tvReminder1 = v.findViewById(R.id.tv_reminder_time_1);
        tvReminder2 = v.findViewById(R.id.tv_reminder_time_2);
        checkWithroll = v.findViewById(R.id.chkWithdroll);
        // While withdraw is not done the box is checked and disabled; otherwise only the change to
        // checked opens the withdraw screen, and unchecking does nothing.
        if (!ChantixUtils.isWithdrawDone()) {
            checkWithroll.setChecked(true);
            checkWithroll.setEnabled(false);

        } else {
            checkWithroll.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        showUserWithdrawDialog();
                    }
                }
            });
        }
        final TextView tvReminder1Edit = (TextView) v.findViewById(R.id.tv_reminder_time_edit_1);
        // Tapping the edit link opens the time picker seeded with the shown time and logs the time
        // as it was before the change.
        tvReminder1Edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View tv) {
                showStartTimeDialog(tvReminder1, tvReminder1.getText().toString());
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.screen_name_reminder),
                        getString(R.string.category_setup_activities_action),
                        getString(R.string.frequency_time), tvReminder1.getText().toString(),
                        ChantixPreferences.getUserId());
            }
        });

        final TextView tvReminder2Edit = v.findViewById(R.id.tv_reminder_time_edit_2);
        tvReminder2Edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View tv) {
                showStartTimeDialog(tvReminder2, tvReminder2.getText().toString());
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.screen_name_reminder),
                        getString(R.string.category_setup_activities_action),
                        getString(R.string.frequency_time), tvReminder2.getText().toString(),
                        ChantixPreferences.getUserId());
            }
        });

        quitDateTV = v.findViewById(R.id.tv_quit_date);
        quitDateTV.setOnClickListener(this);
        final TextView mCancelTxt = v.findViewById(R.id.reminder_cancel);
        mCancelTxt.setOnClickListener(this);
        final TextView save = v.findViewById(R.id.reminder_save_settings);
        ImageView mDrawerIcon = v.findViewById(R.id.action_toggle);
        Button nextBtn = v.findViewById(R.id.btn_reminder_nextbtn);
        frequencyText = v.findViewById(R.id.tv_frequency);

        mRefillRemTV = v.findViewById(R.id.tv_reminder_refillRem);
        motivationalMsg = v.findViewById(R.id.switch_reminder_dailyMsg);
        mSmokingUrge = v.findViewById(R.id.switch_reminder_smokingUrge);
        preferences = ChantixPreferences.getInstance();
        previousRefillReminderType = preferences.getRefillReminderType("refill_reminder_type"
                , getString(R.string.string_setting_refill_no_reminder));
        final Date startDate = ChantixUtils.getsStartDate(context);
        Date currentDate = Calendar.getInstance().getTime();
        // Whole days since therapy start, with integer division dropping any partial day. A
        // difference of 14 gives 14 % 7 = 0 and a counter of 7, so the next tip is a week away
        // rather than today.
        final int difference = (int) ((currentDate.getTime() - startDate.getTime()) / ChantixConstants.ONE_DAY_IN_MILLI_SECONDS);
        int extraday = difference % URGE_TO_SMOKE_DAY_DIFF;
        nextDayIncCounter = URGE_TO_SMOKE_DAY_DIFF - extraday;
        /*First we check activity is LandingScreenActivity to hide some widgets  */
        if (getActivity() instanceof LandingScreenActivity) {

            final View.OnClickListener mDrawerIconClickListner = ((LandingScreenActivity) getActivity())
                    .getDrawerOnClickListner();
            if (mDrawerIconClickListner != null && mDrawerIcon != null) {
                mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
            }
            nextBtn.setVisibility(View.GONE);
            mCancelTxt.setVisibility(View.GONE);

        } else if (getActivity() instanceof ReminderActivity) {

            // The withdraw row is hidden in the setup branch below and left visible otherwise.
            LinearLayout withdrawLayout = v.findViewById(R.id.ll_chkWithdroll);
            // During first-time setup, or when settings are already done, the fixed therapy alarms
            // are set again here with the same request codes, replacing earlier ones, and the
            // start and end date texts are prepared; otherwise Next is hidden and Save is the way
            // out.
            if (ChantixUtils.isSettingDone() || ChantixUtils.getinitFlowCounter() == InitialFlow.SETTING_FIRST_SCR.ordinal()) {
                mCancelTxt.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                setDailyMotivationalMsg(true, contextReminder);
                setSmokeUrge(true, nextDayIncCounter, contextReminder);
                endOfTherapyMessageReminder(mEndDate, contextReminder);
                setSurveyReminder(mEndDate, contextReminder);
                setQuitSmokingReminder(mEndDate, contextReminder);
                setStartDateAndQuitDate();
                withdrawLayout.setVisibility(View.GONE);

            } else {
                nextBtn.setVisibility(View.GONE);
            }

            mDrawerIcon.setVisibility(View.GONE);
            // In edit mode the schedule task runs at once with isSave false, so no course doses
            // are inserted here.
            boolean isUserEditing = ((ReminderActivity) getActivity()).isInEditMode();
            if (isUserEditing) {

                syncDatabase(mScheduleInfo, null, false, ((ReminderActivity) (getActivity())).isInEditMode());
            }
        }
        // Restores the stored values into the views before the overrides that follow.
        reStoreSettingDetail(frequencyText, tvReminder1, tvReminder2, quitDateTV, mRefillRemTV,
                motivationalMsg, mSmokingUrge);
        // Once settings are done both switches are forced on whatever was stored; otherwise the
        // urge switch is read again from preferences.
        if (ChantixUtils.isSettingDone()) {
            motivationalMsg.setChecked(true);
            mSmokingUrge.setChecked(true);
        } else {
            mSmokingUrge.setChecked(ChantixUtils.getSmokeUrge());
        }

        save.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        // The default pill time is formatted at startup; a later pick does not go through
        // updateTime.
        mHour = ChantixConstants.CHANTIX_PREFERENCES_PILL_REMINDER_HOUR;
        mMinute = ChantixConstants.CHANTIX_PREFERENCES_PILL_REMINDER_MIN;
        updateTime(mHour, mMinute);
        LogUtil.i(TAG, "onCreate end");

        mRefillRemTV.setOnClickListener(this);
        // Loads the stored settings in the background; the result reaches refreshUI through
        // mCallback after the listeners below are attached, so if it flips a switch that listener
        // sets or cancels the matching alarm.
        syncDatabase(null, false);
        // Attached only after the restore calls above, so restoring state alone schedules or
        // cancels nothing; from here on each toggle changes the alarm at once, before any Save.
        motivationalMsg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDailyMotivationalMsg(isChecked, contextReminder);
                if (isChecked) {
                    TrackingHelper.trackScreenWithEvent(getActivity(),
                            getString(R.string.screen_name_reminder),
                            getString(R.string.category_setup_activities_action),
                            getString(R.string.motivational_message_action),
                            getString(R.string.motivational_message_set) + " Yes",
                            ChantixPreferences.getUserId());
                } else {
                    TrackingHelper.trackScreenWithEvent(getActivity(),
                            getString(R.string.screen_name_reminder),
                            getString(R.string.category_setup_activities_action),
                            getString(R.string.motivational_message_action),
                            getString(R.string.motivational_message_set) + " No",
                            ChantixPreferences.getUserId());
                }
            }

        });

        mSmokingUrge.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the day counter computed when the view was created, so the first tip lands
                // on the next seven-day boundary from therapy start.
                setSmokeUrge(isChecked, nextDayIncCounter, contextReminder);
                if (isChecked) {
                    TrackingHelper.trackScreenWithEvent(getActivity(),
                            getString(R.string.screen_name_reminder),
                            getString(R.string.category_setup_activities_action),
                            getString(R.string.tips_to_handle_smoking_urges),
                            getString(R.string.tips_to_handle_smoking_urges_set) + " Yes",
                            ChantixPreferences.getUserId());
                } else {
                    TrackingHelper.trackScreenWithEvent(getActivity(),
                            getString(R.string.screen_name_reminder),
                            getString(R.string.category_setup_activities_action),
                            getString(R.string.tips_to_handle_smoking_urges),
                            getString(R.string.tips_to_handle_smoking_urges_set) + " No",
                            ChantixPreferences.getUserId());
                }

            }
        });

        return v;
    }

    /**
     * Save and Next call this with the chosen refill type before they set its alarms. It cancels
     * the alarms of the other choices: the three-month ones on request codes 3 and 10, and the
     * monthly ones on REFILL_MONTHLY_REQUEST_CODE and CONFIRMATION_REFILL_MONTHLY_REQUEST_CODE.
     * "No reminder" cancels both.
     */
    private void setRefillReminder(String refillType) {

        // Intent matching ignores extras, so this one intent also matches the confirmation alarms,
        // which were set with a different type extra, as long as the request code matches.
        Intent alarmintent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.RefillReminder.ordinal());
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        // Any choice other than one month cancels the three monthly refill alarms and the three
        // monthly confirmation alarms.
        if (!getString(R.string.string_setting_refill_1_month).equals(refillType)) {
            // A copy for each, so that no two PendingIntents hold the same Intent object.
            for (int i = 0; i < 3; i++) {
                am.cancel(PendingIntent.getBroadcast(getActivity().getApplicationContext(), REFILL_MONTHLY_REQUEST_CODE + i,
                        new Intent(alarmintent), PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA));
                am.cancel(PendingIntent.getBroadcast(getActivity().getApplicationContext(), CONFIRMATION_REFILL_MONTHLY_REQUEST_CODE + i,
                        new Intent(alarmintent), PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA));
            }
        }
        // Any choice other than three months cancels the single three-month refill alarm and its
        // confirmation alarm.
        if (!getString(R.string.string_setting_refill_3_month).equals(refillType)) {
            PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(),
                    ChantixConstants.REFILL_REMINDER_ID, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
            am.cancel(sender);

            Intent confoIntent = new Intent(getActivity().getApplicationContext(),
                    AlarmReceiver.class);
            confoIntent.putExtra(getResources().getString(R.string.string_type),
                    NOTIFICATION_TYPE.RefillReminder.ordinal());
            sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), ChantixConstants.CONFIRMATION_REFILL_REMINDER_ID,
                    confoIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
            am.cancel(sender);
        }
    }

    private void setRefillReminderAtForthWeek() {
        // First monthly refill alarm, 23 days after therapy start; setAndCheckMonthly then adds
        // the two later ones.
        Calendar calendar = Calendar.getInstance();
        Date startDate = ChantixUtils.getsStartDate(getActivity());
        // Without a stored start date the current moment is the base.
        if (startDate != null) {
            calendar.setTime(startDate);
        } else {
            calendar.get(Calendar.DAY_OF_MONTH);
            startDate = calendar.getTime();
            calendar.setTime(startDate);
        }
        calendar.add(Calendar.DATE, 23);
        // HOUR is the 12-hour field, so with AM_PM forced to AM the constant is read as a morning
        // hour.
        calendar.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_HOUR_REFILL);
        calendar.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_MINUTE_REFILL);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        Intent alarmintent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.RefillReminder.ordinal());
        // Moves the calendar on by three 28-day steps, so the time logged below is 84 days after
        // the first alarm.
        setAndCheckMonthly(calendar, alarmintent, REFILL_MONTHLY_REQUEST_CODE);
        LogUtil.i("TIME refill reminder 1 month ", new Date(calendar.getTimeInMillis()).toString());
    }

    /**
     * Registers up to three alarms, 28 days apart, from the given time. Any time already past is
     * skipped but still advances the date, so the later ones keep their spacing. For example, if
     * days 23 and 51 are past, only day 79 is set. The alarms take the request codes requestCode,
     * requestCode + 1 and requestCode + 2, which setRefillReminder cancels.
     */
    private void setAndCheckMonthly(Calendar calender, Intent alarmintent, int requestCode) {
        for (int i = 0; i < 3; i++) {
            // Alarms whose time has passed are skipped, since AlarmManager would fire a past time
            // at once.
            if (calender.getTimeInMillis() > System.currentTimeMillis()) {
                // The same intent is reused for every step; the distinct request codes keep the
                // three PendingIntents apart.
                PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(),
                        requestCode + i, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
                AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, calender.getTimeInMillis(), sender);
            }
            calender.add(Calendar.DATE, 28);
            calender.set(Calendar.HOUR, 12);
            calender.set(Calendar.MINUTE, 0);
            calender.set(Calendar.SECOND, 0);
            calender.set(Calendar.MILLISECOND, 0);
            calender.set(Calendar.AM_PM, Calendar.AM);
        }

    }

    private void setRefillReminderAtTwelveWeek() {
        // The three-month refill reminder is a single alarm under REFILL_REMINDER_ID, set without
        // checking whether its time has passed.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
        Date startDate = ChantixUtils.getsStartDate(getActivity());
        if (startDate != null) {
            calendar.setTime(startDate);
        } else {
            calendar.get(Calendar.DAY_OF_MONTH);
            startDate = calendar.getTime();
            calendar.setTime(startDate);
        }
        // The end date text wins when present. If it fails to parse, the exception is swallowed
        // and the static twelveWeekEndDate keeps whatever it held before.
        if (mEndDateValue != null) {
            try {
                twelveWeekEndDate = sdf.parse(mEndDateValue);
            } catch (ParseException e) {
            }
            calendar.setTime(twelveWeekEndDate);
        } else {
            calendar.get(Calendar.DAY_OF_MONTH);
            // Fallback: twelve weeks minus five days is day 79 after start, the same day
            // getAllReminderEndDate computes.
            calendar.add(Calendar.WEEK_OF_YEAR, 12);
            calendar.add(Calendar.DATE, -5);
            calendar.set(Calendar.HOUR, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            twelveWeekEndDate = calendar.getTime();
            calendar.setTime(twelveWeekEndDate);
        }
        Intent alarmintent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.RefillReminder.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), ChantixConstants.REFILL_REMINDER_ID,
                alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        LogUtil.i("TIME refill reminder 3 month", new Date(calendar.getTimeInMillis()).toString());
    }

    private void setConfirmationRefillReminder(int day){
        // Single confirmation alarm, day days after start, typed ConfirmationRefill and registered
        // under CONFIRMATION_REFILL_REMINDER_ID; the three-month path passes 81, two days after
        // the day-79 refill alarm.
        Calendar calendar = Calendar.getInstance();
        Date startDate = ChantixUtils.getsStartDate(getActivity());
        if (startDate != null) {
            calendar.setTime(startDate);

        } else {
            calendar.get(Calendar.DAY_OF_MONTH);
            startDate = calendar.getTime();
            calendar.setTime(startDate);
        }
        calendar.add(Calendar.DATE, day);
        calendar.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_HOUR_REFILL_CONFIRMATION);
        calendar.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_MINUTE_REFILL_CONFIRMATION);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        Intent alarmintent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.ConfirmationRefill.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), ChantixConstants.CONFIRMATION_REFILL_REMINDER_ID,
                alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        LogUtil.i("TIME confirmation refill reminder ", new Date(calendar.getTimeInMillis()).toString());

    }

    private void setConfirmationRefillReminderForOneMonth(int day){
        // Monthly confirmation alarms start day days after start; with 25 they fall on days 25, 53
        // and 81, each two days after a monthly refill alarm, under request codes 30, 31 and 32.
        Calendar calendar = Calendar.getInstance();
        Date startDate = ChantixUtils.getsStartDate(getActivity());
        if (startDate != null) {
            calendar.setTime(startDate);

        } else {
            calendar.get(Calendar.DAY_OF_MONTH);
            startDate = calendar.getTime();
            calendar.setTime(startDate);
        }
        calendar.add(Calendar.DATE, day);
        calendar.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_HOUR_REFILL_CONFIRMATION);
        calendar.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_MINUTE_REFILL_CONFIRMATION);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        Intent alarmintent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.ConfirmationRefill.ordinal());
        setAndCheckMonthly(calendar,alarmintent, CONFIRMATION_REFILL_MONTHLY_REQUEST_CODE);
        LogUtil.i("TIME confirmation refill reminder ", new Date(calendar.getTimeInMillis()).toString());

    }

    private void setQuitSmokingReminder(Date endDate, Context context) {
        // Four days before the given end date at the quit-smoking time, registered through
        // setRepeating with a zero interval; reusing QUIT_SMOKING_REMINDER_ID replaces any earlier
        // alarm with that id.
        Calendar quitDate = Calendar.getInstance();
        quitDate.setTime(endDate);
        quitDate.add(Calendar.DATE, -4);
        quitDate.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_QUIT_SMOKING_REMINDER_HOUR);
        quitDate.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_QUIT_SMOKING_REMINDER__MINUTE);
        quitDate.set(Calendar.SECOND, 0);
        quitDate.set(Calendar.AM_PM, Calendar.AM);
        LogUtil.i(" quit smoking reminder date", quitDate.getTime().toString());
        Intent alarmintent = new Intent(context, AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.QuitSmoking.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(context, ChantixConstants.QUIT_SMOKING_REMINDER_ID, alarmintent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, quitDate.getTimeInMillis(), 0L, sender);
        LogUtil.i("TIME quit smoking reminder ", new Date(quitDate.getTimeInMillis()).toString());

    }

    public static void setSmokeUrge(boolean show, final int nextDayInCounter, Context context) {
        // Today at the urge-tip time, moved forward nextDayInCounter days, then repeating every
        // seven days. With a counter of 4 the tips come on days +4, +11, +18 and so on. Turning it
        // off cancels by the same request code.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_URGE_TO_SMOKE_HOUR);
        calendar.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_URGE_TO_SMOKE_MINUTE);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.add(Calendar.DATE, nextDayInCounter);
        Intent alarmintent = new Intent(context, AlarmReceiver.class);
        alarmintent.putExtra(context.getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.UrgeToSmoke.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(context, ChantixConstants.URGE_TO_SMOKE_REMINDER_ID, alarmintent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        if (show) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * URGE_TO_SMOKE_DAY_DIFF,
                    sender);
        } else {
            am.cancel(sender);
        }
        LogUtil.i("TIME setSmokeUrge", new Date(calendar.getTimeInMillis()).toString());
    }

    public static void setDailyMotivationalMsg(boolean show, Context context) {
        LogUtil.i("SettingsFragment", "setDailyMotivationalMsg start");
        // Today at the message time; if that moment has already passed it moves to tomorrow, then
        // repeats daily until it is switched off.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MOTIVATIONAL_MSG_REMINDER_HOUR);
        calendar.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_DAILY_MOTIVATIONAL_REMINDER_MINUTE);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        Date newDate = new Date();
        if (calendar.getTimeInMillis() < newDate.getTime()) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent alarmintent = new Intent(context, AlarmReceiver.class);
        alarmintent.putExtra(context.getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.MOtiviationMessage.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(context, ChantixConstants.MOTIVATIONAL_MESSAGE_ID, alarmintent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        if (show) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

        } else {
            am.cancel(sender);
        }
        LogUtil.i("TIME setDailyMotivationalMsg", new Date(calendar.getTimeInMillis()).toString());
    }

    private void syncDatabase(ChantixSettingInfo settingInfo, boolean isSave) {
        // Runs on the default serial executor; isSave false loads the stored settings, true writes
        // them, and either way the result comes back through mCallback.
        new ChantixSettingOperationAsyncTask(getActivity(), isSave, settingInfo, mCallback).execute("");
    }

    private void refreshUI(RefreshResult mRefreshResult) {
        // Only a result that carries setting info changes the UI: the motivational switch follows
        // the database, the urge switch follows preferences.
        if (mRefreshResult.getChantixSettingInfo() != null) {
            motivationalMsg.setChecked(mRefreshResult.getChantixSettingInfo().ismIsMotivationalMsgSet());
            mSmokingUrge.setChecked(ChantixUtils.getSmokeUrge());
        }
    }

    private void setStartDateAndQuitDate() {
        // On success both the start date text and the end date text, taken from
        // getRuntimeEndDateForReminder, are filled; on a ParseException only the end text is
        // cleared and the start text keeps its old value.
        LogUtil.i(TAG, "setStartDateAndQuitDate start");
        final Calendar c = Calendar.getInstance();
        mHour = ChantixConstants.CHANTIX_PREFERENCES_PILL_REMINDER_HOUR;
        mMinute = ChantixConstants.CHANTIX_PREFERENCES_PILL_REMINDER_MIN;
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DATE);
        // Builds today's date as month-day-year with a trailing space, then parses it with the
        // "MMMM dd,yyyy" pattern below.
        StringBuilder datePickerDate = new StringBuilder().append(mMonth + 1).append("-").append(mDay)
                .append("-").append(mYear).append(" ");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());

        try {
            Date parsedDate = dateFormat.parse(datePickerDate.toString());
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
            String formatedDate = dateFormat1.format(parsedDate);
            mSelectedStartDatevalue = formatedDate;

            Date endDate = ChantixUtils.getRuntimeEndDateForReminder(parsedDate);
            formatedDate = dateFormat1.format(endDate);
            mEndDateValue = formatedDate;
        } catch (ParseException exception) {
            mEndDateValue = null;
        }
        LogUtil.i(TAG, "setStartDateAndQuitDate end");
    }

    private void updateTime(int hours, int mins) {
        // Converts a 24-hour time to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1
        // PM, 9 stays 9 AM, and single-digit minutes are zero-padded, so (13, 5) gives "1:05 PM".
        LogUtil.i(TAG, "updateTime start");
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        String minutes = "";
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }
        defaultTime = new StringBuilder().append(hours).append(":").append(minutes)
                .append(" ").append(timeSet).toString();
    }

    private void syncDatabase(ScheduleInfo scheduleInfo, ArrayList<CourseDoses> courseDoses, boolean isSave,
                              boolean isUserInEdit) {
        // The schedule task runs on the thread pool, so it can overlap the serial settings task;
        // the course-dose insert below runs on the calling thread, and only when saving.
        new ScheduleOperationAsynTask(getActivity(), isUserInEdit, isSave, scheduleInfo, mCallback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});

        RefreshResult mRefreshResult = new RefreshResult();
        mRefreshResult.setmCourseDosesList(courseDoses);
        if (isSave) {
            ChantixController.getInstance(context).insertCourseDosesInfo(mRefreshResult);
        }
    }


    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            // When ReminderActivity was started from a notification, cancel opens the landing
            // screen before finishing; otherwise it only finishes. Elsewhere cancel is hidden and
            // does nothing.
            case R.id.reminder_cancel:
                if (getActivity() instanceof ReminderActivity) {
                    if (((ReminderActivity) getActivity()).isStartFromNotification()) {
                        Intent intent = new Intent(getActivity(), LandingScreenActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.reminder_save_settings:
                onSaveBtnClick();

                break;
            case R.id.rl_reminder_add_fr:
                showFrequencyDialog();
                break;
            case R.id.info_tv_frequency_1:
                showInfoDialog(R.id.info_tv_frequency_1);
                break;
            case R.id.info_quit_plan_text:
                showInfoDialog(R.id.info_quit_plan_text);
                break;
            case R.id.tv_quit_date:
                showDatePickerDialog(v);
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.screen_name_reminder),
                        getString(R.string.category_setup_activities_action),
                        getString(R.string.quit_date_action),
                        quitDateTV.getText().toString(),
                        ChantixPreferences.getUserId());
                break;
            case R.id.info_text_reminder_refillRem:
                showInfoDialog(R.id.info_text_reminder_refillRem);
                break;
            case R.id.tv_reminder_refillRem:
                showRefillDialog();
                break;
            case R.id.info_text_reminder_dailyMsg:
                showInfoDialog(R.id.info_text_reminder_dailyMsg);
                break;
            case R.id.info_text_reminder_smokingUrge:
                showInfoDialog(R.id.info_text_reminder_smokingUrge);
                break;
            case R.id.btn_reminder_nextbtn:
                // validateFrequency returns true on error, so Next goes on only with a valid
                // frequency.
                if (!validateFrequency()) {
                    onNextBtnClick();

                }
                break;
            default:
                LogUtil.i(TAG, "No Item Present");
        }

    }

    private boolean validateFrequency() {
        // Returns true, after showing a toast, when: the frequency is still the "select"
        // placeholder; once-a-day has no first time; or twice-a-day lacks either time or has two
        // identical times. "Never" always passes. Placeholder checks ignore case, but the
        // same-time check does not.
        boolean invalid = false;
        if (getString(R.string.select).equalsIgnoreCase(frequencyText.getText().toString())) {
            Toast.makeText(context, getString(R.string.setting_frequency_error_no_reminder), Toast.LENGTH_SHORT)
                    .show();
            invalid = true;
        } else if (getString(R.string.frequency_once).equalsIgnoreCase(frequencyText.getText().toString())) {
            if (tvReminder1.getText().toString().equalsIgnoreCase(getString(R.string.set_time))) {
                Toast.makeText(context, getString(R.string.setting_frequency_error_no_reminder_time),
                        Toast.LENGTH_SHORT).show();
                invalid = true;

            }
        } else if (getString(R.string.frequency_twice).equalsIgnoreCase(frequencyText.getText().toString())) {
            if (getString(R.string.set_time).equalsIgnoreCase(tvReminder1.getText().toString())) {
                Toast.makeText(context, getString(R.string.setting_frequency_error_no_reminder_time),
                        Toast.LENGTH_SHORT).show();
                invalid = true;

            } else if (getString(R.string.set_time).equalsIgnoreCase(tvReminder2.getText().toString())) {
                Toast.makeText(context, getString(R.string.setting_frequency_error_no_reminder_time),
                        Toast.LENGTH_SHORT).show();
                invalid = true;

            } else if (tvReminder1.getText().toString().equals(tvReminder2.getText().toString())) {
                Toast.makeText(context, getString(R.string.setting_reminder_same_time_error), Toast.LENGTH_SHORT)
                        .show();
                invalid = true;
            }

        }
        return invalid;
    }

    @Override
    public void onStop() {
        super.onStop();
        // When settings are done, the done flag and the motivational flag are written again as the
        // screen stops.
        if (ChantixUtils.isSettingDone()) {
            ChantixUtils.setSettingDone(true);
            ChantixUtils.setMotivatinMsg(true);
        }
        // The init-flow counter is set to SETTING_FIRST_SCR whenever it is below
        // SAVING_CALCULATE_SCR, so setup resumes here until the saving-calculator step is reached.
        if (ChantixUtils.getinitFlowCounter() < InitialFlow.SAVING_CALCULATE_SCR.ordinal()) {
            ChantixUtils.setinitFlowCounter(InitialFlow.SETTING_FIRST_SCR.ordinal());
        }
    }

    private void saveSettingDetail(String frequncytype, String reminder1, String reminder2, String quitDate,
                                   String refiltype, boolean motivationMsg, boolean smokingUrge){
        // Stores every value first; the update-badge checks below compare against the check*
        // baselines, which still hold the previous save.
        ChantixUtils.setReminderFrequency(frequncytype, reminder1, reminder2);
        ChantixUtils.setQuitDate(quitDate);
        ChantixUtils.setRefillType(refiltype);
        ChantixUtils.setMotivatinMsg(motivationMsg);
        ChantixUtils.setSmokeUrge(smokingUrge);
        // The first once-a-day save schedules the day-3 update reminder and then clears the
        // preference, so later saves do not set it again.
        if (getString(R.string.frequency_once).equalsIgnoreCase(frequncytype)) {
            if (preferences.isUpdateReminderOnce(getString(R.string.update_reminder_prefrence_save), true)) {
                updateReminder(ChantixConstants.DAY_THREE, ChantixConstants.UPDATE_REMINDER_ID, contextReminder);
                preferences.saveUpdateReminderFlag(getString(R.string.update_reminder_prefrence_save), false);
            }
        }
        // When either the new or the previous frequency is "never", no type change is flagged;
        // otherwise any change between known types raises the update-reminder badge, for example
        // once to twice.
        if (getString(R.string.never).equalsIgnoreCase(frequncytype) || getString(R.string.never).equalsIgnoreCase(checkUpdateReminderType)) {
        } else if (!checkUpdateReminderType.isEmpty()) {
            if (!(frequncytype.equalsIgnoreCase(checkUpdateReminderType))){
                showUpdateReminderBadbeFlag = true;
            }
        }

        // A time raises the badge only when both the new and the previous value are real times
        // that differ, for example "8:00 AM" becoming "9:00 AM"; placeholders and empty baselines
        // never count.
        if (!getString(R.string.set_time).equalsIgnoreCase(reminder1)) {
            if (!checkUpdateReminderTime1.isEmpty()) {
                if(!getString(R.string.set_time).equalsIgnoreCase(checkUpdateReminderTime1)) {
                    if (!(reminder1.equalsIgnoreCase(checkUpdateReminderTime1))) {
                        showUpdateReminderBadbeFlag = true;

                    }
                }
            }
        }

        if (!getString(R.string.set_time).equalsIgnoreCase(reminder2)) {
            if (!checkUpdateReminderTime2.isEmpty()) {
                if(!getString(R.string.set_time).equalsIgnoreCase(checkUpdateReminderTime2)) {
                    if (!(reminder2.equalsIgnoreCase(checkUpdateReminderTime2))) {
                        showUpdateReminderBadbeFlag = true;
                    }
                }
            }
        }
        // The baselines become this save's values, so the next save on the same screen compares
        // against it.
        checkUpdateReminderTime1 = reminder1;
        checkUpdateReminderTime2 = reminder2;

        checkUpdateReminderType = frequncytype;

    }
    private void reStoreSettingDetail( TextView tvfrequncytype, TextView tvreminder1,
                                       TextView tvreminder2, TextView tvquitDate, TextView tvrefiltype,
                                      Switch motivationMsg, Switch smokingUrge){
        // The array holds frequency, first time and second time; the rows are shown for once or
        // twice and both are hidden for anything else, which leaves checkUpdateReminderType empty.
        String storedFrequency[] = ChantixUtils.getReminderFrequency();
        if (storedFrequency != null) {
            if (storedFrequency[0] != null) {
                tvfrequncytype.setText(storedFrequency[0]);

                if (getString(R.string.frequency_once).equals(storedFrequency[0])) {
                    rlReminder1.setVisibility(View.VISIBLE);
                    rlReminder2.setVisibility(View.GONE);
                    checkUpdateReminderType = getString(R.string.frequency_once);

                } else if (getString(R.string.frequency_twice).equals(storedFrequency[0])) {
                    rlReminder1.setVisibility(View.VISIBLE);
                    rlReminder2.setVisibility(View.VISIBLE);
                    checkUpdateReminderType = getString(R.string.frequency_twice);

                } else {
                    rlReminder1.setVisibility(View.GONE);
                    rlReminder2.setVisibility(View.GONE);
                }
            }
            if (storedFrequency[1] != null) {
                tvreminder1.setText(storedFrequency[1]);
                checkUpdateReminderTime1 = storedFrequency[1];

            }
            if (storedFrequency[2] != null) {
                tvreminder2.setText(storedFrequency[2]);
                checkUpdateReminderTime2 = storedFrequency[2];

            }
            // Quit date, refill type and switches are restored only when stored frequency data
            // exists.
            String quitdate = ChantixUtils.getQuitDate();
            if (quitdate != null) {
                tvquitDate.setText(quitdate);
            }
            if (ChantixUtils.getRefillType() != null) {
                tvrefiltype.setText(ChantixUtils.getRefillType());
            }
            motivationMsg.setChecked(ChantixUtils.getMotivatinMsg());
            smokingUrge.setChecked(ChantixUtils.getSmokeUrge());
        }
    }
    private void showFrequencyDialog() {

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_frequency);
        dialog.setTitle(getResources().getString(R.string.frequency_dosage_dialog_title));
        dialog.setCancelable(false);
        final RadioButton onceButton = (RadioButton) dialog.findViewById(R.id.radio_once_a_day);
        final RadioButton twiceButton = (RadioButton) dialog.findViewById(R.id.radio_twice_a_day);
        final RadioButton neverButton = (RadioButton) dialog.findViewById(R.id.never);
        // The stored frequency preselects a button and logs a tracking event.
        String storedFrequency[] = ChantixUtils.getReminderFrequency();
        if (storedFrequency != null && storedFrequency[0] != null) {

            if (getResources().getString(R.string.frequency_once).equals(storedFrequency[0].trim())) {
                onceButton.setChecked(true);
                TrackingHelper.trackScreenWithEvent(getActivity(),
                        getString(R.string.screen_name_reminder),
                        getString(R.string.category_setup_activities_action),
                        getString(R.string.frequency_setup_pressed),
                        getString(R.string.frequency_once),
                        ChantixPreferences.getUserId());

            }
            if (getResources().getString(R.string.frequency_twice).equals(storedFrequency[0].trim())) {
                twiceButton.setChecked(true);
                TrackingHelper.trackScreenWithEvent(getActivity(),
                        getString(R.string.screen_name_reminder),
                        getString(R.string.category_setup_activities_action),
                        getString(R.string.frequency_setup_pressed),
                        getString(R.string.frequency_twice),
                        ChantixPreferences.getUserId());

            }

            if (getResources().getString(R.string.never).equals(storedFrequency[0].trim())) {
                neverButton.setChecked(true);
                TrackingHelper.trackScreenWithEvent(getActivity(),
                        getString(R.string.screen_name_reminder),
                        getString(R.string.category_setup_activities_action),
                        getString(R.string.frequency_setup_pressed),
                        getString(R.string.never),
                        ChantixPreferences.getUserId());

            }

        }

        // The on-screen label, which may hold an unsaved choice, is applied after the stored value
        // and takes precedence.
        if (getString(R.string.frequency_once).equals(frequencyText.getText().toString())) {
            onceButton.setChecked(true);
        } else if (getString(R.string.frequency_twice).equals(frequencyText.getText().toString())) {
            twiceButton.setChecked(true);
        } else if (getString(R.string.never).equals(frequencyText.getText().toString())) {
            neverButton.setChecked(true);
        }

        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time labels are reset to the default text whichever option is confirmed, so
                // a new frequency always needs its times chosen again.
                tvReminder1.setText(getString(R.string.default_reminder_time));
                tvReminder2.setText(getString(R.string.default_reminder_time));
                if (onceButton.isChecked()) {
                    frequencyText.setText(getResources().getString(R.string.frequency_once));
                    rlReminder1.setVisibility(View.VISIBLE);
                    rlReminder2.setVisibility(View.GONE);

                    dialog.dismiss();

                } else if (twiceButton.isChecked()) {
                    frequencyText.setText(getResources().getString(R.string.frequency_twice));
                    rlReminder1.setVisibility(View.VISIBLE);
                    // Twice-a-day also makes the first time label itself open an unseeded picker.
                    tvReminder1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showStartTimeDialog(v, null);
                        }
                    });
                    rlReminder2.setVisibility(View.VISIBLE);

                    dialog.dismiss();
                } else if (neverButton.isChecked()) {

                    frequencyText.setText(getResources().getString(R.string.never));
                    rlReminder1.setVisibility(View.GONE);
                    rlReminder2.setVisibility(View.GONE);
                    // Choosing never drops any pending doses at once; the alarms change only on
                    // Save or Next.
                    mCourseDoses.clear();
                    dialog.dismiss();

                    dialog.dismiss();

                } else {
                    Toast.makeText(context, getString(R.string.setting_frequency_error), Toast.LENGTH_SHORT)
                            .show();

                }
            }
        });
        dialog.show();
    }

    private void showInfoDialog(final int id) {

        // The title and text are picked by the tapped icon's id; an unknown id leaves both empty.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_info_dialog);
        dialog.setCancelable(false);
        TextView detail = dialog.findViewById(R.id.tv_info_detail);
        String tittle = "";
        String infotext = "";
        switch (id) {
            case R.id.info_tv_frequency_1:
                infotext = getResources().getString(R.string.info_remind_me);
                tittle = getResources().getString(R.string.info_remind_me_tittle);
                break;
            case R.id.info_quit_plan_text:
                infotext = getResources().getString(R.string.info_quit_date);
                tittle = getResources().getString(R.string.info_quit_date_tittle);
                break;
            case R.id.info_text_reminder_refillRem:
                infotext = getResources().getString(R.string.info_refill_reminder);
                tittle = getResources().getString(R.string.info_refill_reminder_tittle);
                break;
            case R.id.info_text_reminder_dailyMsg:
                tittle = getResources().getString(R.string.info_motivational_messages_tittle);
                infotext = getResources().getString(R.string.info_motivational_messages);
                break;
            case R.id.info_text_reminder_smokingUrge:
                tittle = getResources().getString(R.string.info_tips_urge_tittle);
                infotext = getResources().getString(R.string.info_tips_urge);
                break;
            default:
                break;
        }

        dialog.setTitle(tittle);
        detail.setText(infotext);
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window's layout is copied and widened to full screen width after the dialog is
        // shown.
        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * It is used to show refill dialog with set of options.
     */

    private void showRefillDialog() {

        // Preselects the button that matches the current label and logs it; OK changes only the
        // label, and an OK with nothing selected leaves it as it was.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_refill);
        dialog.setTitle(getResources().getString(R.string.refill_reminder_dialog_title));
        dialog.setCancelable(false);
        final RadioButton noReminderButton = (RadioButton) dialog.findViewById(R.id.radio_refill_no_reminder);
        final RadioButton oneMonthButton = (RadioButton) dialog.findViewById(R.id.radio_refill_1_month);
        final RadioButton threeMonthButton = (RadioButton) dialog.findViewById(R.id.radio_refill_3_month);
        if (getString(R.string.string_setting_refill_no_reminder).equals(mRefillRemTV.getText())) {
            noReminderButton.setChecked(true);
            TrackingHelper.trackScreenWithEvent(getActivity(),
                    getString(R.string.screen_name_reminder),
                    getString(R.string.category_setup_activities_action),
                    getString(R.string.refill_reminder_action),
                    getString(R.string.string_setting_refill_no_reminder),
                    ChantixPreferences.getUserId());
        } else if (getString(R.string.string_setting_refill_1_month).equals(mRefillRemTV.getText())) {
            oneMonthButton.setChecked(true);
            TrackingHelper.trackScreenWithEvent(getActivity(),
                    getString(R.string.screen_name_reminder),
                    getString(R.string.category_setup_activities_action),
                    getString(R.string.refill_reminder_action),
                    getString(R.string.string_setting_refill_1_month),
                    ChantixPreferences.getUserId());
        } else if (getString(R.string.string_setting_refill_3_month).equals(mRefillRemTV.getText())) {
            threeMonthButton.setChecked(true);
            TrackingHelper.trackScreenWithEvent(getActivity(),
                    getString(R.string.screen_name_reminder),
                    getString(R.string.category_setup_activities_action),
                    getString(R.string.refill_reminder_action),
                    getString(R.string.string_setting_refill_3_month),
                    ChantixPreferences.getUserId());
        }
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (noReminderButton.isChecked()) {

                    mRefillRemTV.setText(getString(R.string.string_setting_refill_no_reminder));
                } else if (oneMonthButton.isChecked()) {
                    mRefillRemTV.setText(getString(R.string.string_setting_refill_1_month));
                } else if (threeMonthButton.isChecked()) {
                    mRefillRemTV.setText(getString(R.string.string_setting_refill_3_month));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the withdraw reminder screen.
     */


    private void showUserWithdrawDialog() {
        // Hands the withdrawal request to NotificationHandlerActivity as its type extra; onResume
        // updates the check box when this fragment comes back.
        Intent intent = new Intent(getActivity(), NotificationHandlerActivity.class);
        intent.putExtra(getResources().getString(R.string.string_type), ChantixConstants.SHOW_USER_WITHDRAWAL);
        startActivity(intent);

    }

    /**
     * Saves the reminder details when the user confirms the save option.
     */

    private void saveReminderDeatils() {

        // Starts as NEVER; the branches on row visibility below choose the final value.
        ReminderFrequency selReminderFrequency = ReminderFrequency.NEVER;

        // With both rows hidden, both labels are reset to the placeholder so that the stored times
        // read as unset.
        if (rlReminder1.getVisibility() != View.VISIBLE && rlReminder2.getVisibility() != View.VISIBLE) {
            tvReminder1.setText(getString(R.string.set_time));
            tvReminder2.setText(getString(R.string.set_time));
        }

        saveSettingDetail(frequencyText.getText().toString(),
                tvReminder1.getText().toString(), tvReminder2.getText()
                        .toString(), quitDateTV.getText().toString(), mRefillRemTV.getText()
                        .toString(), motivationalMsg.isChecked(), mSmokingUrge.isChecked());
        LogUtil.i("ReminderActivity", "saveReminderDeatils start");

        // These may be null when setStartDateAndQuitDate never ran.
        String startDate = mSelectedStartDatevalue;
        String endDate = mEndDateValue;
        final ChantixUtils.AppLevelType level = ChantixUtils.getCurrentLevel(context);
        mScheduleInfo = new ScheduleInfo(level, startDate, endDate, null, 0);
        final ArrayList<RemindersDetail> remindersDetails = new ArrayList<>();
        if (getString(R.string.never).equalsIgnoreCase(frequencyText.getText().toString())) {
            mCourseDoses.clear();
            selReminderFrequency = ReminderFrequency.NEVER;
        }
        // Row visibility, not the frequency label, decides which reminders are rebuilt.
        if (rlReminder1.getVisibility() == View.GONE && rlReminder2.getVisibility() == View.GONE) {

            mCourseDoses.clear();
            selReminderFrequency = ReminderFrequency.NEVER;


        } else if (rlReminder1.getVisibility() != View.GONE && rlReminder2.getVisibility() != View.GONE) {

            mCourseDoses.clear();
            // Only real times become course doses; a placeholder time is skipped.
            if (!getResources().getString(R.string.set_time).equals(tvReminder1.getText().toString())) {
                mCourseDoses.add(getCourseDose(tvReminder1.getText().toString()));
            }
            RemindersDetail remindersDetail1 = getRemindersDetail(startDate, tvReminder1.getText().toString());
            remindersDetails.add(remindersDetail1);
            if (!getResources().getString(R.string.set_time).equals(tvReminder2.getText().toString())) {
                mCourseDoses.add(getCourseDose(tvReminder2.getText().toString()));

            }
            RemindersDetail remindersDetail2 = getRemindersDetail(startDate, tvReminder2.getText().toString());
            remindersDetails.add(remindersDetail2);
            selReminderFrequency = ReminderFrequency.TWICE;

        } else if (tvReminder1.getVisibility() != View.GONE) {

            mCourseDoses.clear();
            if (!getResources().getString(R.string.set_time).equals(tvReminder1.getText().toString())) {
                mCourseDoses.add(getCourseDose(tvReminder1.getText().toString()));
            }
            RemindersDetail remindersDetail1 = getRemindersDetail(startDate, tvReminder1.getText().toString());
            remindersDetails.add(remindersDetail1);
            selReminderFrequency = ReminderFrequency.ONCE;
        }
        // ReminderManager gets the rebuilt list, which is empty for never.
        ReminderManager.getInstance().setReminder(context, mCourseDoses);
        // Edit mode is read only from ReminderActivity; elsewhere the schedule is saved as new.
        if (getActivity() instanceof ReminderActivity) {
            final boolean isUserInEdit = ((ReminderActivity) (getActivity())).isInEditMode();
            syncDatabase(mScheduleInfo, mCourseDoses, true, isUserInEdit);
        } else {
            syncDatabase(mScheduleInfo, mCourseDoses, true, false);
        }
        // Rebuilds the per-day reminder rows starting today, and through them leads to
        // checkBadges.
        prepareReminderLists(Calendar.getInstance(), selReminderFrequency);
    }

    private RemindersDetail getRemindersDetail(String reminderDate, String reminderTime) {
        // Parses "h:mm AM" text: "9:30 PM" gives hour 9 and minute 30, with AM/PM ignored. A label
        // with no leading number throws NumberFormatException, which is caught, leaving hour and
        // minute unset.
        RemindersDetail remindersDetail = new RemindersDetail();
        remindersDetail.setReminderDate(reminderDate);
        String[] time = reminderTime.split(":");
        if (time.length > 0) {
            int hour;
            try {
                hour = Integer.parseInt(time[0]);
                remindersDetail.setReminderHour(hour);
                int min;
                min = Integer.parseInt(time[1].split(" ")[0]);
                remindersDetail.setReminderMinutes(min);
            } catch (NumberFormatException e) {
            }
        }
        return remindersDetail;
    }

    private CourseDoses getCourseDose(String text) {
        // Needs a colon and a two-character suffix: for "9:30 PM" the hour is 9, the minute text
        // is "30 " trimmed to 30, and the full text is kept for display.
        int hours = Integer.parseInt(text.substring(0, text.indexOf(":")));
        int min = Integer.parseInt(text.substring(text.indexOf(":") + 1, text.length() - 2).trim());
        return new CourseDoses(hours, min, text, getString(R.string.medicine_white),
                getString(R.string.medicine_dose));
    }

    public static void endOfTherapyMessageReminder(Date endDate, Context context) {
        // Seven days before the end date at the end-of-therapy time, registered through
        // setRepeating with a zero interval under END_OF_THERAPY_NOTIFICATION_ID.
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(endDate);
        endTime.add(Calendar.DATE, -URGE_TO_SMOKE_DAY_DIFF);
        endTime.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_END_OF_THREAPY_HOUR);
        endTime.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_END_OF_THREAPY__MINUTE);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.AM_PM, Calendar.AM);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra(context.getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.EndOfTheorpyMessage.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(context, ChantixConstants.END_OF_THERAPY_NOTIFICATION_ID, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, endTime.getTimeInMillis(), 0L,
                sender);
        LogUtil.i("TIME End of Threapy reminder", endTime.getTime().toString());
    }

    /*
     * Use to set Update reminder feature. The day-3 reminder takes request code 7 and the day-7
     * one its own, so that neither replaces the other.
     */
    public static void updateReminder(final int numberOfDays, final int requestCode, Context context) {
        // numberOfDays from today at the update-reminder time, as a one-shot alarm.
        final Calendar updateReminderTime = Calendar.getInstance();
        updateReminderTime.add(Calendar.DATE, numberOfDays);
        updateReminderTime.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_UPDATE_REMINDER_HOUR);
        updateReminderTime.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_UPDATE_REMINDER_MINUTE);
        updateReminderTime.set(Calendar.AM_PM, Calendar.AM);
        updateReminderTime.set(Calendar.SECOND, 0);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra(context.getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.UpdateReminder.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, updateReminderTime.getTimeInMillis(), sender);
        LogUtil.i("TIME update reminder", new Date(updateReminderTime.getTimeInMillis()).toString());
    }

    private void showDatePickerDialog(View v) {
        // Not cancelable, and it reuses the time-picker tag; the tapped quit date view is passed
        // to its show overload.
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setCancelable(false);
        datePicker.show(getFragmentManager(), getString(R.string.time_picker), v);
    }


    private void checkBadges(ChantixInterfaces.OnReminderPopupCloseListners listner){
        // Order is reminder, then update, then quit badge. A flag shows its popup only when that
        // badge is not yet earned, and it is cleared before the popup opens, so the call made when
        // the popup closes moves to the next one.
        if (showSetReminderBadgeFlag
                && !ChantixUtils.isBadgeSet(getActivity(), ChantixUtils.BadgeType.REMINDER_BADGE)) {
            showSetReminderBadgeFlag = false;
            ChantixUtils.showBadgePopUp(getActivity(), listner,
                    ChantixUtils.BadgeType.REMINDER_BADGE);

        } else if (showUpdateReminderBadbeFlag
                && !ChantixUtils.isBadgeSet(getActivity(), ChantixUtils.BadgeType.UPDATE_REMINDER_BADGE)) {
            showUpdateReminderBadbeFlag = false;

            ChantixUtils.showBadgePopUp(getActivity(), listner,
                    ChantixUtils.BadgeType.UPDATE_REMINDER_BADGE);
        } else if (showQuitBadgeFlag
                && !ChantixUtils.isBadgeSet(getActivity(), ChantixUtils.BadgeType.SET_QUIT_PLAN)) {
            showQuitBadgeFlag = false;
            ChantixUtils.showBadgePopUp(getActivity(), listner,
                    ChantixUtils.BadgeType.SET_QUIT_PLAN);

        }
        else if (goToNextandSave) {
            Bundle extra = new Bundle();
            extra.putBoolean("setting_cal_first_time", true);
            Intent intent = new Intent(getActivity(), SavingCalculatorSetUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(extra);
            getActivity().finish();
            startActivity(intent);
        } else if (goToSave) {
            // Save's path leaves ReminderActivity, going through the landing screen if it was
            // opened from a notification; on the landing screen it only shows a toast.
            if (getActivity() instanceof ReminderActivity) {
                if (((ReminderActivity)getActivity()).isStartFromNotification()) {
                    Intent intent = new Intent(getActivity(), LandingScreenActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
            } else {
                Toast.makeText(context, getString(R.string.setting_success_msg), Toast.LENGTH_SHORT).show();
            }


        }
    }
    private void onSaveBtnClick() {
        // Validation runs first, and the end date is computed before the dialog so that Yes can
        // compare it with the clock.
        if (!validateFrequency()) {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.save_reminder_dailog);
            dialog.setTitle(getResources().getString(R.string.confirmation_title));
            Button yes = (Button) dialog.findViewById(R.id.button_save);
            Button no = (Button) dialog.findViewById(R.id.button_cancel);
            getAllReminderEndDate();
            Log.d("EndDateTime ", "" + allReminderEndDate.getTime());
            Log.d("Current DateTime ", "" + System.currentTimeMillis());

            yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isQuitSet = true;
                    // The quit date counts as set when its label differs from the placeholder.
                    if (getString(R.string.string_quitPlan_quitDate).equals(quitDateTV.getText().toString())) {
                        isQuitSet = false;
                    }

                    if (!quitDateTV.getText().toString().trim().equals(getString(R.string.string_quitPlan_quitDate).trim())) {
                        showQuitBadgeFlag = true;
                    }
                    if (!frequencyText.getText().toString().trim().equals(getString(R.string.never).trim())) {
                        if (rlReminder1.getVisibility() != View.GONE || rlReminder2.getVisibility() != View.GONE) {
                            showSetReminderBadgeFlag = true;
                        }
                    }
                    boolean isrefillReminderset = true;
                    // Alarms of the other refill types are cancelled first; new alarms follow only
                    // when the type differs from the previous one. Saving one month twice
                    // therefore leaves the existing monthly alarms alone, since they are not among
                    // those cancelled.
                    setRefillReminder(mRefillRemTV.getText().toString().trim());
                    if (getString(R.string.string_setting_refill_no_reminder).equals(mRefillRemTV.getText().toString().trim())) {
                        isrefillReminderset = false;
                        preferences.setRefillReminderType("refill_reminder_type", getString(R.string.string_setting_refill_no_reminder));
                    } else if (getString(R.string.string_setting_refill_1_month).equals(mRefillRemTV.getText().toString().trim()) &&
                            !previousRefillReminderType.equals(getString(R.string.string_setting_refill_1_month))) {
                        // Past the course end, no alarms are set and the stored type stays as it
                        // was.
                        if (allReminderEndDate.getTime() > System.currentTimeMillis()) {
                            preferences.setRefillReminderType("refill_reminder_type", getString(R.string.string_setting_refill_1_month));
                            setRefillReminderAtForthWeek();
                            setConfirmationRefillReminderForOneMonth(25);

                        }

                    } else if (getString(R.string.string_setting_refill_3_month).equals(mRefillRemTV.getText().toString().trim()) &&
                            !previousRefillReminderType.equals(getString(R.string.string_setting_refill_3_month))) {
                        if (allReminderEndDate.getTime() > System.currentTimeMillis()) {
                            preferences.setRefillReminderType("refill_reminder_type", getString(R.string.string_setting_refill_3_month));
                            setRefillReminderAtTwelveWeek();
                            setConfirmationRefillReminder(81);

                        }
                    }
                    // The settings screen on Landing stays open, so the next Save compares with this one.
                    previousRefillReminderType = preferences.getRefillReminderType("refill_reminder_type", previousRefillReminderType);

                    // Saved before saveReminderDeatils runs, so the settings write is already
                    // queued.
                    mChantixSettingInfo = new ChantixSettingInfo(isrefillReminderset,
                            motivationalMsg.isChecked(), isQuitSet, mSmokingUrge.isChecked());
                    dialog.dismiss();
                    // Set before saveReminderDeatils because that call ends in checkBadges, which
                    // reads this flag.
                    goToSave = true;
                    syncDatabase(mChantixSettingInfo, true);
                    saveReminderDeatils();
                }
            });
            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown only while the activity is not finishing.
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
            dialog.setCancelable(false);
        }
    }


    private void onNextBtnClick() {
        // Unlike Save, Next does not compare with the previous refill type, so a valid future
        // choice always sets its alarms again.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.save_reminder_dailog);
        dialog.setTitle(getResources().getString(R.string.confirmation_title));
        Button yes = (Button) dialog.findViewById(R.id.button_save);
        Button no = (Button) dialog.findViewById(R.id.button_cancel);
        getAllReminderEndDate();
        // Yes compares the course end with this moment, captured when the dialog was built.
        Date currentDate = new Date();
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isQuitSet = true;
                if (quitDateTV.getText().toString()
                        .equals(getString(R.string.string_quitPlan_quitDate))) {
                    isQuitSet = false;
                }
                boolean isrefillReminderset = true;
                setRefillReminder(mRefillRemTV.getText().toString().trim());
                if (getString(R.string.string_setting_refill_no_reminder).equals(mRefillRemTV.getText().toString())) {
                    isrefillReminderset = false;
                    preferences.setRefillReminderType("refill_reminder_type", getString(R.string.string_setting_refill_no_reminder));
                } else if (getString(R.string.string_setting_refill_1_month).equals(mRefillRemTV.getText().toString().trim())) {
                    if (allReminderEndDate.after(currentDate)) {
                        preferences.setRefillReminderType("refill_reminder_type", getString(R.string.string_setting_refill_1_month));
                        setRefillReminderAtForthWeek();
                        setConfirmationRefillReminderForOneMonth(25);

                    }

                } else if (getString(R.string.string_setting_refill_3_month).equals(mRefillRemTV.getText().toString().trim())) {
                    if (allReminderEndDate.after(currentDate)) {
                        preferences.setRefillReminderType("refill_reminder_type", getString(R.string.string_setting_refill_3_month));
                        setRefillReminderAtTwelveWeek();
                        setConfirmationRefillReminder(81);
                    }

                }

                mChantixSettingInfo = new ChantixSettingInfo(isrefillReminderset,
                        motivationalMsg.isChecked(), isQuitSet, mSmokingUrge.isChecked());
                syncDatabase(mChantixSettingInfo, true);
                saveReminderDeatils();
                dialog.dismiss();
                // The badge flags are raised after saveReminderDeatils; the explicit check below
                // sees them.
                if (!quitDateTV.getText().toString()
                        .equals(getString(R.string.string_quitPlan_quitDate))) {
                    showQuitBadgeFlag = true;
                }

                if (!frequencyText.getText().toString()
                        .equals(getString(R.string.never))) {
                    if (rlReminder1.getVisibility() != View.GONE
                            || rlReminder2.getVisibility() != View.GONE) {
                        showSetReminderBadgeFlag = true;
                    }
                }
                // The badge flags and goToNextandSave are set after saveReminderDeatils, so the
                // checkBadges call that runs inside it does not yet navigate. This explicit call
                // sees all the flags; while the already-taken alert is up, its OK makes it.
                goToNextandSave = true;
                if (!isTakenAlertShown) {
                    checkBadges(BadgeCloseListener);
                }

            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        dialog.setCancelable(false);
    }

    private void setSurveyReminder(Date endDate, Context context) {
        // On the end date at the survey time, repeating daily under SURVEY_NOTIFICATION_ID.
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        cal.set(Calendar.HOUR, ChantixConstants.CHANTIX_PREFERENCES_SURVEY_REMINDER_HOUR);
        cal.set(Calendar.MINUTE, ChantixConstants.CHANTIX_PREFERENCES_SURVEY_REMINDER__MINUTE);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        Intent alarmintent = new Intent(context, AlarmReceiver.class);
        alarmintent.putExtra(getResources().getString(R.string.string_type),
                NOTIFICATION_TYPE.SurveyReminder.ordinal());
        PendingIntent sender = PendingIntent.getBroadcast(context, ChantixConstants.SURVEY_NOTIFICATION_ID, alarmintent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        LogUtil.i("TIME survey reminder   ", new Date(cal.getTimeInMillis()).toString());
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

    }

    private void getAllReminderEndDate() {
        // Start date plus twelve weeks minus five days, that is day 79, the same day the
        // three-month refill fallback uses.
        Date startDate = ChantixUtils.getsStartDate(getActivity());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.WEEK_OF_YEAR, 12);
        calendar.add(Calendar.DATE, -5);
        calendar.set(Calendar.HOUR, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        allReminderEndDate = calendar.getTime();
    }

    private void prepareReminderLists(@NonNull Calendar calSelected, @NonNull ReminderFrequency selectedReminderFrequency) {
        // Rebuilds reminder rows from the selected day to the end of the course: each remaining
        // day is queued for deletion and, unless the frequency is never, one or two rows per day
        // are queued for addition.
        final ArrayList<RemindersDetail> remindersToBeAdded = new ArrayList<RemindersDetail>();
        final ArrayList<RemindersDetail> remindersToBeDeleted = new ArrayList<RemindersDetail>();
        int i;

        //Number of days left in the 84 day course, counted from the therapy start date.
        Calendar calStart = Calendar.getInstance();
        Calendar calFrom = (Calendar) calSelected.clone();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
        Date startDate = ChantixUtils.getsStartDate(getActivity());

        if (startDate == null) {
            calStart.get(Calendar.DAY_OF_MONTH);
            startDate = calStart.getTime();
        }

        calStart.setTime(startDate);
        // Ten days after start gives 84 - 10 = 74 days; with zero or fewer days left, the loops
        // add and delete nothing.
        final int reminderDaysRemaining = (REMINDER_DAYS_COUNT - (int) ((calFrom.getTimeInMillis() - calStart
                .getTimeInMillis()) / ChantixConstants.ONE_DAY_IN_MILLI_SECONDS));
        // Only the value 3 changes the loops below, and it is set only when a reminder for the
        // selected date has taken status "1". Cases 0, 1 and 2 never occur and do nothing.
        int takenStatus = -1;

        //Check whether the selected day already has a taken reminder
        ArrayList<RemindersDetail> remindersOnThatday = getReminderDetailsFromDB(dateFormat.format(calFrom.getTime()));
        // The taken status is read from the stored rows for the selected date.
        if (remindersOnThatday.size() > 0) {
            for (RemindersDetail r : remindersOnThatday) {
                if (r.getTakenStatus() != null && r.getTakenStatus().equalsIgnoreCase("1")) {
                    takenStatus = 3;
                }

            }
        }

        for (i = 0; i < reminderDaysRemaining; i++) {
            // With a taken reminder today, i jumps to 1 on the first pass, so dates start tomorrow
            // and one fewer day is covered: with 74 remaining, days +1 through +73 are listed and
            // today's rows are neither deleted nor re-added.
            if (i == 0) {
                switch (takenStatus) {
                    case 0: {
                    }
                    break;
                    case 1: {
                    }
                    break;
                    case 2: {
                    }
                    break;
                    case 3: {
                        i++;
                    }
                    break;
                    case -1:
                    default: {
                    }
                    break;
                }

            }

            //The selected day itself is included, so no day is added on the first pass.
            calFrom.add(Calendar.DATE, i == 0 ? 0 : 1);
            String date = dateFormat.format(calFrom.getTime());
            RemindersDetail deleteRem = new RemindersDetail();
            deleteRem.setReminderDate(date);
            remindersToBeDeleted.add(deleteRem);
        }

        if (selectedReminderFrequency != ReminderFrequency.NEVER) {
            //In case user chosen one reminder.
            if (selectedReminderFrequency == ReminderFrequency.ONCE) {
                calFrom = (Calendar) calSelected.clone();
                remindersToBeAdded.clear();
                for (i = 0; i < reminderDaysRemaining; i++) {
                    if (i == 0) {
                        switch (takenStatus) {
                            case 0: {
                            }
                            break;
                            case 1: {
                            }
                            break;
                            case 2: {
                            }
                            break;
                            case 3: {
                                i++;
                            }
                            break;
                            case -1:
                            default: {
                            }
                            break;
                        }

                    }

                    //The selected day itself is included, so no day is added on the first pass.
                    calFrom.add(Calendar.DATE, i == 0 ? 0 : 1);
                    String date = dateFormat.format(calFrom.getTime());
                    // Each day gets the first time, parsed into hour and minute, with the label
                    // kept as the reminder time.
                    RemindersDetail addRem = getRemindersDetail(date, tvReminder1.getText().toString());
                    addRem.setReminderTime(tvReminder1.getText().toString());
                    remindersToBeAdded.add(addRem);
                }
            } else {
                //In case user chosen two reminders.
                if (selectedReminderFrequency == ReminderFrequency.TWICE) {
                    calFrom = (Calendar) calSelected.clone();
                    remindersToBeAdded.clear();
                    for (i = 0; i < reminderDaysRemaining; i++) {
                        if (i == 0) {
                            switch (takenStatus) {
                                case 0: {
                                }
                                break;
                                case 1: {
                                }
                                break;
                                case 2: {
                                }
                                break;
                                case 3: {
                                    i++;
                                }
                                break;
                                case -1:
                                default: {
                                }
                                break;
                            }

                        }
                        //The selected day itself is included, so no day is added on the first pass.
                        calFrom.add(Calendar.DATE, i == 0 ? 0 : 1);
                        String date = dateFormat.format(calFrom.getTime());
                        // Twice a day adds two rows per day, so 74 days give 148 rows.
                        RemindersDetail addRem = getRemindersDetail(date, tvReminder1.getText().toString());
                        addRem.setReminderTime(tvReminder1.getText().toString());
                        remindersToBeAdded.add(addRem);
                        addRem = getRemindersDetail(date, tvReminder2.getText().toString());
                        addRem.setReminderTime(tvReminder2.getText().toString());
                        remindersToBeAdded.add(addRem);
                    }
                }
            }
        }

        // A single background task applies both lists.
        new ReminderOperationAsyncTask(getActivity(), true,
                remindersToBeAdded, remindersToBeDeleted, null, "Condition_check_date_and_time_of_reminder")
                .execute("");

        // A taken reminder today shows the alert, whose OK continues to checkBadges; otherwise the
        // badges follow at once.
        if (takenStatus == 3) {
            showExistingReminderAlert();

        } else {
          checkBadges(BadgeCloseListener);
        }
    }

    private ArrayList<RemindersDetail> getReminderDetailsFromDB(String date) {
        // Builds a SQL condition on the date column, doubling any single quote in the text so it
        // stays inside the literal.
        String condition = "date='" + date.replace("'", "''") + "'";
        return ChantixController.getInstance(context).getReminderInfoFromDB(
                condition);
    }

    private void showExistingReminderAlert() {
        // A local dialog, so the shared dialog field keeps its value; the taken flag is raised
        // only when the alert is actually shown, and OK clears it before continuing with the
        // badges.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_info_dialog);
        dialog.setTitle(getResources().getString(R.string.title_reminder_is_taken));
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        TextView info = dialog.findViewById(R.id.tv_info_detail);
        info.setText(getResources().getString(R.string.message_reminders_already_taken));
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isTakenAlertShown = false;
                checkBadges(BadgeCloseListener);

            }
        });
        if(!getActivity().isFinishing()){
        isTakenAlertShown = true;
        dialog.show();}
        dialog.setCancelable(false);
    }
}
