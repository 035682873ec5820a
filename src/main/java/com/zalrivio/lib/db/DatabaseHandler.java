package com.zalrivio.lib.db;

import android.database.Cursor;

/** Queries on a pay database. */
public interface DatabaseHandler {
    Cursor rawQuery(String sql, String[] args);
}
