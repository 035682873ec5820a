package com.ixlavik.zenvidex.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A plugin's own SQLite database: the plugin creates and upgrades its tables. */
public abstract class SimpleDatabaseHelper extends SQLiteOpenHelper {
    public SimpleDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    protected abstract void onPluginDbCreate(SQLiteDatabase db);

    protected abstract void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase db) {
        onPluginDbCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onPluginDbUpgrade(db, oldVersion, newVersion);
    }
}
