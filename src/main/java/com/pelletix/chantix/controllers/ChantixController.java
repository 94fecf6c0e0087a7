/*
 * Provides one shared access point through which screens read and write reminders, drug records,
 * badges, schedules, settings, saving-calculator data and notification messages, each call
 * forwarded unchanged to the database adapter singleton. getInstance must be called first: it
 * creates the single controller, builds the in-memory resource-vault catalog once, and (re)binds
 * the adapter on every call. The catalog lives in two static maps keyed by RESOUCEVAULT_TABS, one
 * holding each tab's item list and one holding the tab's own heading entry. searchText reads both
 * maps to return every heading and item whose title contains a query, ignoring case.
 */
package com.pelletix.chantix.controllers;

import android.content.Context;

import com.pelletix.chantix.R;
import com.pelletix.chantix.database.ChantixDBAdapter;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.models.ChantixInfo;
import com.pelletix.chantix.models.ChantixSettingInfo;
import com.pelletix.chantix.models.NotificationMsgInfo;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.ReminderDrugInfo;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.models.ResorceVaultItems;
import com.pelletix.chantix.models.SavingCalculatorInfo;
import com.pelletix.chantix.models.ScheduleInfo;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.ChantixUtils.AppLevelType;
import com.pelletix.chantix.utils.ChantixUtils.BadgeType;
import com.pelletix.chantix.utils.ChantixUtils.RESOUCEVAULT_TABS;
import com.pelletix.chantix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Every database method is a thin wrapper that logs start and end around a single adapter call and
 * passes the adapter's result back without checking or converting it.
 */
public class ChantixController {

    private static final String TAG = "ChantixController";
    /**
     * Set once by the first getInstance call and never cleared, so every later caller gets the
     * same controller.
     */
    private static ChantixController mChantixController = null;
    /**
     * Reassigned on every getInstance call, so the adapter in use is whichever one the most recent
     * call returned.
     */
    private static ChantixDBAdapter dbAdapter;
    /**
     * Only the context from the first getInstance call is kept; later calls pass their context to
     * the adapter but do not replace this one.
     */
    private static Context mContext;
    private static final int shift_key = 4;

    /**
     * Holds each tab's item list in the order the items were added; searchText and
     * getResorceVaultMap both read it, and it starts empty until the first getInstance call fills
     * it.
     */
    private static HashMap<RESOUCEVAULT_TABS, ArrayList<ResorceVaultItems>> mResorceVaultMap = new HashMap<RESOUCEVAULT_TABS, ArrayList<ResorceVaultItems>>();
    /**
     * Holds one heading entry per tab, built with an empty path and all flags false, so headings
     * can be matched by searchText alongside ordinary items.
     */
    private static final HashMap<RESOUCEVAULT_TABS, ResorceVaultItems> mResorceVaultTitleMap = new HashMap<RESOUCEVAULT_TABS, ResorceVaultItems>();

