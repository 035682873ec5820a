/*
 * Stores pending HTTP report tasks in a local SQLite table so they can be sent again later. The
 * URL, headers and parameters are encrypted on write and decrypted on read. Methods named asyn
 * post a Runnable to one background HandlerThread created in initialize, so those jobs run one at
 * a time in posting order and call their callbacks on that thread. The other methods run on the
 * caller's thread. Each database operation gets a database from the shared helper and closes it at
 * the end of its work; initialize must run before any other call, and stop ends the background
 * looper.
 */
package com.calbedex.v2.odr.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.utils.CryptUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceDB {
	private static final String TAG = "SkynetReport_ServiceDB";
	
	/**
	 * Helper that creates the table and hands out database handles; it is set only in initialize,
	 * so any call made before that throws a NullPointerException.
	 */
	ReportDBHelper dbHelper;
	
	/**
	 * Handler bound to the single background thread; the asyn methods and onDbUpgrade queue their
	 * work here, so those jobs never overlap with each other.
	 */
	private Handler dbOperateHandler;
	
	public void initialize(Context context) {
		dbHelper = new ReportDBHelper(context);
		
		// The thread is never joined; it ends only when stop quits its looper.
		HandlerThread dbOperateThread = new HandlerThread("db_operate_thread");
		dbOperateThread.start();
		
		dbOperateHandler = new Handler(dbOperateThread.getLooper());
	}
	
	/**
	 * Queues an insert of the task as a new row. reportCount is incremented on the passed object
	 * itself before it is stored, so a task with count 0 is saved with 1. The new row id is not
	 * given back to the task.
	 */
	public void asynInsert(final ReportTask reportObj) {
		Runnable insertTask = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db != null && db.isOpen()) {
					try {
						ContentValues cv = new ContentValues();
						String httpRequestParams = reportObj.getRequestParams();
						// Null or empty params are skipped, which leaves that column unset in the
						// row.
						if (!TextUtils.isEmpty(httpRequestParams)) {
				    		cv.put("http_request_params", new CryptUtils(getCryptText()).encrypt(httpRequestParams));
						}
						
						String httpRequestHead = reportObj.getRequestHead();
						if (!TextUtils.isEmpty(httpRequestHead)) {
				    		cv.put("http_request_head", new CryptUtils(getCryptText()).encrypt(httpRequestHead));
						}
						
						cv.put("method", reportObj.getMethod());
			    		
				    	String url = reportObj.getUrl();
				    	// The url is encrypted with no empty check, unlike the head and params.
				    	cv.put("url", new CryptUtils(getCryptText()).encrypt(url));
				    	
				    	reportObj.reportCount++;
				    	cv.put("report_count", reportObj.reportCount);
				    	
				    	db.insert("report_data_table", null, cv);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closing after the catch releases the handle even when encryption or the
					// insert throws.
					db.close();
				}
			}
			
		};
		
		dbOperateHandler.post(insertTask);
	}
	
	/**
	 * Inserts on the caller's thread without changing reportCount, then writes the new row id back
	 * into the task so it can be deleted or updated later; any error is logged and swallowed.
	 */
	public void insertSyn(ReportTask reportObj) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null && db.isOpen()) {
				ContentValues cv = new ContentValues();
		    	String httpRequestParams = reportObj.getRequestParams();
				if (!TextUtils.isEmpty(httpRequestParams)) {
		    		cv.put("http_request_params", new CryptUtils(getCryptText()).encrypt(httpRequestParams));
				}
				
				String httpRequestHead = reportObj.getRequestHead();
				if (!TextUtils.isEmpty(httpRequestHead)) {
		    		cv.put("http_request_head", new CryptUtils(getCryptText()).encrypt(httpRequestHead));
				}
				
				cv.put("method", reportObj.getMethod());
	    		
		    	String url = reportObj.getUrl();
		    	cv.put("url", new CryptUtils(getCryptText()).encrypt(url));
				
				cv.put("report_count", reportObj.reportCount);

				long id = db.insert("report_data_table", null, cv);
				// insert returns a long that is turned into an Integer through its string form, so
				// a failed insert's -1 becomes record id -1.
				reportObj.setRecordId(Integer.valueOf(String.valueOf(id)));
				db.close();
			}
		} catch (Throwable e) {
			Log.e(TAG, "Method:insertSyn Error:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads at most ten rows on the caller's thread, decrypts each into a new ReportTask, passes
	 * it to onQueryResult, then reports how many were read.
	 */
	public void synQueryReportRecord(QueryResult cb) {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			int count = 0;
			boolean isFinishedReport = true;
			
			if (db != null && db.isOpen()) {
				Cursor c = db.query("report_data_table", null, null, null, null, null, null);
				if (c != null) {
					// With an empty table moveToFirst fails, so count stays 0 and onQueryFinish
					// receives true and 0.
					if (c.moveToFirst()) {
						count = c.getCount();
						// Example: 25 rows give count 10 and isFinishedReport false; 7 rows give 7
						// and true; exactly 10 rows give 10 and false, so the caller is told more
						// may remain.
						if (count > 10) {
							count = 10;
						}
						
						if (count < 10) {
							isFinishedReport = true; 
						} else {
							isFinishedReport = false; 
						}
						
						for(int i = 0; i < count; i++) {
							String http_request_head = c.getString(c.getColumnIndex("http_request_head"));
							String http_request_params = c.getString(c.getColumnIndex("http_request_params"));
							String method = c.getString(c.getColumnIndex("method"));
							String url = c.getString(c.getColumnIndex("url"));
							int id = c.getInt(c.getColumnIndex("_id"));
							
							ReportTask newReportTask = new ReportTask();
							newReportTask.setMethod(method);
							newReportTask.setUrl(new CryptUtils(getCryptText()).decrypt(url));
							newReportTask.setRequestParams(new CryptUtils(getCryptText()).decrypt(http_request_params));
							newReportTask.setRequestHead(new CryptUtils(getCryptText()).decrypt(http_request_head));
							newReportTask.setReportCount(c.getInt(c.getColumnIndex("report_count")));
							newReportTask.setRecordId(id);
							
							c.moveToNext();
							
							if (cb != null) {
								cb.onQueryResult(newReportTask);
							}
						}
					} 
					
					c.close();
				}
				
				db.close();
			}
			
			// Reached only if nothing above threw; on an exception the catch logs it and
			// onQueryFinish is never called.
			if (cb != null) {
				cb.onQueryFinish(isFinishedReport, count);
			}
		} catch (Exception e) {
			Log.e(TAG, "Method:insertSyn Error:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same encrypted insert as asynInsert, but report_count is stored at the task's current value
	 * without being incremented.
	 */
	public void asynInsertDbOnDisconnect(final ReportTask reportObj) {
		Runnable insertTask = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db != null && db.isOpen()) {
					try {
						ContentValues cv = new ContentValues();
						String httpRequestParams = reportObj.getRequestParams();
						if (!TextUtils.isEmpty(httpRequestParams)) {
				    		cv.put("http_request_params", new CryptUtils(getCryptText()).encrypt(httpRequestParams));
						}
						
						String httpRequestHead = reportObj.getRequestHead();
						if (!TextUtils.isEmpty(httpRequestHead)) {
				    		cv.put("http_request_head", new CryptUtils(getCryptText()).encrypt(httpRequestHead));
						}
						
						cv.put("method", reportObj.getMethod());
			    		
				    	String url = reportObj.getUrl();
				    	cv.put("url", new CryptUtils(getCryptText()).encrypt(url));
				    	cv.put("report_count", reportObj.reportCount);
				    	
				    	db.insert("report_data_table", null, cv);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					db.close();
				}
			}
			
		};
		
		dbOperateHandler.post(insertTask);
	}
	
	/**
	 * Same capped read as synQueryReportRecord, run on the background thread so both callbacks
	 * fire there.
	 */
	public void asynQueryReportRecord(final QueryResult cb) {
		Runnable queryTask = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				int count = 0;
				boolean isFinishedReport = true;
				
				if (db != null && db.isOpen()) {
					Cursor c = db.query("report_data_table", null, null, null, null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							try {
							count = c.getCount();
							if (count > 10) {
								count = 10;
							}
							
							if (count < 10) {
								isFinishedReport = true; 
							} else {
								isFinishedReport = false; 
							}
							
							for(int i = 0; i < count; i++) {
								String http_request_head = c.getString(c.getColumnIndex("http_request_head"));
								String http_request_params = c.getString(c.getColumnIndex("http_request_params"));
								String method = c.getString(c.getColumnIndex("method"));
								String url = c.getString(c.getColumnIndex("url"));
								int id = c.getInt(c.getColumnIndex("_id"));
								
								ReportTask newReportTask = new ReportTask();
								newReportTask.setMethod(method);
								newReportTask.setUrl(new CryptUtils(getCryptText()).decrypt(url));
								newReportTask.setRequestParams(new CryptUtils(getCryptText()).decrypt(http_request_params));
								newReportTask.setRequestHead(new CryptUtils(getCryptText()).decrypt(http_request_head));
								newReportTask.setReportCount(c.getInt(c.getColumnIndex("report_count")));
								newReportTask.setRecordId(id);
								
								c.moveToNext();
								
								if (cb != null) {
									cb.onQueryResult(newReportTask);
								}
							}
							} catch (Exception e) {
								// On a read or decrypt error the cursor and database are closed
								// and the task returns early, so onQueryFinish is not called.
								Log.e(TAG, "Method:asynQueryReportRecord Error:" + e.getMessage());
								e.printStackTrace();
								c.close();
								db.close();
								return;
							}
						} 
						
						c.close();
					}
					
					db.close();
				}
				
				if (cb != null) {
					cb.onQueryFinish(isFinishedReport, count);
				}
			}
			
		};
		
		dbOperateHandler.post(queryTask);
	}
	
	/**
	 * Queues a rebuild of the table: all rows are read into memory, the table is dropped and
	 * recreated, and the rows are inserted again.
	 */
	public void onDbUpgrade() {
		Runnable upgradeTask = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				List<ReportTask> reportDataQueue = new ArrayList<ReportTask>();
				
				if (db != null && db.isOpen()) {
					Cursor c = db.query("report_data_table", null, null, null, null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							int count = c.getCount();
							
							for(int i = 0; i < count; i++) {
								// Values are copied exactly as stored, without decrypting, so
								// encrypted fields go back in as the same ciphertext.
								String http_request_head = c.getString(c.getColumnIndex("http_request_head"));
								String http_request_params = c.getString(c.getColumnIndex("http_request_params"));
								String method = c.getString(c.getColumnIndex("method"));
								String url = c.getString(c.getColumnIndex("url"));
								
								// The _id column is not read, so reinserted rows get new ids and
								// any record id a task already holds no longer matches its row.
								ReportTask newReportTask = new ReportTask();
								newReportTask.setReportCount(c.getInt(c.getColumnIndex("report_count")));
								newReportTask.setMethod(method);
								newReportTask.setUrl(url);
								newReportTask.setRequestParams(http_request_params);
								newReportTask.setRequestHead(http_request_head);
								reportDataQueue.add(newReportTask);
								
								c.moveToNext();
							}
						} 
						
						c.close();
					}
					
					// Recreate the table and put the old rows back unchanged
					dbHelper.dropTable(db);
					dbHelper.onCreate(db);
					
					if (reportDataQueue != null && !reportDataQueue.isEmpty()) {
						int length = reportDataQueue.size();
						
						if (db != null && db.isOpen()) {
							for (int i = 0; i < length; i++) {
								// Each row has its own try, so one failing insert is skipped and
								// the remaining rows are still written.
								try {
									ReportTask reportObj = reportDataQueue.get(i);
									ContentValues cv = new ContentValues();
									cv.put("report_count", reportObj.getReportCount());
									String httpRequestParams = reportObj.getRequestParams();
									
									if (!TextUtils.isEmpty(httpRequestParams)) {
							    		cv.put("http_request_params", httpRequestParams);
									}
									
									String httpRequestHead = reportObj.getRequestHead();
									if (!TextUtils.isEmpty(httpRequestHead)) {
							    		cv.put("http_request_head", httpRequestHead);
									}
									
									cv.put("method", reportObj.getMethod());
						    		
							    	String url = reportObj.getUrl();
							    	cv.put("url", url);
									
									db.insert("report_data_table", null, cv);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							db.close();
						}
					} 
					
					db.close();
				}
			}
			
		};
		
		dbOperateHandler.post(upgradeTask);
	}
	
	/**
	 * Deletes the row with this _id on the caller's thread; it returns 0 in every case.
	 */
	public int deleteReportRecord(int id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if (db != null && db.isOpen()) {
			String sql = "delete from report_data_table where _id='" + id + "'";
			db.execSQL(sql);
			db.close();
		}
		
		return 0;
	}
	
	/**
	 * Queues an increment of report_count on both the task object and the row matched by its
	 * recordId; no other column changes. The callback runs on the background thread even when the
	 * database could not be opened.
	 */
	public void asynUpdateReportRecord(final ReportTask reportObj, final UpdateResult cb) {
		Runnable updateTask = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				if (db != null && db.isOpen()) {
					ContentValues cv = new ContentValues();
					reportObj.reportCount++;
					cv.put("report_count", reportObj.reportCount);
					String id = "" + reportObj.recordId;
					
					db.update("report_data_table", cv, "_id=?", new String[] {id});
					
					db.close();
				}
				
				if (cb != null) {
					cb.onUpdated(reportObj);
				}
			}
			
		};
		
		dbOperateHandler.post(updateTask);
	}
	
	public  void notifyDdUpdate() {
		
	}
	  
	// Key used to encrypt the stored report fields
	private String getCryptText(){
		// The key is rebuilt on every call, and each encrypt or decrypt creates its own CryptUtils
		// from it.
		StringBuffer sb = new StringBuffer();
		sb.append("skynet");
		sb.append("i");
		sb.append("dream");
		sb.append("sky");
		sb.append("2009");
		return sb.toString();
	}

 /**
  * Deletes on the caller's thread by the task's record id and then calls onDeleteFinished; the
  * callback also runs when the database is not open, so it does not prove that a row was removed.
  */
 public void SynDeleteReportRecord(ReportTask reportObj, DeleteResult cb) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if (db != null && db.isOpen()) {
			String sql = "delete from report_data_table where _id='" + reportObj.getRecordId() + "'";
			db.execSQL(sql);
			Log.d(TAG, "SynDeleteReportRecord:" + sql);
			db.close();
		}
		
		if (cb != null) {
			cb.onDeleteFinished(reportObj);
		}
	}
	
	/**
	 * Background version of SynDeleteReportRecord; the delete waits behind any jobs queued before
	 * it.
	 */
	public void asynDeleteReportRecord(final ReportTask reportObj, final DeleteResult cb) {
		Runnable deleteTask = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				if (db != null && db.isOpen()) {
					String sql = "delete from report_data_table where _id='" + reportObj.getRecordId() + "'";
					db.execSQL(sql);
					Log.d(TAG, "asynDeleteReportRecord:" + sql);
					
					db.close();
				}
				
				if (cb != null) {
					cb.onDeleteFinished(reportObj);
				}
				
			}
		};
		
		dbOperateHandler.post(deleteTask);
	}
	
	 @SuppressLint("NewApi")
	public void stop() {
		 if (dbOperateHandler != null) {
			 // quitSafely exists from API 18 and lets messages that are already due run before the
			 // looper ends. Older versions fall back to quit, which drops every pending message,
			 // so queued inserts may be lost. After either call, later posts to the handler are
			 // not run.
			 if (Build.VERSION.SDK_INT >= 18) {
				 dbOperateHandler.getLooper().quitSafely();
			 } else {
				 dbOperateHandler.getLooper().quit();
			 }
		 }
	}
	
	/**
	 * Callbacks for the query methods: onQueryResult fires once per row read, then onQueryFinish
	 * reports whether fewer than ten rows existed and how many were delivered.
	 */
	public interface QueryResult {
		void onQueryResult(ReportTask result);
		void onQueryFinish(boolean isAllFinished, int resultGetedCount);
	}
	
	public interface UpdateResult {
		void onUpdated(ReportTask updatedReport);
	}
	
	/**
	 * Called after a delete attempt with the same task that was passed in.
	 */
	public interface DeleteResult {
		void onDeleteFinished(ReportTask deletedReport);
	}
}
