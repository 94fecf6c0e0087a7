package com.pelletix.chantix.database;

import android.provider.BaseColumns;

/**
 *
 * ReminderInfoColumns is one of the table in the databases and this class
 * used define following values as a column to reminderInfo table
 *
 */


public  class ReminderInfoColumns implements BaseColumns{

    public static final String TABLE = "reminderInfo";

    private ReminderInfoColumns() {
    }

    /**
     * Hides BaseColumns._ID. This table has no _id column, and reminder_id is its key.
     */
    public static final String  _ID = "reminder_id";

    public static final String DAYILY_REMINDER_DATE = "date";

    public static final String DAYILY_REMINDER_DAY = "day";

    /**
     * hour and min are INTEGER, while date and day are text.
     */
    public static final String DAYILY_REMINDER_HOUR = "hour";

    public static final String DAYILY_REMINDER_MINUTES = "min";

    public static final String REMINDER_ALARM_TYPE = "alarm_type";

    public static final String REMINDER_TAKEN_STATUS = "taken_status";

    public static final String REMINDER_TAKEN_TIME = "taken_at_time";

    public static final String REMINDER_ALARM_ID = "alarm_id";

}
