/*
 * Opens the app-local SQLite file for queued reports and creates its single table on first use.
 * Each row holds an autoincrement _id, a report_count, the request head and params, the method and
 * the url, matching ReportTask's fields except the success flag. Schema upgrades are handed to the
 * ServiceDB given through setDbHandler.
 */
package com.calbedex.v2.odr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedex.v2.odr.utils.ReportLogUtils;

public class ReportDBHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String TAG = "SkynetReport_ReportDBHelper";
    private static final String DB_NAME = "skynetreport.db";
    protected static final String TABLE_NAME = "report_data_table";

    private ServiceDB mServiceDB;

    public void setDbHandler(ServiceDB serviceDB) {
        mServiceDB = serviceDB;
    }

    /**
     * The name and version arguments are not used: both constructors always open DB_NAME at
     * DB_VERSION.
     */
    public ReportDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    public ReportDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void openOrCreateDatabase() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ReportLogUtils.i(TAG, "report.db is onCreate");

        // 创建上报记录表
        StringBuffer sb = new StringBuffer();
        // IF NOT EXISTS turns the statement into a no-op when the table is already present.
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(ReportDBHelper.TABLE_NAME);
        sb.append("(");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("report_count INTEGER, ");
        sb.append("http_request_head TEXT, ");
        sb.append("http_request_params TEXT, ");
        sb.append("method TEXT, ");
        sb.append("url TEXT");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ReportLogUtils.i(TAG, "report.db is onUpgrade oldVersion:" + oldVersion + " newVersion:"
                + newVersion);

        if (newVersion < oldVersion) {
            return;
        }

        // mServiceDB is not null-checked, so setDbHandler must be called before the database is
        // first opened at a higher DB_VERSION.
        mServiceDB.onDbUpgrade();
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        ReportLogUtils.i(TAG, "report.db is opened");
    }
}
