package com.zalrivio.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** An open pay database: queries and statements with bound arguments. */
public class DbHandler implements DatabaseHandler {
    private final SQLiteDatabase mDb;

    public DbHandler(SQLiteDatabase db) {
        mDb = db;
    }

    @Override
    public Cursor rawQuery(String sql, String[] args) {
        return mDb.rawQuery(sql, args);
    }

    public void execSQL(String sql, Object[] args) {
        mDb.execSQL(sql, args == null ? new Object[0] : args);
    }

    public void execute(String sql, Object[] args) {
        execSQL(sql, args);
    }
}
