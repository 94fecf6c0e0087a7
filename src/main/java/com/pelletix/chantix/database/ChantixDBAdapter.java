/*
 * Keeps a process-wide singleton over an SQLCipher database, reached through the DB helper, that
 * stores and reads the app's drug, reminder, schedule, badge, settings, barcode, notification and
 * course-dose tables. Most public methods wrap their work in open() and close(), which move a
 * shared static counter, so the helper and the handle are shut only when the count falls to zero.
 * Reads go through getAllRecords, which hands back a raw Cursor that the caller closes. Writes
 * mostly go through insertOrUpdate, which asks getMatchCount whether any row matches and then
 * calls insert or update. The instance comes only from getInstance, whose constructor opens the
 * database once, so the helper exists before any other method runs.
 */
package com.pelletix.chantix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.models.ChantixInfo;
import com.pelletix.chantix.models.ChantixSettingInfo;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.ISIBarcodeInfo;
import com.pelletix.chantix.models.NotificationMsgInfo;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.ReminderDrugInfo;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.models.SavingCalculatorInfo;
import com.pelletix.chantix.models.ScheduleInfo;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * This class contains functions on database level.  
 * they will call the function of DB helper class to retrieve and insert record to database  
 */
public class ChantixDBAdapter
{
	private static final String TAG = "ChantixDBAdapter";

	/**
	 * Shared handle. open, insert, update, delete and getAllRecords each overwrite it with the
	 * helper's current database, while getMatchCount and the transaction calls use whatever it
	 * last held.
	 */
	private static SQLiteDatabase mChantixDataBase;

	/**
	 * Created by the first open() and kept for the life of the process. close() shuts it when the
	 * counter reaches zero, and the next open() calls openDataBase on it again.
	 */
	private static ChantixDBHelper mChantixDBHelper;
	/**
	 * Number of outstanding opens. getInstance and open() each add one and close() subtracts one,
	 * so the first getInstance call leaves it at 2: its own increment plus the constructor's open.
	 */
	private static int sCounter = 0;
	/**
	 * The single instance, created lazily inside the class-synchronized getInstance.
	 */
	private static ChantixDBAdapter mChantixDBAdapter = null;

	/**
	 * Cache of the values last read by getSavingCalInfo. Both start at 0 and persist between
	 * calls.
	 */
	private int mNoCigarettesPerDay = 0;
	private float mCost = 0;

	/**
	 * Singleton design pattern is used for ChantixDBAdapter, the constructor opens the database
	 * 
	 * @param context - application context 
	 */
	private ChantixDBAdapter(Context context)
	{
		// The path is resolved only for logging. The database itself is opened through the helper
		// in open().
		String DATABASE_PATH = context.getDatabasePath("chantix.db").toString();
		LogUtil.i(TAG, "ChantixDBAdapter  DATABASE_PATH :" + DATABASE_PATH);
		// Opening here, inside the first getInstance call, makes the helper and handle exist
		// before getCurrentLevel, getBadgeInfoCount and getAllISIBarcodeInfoCountFromDb, which
		// read without calling open() themselves.
		open();
	}

	public static synchronized ChantixDBAdapter getInstance(Context pContext)
	{
		LogUtil.i(TAG, "getInstance start");
		// Counted on every call, not only the first. This method never lowers the counter.
		sCounter++;
		if (mChantixDBAdapter == null)
		{
			LogUtil.i(TAG, "App is first time launching");
			mChantixDBAdapter = new ChantixDBAdapter(pContext);
		}
		LogUtil.i(TAG, "getInstance end");
		return mChantixDBAdapter;
	}

	/**
	 * Opens the database, counter increment on each consumer available
	 * @throws SQLException
	 */
	private synchronized void open() throws SQLException
	{
		LogUtil.i(TAG, "open start");
		sCounter++;
		// The first call creates the helper and runs createDataBase before openDataBase. Later
		// calls reuse the helper and only call openDataBase.
		if (mChantixDBHelper == null)
		{
			mChantixDBHelper = ChantixDBHelper.getInstance();
			mChantixDBHelper.createDataBase();

			mChantixDBHelper.openDataBase();
		}
		else
		{
			mChantixDBHelper.openDataBase();
		}
		// Refetches the handle on every open, using the helper's passphrase constant, so a handle
		// shut at counter zero is replaced on the next open.
		mChantixDataBase = mChantixDBHelper.getWritableDatabase(ChantixDBHelper.KEY_PHRASE);
		LogUtil.i(TAG, "open end");
	}

	/**
	 * For every open there is close request will come
	 * each close request will decrement the counter 
	 */
	private synchronized void close()
	{
		LogUtil.i(TAG, "close start");
		// For example, with the counter at 3 a close leaves 2 and nothing is shut. Only the call
		// that brings it to 0 closes the helper and then the shared handle. Nested public calls,
		// such as getCourseDosesInfo inside insertCourseDosesInfo, therefore do not shut the
		// database under their caller.
		sCounter--;
		if (mChantixDBHelper != null && sCounter == 0)
		{
			mChantixDBHelper.close();
			if (mChantixDataBase != null)
			{
				mChantixDataBase.close();
			}
		}
	}

	/**
	 * Returns the number of stored ISI barcodes matching the given barcode
	 * @param pBarcode
	 * @return number of matching records
	 */
	public int validateBarcode(String pBarcode)
	{
        open();
		int mBarcodeId = 0;
		// The barcode is escaped as an SQL string literal. A null barcode passes through
		// String.valueOf and becomes the text 'null', not SQL NULL.
		String where = "barcode=" + DatabaseUtils.sqlEscapeString(String.valueOf(pBarcode));
		LogUtil.d(TAG, "validateBarcode :: " + where);
		Cursor cur = getAllRecords("isi_barcode", where);
		if (cur != null)
		{
			cur.moveToFirst();
			LogUtil.d(TAG, "VALID BARCODE");
			// The result is the number of matching rows: 0 means the barcode is not stored and any
			// positive number means it is. A null cursor leaves it at 0.
			mBarcodeId = cur.getCount();
		}
		else
		{
			if (cur != null)
			{
				cur.close();
			}
			close();
			LogUtil.d(TAG, "INVALID BARCODE");
		}
        return mBarcodeId;

	}

	/**
	 * @Description Returns the current level of the application 
	 * @param None
	 * @return AppLevelType - Level of current application
	 */
	public ChantixUtils.AppLevelType getCurrentLevel()
	{
		LogUtil.i(TAG, "getCurrentLevel Start ");

		// Runs without open(), relying on the handle already set up by getInstance. Only the first
		// row of scheduleinfo is read.
		Cursor cur = getAllRecords("scheduleinfo", null);
		LogUtil.i(TAG, "getCurrentLevel Start table:: scheduleinfo Rows " + cur.getCount());
		cur.moveToFirst();
		if (cur.getCount() > 0)
		{
			// The level column holds an AppLevelType ordinal written by insertScheduleInfo.
			// Reordering the enum constants changes how stored rows read back, and an ordinal past
			// the end throws ArrayIndexOutOfBoundsException.
			int ordinal = Integer.parseInt(cur.getString(cur.getColumnIndex("level")));
			LogUtil.i(TAG, "getCurrentLevel  table:: scheduleinfomsg" + ordinal);
			if (cur != null)
			{
				cur.close();
			}
			return ChantixUtils.AppLevelType.values()[ordinal];
		}
		else
		{
			if (cur != null)
			{
				cur.close();
			}
		}
		// An empty schedule table means no level has been saved yet, so the first level is
		// reported.
		return ChantixUtils.AppLevelType.FIRST;
	}

