/*
 * Holds the app's shared static values: asset and document paths, preference and extra key
 * strings, reminder hours and minutes, notification and request ids, day counts, date patterns and
 * screen names. Apart from the survey link and the user id it is built from, every field is a
 * compile-time constant that the compiler copies into callers, so using one does not load this
 * class. The survey link is built when the class is first initialised, from a user id read through
 * ChantixPreferences.
 */
package com.pelletix.chantix.utils;

import android.annotation.SuppressLint;

/**
 * Chantix Constants class definition.
 * 
 * This is an helper class i.e Utility class. Contains all the static
 * declarations of files name and other string constants declared
 * 
 */

public class ChantixConstants {

	/* File path relative to assets */
	public static final String ASSETS_FILE_PATH_URL_PREFIX = "file:///android_asset/";
	public static final String EULATEXT_FILE_PATH = "file:///android_asset/eulaWithoutCheckBox.html";
	/**
	 * These join the prefix to file names that match the *_HTML_FILE_NAME constants further down,
	 * but the names are typed again, so a rename must change both places.
	 */
	public static final String EULA_HTML_FILE_PATH =ASSETS_FILE_PATH_URL_PREFIX
			+ "eula.html";

	public static final String PRIVACY_HTML_FILE_PATH = ASSETS_FILE_PATH_URL_PREFIX
			+ "privacy.html";
	public static final String PRIVACY_WITHOUT_CHECKBOX_HTML_FILE_PATH = ASSETS_FILE_PATH_URL_PREFIX
			+ "privacyWithoutCheckbox.html";

	public static final String EULA_WITHOUT_LINK_HTML_FILE_PATH = ASSETS_FILE_PATH_URL_PREFIX
			+ "eulaWithoutLink.html";

	public static final String PRIVACY_WITHOUT_LINK_HTML_FILE_PATH = ASSETS_FILE_PATH_URL_PREFIX
			+ "privacyWithoutLink.html";

	/* Email Intent Attributes Constants */
	public static final String PRIVACY_MAIL = "mailto:?to=Privacy.Officer@company.example";
	public static final String PFIZER_MEDS_STUDY_MAIL = "mailto:research.team@study.example";
	/**
	 * Bare mailto: scheme with no recipient. EMAIL_INTENT_SETTYPE pairs with it and holds the
	 * rfc822 message type that email apps register for.
	 */
	public static final String EMAIL_INTENT_SETDATA = "mailto:";
	public static final String EMAIL_INTENT_SETTYPE = "message/rfc822";

	/* Chantix Preferences Constants */
	public static final String CHANTIX_PREFERENCES_AUTHENTICATION_DONE = "chantix_authentication_done";
	public static final String CHANTIX_PREFRENCES_EULA_ACCEPTED = "chantix_eula_accepted";
	public static final String CHANTIX_PREFRENCES_BARCODE_AUNTHETICATION_COMPLETE = "chantix_barcode_authentication_completed";

	/**
	 * CHANTIX_PDF_TITTLE holds the same text as SNOOZE_INTENT_KEY_TITLE, so both name one entry
	 * wherever both are written into the same bundle.
	 */
	public static final String CHANTIX_PDF_TITTLE = "title";
	public static final String CHANTIX_PDF_SHOW_FROM = "from_source";
	public static final String CHANTIX_PDF_SHOW_ISI = "show_isi";

	/**
	 * Each reminder kind has an hour field and a minute field. Several kinds share a slot: three
	 * at 11:00 and two at 12:00.
	 */
	public static final int CHANTIX_PREFERENCES_DAILY_MOTIVATIONAL_MSG_REMINDER_HOUR = 9;
	/**
	 * 00 is an octal literal equal to 0. The same form cannot hold 08 or 09, which do not compile.
	 */
	public static final int CHANTIX_PREFERENCES_DAILY_MOTIVATIONAL_REMINDER_MINUTE = 00;

	public static final int CHANTIX_PREFERENCES_PILL_REMINDER_HOUR = 9;
	public static final int CHANTIX_PREFERENCES_PILL_REMINDER_MIN = 30;

	public static final int CHANTIX_PREFERENCES_URGE_TO_SMOKE_HOUR = 10;
	public static final int CHANTIX_PREFERENCES_URGE_TO_SMOKE_MINUTE = 00;

