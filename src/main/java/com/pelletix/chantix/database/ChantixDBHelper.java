/*
 * Provides the app's single SQLCipher open helper, which seeds an encrypted database from a file
 * bundled in the assets and defines the table schema. On first run createDataBase finds no
 * chantix.db in the app's database folder and copies the asset there byte for byte.
 * encryptDatabase then exports that copy into a keyed file, carries over its user version, and
 * gives the keyed file the original name. Later opens pass KEY_PHRASE, and SQLiteOpenHelper calls
 * onCreate or onUpgrade depending on the stored version. The static instance and the static
 * chantixDB handle are shared by every caller in the process. createDataBase must run before the
 * helper first opens the file, because once any chantix.db exists the copy is skipped.
 */
package com.pelletix.chantix.database;

import android.content.Context;
import android.util.Log;

import com.pelletix.chantix.ChantixApplication;
import com.pelletix.chantix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

class ChantixDBHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a stored 0 leads to
	 * onCreate, a stored 1 leads to onUpgrade, and afterwards the file is stamped with 2.
	 */
	private static final int CHANTIX_DATABASE_VERSION = 2;

	private static final String CHANTIX_DATABASE_NAME = "chantix.db";

	private static final String TAG = "ChantixDBAdapter";

	private static final String DATABASE_NAME = "chantix.db";

    /**
     * Database folder with a trailing slash, so file names can be appended directly; it is set
     * once in the constructor.
     */
    private final String DATABASE_PATH;

    private final Context mContext;

	private static ChantixDBHelper instance = null;

    /**
     * Static handle that only encryptDatabase assigns, and closes there. copyDataBase skips the
     * copy while it is non-null, so a second call in the same process only closes it again.
     */
    private static SQLiteDatabase chantixDB;

    /**
     * Key passed both when attaching the encrypted file and when opening it; every open must use
     * the same string or SQLCipher cannot read the file.
     */
    static final String KEY_PHRASE = "DB_KEY_PLACEHOLDER";
	/*
	 * Static method - any code may call ChantixDBHelper.getInstance() to obtain
	 * an Singleton instance.
	 */

    public static synchronized ChantixDBHelper getInstance() {
		// Lazy creation inside a synchronized method, so concurrent first calls still build one
		// helper, and it is bound to the context from ChantixApplication rather than to any
		// caller's context.
		if (instance == null) {
			instance = new ChantixDBHelper(ChantixApplication.getInstance());
		}

		return instance;
	}

    /**
     * Create a helper like object pointing to the database.
     */

    private ChantixDBHelper(Context context) {
        super(context, DATABASE_NAME, null, CHANTIX_DATABASE_VERSION);
        this.mContext = context;
        // For example, getDatabasePath returns .../databases/chantix.db, and its parent plus a
        // slash gives .../databases/.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        LogUtil.i(TAG, "ChantixDBHelper Constructor");
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() {
        // Only the file's existence decides, so a file left by an earlier run is never copied over
        // again.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            copyDataBase();
            encryptDatabase();

        }
    }

    /**
     * Check if the database already exists to avoid re-copying the file each
     * time you open the application.
     */
    private boolean checkDataBase() {
        LogUtil.i(TAG, "checkdatabase");
        File dbFile = mContext.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();

    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDataBase()  {
        try {
            if(chantixDB == null){
                InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
                File filePath = new File(DATABASE_PATH);
                if(!filePath.exists())
                    filePath.mkdir();
                OutputStream myOutput = new FileOutputStream(DATABASE_PATH
                        + DATABASE_NAME);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop. A 2500-byte asset
                // is written as 1024, 1024 and 452 bytes.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
                LogUtil.i(TAG, "database created and data inserted.");
            }else{
                chantixDB.close();
            }

        } catch (IOException e) {
        }
    }

    /**
     * Exports the plain copied database into an encrypted one and replaces
     * the plain file with it.
     */
    private void encryptDatabase(){
        String encryptedDbName = "chantixEncrypt.db";
        // The copied asset is opened as the plain source. The ATTACH creates the second file under
        // KEY_PHRASE, and sqlcipher_export copies schema and rows into it before it is detached.
        chantixDB  = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, "", null, SQLiteDatabase.OPEN_READWRITE);
        chantixDB.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", DATABASE_PATH + encryptedDbName, KEY_PHRASE));
        chantixDB.rawExecSQL("SELECT sqlcipher_export('encrypted')");
        chantixDB.rawExecSQL("DETACH DATABASE encrypted;");
        // The user version is read from the plain file and written onto the encrypted one at the
        // next open, so SQLiteOpenHelper later sees the version the asset had rather than the new
        // file's own.
        int version = chantixDB.getVersion();
        chantixDB.close();
        SQLiteDatabase encryptedDB = SQLiteDatabase.openDatabase(DATABASE_PATH + encryptedDbName, KEY_PHRASE, null, SQLiteDatabase.OPEN_READWRITE);
        encryptedDB.setVersion(version);
        encryptedDB.close();

        // The plain file is deleted and the encrypted one takes its name, so later opens of
        // chantix.db reach the keyed file in the same folder as DATABASE_PATH.
        File current = mContext.getDatabasePath(DATABASE_NAME);
        File encrypted = mContext.getDatabasePath(encryptedDbName);

        current.delete();
        encrypted.renameTo(current);
        LogUtil.i(TAG, "Finish");

    }

    /**
     * this method open the database when the app is called
     *
     * @throws SQLException
     */

    public void openDataBase() throws SQLException {
        LogUtil.i(TAG, "opendatabase");
        String myPath = DATABASE_PATH;
        LogUtil.i(TAG, "openDataBase  myPath :" + myPath);
        File file = new File(myPath);
        if (file.exists() && !file.isDirectory()) {
            SQLiteDatabase.openDatabase(myPath + DATABASE_NAME, KEY_PHRASE,
                    null, SQLiteDatabase.OPEN_READWRITE);


        }
    }

    /**
     * Creates the tables of the database
     *
     * @param db
     */
	// Called when the database is created
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Each statement uses IF NOT EXISTS, so tables already present in a seeded file are kept
		// and only missing ones are added. The column names are written out here and must stay
		// equal to the strings in the matching column classes.
		Log.d(TAG + "ChantixDb", " onCreate---");
		// create tables for DailyReminder DB

		db.execSQL("CREATE TABLE IF NOT EXISTS reminderInfo "
						+ "(reminder_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "date VARCHAR(255),"
						+ "day VARCHAR(255),"
						+ "hour INTEGER,"
						+ "min INTEGER,"
				        + "alarm_type VARCHAR(255),"
                        + "taken_status VARCHAR(255),"
                        + "taken_at_time VARCHAR(255),"
						+ "alarm_id VARCHAR(255)"
						+ ");");
		LogUtil.i(TAG, "reminderInfo table created:: ChantixDBHelper onCreate");

		// Columns of drug match the strings in ChantixInfoColumns one for one.
		db.execSQL("CREATE TABLE IF NOT EXISTS drug "
						+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "long_name VARCHAR(255),"
						+ "short_name VARCHAR(255),"
						+ "common_name VARCHAR(255),"
						+ "drug_type VARCHAR(255),"
						+ "barCode VARCHAR(255),"
						+ "image_speak VARCHAR(255),"
						+ "medDetailImage VARCHAR(255),"
						+ "image_drug_details VARCHAR(255),"
						+ "audio_path VARCHAR(255),"
						+ "my_meds_added INTEGER,"
						+ "barcode_format VARCHAR(255),"
						+ "barcode_type VARCHAR(255),"
						+ "barcode_time VARCHAR(255),"
						+ "direction VARCHAR(255)"
						+ ");");
		LogUtil.i(TAG, "drug table created:: ChantixDBHelper onCreate");

		// badges_info uses the names from BadgesColumns, with is_badge_received and badge_level
		// stored as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS badges_info "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "badge_type VARCHAR(255),"
				+ "message VARCHAR(255),"
				+ "is_badge_received VARCHAR(255),"
				+ "badge_level VARCHAR(255)" + ");");
		LogUtil.i(TAG, "badges_info table created:: ChantixDBHelper onCreate");

		// In chantixsettinginfo the refill flag lives in is_reminder_set and the cost in
		// cost_per_cigaret, matching ChantixSettingInfoColumns; counts and cost are kept as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS chantixsettinginfo "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "is_reminder_set VARCHAR(255),"
				+ "is_motivation_message_set VARCHAR(255),"
				+ "is_quit_plan_set VARCHAR(255),"
				+ "is_urge_smoke_set VARCHAR(255),"
				+ "no_of_cigaret_per_day VARCHAR(255)," + "cost_per_cigaret VARCHAR(255),"+"current_pointer VARCHAR(255)"+");");
		LogUtil.i(TAG,
				"chantixsettinginfo table created:: ChantixDBHelper onCreate");


        /**
         * Notification message related table begins
         */

        db.execSQL("CREATE TABLE IF NOT EXISTS " + NotificationMessagesInfoColumns.TABLE + " ("
                + NotificationMessagesInfoColumns._ID + " INTEGER PRIMARY KEY ,"
                + NotificationMessagesInfoColumns.MESSAGE + " VARCHAR(255),"
                + NotificationMessagesInfoColumns.PATH + " VARCHAR(255)" + ");");
        // The notification id above is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so
        // SQLite may reuse the id of a deleted highest row.
        LogUtil.i(TAG,
                NotificationMessagesInfoColumns.TABLE + " table created:: ChantixDBHelper onCreate");

        /**
         * Notification message related table ends
         */




        /**
         * Schedule info related table begins
         */

        db.execSQL("CREATE TABLE IF NOT EXISTS "+ ScheduleInfoCoumns.TABLE +" ("
                +ScheduleInfoCoumns.LEVEL+" VARCHAR(255)  PRIMARY KEY,"//PK
                +ScheduleInfoCoumns.LEVEL_DAYS+" INT(5),"
                +ScheduleInfoCoumns.START_DATE+" DATETIME,"
                +ScheduleInfoCoumns.IS_REFILL_REMINDER+" VARCHAR(255),"
                +ScheduleInfoCoumns.IS_DAILY_MESSAGE_ON+" VARCHAR(255)," +
                ScheduleInfoCoumns.REMINDER_DAY +" VARCHAR(255),"+
                ScheduleInfoCoumns.REMINDER_HOUR +" INTEGER,"+
                ScheduleInfoCoumns.REMINDER_MINUTES +" INTEGER,"+
                ScheduleInfoCoumns.END_DATE +" DATETIME,"+
                ScheduleInfoCoumns.QUIT_DATE +" DATETIME" + ");");
        // scheduleinfo is keyed by the text level, so inserting a level that already exists fails.
        // Its DATETIME columns get numeric affinity in SQLite.
        LogUtil.i(TAG,
                ScheduleInfoCoumns.TABLE + " table created:: ChantixDBHelper onCreate");

        /**
         * Schedule info related table ends
         */





        /**
         * DrugReminder Info related table begins
         */

        db.execSQL("CREATE TABLE IF NOT EXISTS "+ DrugReminderInfoColumn.TABLE +" ("
                +DrugReminderInfoColumn.DRUG_ID+" VARCHAR(255)  PRIMARY KEY,"
                +DrugReminderInfoColumn.REMINDER_ID+" VARCHAR(255)," +
                DrugReminderInfoColumn.DOSE +" VARCHAR(255)"+");");
        // drug_reminder is keyed by drug_id, so each drug id holds at most one reminder id and
        // dose.
        LogUtil.i(TAG,
                DrugReminderInfoColumn.TABLE + " table created:: ChantixDBHelper onCreate");

        /**
         * DrugReminder Info related table ends
         */



        /**
         * ISI Barcode related table begins
         */

        db.execSQL("CREATE TABLE IF NOT EXISTS "+ISIBarcodeColumn.TABLE+" ("
                + ISIBarcodeColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ISIBarcodeColumn.BARCODE + " VARCHAR(255)" +");");
        LogUtil.i(TAG,
                ISIBarcodeColumn.TABLE + " table created:: ChantixDBHelper onCreate");

        // The unique index makes a second insert of the same barcode fail with a constraint error.
        // The table name is written out here and must match ISIBarcodeColumn.TABLE.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "+ISIBarcodeColumn.BARCODE_INDEX+" \n" +
                "ON isi_barcode("+ISIBarcodeColumn.BARCODE + ");");
        LogUtil.i(TAG,
                ISIBarcodeColumn.TABLE + " UNIQUE INDEX on BARCODE created:: ChantixDBHelper onCreate");

        /**
         * ISI Barcode related table ends
         */

        /**
         * Course of Doses related table begins
         */

        db.execSQL("CREATE TABLE IF NOT EXISTS "+CourseDosesColumn.TABLE+" ("
                +CourseDosesColumn.COURSE_DOSE_NO+" VARCHAR(255)  PRIMARY KEY,"
                +CourseDosesColumn.DRUG_ID+" VARCHAR(255)," +
                CourseDosesColumn.HOURS +" VARCHAR(255)," +
                CourseDosesColumn.MIN +" VARCHAR(255)," +
                CourseDosesColumn.DRUG_AMOUNT +" VARCHAR(255)," +
                CourseDosesColumn.DAY +" VARCHAR(255)" +");");
        // course_doses is keyed by course_dose_Id, and its hours, minutes and amount are stored as
        // text.
        LogUtil.i(TAG,
                CourseDosesColumn.TABLE + " table created:: ChantixDBHelper onCreate");


        /**
         * Course of Doses related table ends
         */

        LogUtil.i(TAG, "onCreate end");


	}

	/**
	 * Left empty, so moving from a stored version 1 to 2 changes no tables; SQLiteOpenHelper still
	 * stamps the file with the new version afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
