/*
 * Defines the local payment database, named payment at schema version 2, with four tables for
 * orders, paid records, item entries and messages. Creation builds all four tables. An upgrade
 * between any two versions drops them all.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.db.PluginDatabaseHelper;

public final class PaymentDatabaseHelper extends PluginDatabaseHelper {
    private static final String TAG = "PaymentDatabaseHelper";

    public PaymentDatabaseHelper(Context context) {
        super(context, "payment", 2);
    }

    @Override
    protected final void onPluginDbCreate(SQLiteDatabase db) {
    	if (AppConfig.DEBUG)
    		Log.i(TAG, "onPluginDbCreate");
        // Price is stored as TEXT here, while paid amounts in the next table are REAL, so code
        // that reads prices must parse them itself.
        db.execSQL("CREATE TABLE p_orders_to_c(_id INTEGER PRIMARY KEY AUTOINCREMENT, method TEXT, type TEXT, price TEXT, extras TEXT)");
        db.execSQL("CREATE TABLE p_paid_records(_id INTEGER PRIMARY KEY AUTOINCREMENT, _date TEXT, _method INTEGER, _amount_paid REAL)");
        // Both the identifier and the deid column reject NULL, so an insert that omits either one
        // fails.
        db.execSQL("CREATE TABLE p_items_pd(_id INTEGER PRIMARY KEY AUTOINCREMENT, _identifier TEXT NOT NULL, _deid TEXT NOT NULL)");
        // _ign takes the value 0 whenever an insert leaves it out.
        db.execSQL("CREATE TABLE p_messages(_id INTEGER PRIMARY KEY AUTOINCREMENT, _code INTEGER, _method INTEGER, _amount REAL, _t INTEGER, _ign INTEGER DEFAULT 0)");
    }

    @Override
    protected final void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion,
                                   int newVersion) {
    	if (AppConfig.DEBUG)
    		Log.i(TAG, "onPluginDbUpgrade from " + oldVersion + " to " + newVersion);
        // Each drop uses IF EXISTS, so the upgrade does not fail when a table is absent. No row
        // data is carried across the upgrade.
        db.execSQL("DROP TABLE IF EXISTS p_orders_to_c");
        db.execSQL("DROP TABLE IF EXISTS p_paid_records");
        db.execSQL("DROP TABLE IF EXISTS p_items_pd");
        db.execSQL("DROP TABLE IF EXISTS p_messages");
    }
}