	public static final int CHANTIX_PREFERENCES_UPDATE_REMINDER_HOUR = 10; // Hour of Day
	public static final int CHANTIX_PREFERENCES_UPDATE_REMINDER_MINUTE = 30;

	public static final int CHANTIX_PREFERENCES_END_OF_THREAPY_HOUR = 11;
	public static final int CHANTIX_PREFERENCES_END_OF_THREAPY__MINUTE = 0;

	public static final int CHANTIX_PREFERENCES_QUIT_SMOKING_REMINDER_HOUR = 11;
	public static final int CHANTIX_PREFERENCES_QUIT_SMOKING_REMINDER__MINUTE = 0;

	public static final int CHANTIX_PREFERENCES_SURVEY_REMINDER_HOUR = 11;
	public static final int CHANTIX_PREFERENCES_SURVEY_REMINDER__MINUTE = 0;

	public static final int CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_HOUR_REFILL = 12;
	public static final int CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_MINUTE_REFILL = 00;

	public static final int CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_HOUR_REFILL_CONFIRMATION = 12;
	public static final int CHANTIX_PREFERENCES_DAILY_MSG_REMINDER_MINUTE_REFILL_CONFIRMATION = 00;

	public static final String CHANTIX_PREFERENCES_SAVING_CAL_DONE = "chantix_saving_cal_setup_done";
	
	public static final String CHANTIX_PREFERENCES_SHOW_SURVEY_LINK = "show_survey_link";

	/**
	 * Holds readable text with spaces, unlike the snake_case key strings around it.
	 */
	public static final String CHANTIX_PREFERENCES_SCHEDULA_MEDS_NAME = "Take your Medication";

	/**
	 * A value already saved under one of these keys is found again only while the key text stays
	 * unchanged.
	 */
	public static final String CHANTIX_PREFERENCE_QUIT_DATE = "quit_date";
	public static final String CHANTIX_PREFERENCE_FREQUENCY_TYPE = "frequency_type";
	public static final String CHANTIX_PREFERENCE_FREQUENCY_REMINDER_1_TIME = "frequency_reminder_1_time";
	public static final String CHANTIX_PREFERENCE_FREQUENCY_REMINDER_2_TIME = "frequency_reminder_2_time";
	public static final String CHANTIX_PREFERENCE_SETTING_CAL_FIRST_TIME = "setting_cal_first_time";
	public static final String CHANTIX_PREFERENCE_SETTING_MOTIVATION_MSG = "motivation_msg";
	public static final String CHANTIX_PREFERENCE_SETTING_URGE_MSG = "urge_msg";
	public static final String CHANTIX_PREFERENCE_REFILL_TYPE = "refill_type";

	/**
	 * Reminder ids: the dose reminder notification's id and the program alarms' request codes. Two
	 * kinds that share a value replace each other.
	 */
	public static final int REMINDER_ID = 1;
	public static final int MOTIVATIONAL_MESSAGE_ID = 2;
	public static final int REFILL_REMINDER_ID = 3;
	public static final int END_OF_THERAPY_NOTIFICATION_ID = 4;
	/**
	 * Same value as REFILL_REMINDER_ID, 3.
	 */
	public static final int UPDATE_REMINDER_AT_3 = 3;
	/**
	 * BackgroundService passes this as the id for the day-three update reminder.
	 */
	public static final int UPDATE_REMINDER_ID = 7;
	public static final int URGE_TO_SMOKE_REMINDER_ID = 8;
	public static final int SURVEY_NOTIFICATION_ID = 9;
	public static final int QUIT_SMOKING_REMINDER_ID = 11;
	public static final int CONFIRMATION_REFILL_REMINDER_ID = 10;

	public static final String REFILL_REMINDER_TYPE = "refill_reminder_type";
	public static final String DRUG_ID = "drug_id";
	public static final String APP_VERSION_CODE = "app_version_code";
	public static final String START_DATE = "startDate";
	public static final String ALARM_ID = "alarm_id";

	public static final int SHOW_USER_WITHDRAWAL = 77777;
	public static final String IS_WITHDRAW_DONE = "iswithdrawdone";
	public static final String IS_SETTING_DONE = "issettingdone";

