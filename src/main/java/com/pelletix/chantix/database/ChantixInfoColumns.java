/*
 * Names the drug table and its columns as constants for queries, and the strings match the CREATE
 * TABLE in ChantixDBHelper.
 */
package com.pelletix.chantix.database;

import android.provider.BaseColumns;

/**
 *
 * ChantixInfoColumns is one of the table in the databases and this class used
 * define following values as a column to drug table
 *
 */


class ChantixInfoColumns  implements BaseColumns{

    public static final String TABLE = "drug";

    /**
     * The private constructor keeps the class to constants only.
     */
    private ChantixInfoColumns() {
    }

    public static final String _ID = "_id";

	public static final String MED_LONG_NAME = "long_name";

	public static final String MED_SHORT_NAME = "short_name";

	public static final String MED_COMMON_NAME = "common_name";

	public static final String MED_TYPE = "drug_type";

	/**
	 * Mixed case as written in the schema; SQLite matches column names without regard to case.
	 */
	public static final String BARCODE = "barCode";

	public static final String SPEAK_IMAGE = "image_speak";

	public static final String MED_DETAIL_IMAGE = "medDetailImage";

	public static final String IMAGE_MY_MED = "image_drug_details";

	public static final String AUDIO_PATH = "audio_path";

	/**
	 * Declared INTEGER in the schema, unlike the text columns around it.
	 */
	public static final String MY_MEDS_ADDED = "my_meds_added";

	public static final String BARCODE_FORMAT = "barcode_format";

	public static final String BARCODE_TYPE = "barcode_type";

	public static final String BARCODE_TIME = "barcode_time";

	public static final String DIRECTION = "direction";

}
