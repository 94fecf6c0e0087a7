/*
 * Holds the table and column names of course_doses, which ChantixDBHelper uses to create the table
 * keyed by course_dose_Id.
 */
package com.pelletix.chantix.database;

import android.provider.BaseColumns;

class CourseDosesColumn implements BaseColumns {

    public static final String TABLE = "course_doses";

    private CourseDosesColumn() {
    }

    public static final String COURSE_DOSE_NO = "course_dose_Id";
    public static final String DRUG_ID ="drug_id";
    public static final String HOURS ="hours";
    public static final String MIN ="min";
    public static final String DRUG_AMOUNT ="drug_amount";
    public static final String DAY ="day";

}
