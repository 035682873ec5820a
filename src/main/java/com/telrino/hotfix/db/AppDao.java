package com.telrino.hotfix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrino.hotfix.model.AppInfo;

/** The app table: app id and channel per package. */
public final class AppDao extends BaseDao {
    static final String TABLE_NAME = "app";

    AppDao(SQLiteDatabase db) {
        super(db);
    }

    static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, pkg TEXT, app_id TEXT, channel TEXT);";
    }

    public AppInfo queryByPackage(String pkg) {
        Cursor cursor = db.query(TABLE_NAME, new String[]{"app_id", "channel"}, "pkg=?", new String[]{pkg}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AppInfo app = new AppInfo();
            app.setAppId(cursor.getString(0));
            app.setChannel(cursor.getString(1));
            return app;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
