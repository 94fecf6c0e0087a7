/*
 * Names the scheduleinfo table and its columns; ChantixDBHelper builds the table from these
 * constants with level as the primary key.
 */
package com.pelletix.chantix.database;

import android.provider.BaseColumns;

class ScheduleInfoCoumns implements BaseColumns {

        public static final String TABLE = "scheduleinfo";

        public static final String LEVEL= "level";
        public static final String LEVEL_DAYS ="level_days";
        public static final String START_DATE ="start_date";
        public static final String IS_REFILL_REMINDER ="is_refill_reminder";
        public static final String IS_DAILY_MESSAGE_ON = "is_dailymessaging";
        /**
         * day, hour and min repeat column names used in reminderInfo, so a query joining the two
         * tables must qualify them.
         */
        public static final String REMINDER_DAY ="day";
        public static final String REMINDER_HOUR ="hour";
        public static final String REMINDER_MINUTES ="min";
        /**
         * END_DATE and QUIT_DATE are declared DATETIME in the schema, like START_DATE.
         */
        public static final String END_DATE ="end_date";
        public static final String QUIT_DATE ="quit_date";

    }
