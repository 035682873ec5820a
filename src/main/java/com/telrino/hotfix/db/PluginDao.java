/*
 * Data access for the "plugin" table, which holds rows keyed by plugin id and version, with
 * download, scheduling and host-version fields. createTableSql and dropTableSql return DDL strings
 * that this class does not run itself, and PluginColumns names the columns, with ALL_COLUMNS as
 * the projection every query uses. Writes go through saveOrUpdate, which matches on id plus
 * version, or save, which matches on id alone; both use the same field-to-column mapping that
 * fromCursor reverses. Reads return PluginInfo objects: every row of an app, the highest version
 * of a package, or one row older than a given version.
 */
package com.telrino.hotfix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.telrino.hotfix.model.PluginInfo;
import com.telrino.hotfix.util.HotfixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method works through the db handle inherited from BaseDao, and every read uses ALL_COLUMNS
 * with fromCursor. Adding a column therefore means touching the column list, the DDL, both write
 * mappings and fromCursor.
 */
public final class PluginDao extends BaseDao
{
  /**
   * The Class PluginColumns.
   */
  public static final class PluginColumns implements BaseColumns
  {

    /** The id. */
    public static final String ID = "id";

    /** The title. */
    public static final String TITLE = "title";

    /** The pkg. */
    public static final String PKG = "pkg";

    /** The url. */
    public static final String URL = "url";

    /** The md5. */
    public static final String MD5 = "md5";

    /** The type. */
    public static final String TYPE = "type";

    /** The del on done. */
    public static final String DEL_ON_DONE = "del_on_done";

    /** The version. */
    public static final String VERSION = "version";

    /**
     * Stored as TEXT, while VERSION is the INTEGER column that ordering, matching and the
     * older-version comparison all use.
     */
    public static final String HF_VERSION = "hf_version";

    /** The des. */
    public static final String DES = "des";

    /** The entry. */
    public static final String ENTRY = "entry";

    /** The table name. */
    public static final String TABLE_NAME = "plugin";

    /** The app id. */
    public static final String APP_ID = "app_id";

    public static final String FORCE_UPDATE = "force_update";// 强制更新

    public static final String DOWN_TYPE = "down_type";// 下载类型

    public static final String IS_START = "is_start";

    /**
     * Both time columns are BIGINT in the DDL and are written and read as long values, so values
     * beyond the int range fit.
     */
    public static final String START_TIME = "start_time";

    public static final String END_TIME = "end_time";

    public static final String LOCATION = "location";

    public static final String CHANNEL = "channel";

    /**
     * Kept as TEXT, unlike the INTEGER plugin VERSION, so it is only stored and read back, never
     * compared in SQL here.
     */
    public static final String HOST_VERSION = "host_version";

    public static final String DELAY = "delay";

    /** All columns. */
    public static final String[] ALL_COLUMNS =
      {
        _ID,
        ID,
        TITLE,
        PKG,
        URL,
        MD5,
        VERSION,
        HF_VERSION,
        TYPE,
        DEL_ON_DONE,
        DES,
        ENTRY,
        IS_START,
        APP_ID,
        FORCE_UPDATE,
        DOWN_TYPE,
        IS_START,
        START_TIME,
        END_TIME,
        LOCATION,
        CHANNEL,
        HOST_VERSION,
        DELAY };
  }

  /**
   * Instantiates a new plugin dao.
   * 
   * @param db
   *          the db
   */
  public PluginDao(SQLiteDatabase db)
  {
    // Hands the handle to BaseDao; the inherited db field is what every query and write below
    // uses.
    super(db);
  }

