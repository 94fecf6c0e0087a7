/*
 * Gathers static helpers used across the app: it reads and writes onboarding, reminder, quit-plan
 * and survey flags as string values in ChantixPreferences, forwards level, badge, schedule and
 * reminder queries to the ChantixController singleton, and builds intents that open web, PDF,
 * video and ISI screens. Many helpers read resources through the static appContext, so
 * setCurrentContext must run before they are called. Reminder end dates are the stored start date
 * plus twelve weeks, and updateReminders merges today's taken reminders with the course doses
 * before handing the list to ReminderOperationAsyncTask. An instance of the class drives a
 * swipeable image dialog whose flipper, page counter and pagination dots are shared by
 * showImageDialog, SwipeGestureDetector and setPaginationDots.
 */
package com.pelletix.chantix.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.ResourceVideosActivity;
import com.pelletix.chantix.activity.ViewPdfActivity;
import com.pelletix.chantix.activity.WebActivityForWithoutISI;
import com.pelletix.chantix.activity.WebViewActivity;
import com.pelletix.chantix.asynctask.ReminderOperationAsyncTask;
import com.pelletix.chantix.asynctask.SavingcalculatorOperationAsyncTask;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.models.ChantixInfo;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.models.ResorceVaultItems;
import com.pelletix.chantix.models.ScheduleInfo;
import com.pelletix.chantix.models.ScheduleListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p/>
 * ChantixUtils
 * 
 */
public class ChantixUtils {

	/**
	 * Used as the barcode value of the single ChantixInfo item built by getChantixInfo.
	 */
	private static final String hardCodeBarcode = "1234";
	public static final String REMINDER_MSG = "Time to take your medicine daily";
	public static final String REMINDER_TITLE = "Pfizer Meds";

	private static final String TAG = "ChantixUtils";
	/**
	 * Static, so it is shared by every instance; it is only incremented in showISIActitivity and
	 * is never read back from preferences here, so the saved value counts ISI openings since the
	 * class was loaded.
	 */
	private static int isiCount;
	/**
	 * Process-wide popup selector read and written only through the two accessors below; it starts
	 * at 0 and is not persisted, so it returns to 0 when the process restarts.
	 */
	private static int showExtraPopupType = 0;
	public static final String MEDICINE_ALARM = "medicine_alarm_chantix";

	public static int getShowExtraPopupType() {
		return showExtraPopupType;
	}

	public static void setShowExtraPopupType(int popupType) {
		showExtraPopupType = popupType;
	}

	/**
	 * enum for the badge type
	 * 
	 * 
	 */
	public enum BadgeType {
		/**
		 * getBadges builds entries for every constant except LOCKED, which only has a case in
		 * showBadgePopUp.
		 */
		DOWLOAD_APP, REMINDER_BADGE, UPDATE_REMINDER_BADGE, SET_QUIT_PLAN, OVERCOME_URGE, QUIT_SMOKING_BADGE, RX_REFILL_BADGE, END_THERAPY, INFORMATION_VAULT, LOCKED
	}

	/**
	 * enum for the initial flow
	 * 
	 * 
	 */
	public enum InitialFlow {
		HOME_WITH_NEXT_SCR, SETTING_FIRST_SCR, SETUP_CALCULATER_SCR, SAVING_CALCULATE_SCR
	}

	/**
	 * app level
	 * 
	 * 
	 */
	public enum AppLevelType {
		FIRST, SECOND, THIRD
	}

	/**
	 * resourece vault tabs
	 * 
	 */
	public enum RESOUCEVAULT_TABS {
		TIPS_TO_CONTROL, HELPFUL_VIDEO, PATIENT_RES, QUIT_STRATEGIES, GET_QUIT, SLIP_UPS, CELEBRATING_QUITTING, QUIT_SMOKING_BENEFIT
	}

	/**
	 * landing launch options
	 * 
	 */
	public enum LANDING_LAUNCH_OPTIONS {
		My_MED, SCHEDULE, RESOURCE_VAULT
	}

	/**
	 * Static context used by getBadges, updateTime, loadResourceData, hideSoftKeyboard, the asset
	 * checks, MyBrowser and the copy-and-email task; it stays null until setCurrentContext runs,
	 * and those helpers throw a NullPointerException before then.
	 */
	private static Context appContext;
	/**
	 * Per-instance state of the image dialog: showImageDialog creates the detector, flipper and
	 * dot list, and the swipe listener and setPaginationDots move pageCount against them, so two
	 * dialogs opened from one instance would share one page counter.
	 */
	private GestureDetector detector;
	private ViewFlipper mViewFlipper;
	private ArrayList<ImageView> pagingArrayList;
	private int pageCount = 0;
	/**
	 * A fling counts as a page swipe only when horizontal travel exceeds 120 pixels and horizontal
	 * speed exceeds 200 pixels per second; both must hold.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Builds a fresh list of nine badges, all unearned with the value 1, titled from string
	 * resources through appContext; the list order differs from the enum order, with SET_QUIT_PLAN
	 * before UPDATE_REMINDER_BADGE.
	 */
	public static ArrayList<BadgeInfo> getBadges() {
		ArrayList<BadgeInfo> list = new ArrayList<BadgeInfo>();
		list.add(new BadgeInfo(BadgeType.DOWLOAD_APP, appContext.getString(R.string.download_badge_title), false, 1));
		list.add(new BadgeInfo(BadgeType.REMINDER_BADGE, appContext.getString(R.string.set_reminder_badge), false, 1));
		list.add(new BadgeInfo(BadgeType.SET_QUIT_PLAN, appContext.getString(R.string.badge_set_quit_date), false, 1));
		BadgeInfo item = new BadgeInfo(BadgeType.UPDATE_REMINDER_BADGE, appContext.getString(R.string.update_reminder_badge_title),
				false, 1);
		list.add(item);
		item = new BadgeInfo(BadgeType.OVERCOME_URGE, appContext.getString(R.string.over_come_urge), false, 1);
		list.add(item);
		item = new BadgeInfo(BadgeType.QUIT_SMOKING_BADGE, appContext.getString(R.string.quit_smoking_title), false, 1);
		list.add(item);
		item = new BadgeInfo(BadgeType.RX_REFILL_BADGE, appContext.getString(R.string.refill_badge), false, 1);
		list.add(item);
		item = new BadgeInfo(BadgeType.END_THERAPY, appContext.getString(R.string.end_of_therapy_title), false, 1);
		list.add(item);
		item = new BadgeInfo(BadgeType.INFORMATION_VAULT, appContext.getString(R.string.resource_vault), false, 1);
		list.add(item);
		return list;
	}