	/**
	 * BackgroundService subtracts DAY_THREE and DAY_SEVEN from the days since the start date to
	 * get the days left. DAY_TEN is the period of a repeating countdown taken by modulo.
	 */
	public static final int DAY_THREE = 3;
	public static final int DAY_SEVEN = 7;
	public static final int DAY_TEN = 10;
	/**
	 * Equals 86,400,000. The product is done in int up to 86,400, and the final multiply by 1000L
	 * makes the result a long, which is the type BackgroundService divides elapsed milliseconds
	 * by.
	 */
	public static final long ONE_DAY_IN_MILLI_SECONDS = 24 * 60 * 60 * 1000L; //24hr*60min*60 sec*1000 millisec
	public static final String SHARED_PREFS_NAME = "chantixPref";
	public static final String SHARED_PREFS_INTIAL_FLOW_STATE = "intiflow_state";

	public static final String CHANTIX_PREFERENCES_WELCOME_POP_SHOWN = "welcome_pop_shown";
	
	public static final String SHARED_PREFS_SURVEY_REMINDER_COUNTER = "survey_reminder_counter";

	/**
	 * Folder names contain spaces and a hyphen, and are joined into the relative document paths
	 * below exactly as written.
	 */
	public static final String FOLDER_QUIT_STRATEGIES = "Quit Strategies";
	public static final String FOLDER_SLIP_UP = "Slip-ups";
	public static final String FOLDER_TIPS_TO_CONTROL_CRAVINGS = "Tips to control cravings";
	public static final String FOLDER_BENEFITS = "Benefits";
	public static final String FOLDER_PATIENT_RESOURCES = "Patient Resources";
	public static final String FOLDER_CELEBRATE_QUITTING = "Celebrate Quitting";

	public static final String CREATE_SMOKE_FREE_HOME_HTML_FILE_NAME = "CreateASmoke-freeHome.html";
	public static final String REASON_FOR_QUITTING_HTML_FILE_NAME = "ReasonsForQuitting.html";
	public static final String URGE_IS_PARTLY_AN_INGRAIN_HABIT_HTML_FILE_NAME = "UrgeIisPartlyAnIngrainedHabit.html";
	public static final String YOU_ARE_THE_BOSS_SHIFT_YOUR_THINKING_HTML_FILE_NAME = "YouAreTheBoss-ShiftYourThinking.html";
	public static final String YOU_CAN_LEARN_FROM_A_SLIP_UP_HTML_FILE_NAME = "YouCanLearnFromASlipUp.html";
	public static final String COMMON_SMOKING_RISK_SITUATION_HTML_FILE_NAME = "CommonSmokingRiskSituations.html";
	public static final String QUIT_STRATEGIES_HTML_FILE_NAME = "QuitStrategies.html";
	public static final String PREPARING_FOR_YOUR_QUIT_DATE_HTML_FILE_NAME = "PreparingForYourQuitDate.html";
	public static final String QUIT_SMOKING_IS_AN_ACCOMPLISHMENT_WORTH_CELEBRATING_HTML_FILE_NAME = "QuittingSmokingIsAnAccomplishmentWorthCelebrating.html";
	public static final String LIFE_AS_A_NON_SMOKER_HTML_FILE_NAME = "LifeAsANonSmoker.html";
	public static final String ADDITIONAL_QUIT_SMOKING_RESOURCES_HTML_FILE_NAME = "AdditionalQuitSmokingResources.html";
	public static final String PFIZER_RX_PATH_WAYS_HTML_FILE_NAME = "PfizerRxPathways-ConnectingPatientsToTheHelpTheyNeed.html";
	public static final String HEALTH_BENEFIT_TIMELINE_HTML_FILE_NAME = "HealthBenefitsTimelines.html";
	public static final String EULA_HTML_FILE_NAME = "eula.html";
	public static final String PRIVACY_HTML_FILE_NAME = "privacy.html";
	public static final String PRIVACY_WITHOUT_LINK_HTML_FILE_NAME = "privacyWithoutLink.html";
	public static final String EULA_WITHOUT_LINK_HTML_FILE_NAME = "eulaWithoutLink.html";
	public static final String PRIVACY_WITHOUT_CHECKBOX_HTML_FILE_NAME = "privacyWithoutCheckbox.html";

