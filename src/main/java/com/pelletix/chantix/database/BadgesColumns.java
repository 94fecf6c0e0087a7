package com.pelletix.chantix.database;

import android.provider.BaseColumns;

/**
 *
 * BadgesColumns is one of the table in the databases and this class used
 * define following values as a column to badges_info table
 *
 */

class BadgesColumns implements BaseColumns {

    /**
     * Must stay equal to the badges_info table name in ChantixDBHelper.onCreate, where the column
     * names are also written as literals.
     */
    public static final String TABLE = "badges_info";

    private BadgesColumns() {
    }

    public static final String _ID = "_id";

    public static final String BADGE_TYPE = "badge_type";

    public static final String BADGE_MESSAGE = "message";

    /**
     * Stored as VARCHAR, so this flag comes back as text.
     */
    public static final String IS_BADGE_RECEIVED = "is_badge_received";

    public static final String BADGE_LEVEL = "badge_level";

}