	/**
	 * 
	 * @return chantix info item
	 */
	public static ArrayList<ChantixInfo> getChantixInfo() {
		// Returns a new one-item list on every call, with fixed name, form, generic name and
		// instructions and the constant barcode.
		ArrayList<ChantixInfo> list = new ArrayList<ChantixInfo>();
		list.add(new ChantixInfo("Chantix", "Tab", "varenicline", "Chantix", hardCodeBarcode, 1, "", "", "Take med with Warm water"));
		return list;
	}

	public static AppLevelType getCurrentLevel(Context context) {
		return ChantixController.getInstance(context).getCurrentLevel();

	}

	/**
	 * current context
	 * 
	 * @return
	 */
	public static Context getCurrentContext() {
		LogUtil.i(TAG, "getCurrentContext");
		return appContext;
	}

	public static void setCurrentContext(Context currrentContext) {
		appContext = currrentContext;
	}

	/**
	 * Navigate to new activity
	 * 
	 * @param context
	 * @param bclass
	 */
	public static void startActivity(Context context, Class bclass) {
		// Starts the activity with no extras and no flags, so a non-activity context may refuse it
		// without FLAG_ACTIVITY_NEW_TASK.
		Intent iIntent = new Intent(context, bclass);
		context.startActivity(iIntent);

	}

	/**
	 * Navigate to new activity
	 * 
	 * @param context
	 * @param bclass
	 */
	public static void startActivity(Context context, Class bclass, Bundle bun) {

		Intent iIntent = new Intent(context, bclass);
		iIntent.putExtras(bun);
		context.startActivity(iIntent);

	}

	public static void startActivity(Context context, Intent pdfIntent) {
		context.startActivity(pdfIntent);

	}

	/**
	 * Reads the stored string flag with a default of "false"; only a value that parses as true,
	 * ignoring case, counts as accepted.
	 */
	private static boolean hasAcceptedPrivacy() {
		Log.d(TAG, "hasAcceptedPrivacy");
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		boolean isAccepted = false;
		String isAuthenticationDone = prefrences.getItem("chantix_eula_accepted", "false");
		if (isAuthenticationDone != null) {
			boolean isAcceptedAsBoolean = Boolean.parseBoolean(isAuthenticationDone);
			isAccepted = isAcceptedAsBoolean;
			Log.d(TAG, "hasAcceptedPrivacy" + isAcceptedAsBoolean);
		}

		return isAccepted;
	}

	public static boolean hasAuthProcessCompleted() {
		Log.d(TAG, "hasAuthProcessCompleted");
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		boolean isAccepted = false;
		// The combined flag is rewritten on every call from the two underlying flags and then read
		// back, so the stored chantix_authentication_done always mirrors the latest check; privacy
		// accepted with barcode not yet done stores and returns false.
		if (hasAcceptedPrivacy() && hasBarcodeAuthenticated()) {
			Log.d(TAG, "hasAuthProcessCompleted" + (hasAcceptedPrivacy() && hasBarcodeAuthenticated()));
			prefrences.addItem("chantix_authentication_done", "true");
		} else {
			prefrences.addItem("chantix_authentication_done", "false");

		}
		String isAuthenticationDone = prefrences.getItem("chantix_authentication_done", "false");

		if (isAuthenticationDone != null) {
			boolean isAcceptedAsBoolean = Boolean.parseBoolean(isAuthenticationDone);
			isAccepted = isAcceptedAsBoolean;
			Log.d(TAG, "hasAuthProcessCompleted" + isAcceptedAsBoolean);
		}

		return isAccepted;

	}

	/**
	 * true if the barcode authentication value is present
	 * 
	 * @return
	 */
	private static boolean hasBarcodeAuthenticated() {
		Log.d(TAG, "hasBarcodeAuthenticated");
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		boolean isAccepted = false;
		// Same string-to-boolean rule as hasAcceptedPrivacy, applied to the flag written by
		// setBarcodeAuthentication.
		String isAuthenticationDone = prefrences.getItem("chantix_barcode_authentication_completed", "false");
		if (isAuthenticationDone != null) {
			Log.d(TAG, "hasBarcodeAuthenticated" + Boolean.parseBoolean(isAuthenticationDone));
			isAccepted = Boolean.parseBoolean(isAuthenticationDone);
		}
		return isAccepted;
	}

	/**
	 * set barcode authentication
	 * 
	 * @param barCode
	 */
	public static void setBarcodeAuthentication(String barCode) {
		Log.d(TAG, "setBarcodeAuthentication barCode  --" + barCode);
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		// The barCode argument is only logged; any call, whatever code is passed, marks barcode
		// authentication as complete.
		prefrences.addItem("chantix_barcode_authentication_completed", "true");
	}

	/**
	 * 
	 * @param isEulaAccpeted
	 */
	public static void setPrivacyAccepted(boolean isEulaAccpeted) {
		Log.d(TAG, "hasBarcodeAuthenticated isEulaAccepted --" + isEulaAccpeted);
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		if (isEulaAccpeted) {
			prefrences.addItem("chantix_eula_accepted", "true");
		} else {
			prefrences.addItem("chantix_eula_accepted", "false");
		}
	}

