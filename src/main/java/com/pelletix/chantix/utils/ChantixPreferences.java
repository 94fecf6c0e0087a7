/*
 * Wraps the app-private SharedPreferences file "chantixPref" in one lazily created shared instance
 * that callers reach through getInstance(). Every setter does the same steps: open an editor, put
 * one typed value under the caller's key, and apply(). Every getter returns the stored value, or
 * the caller's default when the key is absent. The typed pairs (string, int, boolean) all share
 * one store. Reading a key with a different type than it was written with makes SharedPreferences
 * throw ClassCastException.
 */
package com.pelletix.chantix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelletix.chantix.R;

/*
ChantixPreferences is singelton class which helps to get the preference value or add the
preferences according to the key parameter
 */
public class ChantixPreferences {

    private final static String TAG = "ChantixPreferences";
    /**
     * Cached instance. It is created on the first getInstance() call and reused after that.
     */
    private static ChantixPreferences mChantixPreferences;
    /**
     * Static, but assigned only in the constructor, so it is null until getInstance() has run
     * once.
     */
    private static SharedPreferences mSharedPrefs;

    /*
   Private constructor which helps to get the Shared Preferences
    */
    private ChantixPreferences(Context context) {

        // MODE_PRIVATE restricts the file to this app.
        mSharedPrefs = context.getSharedPreferences("chantixPref", Context.MODE_PRIVATE);

    }

    /**
     * Only the first call reads ChantixUtils.getCurrentContext(), so a context must be current at
     * that moment. Later calls return the same instance and do not look at the context.
     */
    public static ChantixPreferences getInstance() {
        LogUtil.i(TAG, "getInstance start");
        if (mChantixPreferences == null) {
            Context context = ChantixUtils.getCurrentContext();
            mChantixPreferences = new ChantixPreferences(context);
        }
        LogUtil.i(TAG, "getInstance end");
        return mChantixPreferences;
    }

    /*
     It helps to store key and value in the Shared Preferences
    */
    public void addItem(String key, String value) {
        LogUtil.i(TAG, "addItem start");
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putString(key, value);
        // apply() updates the in-memory map at once and writes to disk in the background without
        // reporting failure, so a getItem right after this sees the new value.
        mSharedPrefsEditor.apply();
        LogUtil.i(TAG, "addItem end");
    }

    /*

    It helps to get value from the Shared Preferences according to the key
    param
      */
    public String getItem(String key) {
        LogUtil.i(TAG, "getItem: defaultValue null");
        // Returns null when the key was never stored.
        return mSharedPrefs.getString(key, null);
    }

    public String getItem(String key, String defaultValue) {
        LogUtil.i(TAG, "getItem ");
        return mSharedPrefs.getString(key, defaultValue);
    }


    /**
     * Does the same put as addItem. Putting an existing key overwrites it, so "add" and "update"
     * behave identically.
     */
    public void updateItem(String key, String value) {
        LogUtil.i(TAG, "updateItem start");
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putString(key, value);
        mSharedPrefsEditor.apply();
        LogUtil.i("value updated", value);
        LogUtil.i(TAG, "updateItem end");

    }

    public void saveCount(String key, int count) {

        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putInt(key, count);
        mSharedPrefsEditor.apply();
        LogUtil.i("count", "count::" + count);

    }

    public int getCount(String key, int defaultValue) {

        return mSharedPrefs.getInt(key, defaultValue);
    }

    public void saveNotificationCount(String key, int count) {

        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putInt(key, count);
        mSharedPrefsEditor.apply();
        LogUtil.i("saveBadgeCount", "count::" + count);

    }

    /**
     * getNotificationCount, getBadgeCount and getCount all read the same int, so for one key they
     * return the same number.
     */
    public int getNotificationCount(String key, int defaultValue) {

        return mSharedPrefs.getInt(key, defaultValue);
    }

