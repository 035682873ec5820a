/*
 * Defines the local "user" SQLite schema, at version 1, through the create and upgrade hooks of
 * the shared database helper. Creation makes the token, highscores and achievements tables, and
 * every column except the ids is TEXT.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavik.zenvidex.lib.db.SimpleDatabaseHelper;
import com.zalrivio.lib.utils.LogUtil;

public class UserDatabaseHelper extends SimpleDatabaseHelper {

	private static final String TAG = "UserDatabaseHelper";
	
	public UserDatabaseHelper(Context context) {
		super(context, "user", 1);
	}

	@Override
	protected void onPluginDbCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "onPluginDbCreate");
		db.execSQL("CREATE TABLE token(" +
				"_id INTEGER PRIMARY KEY, " +
				"_token TEXT, " +
				"_secret TEXT" +
				")");
		db.execSQL("CREATE TABLE highscores(" +
				"_id INTEGER PRIMARY KEY, " +
				"_user_id TEXT" + ", " +
				"_nickname TEXT" + ", " +
				"_idf TEXT" + ", " +
				"_score TEXT" + ", " +
				"_posted TEXT" + ", " +
				"_date TEXT" +
				")");
		// Unlike the other two tables, achievements has no primary key, so the schema itself
		// allows duplicate user_id and identifier rows.
		db.execSQL("CREATE TABLE achievements(" +
				"user_id TEXT" + ", " +
				"identifier TEXT" + ", " +
				"percentage TEXT" + ", " +
				"isposted TEXT" +
		")");
	}

	@Override
	protected void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion,	int newVersion) {
		LogUtil.i(TAG, "onPluginDbUpgrade from " + oldVersion + " to " + newVersion);
		// The upgrade only drops the three tables and does not call onPluginDbCreate itself, so
		// stored tokens, scores and achievements are discarded.
		db.execSQL("DROP TABLE IF EXISTS token");
		db.execSQL("DROP TABLE IF EXISTS highscores");
		db.execSQL("DROP TABLE IF EXISTS achievements");
	}
}
