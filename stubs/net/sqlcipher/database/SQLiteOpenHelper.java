// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: hands on to Android's own
// android.database.sqlite.SQLiteOpenHelper (same file at context.getDatabasePath(name)); the key is
// accepted and not applied. One open handle per helper until close().
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper mHelper;

    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * The password is ignored here, unlike SQLCipher, which uses it as the database key.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        android.database.sqlite.SQLiteDatabase db = mHelper.getWritableDatabase();
        if (mDatabase == null || mDatabase.mDb != db) {
            mDatabase = new SQLiteDatabase(db);
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        // There is no read-only fallback here, unlike SQLCipher, which opens read-only when
        // writing fails.
        return getWritableDatabase(password);
    }

    public synchronized void close() {
        mHelper.close();
        mDatabase = null;
    }
}