	/**
	 * @Description - this will update the badge in badge info table 
	 * @param pBadgeId
	 */

	public void updateBadge(ChantixUtils.BadgeType pBadgeId)
	{
		open();
		ContentValues value = new ContentValues();
		// isBadgeSet and getBadgeInfo read this flag back by comparing it with 1.
		value.put("is_badge_received", true);
		// Badges are keyed by the BadgeType ordinal, the same key insertBadgeInfo uses. If no row
		// exists for the type, update changes nothing and the badge stays unset.
		String where = "badge_type=" + pBadgeId.ordinal();
		update("badges_info", value, where, null);
        close();
	}

	/**
	 * @Description check for badge set 
	 * @param pBadgeId
	 * @return boolean based on its value true and false
	 */
	public boolean isBadgeSet(ChantixUtils.BadgeType pBadgeId)
	{
		open();
		// Both the type and the received flag must match, so a stored badge that is not yet
		// received counts as no match.
		String where = "badge_type=" + pBadgeId.ordinal() + " AND is_badge_received = 1";
		int mBadgeSet = getMatchCount("badges_info", where);
        close();
		// getMatchCount yields -1 or a positive count, so any positive value means the badge is received.
		return mBadgeSet > 0 ? true : false;

	}

	/**
	 * @Description get start date of the given level
	 * @param pAppLevelType
	 * @return Date - start date of the level
	 */
	public Date getStartDate(ChantixUtils.AppLevelType pAppLevelType)
	{
		open();
		// The clause already starts with "where", which getAllRecords detects and does not add
		// again. The ordinal is quoted, e.g. level 2 gives where level='2'.
		String where = "where level='" + pAppLevelType.ordinal() + "'";
		Date mConvertedStartDate = null;
		Cursor cur = getAllRecords("scheduleinfo", where);
		cur.moveToFirst();
		// Only the first matching row is read. The result stays null when no row matches, the
		// column is absent, its value is null, or parsing fails.
		if ((cur.getCount() > 0) && (cur.getColumnIndex("start_date") > -1))
		{
			String mStartDate = cur.getString(cur.getColumnIndex("start_date"));
			// The pattern expects the full month name, the day number, a comma and then the year
			// with no space. Month names are parsed in the device's default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy");
			if (mStartDate != null)
			{
				try
				{
					mConvertedStartDate = sdf.parse(mStartDate);
				}
				catch (ParseException e)
				{
					mConvertedStartDate = null;
				}
			}
		}
		if (cur != null)
		{
			cur.close();
		}
		close();
		return mConvertedStartDate;
	}
	/**
	 * Inserts a new record in the database in the particular table
	 * @param pTable
	 * @param pContentValue
	 * @return Id of inserted record
	 */