  /**
   * Creates the table sql.
   * 
   * @return the string
   */
  public static String createTableSql()
  {
    // IF NOT EXISTS makes running this against a database that already has the table a no-op. _ID
    // is the SQLite row key, while the plugin's own id is a plain non-unique column, so several
    // versions of one plugin can sit side by side.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("CREATE TABLE IF NOT EXISTS ").append(PluginColumns.TABLE_NAME).append(" (");
    stringBuilder.append(PluginColumns._ID).append(" INTEGER PRIMARY KEY,");
    stringBuilder.append(PluginColumns.ID).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.APP_ID).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.FORCE_UPDATE).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.DOWN_TYPE).append(" INTEGER  DEFAULT 0,");
    stringBuilder.append(PluginColumns.START_TIME).append(" BIGINT DEFAULT 0,");
    stringBuilder.append(PluginColumns.END_TIME).append(" BIGINT DEFAULT 0,");
    stringBuilder.append(PluginColumns.PKG).append(" TEXT,");
    stringBuilder.append(PluginColumns.TITLE).append(" TEXT,");
    stringBuilder.append(PluginColumns.URL).append(" TEXT,");
    stringBuilder.append(PluginColumns.MD5).append(" TEXT,");
    stringBuilder.append(PluginColumns.VERSION).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.HF_VERSION).append(" TEXT,");
    stringBuilder.append(PluginColumns.TYPE).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.DEL_ON_DONE).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.DES).append(" TEXT,");
    stringBuilder.append(PluginColumns.ENTRY).append(" TEXT,");
    stringBuilder.append(PluginColumns.IS_START).append(" INTEGER DEFAULT 0,");
    stringBuilder.append(PluginColumns.LOCATION).append(" TEXT,");
    stringBuilder.append(PluginColumns.CHANNEL).append(" TEXT,");
    stringBuilder.append(PluginColumns.HOST_VERSION).append(" TEXT,");
    // This is the last column, so it has no trailing comma; a column added after it needs one
    // added here.
    stringBuilder.append(PluginColumns.DELAY).append(" INTEGER DEFAULT 0");
    stringBuilder.append(");");
    return stringBuilder.toString();
  }

  /**
   * Drop table sql.
   * 
   * @return the string
   */
  public static String dropTableSql()
  {
    // IF EXISTS keeps the statement from failing when the table is absent.
    return "DROP TABLE IF EXISTS " + PluginColumns.TABLE_NAME;
  }

  /**
   * Save or update.
   * 
   * @param plug
   *          the plug
   */
  public final void saveOrUpdate(PluginInfo plug)
  {

    // A row counts as the same record only when both id and version match. Saving version 3 of
    // plugin 7 while version 2 is stored therefore inserts a second row instead of replacing the
    // first.
    String where = PluginColumns.ID + " = ? and "+PluginColumns.VERSION + " = ?";
    String[] values = new String[]{plug.getId() + "",plug.getVersion()+""};
    Cursor cursor =
        db.query(PluginColumns.TABLE_NAME, PluginColumns.ALL_COLUMNS, where, values, null, null, null);

    // Same mapping as toContentValues, built inline, so a column added there has to be added here
    // as well.
    ContentValues initialValues = new ContentValues();
    initialValues.put(PluginColumns.ID, plug.getId());
    initialValues.put(PluginColumns.TITLE, plug.getTitle());
    initialValues.put(PluginColumns.PKG, plug.getPkg());
    initialValues.put(PluginColumns.URL, plug.getUrl());
    initialValues.put(PluginColumns.MD5, plug.getMd5());
    initialValues.put(PluginColumns.VERSION, plug.getVersion());
    initialValues.put(PluginColumns.HF_VERSION, plug.getHfVersion());
    initialValues.put(PluginColumns.TYPE, plug.getType());
    initialValues.put(PluginColumns.DES, plug.getDes());
    initialValues.put(PluginColumns.DEL_ON_DONE, plug.getDelOnDone());
    initialValues.put(PluginColumns.ENTRY, plug.getEntry());
    initialValues.put(PluginColumns.IS_START, plug.getIsStart());
    initialValues.put(PluginColumns.APP_ID, plug.getAppId());
    initialValues.put(PluginColumns.FORCE_UPDATE, plug.getForceUpdate());
    initialValues.put(PluginColumns.DOWN_TYPE, plug.getDownType());
    initialValues.put(PluginColumns.START_TIME, plug.getStartTime());
    initialValues.put(PluginColumns.END_TIME, plug.getEndTime());
    initialValues.put(PluginColumns.LOCATION, plug.getLocation());
    initialValues.put(PluginColumns.CHANNEL, plug.getChannel());
    initialValues.put(PluginColumns.HOST_VERSION, plug.getHostVersion());
    initialValues.put(PluginColumns.DELAY, plug.getDelay());
    // The count is taken first so the cursor can be closed before the write.
    int count = cursor.getCount();
    cursor.close();
    if (count == 0)
    {
      // Inserts directly rather than through insert(), and the new row id is discarded.
      db.insert(PluginColumns.TABLE_NAME, null, initialValues);
    }
    else
    {
      // Errors from the write are swallowed by update(), which then returns 0.
      update(initialValues, PluginColumns.ID + "=? and "+PluginColumns.VERSION+ " = ?", new String[]{plug.getId() + "",plug.getVersion()+""});
    }
  }

  /**
   * Save: the plugin's record, replacing the one of the same plugin id.
   * 
   * @param plug
   *          the plug
   */
  public final void save(PluginInfo plug)
  {
    // Matches on id alone. queryById only reports whether any row exists, but the update then
    // rewrites every row with that id, all versions included, to this plugin's values; versions 2
    // and 3 of plugin 7 both end up holding the new data.
    if (queryById(plug.getId() + "") == null)
    {
      insert(toContentValues(plug));
    }
    else
    {
      update(toContentValues(plug), PluginColumns.ID + "=?", new String[]{plug.getId() + ""});
    }
  }

  /**
   * To content values.
   * 
   * @param plugInfo
   *          the plug info
   * @return the content values
   */
  private static ContentValues toContentValues(PluginInfo plugInfo)
  {
    // Copies each stored field except _ID, which SQLite assigns. The file names are left out
    // because fromCursor derives them from the URL.
    ContentValues initialValues = new ContentValues();

    initialValues.put(PluginColumns.ID, plugInfo.getId());
    initialValues.put(PluginColumns.TITLE, plugInfo.getTitle());
    initialValues.put(PluginColumns.PKG, plugInfo.getPkg());
    initialValues.put(PluginColumns.URL, plugInfo.getUrl());
    initialValues.put(PluginColumns.MD5, plugInfo.getMd5());
    initialValues.put(PluginColumns.VERSION, plugInfo.getVersion());
    initialValues.put(PluginColumns.HF_VERSION, plugInfo.getHfVersion());
    initialValues.put(PluginColumns.TYPE, plugInfo.getType());
    initialValues.put(PluginColumns.DES, plugInfo.getDes());
    initialValues.put(PluginColumns.DEL_ON_DONE, plugInfo.getDelOnDone());
    initialValues.put(PluginColumns.ENTRY, plugInfo.getEntry());
    initialValues.put(PluginColumns.IS_START, plugInfo.getIsStart());
    initialValues.put(PluginColumns.APP_ID, plugInfo.getAppId());
    initialValues.put(PluginColumns.FORCE_UPDATE, plugInfo.getForceUpdate());
    initialValues.put(PluginColumns.DOWN_TYPE, plugInfo.getDownType());
    initialValues.put(PluginColumns.START_TIME, plugInfo.getStartTime());
    initialValues.put(PluginColumns.END_TIME, plugInfo.getEndTime());
    initialValues.put(PluginColumns.LOCATION, plugInfo.getLocation());
    initialValues.put(PluginColumns.CHANNEL, plugInfo.getChannel());
    initialValues.put(PluginColumns.HOST_VERSION, plugInfo.getHostVersion());
    initialValues.put(PluginColumns.DELAY, plugInfo.getDelay());
    return initialValues;
  }

  /**
   * Delete.
   * 
   * @param p
   *          the p
   */
  public final void delete(PluginInfo p)
  {
    // Removes only the row for this exact id and version, so other versions of the same plugin
    // stay.
    String where = PluginColumns.ID + "=? and " +PluginColumns.VERSION + " = ?";
    db.delete(PluginColumns.TABLE_NAME, where, new String[]{p.getId() + "",p.getVersion()+""});
  }

  /**
   * Query by id.
   * 
   * @param pluginId
   *          the plugin id
   * @return the plugin info
   */
  private PluginInfo queryById(String pluginId)
  {
    // A null or blank id returns null without touching the database.
    if (null == pluginId || pluginId.trim().equals("")) return null;
    PluginInfo info = null;
    String where = PluginColumns.ID + "=?";
    Cursor cursor =
        db.query(PluginColumns.TABLE_NAME, PluginColumns.ALL_COLUMNS, where, new String[]
        { pluginId }, null, null, null);
    // Only the first matching row is read. With several versions stored, which one comes first is
    // up to SQLite, since the query has no ORDER BY.
    while (cursor.moveToNext())
    {
      info = fromCursor(cursor);
      break;
    }
    if (null != cursor)
    {
      cursor.close();
    }
    return info;
  }
  
  /**
   * Returns every stored row for the app, across all plugins and versions, in no set order, or an
   * empty list when none match.
   */
  public final List<PluginInfo> queryByAppId(String appId)
  {
    List<PluginInfo> list = new ArrayList<PluginInfo>();
    StringBuilder whereClause = new StringBuilder();
    whereClause.append(PluginColumns.APP_ID).append(" = ?");
    // The id is bound as text. SQLite applies the column's INTEGER affinity, so "10" matches a
    // stored 10.
    Cursor cursor =
        db.query(PluginColumns.TABLE_NAME, PluginColumns.ALL_COLUMNS, whereClause.toString(), new String[]
        { String.valueOf(appId) }, null, null, null);
    while (cursor.moveToNext())
    {
      PluginInfo info = fromCursor(cursor);
      list.add(info);
    }
    if (null != cursor)
    {
      cursor.close();
    }
    return list;
  }

  /**
   * From cursor.
   * 
   * @param cursor
   *          the cursor
   * @return the plugin info
   */
  private static PluginInfo fromCursor(Cursor cursor)
  {
    // Reads each column by name, so it depends on the cursor's projection containing all of them,
    // as ALL_COLUMNS does.
    PluginInfo p = new PluginInfo();
    p.setId(cursor.getInt(cursor.getColumnIndex(PluginColumns.ID)));
    p.setTitle(cursor.getString(cursor.getColumnIndex(PluginColumns.TITLE)));
    p.setPkg(cursor.getString(cursor.getColumnIndex(PluginColumns.PKG)));
    p.setMd5(cursor.getString(cursor.getColumnIndex(PluginColumns.MD5)));
    p.setUrl(cursor.getString(cursor.getColumnIndex(PluginColumns.URL)));
    p.setType(cursor.getInt(cursor.getColumnIndex(PluginColumns.TYPE)));
    p.setVersion(cursor.getInt(cursor.getColumnIndex(PluginColumns.VERSION)));
    p.setHfVersion(cursor.getString(cursor.getColumnIndex(PluginColumns.HF_VERSION)));
    p.setDes(cursor.getString(cursor.getColumnIndex(PluginColumns.DES)));
    p.setEntry(cursor.getString(cursor.getColumnIndex(PluginColumns.ENTRY)));
    p.setIsStart(cursor.getInt(cursor.getColumnIndex(PluginColumns.IS_START)));
    p.setDelOnDone(cursor.getInt(cursor.getColumnIndex(PluginColumns.DEL_ON_DONE)));
    // File names are not stored columns; both are recomputed from the URL on every read.
    p.setFileBaseName(HotfixUtils.fileNameWithoutExtension(p.getUrl()));
    p.setFileName(HotfixUtils.fileNameFromPath(p.getUrl()));
    p.setAppId(cursor.getInt(cursor.getColumnIndex(PluginColumns.APP_ID)));
    p.setForceUpdate(cursor.getInt(cursor.getColumnIndex(PluginColumns.FORCE_UPDATE)));
    p.setDownType(cursor.getInt(cursor.getColumnIndex(PluginColumns.DOWN_TYPE)));
    p.setStartTime(cursor.getLong(cursor.getColumnIndex(PluginColumns.START_TIME)));
    p.setEndTime(cursor.getLong(cursor.getColumnIndex(PluginColumns.END_TIME)));
    p.setLocation(cursor.getString(cursor.getColumnIndex(PluginColumns.LOCATION)));
    p.setChannel(cursor.getString(cursor.getColumnIndex(PluginColumns.CHANNEL)));
    p.setHostVersion(cursor.getString(cursor.getColumnIndex(PluginColumns.HOST_VERSION)));
    p.setDelay(cursor.getInt(cursor.getColumnIndex(PluginColumns.DELAY)));
    return p;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.telrino.hotfix.db.BaseDao#getTableName()
   */
  @Override
  protected final String getTableName()
  {
    // Reports this DAO's table name to BaseDao.
    return PluginColumns.TABLE_NAME;
  }

  /**
   * Insert.
   * 
   * @param initialValues
   *          the initial values
   * @return the long
   */
  private long insert(ContentValues initialValues)
  {
    return db.insert(PluginColumns.TABLE_NAME, null, initialValues);
  }

  /**
   * Update.
   * 
   * @param updateValues
   *          the update values
   * @param whereClause
   *          the where clause
   * @param whereArgs
   *          the where args
   * @return the int
   */
  private int update(ContentValues updateValues, String whereClause, String[] whereArgs)
  {
    // Any exception from the write is printed and reported as 0 rows changed, so a caller cannot
    // tell a failure from a clause that matched nothing.
    try
    {
      return db.update(PluginColumns.TABLE_NAME, updateValues, whereClause, whereArgs);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Delete where.
   * 
   * @param whereClause
   *          the where clause
   * @param whereArgs
   *          the where args
   * @return the int
   */
  private int deleteWhere(String whereClause, String[] whereArgs)
  {
    // Deletes with a caller-built clause, which, unlike delete, is not fixed to an id and version
    // match.
    return db.delete(PluginColumns.TABLE_NAME, whereClause, whereArgs);
  }

  /**
   * Query latest.
   *
   * @param appId
   *          the app id
   * @param pkg
   *          the pkg
   * @return the plugin info
   */
  public final PluginInfo queryLatest(String appId, String pkg)
  {
    // A null or blank package returns null, while appId is passed on unchecked.
    if (null == pkg || pkg.trim().equals("")) return null;
    PluginInfo info = null;
    // ORDER BY and LIMIT are carried in the selection string after the bound conditions. Sorting
    // on the INTEGER version ranks numerically, so stored versions 2, 9 and 10 yield 10.
    String sql =
        PluginColumns.APP_ID + " = ? and " + PluginColumns.PKG + "=?  order by " + PluginColumns.VERSION
            + " desc LIMIT 1";
    Cursor cursor =
        db.query(PluginColumns.TABLE_NAME, PluginColumns.ALL_COLUMNS, sql, new String[]
        {
            appId, pkg },
            null, null, null);
    while (cursor.moveToNext())
    {
      info = fromCursor(cursor);
      break;
    }
    if (null != cursor)
    {
      cursor.close();
    }
    return info;
  }

  /**
   * Query older version.
   *
   * @param appId
   *          the app id
   * @param pkg
   *          the pkg
   * @param version
   *          the version
   * @return the plugin info
   */
  public final PluginInfo queryOlderVersion(String appId, String pkg, int version)
  {
    if (null == pkg || pkg.trim().equals("")) return null;
    PluginInfo info = null;
    // The version is concatenated into the clause as an integer, while appId and pkg are bound.
    // With no ORDER BY, when several older versions exist, any one may come back; for version 5
    // with rows 2 and 4 stored, either can be returned.
    String sql =
        PluginColumns.APP_ID + " = ? and " + PluginColumns.PKG + "=? and " + PluginColumns.VERSION + " < " + version
            + " LIMIT 1";
    Cursor cursor =
        db.query(PluginColumns.TABLE_NAME, PluginColumns.ALL_COLUMNS, sql, new String[]
        {
            appId,
            pkg },
            null, null, null);
    while (cursor.moveToNext())
    {
      info = fromCursor(cursor);
      break;
    }
    if (null != cursor)
    {
      cursor.close();
    }
    return info;
  }

  
}
