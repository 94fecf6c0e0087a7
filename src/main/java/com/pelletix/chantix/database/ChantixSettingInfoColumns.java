package com.pelletix.chantix.database;

import android.provider.BaseColumns;

/**
 *
 * ChantixSettingInfoColumns is one of the table in the databases and this class
 * used define following values as a column to chantixsettinginfo table
 *
 */


class ChantixSettingInfoColumns  implements BaseColumns{

    public static final String TABLE = "chantixsettinginfo";



	/**
	 * Maps to is_reminder_set.
	 */
	public static final String IS_REFILL_REMINDER_SET = "is_reminder_set";

	public static final String IS_MOTIVATIONAL_MESSAGE_SET = "is_motivation_message_set";

	public static final String IS_QUIT_PLAN_SET = "is_quit_plan_set";

	public static final String IS_URGE_SMOKE_SET = "is_urge_smoke_set";

	/**
	 * Count and cost are VARCHAR, so they come back as strings and must be parsed. The key is
	 * BaseColumns._ID, which is "_id".
	 */
	public static final String NO_OF_CIGARET_PER_DAY = "no_of_cigaret_per_day";

	public static final String COST_OF_SINGLE_CIGARET = "cost_per_cigaret";

    public static final String CURRENT_POINTER = "current_pointer";

	private ChantixSettingInfoColumns() {
	}
}