	private long insert(String pTable, ContentValues pContentValue)
	{
		LogUtil.i(TAG, "insert start table :: " + pTable);
		// Refetches the shared handle from the helper before writing. The result is the new row
		// id, or -1 when the insert fails.
		mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);
		long count = mChantixDataBase.insert(pTable, null, pContentValue);
		LogUtil.i(TAG, "insert end count " + count + " table :: " + pTable);
		return count;
	}

	/**
	 * This method will update the given record in the database
	 * @param table
	 * @param contentValue
	 * @param where
	 * @param whereArgs
	 * @return number of updated rows
	 */
	private long update(String table, ContentValues contentValue, String where, String[] whereArgs)
	{
		LogUtil.i(TAG, "update start table :: " + table);
		// Returns the number of rows changed. An empty where clause updates every row of the
		// table, which the single-row upserts depend on.
		mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);
		long count = 0;
		count = mChantixDataBase.update(table, contentValue, where, whereArgs);
		LogUtil.i(TAG, "update end count " + count + " table :: " + table + " where ::" + where);
		return count;
	}
	/**
	 * This method will delete the recored 
	 * @param pTable
	 * @param where
	 * @param whereArgs
	 * @return number of deleted rows
	 */

	private long delete(String pTable, String where, String[] whereArgs)
	{
		LogUtil.i(TAG, "delete start table :: " + pTable);
		// An empty where clause deletes every row, which deleteISI and insertCourseDosesInfo use
		// to clear their tables before refilling them.
		mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);
		long count = 0;
		count = mChantixDataBase.delete(pTable, where, whereArgs);
		LogUtil.i(TAG, "delete end count " + count + " where ::" + where);
		return count;
	}

	/**
	 * @Description Inserts list of chantix medicines in drug table
	 * @param pChantixInfo
	 * @return count - No of records inserted
	 *
	 */
	public int insertChantixInfo(ArrayList<ChantixInfo> pChantixInfo)
	{
		LogUtil.i(TAG, "insertChantixInfo start ");

		// A null list returns 0 without opening the database.
		if (pChantixInfo != null)
		{
			int count = 0;
			open();
			LogUtil.i(TAG, "insertChantixInfo start size:: " + pChantixInfo.size());
			mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);

			if (mChantixDataBase != null)
			{
				mChantixDataBase.beginTransaction();
				for (int k = 0; k < pChantixInfo.size(); k++)
				{
					ContentValues contentValue = new ContentValues();
					contentValue.put("long_name", pChantixInfo.get(k).getMedName());
					contentValue.put("medDetailImage", pChantixInfo.get(k).getMedImage());
					contentValue.put("barCode", pChantixInfo.get(k).getmMedBarcode());
					contentValue.put("direction", pChantixInfo.get(k).getmMedDirection());
					contentValue.put("audio_path", pChantixInfo.get(k).getmAudioPath());
					contentValue.put("common_name", pChantixInfo.get(k).getmCommonMedName());
					contentValue.put("drug_type", pChantixInfo.get(k).getmMedType());
					contentValue.put("my_meds_added", pChantixInfo.get(k).getmMedAdded());
					contentValue.put("short_name", pChantixInfo.get(k).getmShortMedName());
					String whereString = "";
					// With the empty where clause, each item matches any existing row. For three
					// items on an empty table, the first is inserted (count 1) and the second and
					// third each update that one row (count 2, then 3), so the table ends with a
					// single row holding the third item's values.
					count = (int) (count + insertOrUpdate("drug", contentValue, whereString));
					LogUtil.i(TAG, "insertChantixInfo count :: " + count);
				}
				// Marking success before endTransaction commits all the upserts of the loop
				// together.
				mChantixDataBase.setTransactionSuccessful();
				mChantixDataBase.endTransaction();
				close();
				LogUtil.i(TAG, "insertChantixInfo end" + count);
				return count;
			}
		}
		LogUtil.i(TAG, "insertChantixInfo no insert end");
		return 0;
	}
	/**
	 * Returns the number of rows of the table matching the where clause
	 * @param pTable
	 * @param pWhere
	 * @return number of matching rows, -1 if there is none
	 */
	private int getMatchCount(String pTable, String pWhere)
	{
		// Starts at -1 and stays there when moveToFirst finds no row, so an empty result is -1,
		// not 0.
		int count = -1;
		if (pWhere != null)
		{
			LogUtil.i(TAG, "getMatchCount start table :: " + pTable + " where :: " + pWhere);
		}
		String select = "";
		select = "SELECT * from " + pTable + " ";
		String wherestr = " where ";
		// Only a lowercase "where" prefix is recognised, and any other clause gets " where " in
		// front. For example, badge_type=3 becomes a select on badges_info with where
		// badge_type=3. A null or empty clause selects the whole table.
		if (pWhere != null && !pWhere.isEmpty())
		{
			if (!pWhere.startsWith(wherestr.trim()))
			{
				pWhere = wherestr + pWhere;
			}
			select = select + pWhere;
		}
		Cursor c;
		// Uses the shared handle as left by the last open or helper call, without refetching it.
		c = mChantixDataBase.rawQuery(select, null);

		if (c != null && c.moveToFirst())
		{
			LogUtil.i(TAG, "getMatchCount  table :: " + pTable + " Rows selected  :: " + c.getCount());
			LogUtil.i(TAG, "getMatchCount end count " + c.getCount() + " table :: " + pTable + " where ::" + pWhere);
			count = c.getCount();
		}
		if (c != null)
		{
			c.close();
		}
		LogUtil.i(TAG, "getMatchCount  End table :: " + pTable);
		return count;
	}

	/**
	 * Inserts the record if no row matches the where clause, otherwise updates the matching rows
	 * @param pTable
	 * @param pContentvalue
	 * @param pWhere
	 * @return id of the inserted record or number of updated rows
	 */
	private long insertOrUpdate(String pTable, ContentValues pContentvalue, String pWhere)
	{
		if (pWhere != null)
		{
			LogUtil.i(TAG, "insertOrUpdate  Start table :: " + pTable + " where :: " + pWhere);
		}
		// The same clause serves as a SELECT filter here and as the where argument of update, so
		// it must be valid in both places. Pass it without the "where" keyword, which only
		// getMatchCount strips.
		int matchCount = getMatchCount(pTable, pWhere);
		// Inserts only when getMatchCount reports no matching row (-1); otherwise it updates every
		// matching row. With an empty where clause, "matching" means any row in the table, so the
		// first call on an empty table inserts and every later call overwrites all rows. The
		// result mixes two meanings: on insert it is the new row id, on update it is the number of
		// rows changed. For example, a first call might return row id 1, and a later call on a
		// one-row table returns 1 row updated.
		return matchCount <= 0 ? insert(pTable, pContentvalue) : update(pTable, pContentvalue, pWhere, null);
	}

	/**
	 * Inserts the drug reminder records in drug_reminder table
	 * @param pReminderDrugInfo
	 * @return No of records inserted
	 */
	public int insertReminderDrugInfo(ArrayList<ReminderDrugInfo> pReminderDrugInfo)
	{
		LogUtil.i(TAG, "insertReminderDrugInfo start");

		// Same pattern as the drug list insert: with the empty where clause, drug_reminder ends as
		// one row holding the last item's values. A null list returns 0 without opening.
		if (pReminderDrugInfo != null)
		{
			int count = 0;
			open();
			mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);

			if (mChantixDataBase != null)
			{
				mChantixDataBase.beginTransaction();
				for (int k = 0; k < pReminderDrugInfo.size(); k++)
				{
					ContentValues contentValue = new ContentValues();
					contentValue.put("drug_id", pReminderDrugInfo.get(k).getmDrugBarcode());
					contentValue.put("dose_amount", pReminderDrugInfo.get(k).getmDoseAmount());
					contentValue.put("reminder_id", pReminderDrugInfo.get(k).getmReminderInfo());
					String wherestr = "";
					count = (int) (count + insertOrUpdate("drug_reminder", contentValue, wherestr));
					LogUtil.i(TAG, "insertReminderDrugInfo :: DrugReminderInfoColumn count :: " + count);
				}
				mChantixDataBase.setTransactionSuccessful();
				mChantixDataBase.endTransaction();
				close();
				return count;
			}

		}
		LogUtil.i(TAG, "insertChantixInfo end");
		return 0;
	}

	/**
	 * This method will insert and update scheduleInfo in the database
	 * @param pScheduleinfo
	 * @return
	 */
	public int insertScheduleInfo(ScheduleInfo pScheduleinfo)
	{
		int count = 0;
		LogUtil.i(TAG, "insertScheduleInfo start");
		if (pScheduleinfo != null)
		{
			open();
			ContentValues contentValue = new ContentValues();
			// The level is stored as its ordinal, which getCurrentLevel and getScheduleInfo turn
			// back into AppLevelType.
			contentValue.put("level", pScheduleinfo.getmLevel().ordinal());
			// Null dates and non-positive day counts are left out of the values. When the call
			// updates the existing row, those columns keep their stored values; when it inserts,
			// they get whatever the table gives them.
			if (pScheduleinfo.getmStartDate() != null)
			{
				contentValue.put("start_date", pScheduleinfo.getmStartDate());
			}
			if (pScheduleinfo.getmEndDate() != null)
			{
				contentValue.put("end_date", pScheduleinfo.getmEndDate());

			}
			if (pScheduleinfo.getmQuitDate() != null)
			{
				contentValue.put("quit_date", pScheduleinfo.getmQuitDate());
			}
			if (pScheduleinfo.getmLevelDays() > 0)
			{
				contentValue.put("level_days", pScheduleinfo.getmLevelDays());
			}
			String wherestr = "";
			// The empty where clause makes scheduleinfo a single-row table: the first call inserts
			// the row and later calls overwrite it, whatever level is passed.
			count = (int) (count + insertOrUpdate("scheduleinfo", contentValue, wherestr));
			LogUtil.i(TAG, "ScheduleInfoCoumns count :: " + count);
		}
		else
		{
			LogUtil.i(TAG, "insertScheduleInfo 1 End");
			return 0;
		}

		close();
		LogUtil.i(TAG, "insertScheduleInfo end count " + count);
		return count;
	}

	/**
	 * Deletes the given reminders, then inserts or updates the new ones in reminderInfo table
	 * @param pReminderInfo
	 * @param pDeleteReminderInfo
	 * @param pCondition
	 * @return No of affected records
	 */
	public int insertReminderInfo(ArrayList<RemindersDetail> pReminderInfo,
			ArrayList<RemindersDetail> pDeleteReminderInfo, String pCondition)
	{
		LogUtil.i(TAG, "insertReminderInfo start");
		String wherestr = "";
		int count = 0;
		open();
		// pCondition must not be null whenever either list has items, since equalsIgnoreCase is
		// called on it in both loops. Besides the two named conditions, it may be an SQL fragment
		// that is joined to the day test with AND.
		if (pDeleteReminderInfo != null)
		{

			for (RemindersDetail reminderData : pDeleteReminderInfo)
			{
				// Default match: the condition, if any, joined with the day. An empty condition
				// and a reminder time t give day='t'. A null time gives day='null', which matches
				// the text null rather than SQL NULL.
				wherestr = pCondition + (TextUtils.isEmpty(pCondition) ? "" : (" AND "))
						+ "day" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(reminderData.getReminderTime()));
				// A named condition on a reminder without a time falls back to matching its date
				// alone.
				if ((pCondition.equalsIgnoreCase("Condition_only_check_date_of_reminder") ||
						pCondition
								.equalsIgnoreCase("Condition_check_date_and_time_of_reminder"))
						&& (TextUtils.isEmpty(reminderData.getReminderTime())))
				{
					wherestr = "date=" + DatabaseUtils.sqlEscapeString(String.valueOf(reminderData.getReminderDate()));

				}
				// A named condition is no SQL: a reminder with a time is matched as the upsert below
				// matches it, by its date alone or by its date and time.
				String[] whereArgs = null;
				if (pCondition.equalsIgnoreCase("Condition_only_check_date_of_reminder") && !TextUtils.isEmpty(reminderData.getReminderTime()))
				{
					wherestr = "date=?";
					whereArgs = new String[] {String.valueOf(reminderData.getReminderDate())};
				}
				if (pCondition.equalsIgnoreCase("Condition_check_date_and_time_of_reminder") && !TextUtils.isEmpty(reminderData.getReminderTime()))
				{
					wherestr = "date=? AND day=?";
					whereArgs = new String[] {String.valueOf(reminderData.getReminderDate()), reminderData.getReminderTime()};
				}
				// The count adds deleted rows to the row ids and update counts summed below, so it
				// is not a plain row total.
				count = (int) (count + delete("reminderInfo", wherestr, whereArgs));
			}
		}

		if (pReminderInfo != null)
		{
			for (RemindersDetail reminderData : pReminderInfo)
			{
				ContentValues contentValue = new ContentValues();
				if (reminderData.getReminderDate() != null)
				{
					contentValue.put("date", reminderData.getReminderDate());
				}
				if (reminderData.getReminderTime() != null)
				{
					contentValue.put("day", reminderData.getReminderTime());
				}

				// An hour of 0 is not written, so such a reminder keeps its stored hour on update
				// or gets the column default on insert. getReminderInfo reads a null hour back as
				// 0. min is always written, 0 included.
				if (reminderData.getReminderHour() != 0)
				{
					contentValue.put("hour", reminderData.getReminderHour());
				}

				contentValue.put("min", reminderData.getReminderMinutes());

				if (reminderData.getAlarmType() != null)
				{
					contentValue.put("alarm_type", reminderData.getAlarmType());
				}
				if (reminderData.getTakenStatus() != null)
				{
					contentValue.put("taken_status", reminderData.getTakenStatus());
				}
				if (reminderData.getTakenTime() != null)
				{
					contentValue.put("taken_at_time", reminderData.getTakenTime());
				}

				// Same default match as in the delete loop.
				wherestr = pCondition + (TextUtils.isEmpty(pCondition) ? "" : (" AND ")) + "day" + "="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(reminderData.getReminderTime()));

				// Unlike the delete loop, this condition matches on the date alone even when the
				// reminder has a time. A second reminder for the same date in one call therefore
				// overwrites every row stored for that date.
				if (pCondition.equalsIgnoreCase("Condition_only_check_date_of_reminder"))
				{
					wherestr = "date=" + DatabaseUtils.sqlEscapeString(String.valueOf(reminderData.getReminderDate()));
				}

				// Matches date and time together, so reminders that differ only in time keep
				// separate rows.
				if (pCondition.equalsIgnoreCase("Condition_check_date_and_time_of_reminder"))
				{
					wherestr = "date=" + DatabaseUtils.sqlEscapeString(String.valueOf(reminderData.getReminderDate())) + " AND " + "day"
							+ "=" + DatabaseUtils.sqlEscapeString(String.valueOf(reminderData.getReminderTime()));
				}

				count = (int) (count + insertOrUpdate("reminderInfo", contentValue, wherestr));
			}
		}
		LogUtil.i(TAG, "ReminderInfoColumns count :: " + count);
		close();
		LogUtil.i(TAG, "insertReminderInfo End  count " + count);
		return count;
	}

	/**
	 * @Description Insert chantix setting info in chantixsettinginfo table
	 * @param pChantixSettingInfo
	 * @return (count) -  No of records inserted
	 *
	 */
	public int insertChantixSettingInfo(ChantixSettingInfo pChantixSettingInfo)
	{
		LogUtil.i(TAG, "insertChantixSettingInfo start");
		int count = 0;
		if (pChantixSettingInfo != null)
		{
			open();
			ContentValues contentValue = new ContentValues();
			// The four flags and the pointer go into the single settings row, which
			// insertSavingCalculatorInfo writes as well.
			contentValue.put("is_reminder_set", pChantixSettingInfo.ismIsRefillReminderSetSet());
			contentValue.put("is_motivation_message_set", pChantixSettingInfo.ismIsMotivationalMsgSet());
			contentValue.put("is_quit_plan_set", pChantixSettingInfo.ismIsQuitPlanSet());
			contentValue.put("is_urge_smoke_set", pChantixSettingInfo.ismIsUrgeSmokingSet());
			contentValue.put("current_pointer", pChantixSettingInfo.getmCurrentpointer());

			String wherestr = "";
			// With the empty where clause this updates the one settings row when it exists.
			// Columns not in these values, such as the cigarette count and cost, keep their stored
			// values.
			count = (int) (count + insertOrUpdate("chantixsettinginfo", contentValue, wherestr));
			LogUtil.i(TAG, "ChantixSettingInfoColumns count :: " + count);
			close();

		}
		else
		{
			LogUtil.i(TAG, "insertChantixSettingInfo End");
			return 0;
		}
		return count;
	}

	/**
	 * @Description insert badges related info in table
	 * @param pBadgeInfo 
	 * @return (count) -  No of records inserted
	 *
	 */
	public int insertBadgeInfo(ArrayList<BadgeInfo> pBadgeInfo)
	{
		LogUtil.i(TAG, "insertBadgeInfo End");
		if (pBadgeInfo != null)
		{
			int count = 0;
			open();
			mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);

			if (mChantixDataBase != null)
			{
				mChantixDataBase.beginTransaction();
				for (int k = 0; k < pBadgeInfo.size(); k++)
				{
					ContentValues contentValue = new ContentValues();
					// Keyed by the BadgeType ordinal, so each badge type has its own row: a stored
					// type is updated in place and a new type is inserted. A null list returns 0.
					contentValue.put("badge_type", pBadgeInfo.get(k).getmId().ordinal());
					contentValue.put("is_badge_received", pBadgeInfo.get(k).isReceived());
					contentValue.put("message", pBadgeInfo.get(k).getMessage());
					contentValue.put("badge_level", pBadgeInfo.get(k).getmBadgeLevel());
					String wherestr = "badge_type" + "="
							+ pBadgeInfo.get(k).getmId().ordinal();

					count = (int) (count + insertOrUpdate("badges_info",
							contentValue, wherestr));
					LogUtil.i(TAG, "insertBadgeInfo :: BadgesColumns count :: " + count);
				}
				mChantixDataBase.setTransactionSuccessful();
				mChantixDataBase.endTransaction();
				close();
				LogUtil.i(TAG, "insertBadgeInfo  End ");
				return count;
			}

		}
		return 0;
	}

	/**
	 * @Description inset Savings Calculator related info in chantixsettinginfo table
	 * @param pSavingcalculatorInfo
	 * @return (count) -  No of records inserted
	 *
	 */
	public int insertSavingCalculatorInfo(SavingCalculatorInfo pSavingcalculatorInfo)
	{
		int count = 0;
		if (pSavingcalculatorInfo != null)
		{
			open();
			LogUtil.i(TAG, "insertSavingCalculatorInfo " + pSavingcalculatorInfo.getNoCigrettesPerday() +" Cost:: "+pSavingcalculatorInfo.getCostOfCigrette());
			ContentValues contentValue = new ContentValues();
			// Writes only the calculator columns of the shared settings row, so an existing row
			// keeps its reminder flags and pointer. A null argument returns 0 without opening.
			contentValue.put("no_of_cigaret_per_day", pSavingcalculatorInfo.getNoCigrettesPerday());
			contentValue.put("cost_per_cigaret", pSavingcalculatorInfo.getCostOfCigrette());
			String wherestr = "";
			count = (int) (count + insertOrUpdate("chantixsettinginfo", contentValue, wherestr));
			LogUtil.i(TAG, "ChantixSettingInfoColumns count :: " + count);
			close();

		}
		return count;
	}

	/**
	 * @Description Get notification message info from DB
	 * @param pWhere 
	 * @return NotificationMsgInfo - getNotificationMessageInfoFromDB from NotificationMessage info table  
	 *
	 */
	public ArrayList<NotificationMsgInfo> getNotificationMessageInfoFromDB(String pWhere)
	{
		LogUtil.i(TAG, "getNotificationMessageInfo Start ");
		open();
		// pWhere goes straight to getAllRecords, with or without its leading "where". Null reads
		// the whole table.
		Cursor cur = getAllRecords("notification_messages", pWhere);
		ArrayList<NotificationMsgInfo> notificationMsgInfos = new ArrayList<NotificationMsgInfo>();
		NotificationMsgInfo notificationMsgInfo;
		if (cur != null && cur.getCount() > 0)
		{

			LogUtil.i(TAG, "getNotificationMessage Start table:: notification_messagesRows" + cur.getCount());

			// Only the first matching row is read, so the list holds one message, or none when
			// nothing matches.
			cur.moveToFirst();

			String mNotificationPath = (cur.getString(cur
					.getColumnIndex("path")));

			notificationMsgInfo = new NotificationMsgInfo(
					cur.getString(cur.getColumnIndex("message")), mNotificationPath);
			{
				notificationMsgInfos.add(notificationMsgInfo);
			}
			cur.getCount();
			LogUtil.i("value of count", cur.toString());

		}
		if (cur != null)
		{
			LogUtil.i(TAG, "getNotificationMessageInfo Start table:: notification_messages Rows " + cur.getCount());
		}
		if (cur != null)
		{
			cur.close();
		}
		close();
		return notificationMsgInfos;
	}
	/**
	 * This method will return all the data of table based on where clause
	 * @param pTable
	 * @param pWhereString
	 * @return
	 */
	
	private Cursor getAllRecords(String pTable, String pWhereString)
	{
		LogUtil.i(TAG, "getAllRecords Start table:: " + pTable + " Where " + pWhereString);
		mChantixDataBase = mChantixDBHelper.getReadableDatabase(ChantixDBHelper.KEY_PHRASE);
		String select = "SELECT * from " + pTable;
		String wherestr = " where ";
		// A clause starting with lowercase "where" is used as is, and anything else gets the
		// keyword added. An empty string still gets " where " appended, so only null selects every
		// row.
		if (pWhereString != null)
		{
			if (!pWhereString.startsWith(wherestr.trim()))
			{
				select = select + " where " + pWhereString;
			}
			else
			{
				// where clause already carries the "where" keyword
				select = select + " " + pWhereString;
			}
		}

		LogUtil.i(TAG, "getAllRecords select :: " + select);
		Cursor cur = mChantixDataBase.rawQuery(select, null);
		LogUtil.i(TAG, "getAllRecords Start table:: " + pTable + " Rows " + cur.getCount());
		// The cursor is returned open. Each caller closes it when done.
		return cur;
	}
	/**
	 * Retrieves the first record of the drug table
	 * @return arraylist of ChantixInfo, null if the table is empty
	 */
	
	public ArrayList<ChantixInfo> getChantixInfo()
	{
		ArrayList<ChantixInfo> mChantixInfoArrayList = null;
		ChantixInfo mChantixInfo;

		int medsAdded;
		open();
		LogUtil.i(TAG, "getChantixInfo start");
		// Only the first drug row becomes an object, so the list has one element. The method
		// returns null instead of a list when the table is empty.
		Cursor cur = getAllRecords("drug", null);
		if (cur != null && cur.getCount() > 0)
		{

			LogUtil.i(TAG, "getChantixInfo Start table:: drugRows" + cur.getCount());
			cur.moveToFirst();
			// my_meds_added is read as text and parsed, so a null or non-numeric value throws
			// NumberFormatException.
			medsAdded = (Integer.parseInt(cur.getString(cur
					.getColumnIndex("my_meds_added"))));

			mChantixInfoArrayList = new ArrayList<ChantixInfo>();

			{
				if (cur.getCount() > 0)
				{
					mChantixInfo = new ChantixInfo(
							cur.getString(cur.getColumnIndex("long_name")),
							cur.getString(cur.getColumnIndex("drug_type")),
							cur.getString(cur.getColumnIndex("short_name")),
							cur.getString(cur.getColumnIndex("common_name")),
							cur.getString(cur.getColumnIndex("barCode")),
							medsAdded,
							cur.getString(cur.getColumnIndex("audio_path")),
							cur.getString(cur.getColumnIndex("medDetailImage")),
							cur.getString(cur.getColumnIndex("direction")));
				}
				else
				{
					mChantixInfo = null;
				}
				mChantixInfoArrayList.add(mChantixInfo);
			}

		}
		if (cur != null)
		{
			cur.close();
		}
		close();
		return mChantixInfoArrayList;
	}
	/**
	 * Retrieves the first record of the drug_reminder table
	 * @return arraylist of ReminderDrugInfo
	 */
	public ArrayList<ReminderDrugInfo> getReminderdrugInfoFromDB()
	{
		open();
		ArrayList<ReminderDrugInfo> mReminderDrugInfoArrayList;
		Cursor cur = getAllRecords("drug_reminder", null);
		LogUtil.i(TAG, "getReminderDrugInfoFromDB start");
		ReminderDrugInfo mReminderDrugInfo = null;
		// The list always gets exactly one element: the first row's data, or null when the table
		// is empty. Callers must check the element rather than the size.
		mReminderDrugInfoArrayList = new ArrayList<ReminderDrugInfo>();

		if (cur != null && cur.getCount() > 0)
		{
			LogUtil.i(TAG, "getReminderDrugInfoFromDB Start table:: drug_reminderRows"
					+ cur.getCount());
			cur.moveToFirst();
			LogUtil.i("getReminderDrugInfoFromDB+++++", (cur.getString(cur
					.getColumnIndex("drug_id"))));
			LogUtil.i("getReminderDrugInfoFromDB+++++", (cur.getString(cur
					.getColumnIndex("reminder_id"))));
			LogUtil.i("getReminderDrugInfoFromDB+++++", (cur.getString(cur
					.getColumnIndex("dose_amount"))));

			mReminderDrugInfo = new ReminderDrugInfo(
					(cur.getString(cur.getColumnIndex("drug_id"))),
					(cur.getString(cur.getColumnIndex("reminder_id"))),
					(cur.getString(cur.getColumnIndex("dose_amount"))));

		}
		mReminderDrugInfoArrayList.add(mReminderDrugInfo);
		if (cur != null)
		{
			cur.close();
		}
		close();
		return mReminderDrugInfoArrayList;
	}
	/**
	 * @Description Retrieves reminder info of pWhere condition
	 * @param pWhere 
	 * @return arraylist of ReminderInfo
	 *
	 */
	public ArrayList<RemindersDetail> getReminderInfo(String pWhere)
	{
		LogUtil.i(TAG, "getReminderInfo Start ");
		open();
		// Every matching row becomes a RemindersDetail, in cursor order.
		Cursor cur = getAllRecords("reminderInfo", pWhere);
		LogUtil.i(TAG, "getReminderInfo Start table:: reminderInfo Rows " + cur.getCount());

		cur.moveToFirst();
		ArrayList<RemindersDetail> mRemindersDetailAarrayList = new ArrayList<RemindersDetail>();
		if (cur.getCount() > 0)
		{
			while (!cur.isAfterLast())
			{
				int hours = 0;
				int min = 0;
				// Null hour or min columns read as 0, matching insertReminderInfo's habit of not
				// writing an hour of 0.
				if (cur.getString(cur.getColumnIndex("hour")) != null)
				{
					hours = (Integer.parseInt(cur.getString(cur.getColumnIndex("hour"))));
				}
				if (cur.getString(cur.getColumnIndex("min")) != null)
				{
					min = (Integer.parseInt(cur.getString(cur.getColumnIndex("min"))));
				}
				RemindersDetail mRemindersDetail = new RemindersDetail(
						cur.getString(cur.getColumnIndex("date")),
						cur.getString(cur.getColumnIndex("day")), hours, min,
						cur.getString(cur.getColumnIndex("taken_status")),
						cur.getString(cur.getColumnIndex("taken_at_time")),
						cur.getString(cur.getColumnIndex("alarm_type")));
				mRemindersDetailAarrayList.add(mRemindersDetail);
				cur.moveToNext();
			}
		}
		if (cur != null)
		{
			cur.close();
		}
		close();
		LogUtil.i(TAG, "getReminderInfo End " + mRemindersDetailAarrayList.size());
		return mRemindersDetailAarrayList;

	}

	/**
	 * @Description Retrieves Badges info from badges info table
	 * @return arraylist of BadgeInfo
	 *
	 */
	public ArrayList<BadgeInfo> getBadgeInfo()
	{
		LogUtil.i(TAG, "getBadgeInfo Start ");
		open();
		Cursor cur = getAllRecords("badges_info", null);

		LogUtil.i(TAG, "getBadgeInfo Start table:: badges_info Rows " + cur.getCount());

		cur.moveToFirst();
		ArrayList<BadgeInfo> mBadgeDetailAarrayList = new ArrayList<BadgeInfo>();

		if (cur.getCount() > 0)
		{
			while (!cur.isAfterLast())
			{

				// badge_type holds the ordinal written by insertBadgeInfo. is_badge_received and
				// badge_level must be non-null numbers, since parseInt throws on null.
				int ordinal = Integer.parseInt(cur.getString(cur.getColumnIndex("badge_type")));
				LogUtil.i(TAG, "getBadgeInfo Start table:: badges_infomsg" + ordinal);

				ChantixUtils.BadgeType badgetype = ChantixUtils.BadgeType.values()[ordinal];

				boolean isReceived = false;
				// Only the stored value 1 counts as received; any other number reads as false.
				if (Integer.parseInt(cur.getString(cur.getColumnIndex("is_badge_received"))) == 1)
				{
					isReceived = true;
				}
				BadgeInfo mBadgeInfo = new BadgeInfo(badgetype,
						cur.getString(cur.getColumnIndex("message")), isReceived, Integer.parseInt(cur.getString(cur.getColumnIndex("badge_level"))));
				mBadgeDetailAarrayList.add(mBadgeInfo);
				cur.moveToNext();
			}
		}
		LogUtil.i(TAG, "getBadgeInfo End " + mBadgeDetailAarrayList.size());

		if (cur != null)
		{
			cur.close();
		}
		close();
		return mBadgeDetailAarrayList;

	}

	/**
	 * @Description Retrieves badges info count from badges info table
	 * @return Count
	 *
	 */
	public int getBadgeInfoCount()
	{
		LogUtil.i(TAG, "getBadgeInfoCount Start ");
		// Runs without open() and close(), reading through the handle from an earlier open. The
		// result is the number of stored badge rows.
		Cursor cur = getAllRecords("badges_info", null);
		LogUtil.i(TAG, "getBadgeInfo Start table:: badges_info Rows " + cur.getCount());
		int count = cur.getCount();
		if (cur != null)
		{
			cur.close();
		}
		return count;
	}

	/**
	 * @Description Retrieves ISIBarcodeInfo from database
	 * @return arraylist of ISIBarcodeInfo
	 *
	 */
	public ArrayList<ISIBarcodeInfo> getAllISIBarcodeInfoCountFromDb()
	{
		// Also runs without open() and close(). Each stored row becomes an ISIBarcodeInfo of its
		// _id and barcode, in cursor order, and an empty table gives an empty list.
		Cursor cur = getAllRecords("isi_barcode", null);
		ArrayList<ISIBarcodeInfo> mIsiBarcodeArrayList = new ArrayList<ISIBarcodeInfo>();
		if (cur.getCount() > 0)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{

				ISIBarcodeInfo mISIBarcodeInfo = new ISIBarcodeInfo(cur.getString(cur.getColumnIndex("_id")),
						cur.getString(cur.getColumnIndex("barcode")));
				mIsiBarcodeArrayList.add(mISIBarcodeInfo);
				cur.moveToNext();
			}
		}
		if (cur != null)
		{
			cur.close();
		}
		return mIsiBarcodeArrayList;

	}

	/**
	 * @Description Replaces all stored ISI barcodes with the given list
	 * @param pBarcodeList
	 * 
	 */
	public void deleteISI(List pBarcodeList)
	{
		open();
		// Clearing and refilling run in one transaction, so both steps commit together.
		mChantixDataBase = mChantixDBHelper.getWritableDatabase(ChantixDBHelper.KEY_PHRASE);
		if (mChantixDataBase != null)
		{
			mChantixDataBase.beginTransaction();
			// The empty where clause deletes every row. The delete count is only logged.
			long deleteCount = delete("isi_barcode", "", null);
			Log.d("delete count", "" + deleteCount);
			// The raw list is read as strings, so each element must be a String or put throws
			// ClassCastException. For example, two barcodes leave exactly two rows.
			List<String> barcodes = pBarcodeList;
			// One ContentValues is reused, and each put replaces the barcode key, so each insert
			// carries only the current element.
			ContentValues contentValue = new ContentValues();
			for (int k = 0; k < pBarcodeList.size(); k++)
			{
				contentValue.put("barcode", barcodes.get(k));
				insert("isi_barcode", contentValue);
			}
			mChantixDataBase.setTransactionSuccessful();
			mChantixDataBase.endTransaction();
			close();
		}
	}

	/**
	 * @Description retrieve schedule info from Schedule info table
	 * @param pWhere
	 * @return arraylist of ScheduleInfo
	 *
	 */
	public ArrayList<ScheduleInfo> getScheduleInfo(String pWhere)
	{
		LogUtil.i(TAG, "getScheduleInfo Start ");
		open();
		Cursor cur = getAllRecords("scheduleinfo", pWhere);
		LogUtil.i(TAG, "getScheduleInfo Start table:: scheduleinfo Rows " + cur.getCount());

		cur.moveToFirst();
		ArrayList<ScheduleInfo> mScheduleDetailAarrayList = new ArrayList<ScheduleInfo>();

		if (cur.getCount() > 0)
		{
			while (!cur.isAfterLast())
			{

				// level is the stored AppLevelType ordinal, so the same ordering rule as in
				// getCurrentLevel applies.
				int ordinal = Integer.parseInt(cur.getString(cur.getColumnIndex("level")));

				LogUtil.i(TAG, "getCurrentLevel  table:: scheduleinfomsg" + ordinal);

				ScheduleInfo mScheduleInfo = new ScheduleInfo(ChantixUtils.AppLevelType.values()[ordinal],
						cur.getString(cur.getColumnIndex("start_date")),
						cur.getString(cur.getColumnIndex("end_date")),
						cur.getString(cur.getColumnIndex("quit_date")),
						cur.getInt(cur.getColumnIndex("level_days")));
				mScheduleDetailAarrayList.add(mScheduleInfo);
				cur.moveToNext();
			}
		}
		if (cur != null)
		{
			cur.close();
		}
		close();
		LogUtil.i(TAG, "getScheduleInfo End " + mScheduleDetailAarrayList.size());
		return mScheduleDetailAarrayList;

	}

	/**
	 * @Description Retrieves Chantix settings information from chantix settings info table
	 * @param None
	 * @return arraylist of ChantixSettingInfo
	 *
	 */
	public ArrayList<ChantixSettingInfo> getChantixSettingInfo()
	{
		open();
		LogUtil.i(TAG, "getChantixSettingInfo Start ");
		Cursor cur = getAllRecords("chantixsettinginfo", null);
		LogUtil.i(TAG, "getChantixSettingInfo Start table:: chantixsettinginfo Rows "
				+ cur.getCount());
		cur.moveToFirst();
		ArrayList<ChantixSettingInfo> mChantixSettingInfoArrayList = new ArrayList<ChantixSettingInfo>();

		// The settings upserts use an empty where clause, which keeps this table to a single row.
		if (cur.getCount() > 0)
		{
			while (!cur.isAfterLast())
			{
				// Each flag is true only when its column holds the text "1"; null or any other
				// value leaves it false.
				boolean isRefillReminder = false;
				boolean isMotivationalMsg = false;
				boolean isQuitPlan = false;
				boolean isUrgeSmokingMsg = false;
				if (cur.getCount() > 0)
				{
					if (cur.moveToFirst())
					{
						if (null != cur.getString(cur.getColumnIndex("is_motivation_message_set")))
						{
							isMotivationalMsg = cur.getString(
									cur.getColumnIndex("is_motivation_message_set"))
									.equals("1") ? true : false;
						}
						if (null != cur.getString(cur.getColumnIndex("is_reminder_set")))
						{
							isRefillReminder = cur.getString(cur.getColumnIndex("is_reminder_set"))
									.equals("1") ? true : false;
						}
						if (null != cur.getString(cur.getColumnIndex("is_quit_plan_set")))
						{
							isQuitPlan = cur.getString(
									cur.getColumnIndex("is_quit_plan_set")).equals("1") ? true
									: false;
						}
						if (null != cur.getString(cur.getColumnIndex("is_urge_smoke_set")))
						{
							isUrgeSmokingMsg = cur.getString(cur.getColumnIndex("is_urge_smoke_set"))
									.equals("1") ? true : false;
						}

						ChantixSettingInfo mChantixSettingInfo = new ChantixSettingInfo(
								isRefillReminder,
								isMotivationalMsg,
								cur.getString(cur.getColumnIndex("current_pointer")), isQuitPlan,
								isUrgeSmokingMsg);
						mChantixSettingInfoArrayList.add(mChantixSettingInfo);
						cur.moveToNext();
					}
				}
			}
		}
		if (cur != null)
		{
			cur.close();
		}
		close();
		LogUtil.i(TAG, "getChantixSettingInfo End " + mChantixSettingInfoArrayList.size());
		return mChantixSettingInfoArrayList;

	}
	/**
	 * This method will retrieve the savings calculator info from chantix settings info table
	 * @return object of SavingCalculatorInfo 
	 */ 
	
	
	public SavingCalculatorInfo getSavingCalInfo()
	{
		LogUtil.i(TAG, "getBadgeInfoCount Start ");
		open();
		Cursor cur = getAllRecords("chantixsettinginfo", null);
		LogUtil.i(TAG, "getBadgeInfo Start table:: chantixsettinginfo Rows " + cur.getCount());


		if (cur.getCount() > 0)
		{
			cur.moveToFirst();
			// Values reach the instance cache only when present: a non-null count and a cost above
			// 0. Otherwise the cache keeps what an earlier call read. With an empty table the
			// result is built from the cache, 0 and 0 on the first call.
			if (null != cur.getString(cur.getColumnIndex("no_of_cigaret_per_day")))
			{
				mNoCigarettesPerDay = (Integer.parseInt(cur.getString(
						cur.getColumnIndex("no_of_cigaret_per_day"))));
			}

			if (cur.getFloat(cur.getColumnIndex("cost_per_cigaret")) > 0)
			{
				mCost = cur.getFloat(cur.getColumnIndex("cost_per_cigaret"));
			}
			LogUtil.i(TAG, "getBadgeInfo Start no per day:: "+mNoCigarettesPerDay+" Cost:: "+mCost);
		}
		SavingCalculatorInfo SavingCalculatorInfo = new SavingCalculatorInfo(mNoCigarettesPerDay, mCost);

		if (cur != null)
		{
			cur.close();
		}
		close();
		return SavingCalculatorInfo;
	}
	/**
	 * This method will replace the Course doses information in course doses table
	 * @param result
	 * @return no of effected row
	 */
	
	public int insertCourseDosesInfo(RefreshResult result)
	{
		LogUtil.i(TAG, "insertReminderInfo start");
		String wherestr = "";
		int count = 0;

		open();

		// The table is cleared before the check below, so a null result or an empty dose list
		// leaves course_doses empty and returns 0.
		delete("course_doses", "", null);

		if (result != null && !result.getmCourseDosesList().isEmpty())
		{

			for (int i = 0; i < result.getmCourseDosesList().size(); i++)
			{
				ContentValues contentValue = new ContentValues();
				if (result.getmCourseDosesList().get(i).getmDateString() != null)
				{
					contentValue.put("day", result.getmCourseDosesList().get(i).getmDateString());
				}
				if ((result.getmCourseDosesList().get(i).getmMedicineDoseAmount() != null))
				{

					contentValue.put("drug_amount", result.getmCourseDosesList().get(i).getmMedicineDoseAmount());
				}
				// hours and min are always written, which getCourseDosesInfo relies on when it
				// parses them.
				contentValue.put("hours", result.getmCourseDosesList().get(i).getmReminderHour());
				contentValue.put("min", result.getmCourseDosesList().get(i).getmReminderMinutes());
				if ((result.getmCourseDosesList().get(i).getmMedicineName() != null))
				{
					contentValue.put("drug_id", result.getmCourseDosesList().get(i).getmMedicineName());

				}

				// Rows are keyed by the day text. Days A, B, A give two inserts and then one
				// update of A's row, which ends holding the third dose's values.
				wherestr = "day" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(result.getmCourseDosesList().get(i).getmDateString()));
				count = (int) (count + insertOrUpdate("course_doses", contentValue, wherestr));
				
				LogUtil.i(TAG, "ReminderInfoColumns count :: " + count);
				getCourseDosesInfo();
				LogUtil.i(TAG, "insertReminderInfo End  count " + count);
			}
			// Balances the open() above on this branch; the else branch has its own close.
			close();

		}
		else
		{
			close();
			LogUtil.i(TAG, "insertReminderInfo1 End");
			return 0;
		}

		return count;
	}
	/**
	 * This method will get all the data of course doses
	 * @return object of RefreshResult 
	 */
	
	public RefreshResult getCourseDosesInfo()
	{
		LogUtil.i(TAG, "getCourseDosesInfo Start ");
		open();
		Cursor cur = getAllRecords("course_doses", null);

		List<CourseDoses> courseDosesArrayList = new ArrayList<CourseDoses>();

		LogUtil.i(TAG, "getCourseDosesInfo Start table:: course_doses Rows " + cur.getCount());

		if (cur.getCount() > 0)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				LogUtil.i(TAG, "getCourseDosesInfo Start table:: course_doses cur.getString(cur.getColumnIndex(CourseDosesColumn.DAY) " + cur.getString(cur.getColumnIndex("day")));

				{
					CourseDoses cd = new CourseDoses();
					cd.setmDateString(cur.getString(cur.getColumnIndex("day")));
					// parseInt needs non-null numbers in hours and min, which
					// insertCourseDosesInfo always writes.
					cd.setmReminderHour(Integer.parseInt(cur.getString(cur.getColumnIndex("hours"))));
					cd.setmReminderMinutes(Integer.parseInt(cur.getString(cur.getColumnIndex("min"))));
					cd.setmMedicineDoseAmount(cur.getString(cur.getColumnIndex("drug_amount")));
					cd.setmMedicineName(cur.getString(cur.getColumnIndex("drug_id")));
					courseDosesArrayList.add(cd);
				}
				cur.moveToNext();

			}
		}

		RefreshResult refreshResult = new RefreshResult();
		// The list was created as an ArrayList, so this cast always succeeds.
		refreshResult.setmCourseDosesList((ArrayList<CourseDoses>) courseDosesArrayList);
		if (cur != null)
		{
			cur.close();
		}
		close();
		return refreshResult;

	}
	/**
	 * This method will insert record in reminder info table
	 * @param remindersDetail
	 */
	
	public void insertReminderInfoInToDB(RemindersDetail remindersDetail)
	{
		ContentValues contentValue = new ContentValues();
		// remindersDetail must not be null, since its getters are called right away.
		open();
		if (remindersDetail.getReminderDate() != null)
		{
			contentValue.put("date", remindersDetail.getReminderDate());
		}
		if (remindersDetail.getReminderTime() != null)
		{
			contentValue.put("day", remindersDetail.getReminderTime());
		}
		// Same column rules as insertReminderInfo: an hour of 0 is left out and min is always
		// written.
		if (remindersDetail.getReminderHour() != 0)
		{
			contentValue.put("hour", remindersDetail.getReminderHour());
		}
		contentValue.put("min", remindersDetail.getReminderMinutes());

		if (remindersDetail.getAlarmType() != null)
		{
			contentValue.put("alarm_type", remindersDetail.getAlarmType());
		}
		if (remindersDetail.getTakenStatus() != null)
		{
			contentValue.put("taken_status", remindersDetail.getTakenStatus());
		}
		if (remindersDetail.getTakenTime() != null)
		{
			contentValue.put("taken_at_time", remindersDetail.getTakenTime());
		}
		// Keyed on date and time together, and a null date or time becomes the text 'null'. The
		// clause starts with a space rather than "where", so getMatchCount adds the keyword and
		// update receives the clause unchanged.
		String condition = " date = " + DatabaseUtils.sqlEscapeString(String.valueOf(remindersDetail.getReminderDate())) + " AND " + "day"
				+ "=" + DatabaseUtils.sqlEscapeString(String.valueOf(remindersDetail.getReminderTime()));

		long count = insertOrUpdate("reminderInfo",
				contentValue, condition);

		close();
		LogUtil.i(TAG, "insertReminderInfoInToDB end count " + count + "condition " + condition);
	}

}