    /**
     * Private so that instances only come from getInstance; it stores the context that
     * setDataForResourceVault reads right after construction.
     */
    private ChantixController(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that two threads calling this at the same moment cannot both see a null
     * instance and build the catalog twice.
     */
    public static synchronized ChantixController getInstance(Context context) {
        LogUtil.i(TAG, "getInstance start");
        // The constructor must run before setDataForResourceVault, because that method reads
        // mContext; with the order swapped the first resource lookup would throw a
        // NullPointerException.
        if (mChantixController == null) {
            mChantixController = new ChantixController(context);
            setDataForResourceVault();
        }
        // Runs on every call, not just the first, so the adapter is fetched even when the
        // controller already exists.
        dbAdapter = ChantixDBAdapter.getInstance(context);
        LogUtil.i(TAG, "getInstance end");
        return mChantixController;
    }

    // ////////////////////////REMINDERS CONTROLLER
    // METHODS////////////////////////////////////////////////

    public void insertReminderInfoInDB(ArrayList<RemindersDetail> reminderObj, ArrayList<RemindersDetail> deleteReminderInfos,
            String condition) {
        LogUtil.i(TAG, "insertReminderInfoInDB start");
        dbAdapter.insertReminderInfo(reminderObj, deleteReminderInfos, condition);
        LogUtil.i(TAG, "insertReminderInfoInDB end");
    }

    /**
     * The condition string goes straight to the adapter, which builds the list; this method adds
     * no filtering or sorting of its own.
     */
    public ArrayList<RemindersDetail> getReminderInfoFromDB(String condition) {
        LogUtil.i(TAG, "getReminderInfoFromDB start");
        ArrayList<RemindersDetail> remindersDetailArrayList = dbAdapter.getReminderInfo(condition);
        LogUtil.i(TAG, "getReminderInfoFromDB end");
        return remindersDetailArrayList;
    }

    // ////////////////////////CHANTIX CONTROLLER
    // METHODS////////////////////////////////////////////////

    public void insertChantixInfoInDB(ArrayList<ChantixInfo> chantixObj) {
        LogUtil.i(TAG, "insertChantixInfoInDB start");
        dbAdapter.insertChantixInfo(chantixObj);
        LogUtil.i(TAG, "insertChantixInfoInDB end");
    }

    public ArrayList<ChantixInfo> getChantixInfoFromDB() {
        LogUtil.i(TAG, "getChantixInfoFromDB start");
        ArrayList<ChantixInfo> chantixDetailArrayList = new ArrayList<ChantixInfo>();
        // The adapter's list replaces the one allocated just above, so the caller receives exactly
        // what the adapter returns, null included, with no empty list put in its place.
        chantixDetailArrayList = dbAdapter.getChantixInfo();
        LogUtil.i(TAG, "getChantixInfoFromDB end ::  ");
        return chantixDetailArrayList;
    }

    // ////////////////////////AddReminder CONTROLLER
    // METHODS////////////////////////////////////////////////

    public ArrayList<ReminderDrugInfo> getReminderDrugInfoFromDB() {
        LogUtil.i(TAG, "getReminderdrugInfoFromDB start");
        ArrayList<ReminderDrugInfo> reminderDrugInfoArrayList = new ArrayList<ReminderDrugInfo>();
        // As in getChantixInfoFromDB, the freshly allocated list is discarded and the adapter's
        // result is returned as is.
        reminderDrugInfoArrayList = dbAdapter.getReminderdrugInfoFromDB();
        LogUtil.i(TAG, "getReminderdrugInfoFromDB end ::  ");
        return reminderDrugInfoArrayList;
    }

    public void insertReminderDrugInfoInDB(ArrayList<ReminderDrugInfo> reminderDrugObj) {
        LogUtil.i(TAG, "insertReminderDrugInfoInDB start");
        // The count the adapter reports is only written to the log; callers get no return value
        // and cannot tell how many rows were written.
        int count = dbAdapter.insertReminderDrugInfo(reminderDrugObj);
        LogUtil.i(TAG, "insertReminderDrugInfoInDB end ::  " + count);
    }

    /*
     * ////////////////////////BADGE CONTROLLER
     * METHODS////////////////////////////////////////////////
     */
    public void insertBadgeInfoInDB(ArrayList<BadgeInfo> badgeObj) {
        LogUtil.i(TAG, "insertBadgeInfoInDB start");
        dbAdapter.insertBadgeInfo(badgeObj);
        LogUtil.i(TAG, "insertBadgeInfoInDB end");
    }

    /**
     * Returns the adapter's badge list unchanged; getBadgeInfoCountFromDb asks for a count
     * separately instead of taking the size of this list.
     */
    public ArrayList<BadgeInfo> getBadgeInfofromDB() {
        LogUtil.i(TAG, "getBadgeInfofromDB start");
        ArrayList<BadgeInfo> badgeDetailArrayList = dbAdapter.getBadgeInfo();
        LogUtil.i(TAG, "getBadgeInfofromDB end");
        return badgeDetailArrayList;
    }

    /*
     * ////////////////////////SCHEDULE CONTROLLER
     * METHODS////////////////////////////////////////////////
     */
    public void insertCourseDosesInfo(RefreshResult courseDosesObj) {
        LogUtil.i(TAG, "insertScheduleInfoInDB start");
        dbAdapter.insertCourseDosesInfo(courseDosesObj);
        LogUtil.i(TAG, "insertScheduleInfoInDB end");
    }

    public void insertScheduleInfoInDB(ScheduleInfo scheduleObj) {
        LogUtil.i(TAG, "insertScheduleInfoInDB start");
        dbAdapter.insertScheduleInfo(scheduleObj);
        LogUtil.i(TAG, "insertScheduleInfoInDB end");
    }

    public ArrayList<ScheduleInfo> getScheduleInfofromDB() {
        LogUtil.i(TAG, "getScheduleInfofromDB start");
        // Passes null as the adapter argument, so which schedule rows come back depends only on
        // how the adapter treats a null argument.
        ArrayList<ScheduleInfo> scheduleDetailArrayList = dbAdapter.getScheduleInfo(null);
        LogUtil.i(TAG, "getScheduleInfofromDB end");
        return scheduleDetailArrayList;
    }

    public RefreshResult getCourseDosesInfo() {
        LogUtil.i(TAG, "getScheduleInfofromDB start");
        RefreshResult refreshResult = dbAdapter.getCourseDosesInfo();
        LogUtil.i(TAG, "getScheduleInfofromDB end");
        return refreshResult;
    }

    // ////////////////////////ChantixSetting CONTROLLER
    // METHODS////////////////////////////////////////////////

    public void insertChantixSettingInfoInDB(ChantixSettingInfo chantixSettingObj) {
        LogUtil.i(TAG, "insertChantixSettingInfoInDB start");
        dbAdapter.insertChantixSettingInfo(chantixSettingObj);
        LogUtil.i(TAG, "insertChantixSettingInfoInDB end");
    }

    /**
     * Returns a list even though a single settings object is inserted at a time; callers choose
     * which entry to use.
     */
    public ArrayList<ChantixSettingInfo> getChantixSettingInfofromDB() {
        LogUtil.i(TAG, "getChantixSettingInfofromDB start");
        ArrayList<ChantixSettingInfo> chantixSettingArrayList = dbAdapter.getChantixSettingInfo();
        LogUtil.i(TAG, "getChantixSettingInfofromDB end");
        return chantixSettingArrayList;
    }

    /*
     * ////////////////////////OTHER CONTROLLER
     * METHODS////////////////////////////////////////////////
     */

    public int getBadgeInfoCountFromDb() {

        // Takes no part in logging, unlike the wrappers above, and returns the adapter's count
        // directly.
        return dbAdapter.getBadgeInfoCount();
    }

    // ////////////////BARCODE VALIDATORS///////////////////////////////

    public boolean validateBarcode(String barcode) {

        LogUtil.d(TAG, "validateBarcode start " + barcode);
        // The barcode is replaced by the result of ChantixUtils.encryptSHA256 before the lookup,
        // so the database is searched for that transformed value, not the scanned text.
        barcode = ChantixUtils.encryptSHA256(barcode);
        boolean flag = false;

        long barcodeCount = 0;

        barcodeCount = dbAdapter.validateBarcode(barcode);

        // Any count of one or more means a match; zero, or any other value the adapter might
        // return that is not positive, yields false.
        if (barcodeCount > 0) {
            LogUtil.d(TAG, "VALID BARCODE");
            flag = true;
        } else {
            LogUtil.d(TAG, "INVALID BARCODE");
            flag = false;
        }
        return flag;
    }

    /**
     * Despite its name, this method only passes the whole list to the adapter's deleteISI and
     * returns false whatever that call does.
     */
    public boolean validateBarcodeTest(List barcodes) {

        LogUtil.d(TAG, "validateBarcode start " + barcodes);
        dbAdapter.deleteISI(barcodes);
        boolean flag = false;

        return flag;
    }

    /**
     * Returns the single SavingCalculatorInfo object the adapter builds; the log text it writes
     * matches the settings-reading methods instead of this one.
     */
    public SavingCalculatorInfo getSavingCaliInfo() {
        LogUtil.i(TAG, "getChantixSettingInfofromDB start");
        SavingCalculatorInfo savingCalculatorInfo = dbAdapter.getSavingCalInfo();
        LogUtil.i(TAG, "getChantixSettingInfofromDB end");
        return savingCalculatorInfo;
    }

    public void insertSavingCalInDB(SavingCalculatorInfo savingCalculatorObj) {
        LogUtil.i(TAG, "insertScheduleInfoInDB start");
        dbAdapter.insertSavingCalculatorInfo(savingCalculatorObj);
        LogUtil.i(TAG, "insertScheduleInfoInDB end");
    }

    /**
     * The where string goes to the adapter without any change; its syntax and effect are set by
     * the adapter.
     */
    public ArrayList<NotificationMsgInfo> getNotificationMessageInfoFromDB(String where) {
        return dbAdapter.getNotificationMessageInfoFromDB(where);
    }

    /**
     * These level, badge and start-date methods each forward one argument, or none, to the adapter
     * and return its value without logging.
     */
    public AppLevelType getCurrentLevel() {

        return dbAdapter.getCurrentLevel();
    }

    public void updateBadge(BadgeType badgeType) {
        dbAdapter.updateBadge(badgeType);

    }

    public boolean isBadgeSet(BadgeType badge) {
        return dbAdapter.isBadgeSet(badge);

    }

    public Date getStartDate(AppLevelType appLevelType) {

        return dbAdapter.getStartDate(appLevelType);

    }

    /**
     * Differs from insertReminderInfoInDB in taking a single reminder with no delete list or
     * condition.
     */
    public void insertReminderInfoInToDB(RemindersDetail remindersDetail) {

        dbAdapter.insertReminderInfoInToDB(remindersDetail);

    }

    /**
     * Static because it runs during catalog building, before any caller holds the instance; adding
     * a list under a tab that already has one replaces the earlier list.
     */
    private static void addResorceVaultMap(RESOUCEVAULT_TABS tabId, ArrayList<ResorceVaultItems> resorceVaultItems) {

        // Recreates the map if it was set to null, so a put here never fails on a null map.
        if (mResorceVaultMap == null) {
            mResorceVaultMap = new HashMap<ChantixUtils.RESOUCEVAULT_TABS, ArrayList<ResorceVaultItems>>();
        }
        mResorceVaultMap.put(tabId, resorceVaultItems);

    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes what
     * later searches and lookups see; a tab with nothing stored gives null.
     */
    public ArrayList<ResorceVaultItems> getResorceVaultMap(RESOUCEVAULT_TABS tabId) {

        return mResorceVaultMap != null && mResorceVaultMap.containsKey(tabId) ? mResorceVaultMap.get(tabId) : null;
    }

    /**
     * Builds seven tabs, each with an item list stored through addResorceVaultMap and a heading
     * stored directly in mResorceVaultTitleMap; all text comes from string resources read through
     * mContext.
     */
    private static void setDataForResourceVault() {
        // ----------controlTipsYOurQuits-------------------------//
        ArrayList<ResorceVaultItems> handlingUrgeList = new ArrayList<ResorceVaultItems>();
        // Each item takes a title, a path and four boolean flags; in this first tab every one of
        // the five entries uses the same flag pattern.
        handlingUrgeList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.tips_title_1), mContext
                .getResources().getString(R.string.tips_title_1_path), false, true, false, false));
        handlingUrgeList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.tips_title_2), mContext
                .getResources().getString(R.string.tips_title_2_path), false, true, false, false));
        handlingUrgeList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.tips_title_3), mContext
                .getResources().getString(R.string.tips_title_3_path), false, true, false, false));
        handlingUrgeList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.tips_title_4), mContext
                .getResources().getString(R.string.tips_title_4_path), false, true, false, false));
        handlingUrgeList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.tips_title_5), mContext
                .getResources().getString(R.string.tips_title_5_path), false, true, false, false));
        // Only after a tab's list is complete is it placed in the map, so the map never holds a
        // list that is still being filled.
        addResorceVaultMap(RESOUCEVAULT_TABS.TIPS_TO_CONTROL, handlingUrgeList);
        // A heading entry has an empty path and four false flags, the same shape as the items in
        // PATIENT_RES that have no path.
        ResorceVaultItems itemTips = new ResorceVaultItems(
                mContext.getString(R.string.string_resource_vault_controlTips), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.TIPS_TO_CONTROL, itemTips);

        // ----------patientResources-------------------------//
        ArrayList<ResorceVaultItems> patientResourceList = new ArrayList<ResorceVaultItems>();
        // Entries are kept in the order they are added, not in the numeric order of their resource
        // names; for example title_15 comes right after title_5, so reordering these lines changes
        // the list order.
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_2), "",
                false, false, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_3),
                mContext.getResources().getString(R.string.patient_title_3_path), false, true, false, true));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_4),
                mContext.getResources().getString(R.string.patient_title_4_path), false, true, false, true));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_5),
                mContext.getResources().getString(R.string.patient_title_5_path), false, true, false, false));
        // This second entry with an empty path and all flags false splits the patient list in the
        // same way as its first entry.
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_15), "",
                false, false, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_11),
                mContext.getResources().getString(R.string.patient_title_11_path), false, true, false, true));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_12),
                mContext.getResources().getString(R.string.patient_title_12_path), false, true, false, true));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_6),
                mContext.getResources().getString(R.string.patient_title_6_path), false, true, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_7),
                mContext.getResources().getString(R.string.patient_title_7_path), false, true, false, false));
        // This entry and title_10 below are the only PATIENT_RES items whose first flag is true
        // and second is false, the reverse of the pattern most items use.
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_1),
                mContext.getResources().getString(R.string.patient_title_1_path), true, false, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_8),
                mContext.getResources().getString(R.string.patient_title_8_path), false, true, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_9),
                mContext.getResources().getString(R.string.patient_title_9_path), false, true, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_10),
                mContext.getResources().getString(R.string.patient_title_10_path), true, false, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_14),
                mContext.getResources().getString(R.string.patient_title_14_path), false, true, false, false));
        patientResourceList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.patient_title_13),
                mContext.getResources().getString(R.string.patient_title_13_path), false, true, false, false));
        // With fifteen entries this is the largest of the seven lists; the others hold five, two,
        // three, two, one and six.
        addResorceVaultMap(RESOUCEVAULT_TABS.PATIENT_RES, patientResourceList);
        ResorceVaultItems itemPatientRes = new ResorceVaultItems(
                mContext.getString(R.string.string_resource_vault_patientRes), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.PATIENT_RES, itemPatientRes);

        // ----------quitStrategies-------------------------//
        ArrayList<ResorceVaultItems> quitPlanList = new ArrayList<ResorceVaultItems>();
        quitPlanList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.quit_strategies_title_1),
                mContext.getResources().getString(R.string.quit_strategies_title_1_path), false, true, false, false));
        quitPlanList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.quit_strategies_title_2),
                mContext.getResources().getString(R.string.quit_strategies_title_2_path), false, true, false, false));
        addResorceVaultMap(RESOUCEVAULT_TABS.QUIT_STRATEGIES, quitPlanList);
        ResorceVaultItems itemQuitPlan = new ResorceVaultItems(
                mContext.getString(R.string.string_resource_vault_quitPlan), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.QUIT_STRATEGIES, itemQuitPlan);

        // ----------slipUps-------------------------//
        ArrayList<ResorceVaultItems> slipUpList = new ArrayList<ResorceVaultItems>();
        slipUpList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.slip_up_title_1),
                mContext.getResources().getString(R.string.slip_up_title_1_path), false, true, false, false));
        slipUpList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.slip_up_title_2),
                mContext.getResources().getString(R.string.slip_up_title_2_path), false, true, false, false));
        slipUpList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.slip_up_title_3),
                mContext.getResources().getString(R.string.slip_up_title_3_path), false, true, false, false));
        addResorceVaultMap(RESOUCEVAULT_TABS.SLIP_UPS, slipUpList);
        ResorceVaultItems itemSlipUp = new ResorceVaultItems(
                mContext.getString(R.string.string_resource_vault_slipUp), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.SLIP_UPS, itemSlipUp);

        // ----------celebrateQuitting-------------------------//
        ArrayList<ResorceVaultItems> celebrateQuitList = new ArrayList<ResorceVaultItems>();
        celebrateQuitList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.celebrate_title_1),
                mContext.getResources().getString(R.string.celebrate_title_1_path), false, true, false, false));
        celebrateQuitList.add(new ResorceVaultItems(mContext.getResources().getString(R.string.celebrate_title_2),
                mContext.getResources().getString(R.string.celebrate_title_2_path), false, true, false, false));
        addResorceVaultMap(RESOUCEVAULT_TABS.CELEBRATING_QUITTING, celebrateQuitList);
        ResorceVaultItems celebrateQuit = new ResorceVaultItems(
                mContext.getString(R.string.string_resource_vault_celebrate_quit), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.CELEBRATING_QUITTING, celebrateQuit);

        // ----------smokingQuitBenift-------------------------//
        ArrayList<ResorceVaultItems> smokingQuitBenift = new ArrayList<ResorceVaultItems>();
        smokingQuitBenift.add(new ResorceVaultItems(mContext.getResources().getString(R.string.benefits_title_1),
                mContext.getResources().getString(R.string.benefits_title_1_path), false, true, false, false));
        addResorceVaultMap(RESOUCEVAULT_TABS.QUIT_SMOKING_BENEFIT, smokingQuitBenift);
        ResorceVaultItems smokeQuitBenift = new ResorceVaultItems(
                mContext.getString(R.string.title_quit_smoking_health_benifit), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.QUIT_SMOKING_BENEFIT, smokeQuitBenift);

        // ----------helpfulVideo-------------------------//
        ArrayList<ResorceVaultItems> videoItems = new ArrayList<ResorceVaultItems>();
        // Video items use the two-argument constructor, which takes a name and a flag but no path.
        videoItems.add(new ResorceVaultItems(mContext.getResources().getString(R.string.angela_name), true));
        videoItems.add(new ResorceVaultItems(mContext.getResources().getString(R.string.louis_name), true));
        videoItems.add(new ResorceVaultItems(mContext.getResources().getString(R.string.dan_name), true));
        videoItems.add(new ResorceVaultItems(mContext.getResources().getString(R.string.herb_name), true));
        videoItems.add(new ResorceVaultItems(mContext.getResources().getString(R.string.lisa_name), true));
        videoItems.add(new ResorceVaultItems(mContext.getResources().getString(R.string.stan_name), true));
        addResorceVaultMap(RESOUCEVAULT_TABS.HELPFUL_VIDEO, videoItems);
        ResorceVaultItems helpfulVideo = new ResorceVaultItems(
                mContext.getString(R.string.string_resource_vault_helpfulVideos), "", false, false, false, false);
        mResorceVaultTitleMap.put(RESOUCEVAULT_TABS.HELPFUL_VIDEO, helpfulVideo);

    }

    /**
     * Matches by lowercased substring, so case never matters: for a heading "Slip Ups" and text
     * "slip", "slip ups" contains "slip" and the heading is added. Empty text matches every
     * heading and item, and null text throws when toLowerCase is called on it.
     */
    public static ArrayList<ResorceVaultItems> searchText(String text) {
        ArrayList<ResorceVaultItems> result = new ArrayList<ResorceVaultItems>();
        // Only a non-null map is ever assigned here, so the result is normally a list,
        // possibly empty, and not null.
        if (mResorceVaultMap == null) {
            result = null;
        } else {
            // Headings are collected before any items, so in the result every matching heading
            // comes ahead of every matching item.
            Set<RESOUCEVAULT_TABS> titleTabs = mResorceVaultTitleMap.keySet();
            // HashMap gives no fixed iteration order, so the order of tabs in the result can
            // differ from the order in which they were added.
            for (RESOUCEVAULT_TABS tab : titleTabs) {
                ResorceVaultItems title = mResorceVaultTitleMap.get(tab);
                // Each title must be non-null, since toLowerCase is called on it directly.
                if (title.getmTitle().toLowerCase().contains(text.toLowerCase())) {
                    result.add(title);
                }
            }
            // Before the first getInstance call both maps are empty, so the search finds nothing
            // and returns an empty list.
            Set<RESOUCEVAULT_TABS> itemTabs = mResorceVaultMap.keySet();
            for (RESOUCEVAULT_TABS tab : itemTabs) {
                ArrayList<ResorceVaultItems> resorceVaultItems = mResorceVaultMap.get(tab);
                for (ResorceVaultItems res : resorceVaultItems) {
                    // Repeated titles are not merged, so an item whose title matches is added each
                    // time it appears, even if a heading with the same text was already added.
                    if (res.getmTitle().toLowerCase().contains(text.toLowerCase())) {
                        result.add(res);
                    }
                }
            }
        }

        // The list is created on every call, so callers can change it freely; the item objects
        // inside it are the same ones held in the catalog maps.
        return result;
    }

}
