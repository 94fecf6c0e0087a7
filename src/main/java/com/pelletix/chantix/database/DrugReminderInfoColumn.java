/*
 * Names the drug_reminder table and its columns; ChantixDBHelper makes drug_id its primary key, so
 * there is one row per drug.
 */
package com.pelletix.chantix.database;

import android.provider.BaseColumns;

class DrugReminderInfoColumn implements BaseColumns {

    public static final String TABLE = "drug_reminder";

    private DrugReminderInfoColumn() {
    }

    public static final String DRUG_ID = "drug_id";
    public static final String REMINDER_ID = "reminder_id";
    public static final String DOSE = "dose_amount";

}
