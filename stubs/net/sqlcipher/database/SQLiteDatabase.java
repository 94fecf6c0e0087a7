// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: hands on to Android's own
// android.database.sqlite.SQLiteDatabase (same storage); keys are accepted and not applied and
// loadLibs does nothing. rawExecSQL does the steps of the encryption that plain SQLite lacks.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    private static final Pattern ATTACH = Pattern.compile("(?is)\\s*ATTACH\\s+(?:DATABASE\\s+)?'([^']*)'.*");

    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']*)'\\s*\\).*");

    private static final Pattern CREATE = Pattern.compile("(?is)^(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)");

    final android.database.sqlite.SQLiteDatabase mDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * Does nothing in this stub, unlike SQLCipher, whose loadLibs loads the native libraries that
     * the encrypted database needs.
     */
    public static void loadLibs(Context context) {
    }

    /**
     * The password is ignored here and the file is opened as plain SQLite, unlike SQLCipher, which
     * uses it as the key to decrypt the database.
     */
    public static SQLiteDatabase openDatabase(String path, String password, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public void rawExecSQL(String sql) {
        Matcher attach = ATTACH.matcher(sql);
        Matcher export = EXPORT.matcher(sql);
        if (attach.matches()) {
            // A connection opened without the create flag cannot create the attached file.
            try {
                new File(attach.group(1)).createNewFile();
            } catch (IOException e) {
                throw new android.database.SQLException("cannot create " + attach.group(1), e);
            }
            mDb.execSQL(sql);
        } else if (export.matches()) {
            export(export.group(1));
        } else {
            mDb.execSQL(sql);
        }
    }

    // What sqlcipher_export does: the main schema's tables and indexes created in the named
    // database and the tables' rows copied.
    private void export(String name) {
        // Only tables with their rows and indexes are copied here, unlike SQLCipher's
        // sqlcipher_export, which also carries over views and triggers.
        List<String[]> entries = new ArrayList<>();
        Cursor c = mDb.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql IS NOT NULL"
                + " AND type IN ('table', 'index') AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'"
                + " ORDER BY type = 'index', rowid", null);
        while (c.moveToNext()) {
            entries.add(new String[] {c.getString(0), c.getString(1), c.getString(2)});
        }
        c.close();
        for (String[] entry : entries) {
            mDb.execSQL(CREATE.matcher(entry[2]).replaceFirst("$1" + name + "."));
            if (entry[0].equals("table")) {
                mDb.execSQL("INSERT INTO " + name + ".\"" + entry[1] + "\" SELECT * FROM main.\"" + entry[1] + "\"");
            }
        }
    }

    public int getVersion() {
        return mDb.getVersion();
    }

    public void setVersion(int version) {
        mDb.setVersion(version);
    }

    public void close() {
        mDb.close();
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDb.delete(table, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDb.rawQuery(sql, selectionArgs);
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }
}