	public static void doNotShowWelcomePop() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		// Once written, hasWelcomePopShown returns true; nothing here resets the flag to false.
		prefrences.updateItem("welcome_pop_shown", "true");

	}

	/**
	 * has to display initial welcome popup
	 * 
	 * @return true if popup has shown
	 */
	public static boolean hasWelcomePopShown() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		String isWelcomePopShown = prefrences.getItem("welcome_pop_shown", "false");
		if (isWelcomePopShown != null) {
			// Boolean.parseBoolean yields true only for "true" ignoring case; any other stored
			// text reads as not shown.
			return Boolean.parseBoolean(isWelcomePopShown);
		}
		return false;
	}

	public static void setshowSurveyLinkInMenu() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		// Sets the flag read by showSurveyLinkInMenu; no method here clears it.
		prefrences.updateItem("show_survey_link", "true");
	}

	public static boolean showSurveyLinkInMenu() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		String showSurveyLink = prefrences.getItem("show_survey_link", "false");
		if (showSurveyLink != null) {
			if (Boolean.parseBoolean(showSurveyLink))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param isSavingCalSetupDone
	 */
	public static void setSavingCalSetUpDone(boolean isSavingCalSetupDone) {

		Log.d(TAG, "setSavingCalSetUpDone value --" + isSavingCalSetupDone);
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		if (isSavingCalSetupDone) {
			// Booleans are stored as the strings "true" or "false" so they can be read back with
			// the same getItem and parseBoolean pattern used above.
			prefrences.addItem("chantix_saving_cal_setup_done", "true");
		} else {
			prefrences.addItem("chantix_saving_cal_setup_done", "false");
		}
	}

	public static void updateBadge(Context context, BadgeType badgeType) {
		// Both badge helpers resolve the controller singleton from the given context and leave the
		// persistence to it.
		ChantixController.getInstance(context).updateBadge(badgeType);
	}

	public static boolean isBadgeSet(Context context, BadgeType badgeType) {
		return ChantixController.getInstance(context).isBadgeSet(badgeType);
	}

	/**
	 * Shows a modal badge dialog whose text and image depend on badgeType and logs a tracking
	 * event for it; closing it through the close text records the badge as earned and then
	 * notifies onPopUpDismiss.
	 */
	public static void showBadgePopUp(final Context context, final ChantixInterfaces.OnReminderPopupCloseListners onPopUpDismiss,
			final BadgeType badgeType) {
		// custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final FrameLayout frameView = new FrameLayout(context);
		builder.setView(frameView);

		final AlertDialog alertDialog = builder.create();
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		// Inflating straight into the FrameLayout that is already the dialog's view makes the
		// badge layout the dialog content without a second setView.
		View dialoglayout = inflater.inflate(R.layout.activity_reminder_badge, frameView);

		TextView txt_badge_info = (TextView) dialoglayout.findViewById(R.id.txt_badge_info);
		ImageView badge_background = (ImageView) dialoglayout.findViewById(R.id.badge_background);

		// Each case sets text and image and sends a tracking event with the badges screen,
		// category and action plus a badge-specific label and the user id; all ten current
		// constants have a case, so default only covers a constant without one.
		switch (badgeType) {
		case DOWLOAD_APP:
			txt_badge_info.setText(R.string.download_app_badge);
			badge_background.setImageResource(R.drawable.download_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.download_badge), ChantixPreferences.getUserId());
			break;
		case END_THERAPY:
			txt_badge_info.setText(R.string.end_of_therapy_badge);
			badge_background.setImageResource(R.drawable.end_therapy_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.planning_badge), ChantixPreferences.getUserId());
			break;
		case QUIT_SMOKING_BADGE:
			txt_badge_info.setText(R.string.quit_smoking_badge);
			badge_background.setImageResource(R.drawable.quit_smoking_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.quit_badge), ChantixPreferences.getUserId());
			break;
		case UPDATE_REMINDER_BADGE:
			txt_badge_info.setText(R.string.update_reminder_badge);
			badge_background.setImageResource(R.drawable.update_reminder_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.updating_badge), ChantixPreferences.getUserId());
			break;
		case SET_QUIT_PLAN:
			txt_badge_info.setText(R.string.setquit_plan);
			badge_background.setImageResource(R.drawable.quitdate_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.designating_badge), ChantixPreferences.getUserId());
			break;
		case LOCKED:
			txt_badge_info.setText(R.string.locked);
			badge_background.setImageResource(R.drawable.genericlocked_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.download_badge), ChantixPreferences.getUserId());
			break;
		case OVERCOME_URGE:
			txt_badge_info.setText(R.string.overcome_urge);
			badge_background.setImageResource(R.drawable.overcome_urge_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.overcoming_badge), ChantixPreferences.getUserId());
			break;
		case REMINDER_BADGE:
			txt_badge_info.setText(R.string.reminder_badge);
			badge_background.setImageResource(R.drawable.reminder_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.setting_badge), ChantixPreferences.getUserId());
			break;
		case RX_REFILL_BADGE:
			txt_badge_info.setText(R.string.refill_badge);
			badge_background.setImageResource(R.drawable.rx_refill_badge);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.refilling_badge), ChantixPreferences.getUserId());
			break;

		case INFORMATION_VAULT:
			txt_badge_info.setText(R.string.information_vault);
			badge_background.setImageResource(R.drawable.badge_resource_vault);
			TrackingHelper.trackScreenWithEvent(context, context.getString(R.string.badges_screen),
					context.getString(R.string.category_badges_received), context.getString(R.string.badge_earned_action),
					context.getString(R.string.third_visit_badge), ChantixPreferences.getUserId());
			break;

		default:
			txt_badge_info.setText(R.string.default_message);
		}

		TextView txt_close = (TextView) dialoglayout.findViewById(R.id.txt_close);
		// Order matters: the badge is stored before the listener runs, so the listener already
		// sees isBadgeSet true; onPopUpDismiss must be non-null or the click throws.
		txt_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateBadge(context, badgeType);
				onPopUpDismiss.onBadgeClose(badgeType);
				alertDialog.dismiss();

			}

		});
		// With both cancel paths off, the back key and outside touches do nothing, so the close
		// text is the only way to dismiss and to record the badge.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Uses the first-level start date from the controller, or now when none is stored, and adds
	 * twelve weeks; for a stored start date the result is 84 days later at the same time of day.
	 */
	public static Date getEndDateForReminder(Context context) {
		Calendar cal = Calendar.getInstance();
		// The start date is fetched twice, once for the null check and once to use it, so two
		// controller queries run.
		if (ChantixUtils.getsStartDate(context) == null) {
			cal.setTime(new Date());
		} else {
			cal.setTime(ChantixUtils.getsStartDate(context));
		}
		cal.add(Calendar.WEEK_OF_YEAR, 12);
		Log.d("date after one week : ", ((cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.YEAR)));
		return cal.getTime();

	}

	public static Date getsStartDate(Context context) {
		// Always asks for AppLevelType.FIRST, whatever the current level is.
		return ChantixController.getInstance(context).getStartDate(AppLevelType.FIRST);

	}

	/**
	 * 
	 * @param sStartDate
	 */
	public static void setsStartDate(Context context, Date sStartDate) {

		// Start and end dates are stored as text in the default locale's "MMMM dd,yyyy" form, so
		// readers of ScheduleInfo must parse with the same pattern and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
		String startDate = sdf.format(sStartDate);
		ScheduleInfo info = new ScheduleInfo();
		info.setmLevel(getCurrentLevel(context));
		info.setmStartDate(startDate);
		// The end date is the start plus twelve weeks, tagged with the current level before the
		// row is inserted through the controller.
		java.util.Date endDate = getRuntimeEndDateForReminder(sStartDate);
		String endDateText = sdf.format(endDate);
		info.setmEndDate(endDateText);
		ChantixController.getInstance(context).insertScheduleInfoInDB(info);
	}

	/**
	 * 
	 * @param isSettingdone
	 */
	public static void setSettingDone(boolean isSettingdone) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		if (isSettingdone) {
			prefrences.addItem("issettingdone", "true");
		} else {
			prefrences.addItem("issettingdone", "false");
		}
	}

	/**
	 * 
	 * @param isWithdraw
	 */
	public static void setWithdrollCheckbox(boolean isWithdraw) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		if (isWithdraw) {
			prefrences.addItem("iswithdrawdone", "true");
		} else {
			prefrences.addItem("iswithdrawdone", "false");
		}
	}

	public static boolean isWithdrawDone() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		String isSelected = prefrences.getItem("iswithdrawdone", "false");
		if (isSelected != null && Boolean.parseBoolean(isSelected)) {
			return false;
		}
		return true;
	}

	public static boolean isSettingDone() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		String isSelected = prefrences.getItem("issettingdone", "false");
		if (isSelected != null && Boolean.parseBoolean(isSelected)) {
			return false;
		}
		return true;
	}

	/**
	 * Same twelve-week step as getEndDateForReminder but from the supplied date; a null date
	 * throws from Calendar.setTime.
	 */
	public static Date getRuntimeEndDateForReminder(java.util.Date date) {
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		cal.add(Calendar.WEEK_OF_YEAR, 12);
		Log.d("date after one week : ", ((cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.YEAR)));
		return cal.getTime();

	}

	public static void getCalculatorDataOnDB(Context context, IrefreshUI callBack) {

		// Runs the saving-calculator task in read mode with no data; results arrive later through
		// callBack, not through a return value.
		new SavingcalculatorOperationAsyncTask(context, false, null, callBack).execute("");
	}

	/**
	 * update time AM/PM
	 * 
	 * @return
	 */
	public static String updateTime(int timeHour, int minutes) {
		// Converts a 24-hour hour to 12-hour text with the localized AM or PM string: 13 and 5
		// give "1:05" plus PM, 0 and 30 give "12:30" plus AM, and 12 stays 12 with PM.
		LogUtil.i(TAG, "updateTime start");
		String timeSet = "";
		if (timeHour > 12) {
			timeHour -= 12;
			timeSet = appContext.getString(R.string.time_pm);
		} else if (timeHour == 0) {
			timeHour += 12;
			timeSet = appContext.getString(R.string.time_am);
		} else if (timeHour == 12) {
			timeSet = appContext.getString(R.string.time_pm);
		} else {
			timeSet = appContext.getString(R.string.time_am);
		}

		String min = "";
		// Minutes under ten get a leading zero so 7 becomes "07"; hours are not padded.
		if (minutes < 10)
			min = "0" + minutes;
		else
			min = String.valueOf(minutes);

		// Append in a StringBuilder
		return new StringBuilder().append(timeHour).append(':').append(min).append(" ").append(timeSet).toString();
	}

	/**
	 * keeps the taken reminders of the day and adds the missing doses as not
	 * taken
	 * 
	 * @param reminders
	 * @param mrefreshUI
	 */
	public static void updateReminders(Context context, final ArrayList<RemindersDetail> reminders, IrefreshUI mrefreshUI) {
		// Keeps today's taken reminders, adds a pending reminder for every course dose whose time
		// has no taken reminder, and hands the combined list to ReminderOperationAsyncTask with a
		// date condition.
		Calendar calander = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
		String todaysDate = dateFormat.format(calander.getTime());

		// The condition is a raw SQL fragment on the date column built from the default-locale
		// "MMMM dd,yyyy" form, which must match how reminder dates are stored.
		String condition = " date = '" + todaysDate + "'";
		ArrayList<RemindersDetail> temp;
		ArrayList<RemindersDetail> deleteList;
		ArrayList<RemindersDetail> reminderList = reminders;
		// With no list from the caller, today's reminders are loaded from the database using the
		// condition above.
		if (reminders == null)
			reminderList = ChantixController.getInstance(context).getReminderInfoFromDB(condition);

		ChantixController mChantixController = ChantixController.getInstance(context.getApplicationContext());
		RefreshResult mRes = mChantixController.getCourseDosesInfo();

		deleteList = new ArrayList<RemindersDetail>();
		temp = new ArrayList<RemindersDetail>();
		// Status "1" rows are kept in temp and status "0" rows go to deleteList; rows with any
		// other status, including null, are dropped from both.
		if (reminderList != null && !reminderList.isEmpty()) {
			for (RemindersDetail details : reminderList) {
				if (details.getTakenStatus() != null && details.getTakenStatus().equals("1")) {
					temp.add(details);
				} else if ("0".equals(details.getTakenStatus())) {
					deleteList.add(details);
				}
			}
			// The condition is rebuilt from the first row's date, so for a caller-supplied list it
			// targets that list's day rather than today.
			condition = " date = '" + reminderList.get(0).getReminderDate() + "'";
			// The list is cleared and refilled in place, so a list passed in by the caller is
			// changed to hold only its taken reminders.
			reminderList.clear();
			reminderList.addAll(temp);
		}
		// Each course dose is matched by its time string; with doses at two times and only the
		// first taken, temp ends with the taken row plus a new "0" row for the second time.
		for (CourseDoses course : mRes.getmCourseDosesList()) {
			boolean isExist = false;
			if (reminderList != null) {
				for (RemindersDetail details : reminderList) {
					LogUtil.d(TAG, "details.getReminderTime() :" + details.getReminderTime() + " course.getmDateString() :"
							+ course.getmDateString());
					if (details.getReminderTime().equals(course.getmDateString())) {

						isExist = true;
						break;
					}
				}
			}
			// New rows carry today's date, the dose's time text, hour and minutes, and status "0";
			// doses already taken are not added again.
			if (!isExist) {
				LogUtil.d(TAG, "!isExist if adding to temp : course.getmDateString() " + course.getmDateString());
				RemindersDetail item = new RemindersDetail();
				item.setReminderDate(todaysDate);
				item.setReminderTime(course.getmDateString());
				item.setTakenStatus("0");
				item.setReminderHour(course.getmReminderHour());
				item.setReminderMinutes(course.getmReminderMinutes());
				temp.add(item);
			}
		}

		for (RemindersDetail tempLis : temp)
			LogUtil.d(TAG, "Insert List tempLis.getReminderTime() :" + tempLis.getReminderTime() + " " + tempLis.getReminderDate());

		for (RemindersDetail tempLis : deleteList)
			LogUtil.d(TAG, "Delete ListtempLis.getReminderTime() :" + tempLis.getReminderTime() + " " + tempLis.getReminderDate());

		// Only temp is passed to the task; deleteList is just logged, and the task applies the
		// list with the date condition before refreshing mrefreshUI.
		new ReminderOperationAsyncTask(context, true, temp, null, mrefreshUI, condition).execute("");

	}

	/**
	 * sorts the schedule items by their AM/PM time
	 * 
	 */
	public static void sortList(ArrayList<ScheduleListItem> scheduleListItem) {
		// Sorts in place; a null list is ignored.
		if (scheduleListItem != null)
			Collections.sort(scheduleListItem, new MyComparator());
	}

	/**
	 * Orders schedule items by their time text parsed as "hh:mm a" in the default locale, so
	 * "11:00 AM" sorts before "09:30 PM".
	 */
	private static class MyComparator implements Comparator<ScheduleListItem> {

		@Override
		public int compare(ScheduleListItem scheduleListItem, ScheduleListItem scheduleListItem2) {
			int resultCompare = 0;
			final String s1 = scheduleListItem.getTime();
			final String s2 = scheduleListItem2.getTime();
			final SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());

			// If either time fails to parse, resultCompare stays 0 and the two items compare as
			// equal, leaving their relative order to the stable sort.
			try {
				final Date d1 = format.parse(s1);
				final Date d2 = format.parse(s2);
				resultCompare = d1.compareTo(d2);
			} catch (ParseException e) {
			}
			return resultCompare;
		}

	}

	/**
	 * Utility method to open a resource vault item in the matching screen
	 * 
	 */
	public static void loadResourceData(Context context, ResorceVaultItems vaultItem) {
		// A null item does nothing; otherwise the first matching flag wins in the order web link,
		// PDF, HTML, video, and an item with none of them opens nothing.
		if (vaultItem != null)

			if (vaultItem.isWebLink()) {
				// Web paths are asset-relative by default; a path containing "aspx" gets an empty
				// prefix and is used as-is.
				String url = "file:///android_asset/";
				if (vaultItem.getmPath().contains("aspx")) {
					url = "";
				}

				// The ISI flag picks WebViewActivity; otherwise WebActivityForWithoutISI gets the
				// same url and title extras.
				if (vaultItem.isHasIsi()) {
					Intent intent = new Intent(context, WebViewActivity.class);
					LogUtil.i("Web view", "inside onclick");
					intent.putExtra(appContext.getResources().getString(R.string.url), url + vaultItem.getmPath());
					intent.putExtra(appContext.getResources().getString(R.string.string_title), vaultItem.getmTitle());
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(context, WebActivityForWithoutISI.class);
					LogUtil.i("Web view", "inside onclick");
					intent.putExtra(appContext.getResources().getString(R.string.url), url + vaultItem.getmPath());
					intent.putExtra(appContext.getResources().getString(R.string.string_title), vaultItem.getmTitle());

					context.startActivity(intent);
				}
			} else if (vaultItem.isPDF()) {
				openPdfIntent(context, vaultItem.getmPath(), vaultItem.isHasIsi(), vaultItem.getmTitle());
			} else if (vaultItem.isHtml()) {
				// HTML items pass their path under the base_url key instead of url, so the target
				// screen reads it as content rather than a link.
				Intent intent = new Intent(context, WebActivityForWithoutISI.class);
				intent.putExtra(appContext.getResources().getString(R.string.base_url), vaultItem.getmPath());
				intent.putExtra(appContext.getResources().getString(R.string.string_title), vaultItem.getmTitle());
				context.startActivity(intent);
			} else if (vaultItem.isVideo()) {
				// Video items pass only the title; the videos screen must find the video from that
				// title.
				Intent intent = new Intent(context, ResourceVideosActivity.class);
				intent.putExtra(appContext.getResources().getString(R.string.video_title), vaultItem.getmTitle());
				context.startActivity(intent);
			}

	}

	/**
	 * Opens ViewPdfActivity with the asset path, title and ISI flag; any exception from building
	 * or starting the intent is swallowed, so a failure shows nothing.
	 */
	private static void openPdfIntent(Context context, String path, boolean hasIsi, String title) {

		try {

			Intent intent = new Intent(context, ViewPdfActivity.class);
			intent.putExtra("from_source", 2);
			intent.putExtra(appContext.getResources().getString(R.string.string_path), path);
			intent.putExtra("title", title);
			intent.putExtra("show_isi", hasIsi);
			context.startActivity(intent);

		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @param aFrequency
	 * @param slot1
	 * @param slot2
	 */
	public static void setReminderFrequency(String aFrequency, String slot1, String slot2) {
		// The type and both slot times are stored as given, including null values.
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		prefrences.addItem("frequency_type", aFrequency);
		prefrences.addItem("frequency_reminder_1_time", slot1);
		prefrences.addItem("frequency_reminder_2_time", slot2);
	}

	public static String[] getReminderFrequency() {
		// Index 0 holds the frequency type and indexes 1 and 2 the two slot times, each null when
		// the key was never stored.
		String[] result = new String[3];
		result[0] = null;
		result[1] = null;
		result[2] = null;

		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		result[0] = prefrences.getItem("frequency_type");
		result[1] = prefrences.getItem("frequency_reminder_1_time");
		result[2] = prefrences.getItem("frequency_reminder_2_time");
		return result;
	}

	/**
	 * 
	 * @param quitDate
	 * 
	 */
	public static void setQuitDate(String quitDate) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		prefrences.addItem("quit_date", quitDate);
	}

	/**
	 * 
	 * @param value
	 */
	public static void setMotivatinMsg(boolean value) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		if (value) {
			prefrences.addItem("motivation_msg", "true");
		} else {
			prefrences.addItem("motivation_msg", "false");
		}
	}

	public static boolean getMotivatinMsg() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		String result = prefrences.getItem("motivation_msg");
		// Unlike the parseBoolean readers above, only the exact lowercase "true" counts, and a
		// missing value reads as false.
		if (result != null && result.equals("true")) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean getSmokeUrge() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		String result = prefrences.getItem("urge_msg");
		// Same exact-match rule as getMotivatinMsg, on the urge_msg key.
		if (result != null && result.equals("true")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 
	 * @param value
	 */
	public static void setSmokeUrge(boolean value) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		if (value) {
			prefrences.addItem("urge_msg", "true");
		} else {
			prefrences.addItem("urge_msg", "false");
		}
	}

	
	/**
	 * 
	 * @param refillType
	 */
	public static void setRefillType(String refillType) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		prefrences.addItem("refill_type", refillType);
	}
	
	public static String getRefillType() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		return prefrences.getItem("refill_type");
	}

	public static String getQuitDate() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		return prefrences.getItem("quit_date");
	}

	public static int getinitFlowCounter() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		// Returns 0 until a counter has been saved under this key.
		return prefrences.getInitialFlowCounter("intiflow_state", 0);
	}

	public static void setinitFlowCounter(int counter) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		prefrences.saveInitialFlowCounter("intiflow_state", counter);
	}

	public static int getSurveyCounter() {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		// Same counter storage as the initial flow, under a separate key, with 0 when unset.
		return prefrences.getInitialFlowCounter("survey_reminder_counter", 0);
	}

	/**
	 * 
	 * @param counter
	 */
	public static void setSurveyCounter(int counter) {
		ChantixPreferences prefrences = ChantixPreferences.getInstance();
		prefrences.saveInitialFlowCounter("survey_reminder_counter", counter);
	}

	/**
	 * daily spending
	 * 
	 * @return
	 */
	public static double getDailySpending() {

		// Daily spend is the price per cigarette times cigarettes per day: a pack of 20 at 10.00
		// with 20 a day gives 10.0/20*20 = 10.0.
		ChantixPreferences preferences = ChantixPreferences.getInstance();
		// The per-day value must be an integer string; any other text throws
		// NumberFormatException, and an unset value counts as 1.
		int noOfCigrateDaily = Integer.parseInt(preferences.getDay(appContext.getResources().getString(R.string.day), "1"));

		// The pack size is parsed as a double and truncated, so "20.5" counts as 20.
		int noOfCigrateinPack = (int) Double.parseDouble(preferences.getCost(appContext.getResources().getString(R.string.ciggrate), "0.0"));
		String price = preferences.getCost(appContext.getResources().getString(R.string.cost), "0.0");
		// the stored cost may carry a currency prefix separated by a space
		String[] removeDoller = price.split(" ");
		// "$ 10.00" splits into two parts and keeps "10.00"; text without a space is parsed whole,
		// and text with more parts keeps only the second.
		if (removeDoller.length > 1) {
			price = removeDoller[1];
		}

		double mCigrettesPriceOfPack = Double.parseDouble(price);
		double mspending = 0;
		// A zero price or zero pack size returns 0 and avoids dividing by zero.
		if (mCigrettesPriceOfPack != 0 && noOfCigrateinPack != 0) {
			mspending = (mCigrettesPriceOfPack / noOfCigrateinPack) * noOfCigrateDaily;
		}

		LogUtil.i(TAG, "day = " + noOfCigrateDaily + "noOfCigrateinPack  " + noOfCigrateinPack + "spending osaving = " + mspending);
		return mspending;
	}

	/**
	 * it will return the network status of device.
	 * 
	 */

	public static boolean isNetworkAvailable(Context context) {
		// Returns true whenever an active network is reported, without checking that it is
		// actually connected.
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null) // connected to the internet
		{
			return true;
		}
		return false;
	}

	/**
	 * Walks the view tree recursively and gives every view except EditText a touch listener that
	 * hides the keyboard, replacing any touch listener it already had.
	 */
	public static void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				// Returning false lets the touch continue to the view's normal handling, so clicks
				// and scrolling still work.
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(v);
					return false;
				}
			});
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	public static void hideSoftKeyboard(View view) {
		// Uses appContext rather than the view's context, so setCurrentContext must have run.
		InputMethodManager in = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Utility method to open ISI web view
	 * 
	 */
	public static void showISIWebView(WebView wvIsi, Context context) {

		// Loads the ISI HTML from a string resource with no base URL, so relative links in it have
		// nothing to resolve against; a null WebView is ignored.
		if (wvIsi != null) {
			wvIsi.loadDataWithBaseURL(null, context.getResources().getString(R.string.isi_ifo_text_html), "text/html", "UTF-8", null);
			wvIsi.setWebViewClient(new MyBrowser());
			wvIsi.setScrollbarFadingEnabled(false);

		}
	}

	/**
	 * Decides which links leave the in-app WebView.
	 */
	private static class MyBrowser extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isMedWatch = false;
			LogUtil.i("Web view", "inside mybrowser");
			// Only the MedWatch URL from resources opens in an external viewer and returns true;
			// every other URL is loaded into the same WebView and false is returned.
			if (appContext.getString(R.string.medwatch_url).equals(url)) {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				isMedWatch = true;
			} else {

				view.loadUrl(url);

			}
			return isMedWatch;
		}
	}

	/**
	 * It will return true if the file is available in app assets
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		// Only the top level of the assets folder is listed, so files in subfolders report false;
		// an IOException also yields false.
		boolean isFileExist = false;
		AssetManager assets = appContext.getAssets();
		try {
			List<String> assetNames = Arrays.asList(assets.list(""));
			isFileExist = assetNames.contains(fileName);
		} catch (IOException e) {
		}
		return isFileExist;
	}

	/**
	 * It will return true if pdf is available in app assets
	 * 
	 * @param subFolder
	 * @param fileName
	 * @return
	 */
	public static boolean isPDFFileExist(String subFolder, String fileName) {
		boolean isPdfFileExist = false;
		AssetManager am = appContext.getAssets();
		try {
			// Lists "PDF/" plus the subfolder, so subFolder must be a name relative to the PDF
			// asset folder.
			List<String> assetNames = Arrays.asList(am.list("PDF/" + subFolder));
			isPdfFileExist = assetNames.contains(fileName);
		} catch (IOException e) {
		}
		return isPdfFileExist;
	}

	/**
	 * Builds a send intent with the file attached as a file Uri and empty recipient and copy
	 * fields, then shows a chooser only if some activity can handle it; otherwise nothing is
	 * shown.
	 */
	private static void sendEmail(String inputFileName, Context pActivity, String subjectOfEmail) {

		Log.i("Send email", "");
		String[] TO = { "" };
		String[] CC = { "" };
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");

		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectOfEmail);

		File file = new File(inputFileName);
		Uri uri = Uri.fromFile(file);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		try {
			// The flags let the chooser start from a non-activity context and clear any existing
			// task of the chosen app.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			if (emailIntent.resolveActivity(appContext.getPackageManager()) != null) {
				pActivity.startActivity(Intent.createChooser(emailIntent, pActivity.getString(R.string.email_chooser_application)));
			}

			Log.i("Finished sending email", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(pActivity, pActivity.getString(R.string.no_mail_client_found), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Inner class, so it needs a ChantixUtils instance; it shows a spinner, copies an asset to
	 * external storage in the background, then emails the copy.
	 */
	public class CopyFromAssestToSDCardSendEmailAsyc extends AsyncTask {
		final Context context;
		final String inpath;
		String filename;
		final String emailSubject;
		final String diretyStrInSDCard;
		ProgressDialog pd = null;

		public CopyFromAssestToSDCardSendEmailAsyc(String inpathFileName, String pdffilename, String stringDireFolderInSDCard, Context context,
				String subjectOfEmail) {
			inpath = inpathFileName;
			this.context = context;
			this.diretyStrInSDCard = stringDireFolderInSDCard;
			this.emailSubject = subjectOfEmail;
			// filename is set only when the name exists at the top level of the assets folder;
			// otherwise it stays null and onPostExecute fails on trim.
			if (isFileExist(pdffilename)) {
				filename = pdffilename;
			}
		}

		@Override
		protected void onPreExecute() {
			// Uses the given context for the dialog, so it must be an activity; the title and
			// message come through appContext.
			pd = new ProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle(appContext.getString(R.string.process_dialog_title));
			pd.setMessage(appContext.getString(R.string.process_dialog_message));
			pd.show();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			pd.dismiss();

			// The attachment path is external storage plus stringDireFolderInSDCard plus filename,
			// while the copy always goes under /PfizerMed/PDF, so the folder argument must point
			// there for the mail to carry the copy.
			File outputPdfFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), diretyStrInSDCard + filename.trim());
			sendEmail(outputPdfFile.getPath(), context, emailSubject);

		}

		@Override
		protected Object doInBackground(Object[] params) {

			copyFileInSDCard(context, inpath, filename);

			return null;
		}

	}

	/**
	 * Copies the asset at inPath to /PfizerMed/PDF/fileName under external storage, creating the
	 * folder first; every IO and other exception is swallowed, so a failed copy is silent.
	 */
	public static void copyFileInSDCard(Context context, String inPath, String fileName) {

		InputStream in = null;
		OutputStream out = null;
		AssetManager assetManager = context.getAssets();
		try {
			File outFilePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/PfizerMed/PDF");
			if (!outFilePath.exists()) {
				outFilePath.mkdirs();
			}

			try {

				in = assetManager.open(inPath);
				// An existing file with the same name is overwritten.
				out = new FileOutputStream(outFilePath.getPath() + "/" + fileName);
				copyFile(in, out);
				out.flush();

			} catch (IOException e) {

			} finally {
				// Both streams are closed in finally even when opening or copying fails, each
				// close guarded separately.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read in each
	 * pass.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * @param dir
	 * @return
	 */
	public static boolean deleteDirectory(File dir) {
		// Deletes files first and recurses into subfolders so the folder is empty before its own
		// delete.
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// When the listing fails, true is returned without deleting anything.
			if (files == null) {
				return true;
			}
			for (int index = 0; index < files.length; index++) {
				if (files[index].isDirectory()) {
					deleteDirectory(files[index]);
				} else {
					files[index].delete();
				}
			}
		}
		// For a missing directory this returns whatever delete reports, normally false.
		return dir.delete();
	}

	/**
	 * Reads each field of the current time and rebuilds the same moment through
	 * convertDateWithTime before formatting.
	 */
	public static String getCurrentDateWithTime() {
		String currentDate = null;
		final Calendar timeLine_Calender = Calendar.getInstance();
		final int currntYear = timeLine_Calender.get(Calendar.YEAR);
		final int currentMonth = timeLine_Calender.get(Calendar.MONTH);
		final int currentDay = timeLine_Calender.get(Calendar.DAY_OF_MONTH);
		final int currentHour = timeLine_Calender.get(Calendar.HOUR_OF_DAY);
		final int currentMin = timeLine_Calender.get(Calendar.MINUTE);
		final int currentSec = timeLine_Calender.get(Calendar.SECOND);
		final int currentMilSec = timeLine_Calender.get(Calendar.MILLISECOND);
		final TimeZone currentTimeZone = timeLine_Calender.getTimeZone();
		final long timeInMill = convertDateWithTime(currntYear, currentMonth, currentDay, currentHour, currentMin, currentSec, currentMilSec,
				currentTimeZone);
		// Formats with Android's DateFormat as date, 24-hour time and the long time zone name.
		currentDate = DateFormat.format("yyyy-MM-dd HH:mm:ss zzzz", new Date(timeInMill)).toString();
		return currentDate;

	}

	/**
	 * Sets every field from year down to millisecond on a new calendar, then applies the zone, and
	 * returns epoch milliseconds.
	 */
	private static long convertDateWithTime(int year, int month, int day, int hours, int mins, int secs, int milS, TimeZone currentTimeZone) {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, mins);
		calendar.set(Calendar.SECOND, secs);
		calendar.set(Calendar.MILLISECOND, milS);
		calendar.setTimeZone(currentTimeZone);
		return calendar.getTimeInMillis();
	}

	/**
	 * Builds a modal dialog with an ISI footer, a flipper holding one image per resource id and up
	 * to twelve pagination dots that follow swipes.
	 */
	public void showImageDialog(final int[] imageList, final Context context) {

		// Reset so each dialog opens on its first image, matching the first dot set below.
		pageCount = 0;

		// custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final FrameLayout frameView = new FrameLayout(context);
		builder.setView(frameView);

		final AlertDialog alertDialog = builder.create();
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.view_flipper, frameView);

		// The footer WebView shows the ISI HTML, and its links go through MyBrowser.
		showISIWebView((WebView) dialoglayout.findViewById(R.id.webView_isi_footer), context);

		// viewflipper
		mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper);
		WebView wvIsi = (WebView) dialoglayout.findViewById(R.id.webView_isi_footer);
		wvIsi.setWebViewClient(new MyBrowser());

		// pagination dots
		pagingArrayList = new ArrayList<ImageView>();
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot1));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot2));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot3));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot4));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot5));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot6));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot7));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot8));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot9));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot10));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot11));
		pagingArrayList.add((ImageView) dialoglayout.findViewById(R.id.paginationDot12));

		// The detector is told the image count so swipes stop at the first and last image.
		detector = new GestureDetector(context, new SwipeGestureDetector(imageList.length, context));

		mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Images are added again only when the flipper has no children; otherwise the
				// touch goes straight to the detector.
				if (mViewFlipper.getChildCount() < 0 || mViewFlipper.getChildCount() < 1) {
					for (int imageRes : imageList)
						setFlipperImage(imageRes, context);
				}

				detector.onTouchEvent(event);
				// Returning true consumes every touch so the detector sees the whole gesture.
				return true;
			}
		});

		mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper);

		ImageView isiDetail = (ImageView) dialoglayout.findViewById(R.id.image_mymeds_isi);
		isiDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showISIActitivity(context);

			}
		});

		// Images are added in array order, and the dots are set for page 0 with the last index
		// equal to the image count minus one.
		for (int imageRes : imageList)
			setFlipperImage(imageRes, context);
		setPaginationDots(pageCount, imageList.length - 1);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();

	}

	/**
	 * The resource is set as the background, so it stretches to the ImageView's size.
	 */
	private void setFlipperImage(int res, Context context) {
		Log.i("Set Filpper Called", "" + res);

		Log.e("Flipper called", "called");
		ImageView image = new ImageView(context);
		image.setBackgroundResource(res);

		mViewFlipper.addView(image);

	}

	/**
	 * Opens the ISI screen with the ISI HTML under the base_url key, then saves the incremented
	 * static count under "count".
	 */
	private void showISIActitivity(Context context) {
		ChantixPreferences preferences = ChantixPreferences.getInstance();
		isiCount++;
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(context.getResources().getString(R.string.base_url), context.getResources().getString(R.string.isi_ifo_text_html));
		intent.putExtra(context.getResources().getString(R.string.string_title), context.getString(R.string.mymeds_isi_txt));
		context.startActivity(intent);
		preferences.saveIsiCount("count", isiCount);

	}

	/**
	 * Turns horizontal flings into page changes on the shared flipper and updates pageCount and
	 * the dots.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		private final int imageLength;
		final Context context;

		public SwipeGestureDetector(int length, Context context) {
			imageLength = length;
			this.context = context;

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			boolean hasTouched = false;
			// A right-to-left fling moves forward; the in and out animations are set before the
			// page check.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// Set animations
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out));
				// Show The Next Screen
				if (pageCount < (imageLength - 1)) {
					mViewFlipper.showNext();
					pageCount++;
					setPaginationDots(pageCount, imageLength - 1);
				}
				// A recognised fling reports true even at either end where no page change
				// happened.
				hasTouched = true;

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// Set Animations
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.right_out));
				// Show The Previous Image
				if (pageCount > 0) {
					mViewFlipper.showPrevious();
					pageCount--;
					setPaginationDots(pageCount, imageLength - 1);
				}
				hasTouched = true;
			}

			return hasTouched;
		}
	}

	/**
	 * set pagination dots
	 * 
	 * @param currentPage
	 * @param lastPageIndex
	 */

	private void setPaginationDots(int currentPage, int lastPageIndex) {
		// The layout has exactly twelve dots, so this bound must match pagingArrayList's size.
		// Dots past the last page index are hidden. With 4 images, lastPageIndex is 3 and dots 4 to 11 are
		// hidden. More than twelve images leave the extra pages without a dot.
		for (int index = 0; index < 12; index++) {
			if (index == currentPage) {
				pagingArrayList.get(index).setImageResource(R.drawable.pagination_selected);
			} else if (index > lastPageIndex) {
				pagingArrayList.get(index).setVisibility(View.GONE);
			} else {
				pagingArrayList.get(index).setImageResource(R.drawable.pagination_not_selected);
			}
		}
	}

	/**
	 * Returns the SHA-256 digest of the text as a hex string
	 * 
	 */
	public static String encryptSHA256(String s) {
		// Hashes the text and returns lowercase hex: a 32-byte digest gives 64 characters; if the
		// algorithm is not available, an empty string is returned.
		StringBuffer sb = new StringBuffer();
		try {

			MessageDigest md = MessageDigest.getInstance("SHA256");
			// getBytes uses the platform default charset, so the same text hashes alike only where
			// that charset matches.
			md.update(s.getBytes());
			byte byteData[] = md.digest();
			// convert the byte to hex format
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
				// byte 0x0a gives "10a" and then "0a".
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}

		} catch (NoSuchAlgorithmException e) {

		}

		return sb.toString();

	}

	/**
	 * Searches WebView's declared methods by name via reflection and, on the first match, makes it
	 * accessible and calls it with true; access and invocation errors are swallowed, and no match
	 * does nothing.
	 */
	public static void invokeWebviewComponent(final WebView a_webCore) {

		try {

			for (final Method m : WebView.class.getDeclaredMethods()) {

				if ("setFindIsUp".equals(m.getName())) {

					m.setAccessible(true);

					m.invoke(a_webCore, true);

					return;

				}

			}

		} catch (final IllegalAccessException | InvocationTargetException e) {

		}

	}
}