	/**
	 * These are relative paths with no scheme prefix, unlike the file URLs at the top. Example:
	 * QUIT_STRATEGIES_HTML_FILE_PATH resolves to PDF/Quit Strategies/QuitStrategies.html.
	 */
	public static final String PDF_PATH = "PDF/";
	public static final String CREATE_SMOKE_FREE_HOME_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_PATIENT_RESOURCES + "/" + CREATE_SMOKE_FREE_HOME_HTML_FILE_NAME;
	public static final String REASON_FOR_QUITTING_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_PATIENT_RESOURCES + "/" + REASON_FOR_QUITTING_HTML_FILE_NAME;
	public static final String URGE_IS_PARTLY_AN_INGRAIN_HABIT_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_TIPS_TO_CONTROL_CRAVINGS + "/"
			+ URGE_IS_PARTLY_AN_INGRAIN_HABIT_HTML_FILE_NAME;
	public static final String YOU_ARE_THE_BOSS_SHIFT_YOUR_THINKING_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_TIPS_TO_CONTROL_CRAVINGS + "/"
			+ YOU_ARE_THE_BOSS_SHIFT_YOUR_THINKING_HTML_FILE_NAME;
	public static final String YOU_CAN_LEARN_FROM_A_SLIP_UP_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_SLIP_UP + "/" + YOU_CAN_LEARN_FROM_A_SLIP_UP_HTML_FILE_NAME;
	public static final String COMMON_SMOKING_RISK_SITUATION_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_TIPS_TO_CONTROL_CRAVINGS + "/"
			+ COMMON_SMOKING_RISK_SITUATION_HTML_FILE_NAME;
	public static final String QUIT_STRATEGIES_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_QUIT_STRATEGIES + "/" + QUIT_STRATEGIES_HTML_FILE_NAME;
	public static final String PREPARING_FOR_YOUR_QUIT_DATE_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_QUIT_STRATEGIES + "/"
			+ PREPARING_FOR_YOUR_QUIT_DATE_HTML_FILE_NAME;
	public static final String QUIT_SMOKING_IS_AN_ACCOMPLISHMENT_WORTH_CELEBRATING_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_CELEBRATE_QUITTING
			+ "/"
			+ QUIT_SMOKING_IS_AN_ACCOMPLISHMENT_WORTH_CELEBRATING_HTML_FILE_NAME;
	public static final String LIFE_AS_A_NON_SMOKER_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_CELEBRATE_QUITTING + "/"
			+ LIFE_AS_A_NON_SMOKER_HTML_FILE_NAME;
	public static final String ADDITIONAL_QUIT_SMOKING_RESOURCES_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_PATIENT_RESOURCES + "/"
			+ ADDITIONAL_QUIT_SMOKING_RESOURCES_HTML_FILE_NAME;
	public static final String PFIZER_RX_PATH_WAYS_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_PATIENT_RESOURCES + "/" + PFIZER_RX_PATH_WAYS_HTML_FILE_NAME;
	public static final String HEALTH_BENEFIT_TIMELINE_HTML_FILE_PATH = PDF_PATH
			+ FOLDER_BENEFITS + "/" + HEALTH_BENEFIT_TIMELINE_HTML_FILE_NAME;

	/**
	 * The SdCardPath suppression silences the lint check that flags hard-coded data directories.
	 * The directory here is fixed text and is not looked up from a Context at run time.
	 */
	@SuppressLint("SdCardPath")
	public static final String CHANTIX_DATABASE_PATH =  "/data/data/com.pelletix.us.chantix/databases/";
	public static final String DATABASE_NAME = "chantix.db";
	public static final String ASPX_PATH = "aspx";

	/* Character Set and Encoding */
	public static final String ENCODING_TYPE = "UTF-8";
	public static final String MIME_TYPE = "text/html";

	/**
	 * Set once, when the class is first initialised. It is declared before CHANTIX_SURVEY_LINK
	 * because static fields initialise in declaration order. A later change to the user id never
	 * reaches the link, and a null id appears in it as the text null.
	 */
	private static final String userId = ChantixPreferences.getUserId();

	/* Survey link, the user id is appended as the ID parameter */
	public static final String CHANTIX_SURVEY_LINK = "https://survey-host.example/SE/?SID=SURVEY_ID_PLACEHOLDER&ID=" + userId;

	/**
	 * Both name the same folder. PDF_DIRECTORY_PATH ends in a slash, so a file name can be
	 * appended directly; appended to PDF_FILE_PATH, the name would run straight into the folder
	 * name.
	 */
	public static final String PDF_FILE_PATH = "/PfizerMed/PDF";
	public static final String PDF_DIRECTORY_PATH = "/PfizerMed/PDF/";