    public int getBadgeCount(String key, int defaultValue) {

        return mSharedPrefs.getInt(key, defaultValue);
    }




    /**
     * Days, cost and cigarette count are stored as strings and read back through getDay, getCost
     * and getNoCiggrate. Reading them with getCount would throw ClassCastException.
     */
    public void saveSavingCalcDay(String key, String days) {

        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putString(key, days);
        mSharedPrefsEditor.apply();
        LogUtil.i("no fo days saved", "days");

    }

    public void saveSavingCalcCost(String key, String cost) {

        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putString(key, cost);
        mSharedPrefsEditor.apply();

    }

    public void saveSavingCalcNoCiggrate(String key, String noOfCiggrate) {

        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putString(key, noOfCiggrate);
        mSharedPrefsEditor.apply();

    }

    public String getDay(String key, String days) {

        return mSharedPrefs.getString(key, days);
    }

    public String getNoCiggrate(String key, String no) {

        return mSharedPrefs.getString(key, no);

    }

    public String getCost(String key, String cost) {

        return mSharedPrefs.getString(key, cost);
    }


    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void saveUpdateReminderFlag(String key, Boolean set) {
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putBoolean(key, set);
        mSharedPrefsEditor.apply();
    }


    /**
     * The boxed default is also unboxed, so a null def throws NullPointerException.
     */
    public boolean isUpdateReminderOnce(String key, Boolean def) {
        return mSharedPrefs.getBoolean(key, def);
    }

    public void saveInitialFlowCounter(String key, int value) {
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putInt(key, value);
        mSharedPrefsEditor.apply();
    }

    public int getInitialFlowCounter(String key, int defValue) {
        return mSharedPrefs.getInt(key, defValue);
    }

    public void saveUserId(String key, String value) {
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        // Stores the output of ChantixUtils.encryptSHA256, not the raw value, so getUserId returns
        // the transformed string.
        mSharedPrefsEditor.putString(key, ChantixUtils.encryptSHA256(value));
        mSharedPrefsEditor.apply();
    }

    /**
     * Returns what saveUserId stored, so the id outlives the access-code screen.
     */
    public static String getUserId() {

        // Finds the value only if saveUserId was called with the key from R.string.user_id;
        // otherwise it returns null.
        return getInstance().getItem(ChantixUtils.getCurrentContext().getString(R.string.user_id), null);
    }

    public void saveIsiCount(String key, int value) {
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putInt(key, value);
        mSharedPrefsEditor.apply();
    }

    public int getIsiCount(String key, int defValue) {
        return mSharedPrefs.getInt(key, defValue);
    }

    public void setRefillReminderType(String key, String value) {
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putString(key, value);
        mSharedPrefsEditor.apply();
    }

    public String getRefillReminderType(String key, String def) {
        return mSharedPrefs.getString(key, def);
    }

    public void setAppLaunchFirstTime(String key, boolean value) {
        LogUtil.i(TAG, "appLaunchFirstTime start");
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putBoolean(key, value);
        mSharedPrefsEditor.apply();
        LogUtil.i(TAG, "appLaunchFirstTime end");
    }

    public boolean getAppLaunchFirstTimeVal(String key) {
        LogUtil.i(TAG, "getAppLaunchFirstTimeVal: defaultValue null");
        // Gives false for a key that was never set.
        return mSharedPrefs.getBoolean(key, false);
    }

    public int getAppVersionCode(String key) {
        LogUtil.i(TAG, "getAppVersionCode: defaultValue 0");
        // Gives 0 when no version code was ever stored, so a fresh install compares against 0.
        return mSharedPrefs.getInt(key, 0);
    }

    public void setAppVersionCode(String key, int value) {
        LogUtil.i(TAG, "setAppVersionCode");
        SharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
        mSharedPrefsEditor.putInt(key, value);
        mSharedPrefsEditor.apply();
        LogUtil.i(TAG, "setAppVersionCode end");
    }

}
