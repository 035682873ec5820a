package com.zalrivio.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A pay plugin's own database: the plugin makes and upgrades its tables; {@link #open()} gives its handler. */
public abstract class PluginDatabaseHelper extends SQLiteOpenHelper {
    public PluginDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    protected abstract void onPluginDbCreate(SQLiteDatabase db);

    protected abstract void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onPluginDbCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onPluginDbUpgrade(db, oldVersion, newVersion);
        onPluginDbCreate(db);
    }

    public DbHandler open() {
        return new DbHandler(getWritableDatabase());
    }
}