	// Screen and component names
	public static final String SPLASH_SCREEN_ACTIVITY = "SplashScreenActivity";
	public static final String EULA_ACTIVITY = "EULAActivity";
	public static final String PRIVACY_ACTIVITY = "PrivacyActivity";
	public static final String RESOURCE_VIDEO_ACTIVITY = "ResourceVideosActivity";
	public static final String SAVING_CALCULATOR_SETUP_ACTIVITY = "SavingCalculatorSetUpActivity";
	public static final String SAVING_CALCULATOR_ACTIVITY = "SavingCalculatorActivity";
	public static final String BADGE_FRAGMENT = "BadgeFragment";
	public static final String MY_QUIT_CALCULATER_FRAGMENT_TAG = "MyQuitCalculatorFragment";
	public static final String LANDING_ACTIVITY = "LandingScreenActivity";
	public static final String SCHEDULE_ACTIVITY = "ScheduleActivity";
	public static final String REMINDER_ACTIVITY = "ReminderActivity";
	public static final String CHANTIX_UTILS = "ChantixUtils";
	public static final String REMINDER_RECEIVER = "ReminderReceiver";
	public static final String REMINDER_MANAGER = "ReminderManager";

	// EULA constants start here
	public static final String EULA_WITHOUT_CHECKBOX = "eulaWithoutCheckBox";
	public static final String PRIVACY = "privacy";
	public static final String EULA = "eula";

	public static final String GOOGLE = "google";
	public static final String APPLE = "apple";
	public static final String PDF = "pdf";
	public static final String FILE = "file";
	public static final String FDA = "fda";

	// LANDING SCREEN LAUNCH TAB
	public static final String LANDING_LAUNCH_MODE = "landing_screen_launch_tab";

	// Notification

	public static final String SNOOZE_INTENT_KEY_TITLE = "title";
	public static final String SNOOZE_INTENT_KEY_SUB_TITLE = "sub_title";
	public static final String SNOOZE_INTENT_KEY_MSG = "msg";

	public static final String CALL_NUMBER = "800-555-0199";
	public static final String PRIVACY_OFFICER = "Privacy.Officer";
	public static final String PFIZER_MEDS_STUDY = "research.team";

	public static final String SHOW_MOA_IMAGE = "showmoaimages";

	/**
	 * ISI_COUNT and NOTIFICATION_COUNT both hold count, so in one shared store or bundle they
	 * address the same entry.
	 */
	public static final String ISI_COUNT = "count";
	public static final String FROM_NOTIFICATION = "fromNotification";
	public static final int REQUEST_CODE = 999;

	// Constant to detect the setFind functionality
	public static final String SET_FIND_IS_UP = "setFindIsUp";
	/**
	 * Differs from SHOW_MOA_IMAGE only by letter case. Key matching is case-sensitive, so the two
	 * are separate keys.
	 */
	public static final String SHOW_MOA_IMAGES = "showMOAImages";

	
	public static final String KEY_ALARM_HOUR="alarm_hour";
	public static final String KEY_ALARM_MIN="alarm_min";

	
	public static final String NOTIFICATION_COUNT = "count";
	public static final String KEY_REMINDER_TIME = "reminderTime";
	public static final String KEY_TAKEN_TIME = "takenTime";
	public static final String DB_ENCRYPTION_KEY = "DB_ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * In java.text.SimpleDateFormat pattern letters, MM is a two-digit month and MMMM the full
	 * month name. HH is an hour from 0 to 23, hh an hour from 1 to 12 that needs the a marker for
	 * AM or PM, and zzzz the full time-zone name.
	 */
	public static final String DATE_FORMAT_MM_DD_YYYY = "MM-dd-yyyy";
	public static final String DATE_FORMAT_MMMM_DD_YYYY = "MMMM dd, yyyy";
	public static final String CALENDAR_DATE_WITH_ZONE_FORMAT = "yyyy-MM-dd HH:mm:ss zzzz";
	/**
	 * Has no space after the comma, unlike DATE_FORMAT_MMMM_DD_YYYY, so the two patterns produce
	 * different text for the same date.
	 */
	public static final String	CALENDAR_DATE_FORMAT = "MMMM dd,yyyy";
	public static final String  CALENDAR_TIME_FORMAT = "hh:mm a";
    public static final String FIRST_TIME_APP_LAUNCH = "first_Time_App_Launch";
    
    
    
}
