package com.telrino.hotfix.db;

import android.database.sqlite.SQLiteDatabase;

/** A table of the updater's database. */
public abstract class BaseDao {
    protected final SQLiteDatabase db;

    protected BaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    protected abstract String getTableName();
}
