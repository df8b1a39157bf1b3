/*
 * Keeps pending report records in a local SQLite database through a lazily created singleton
 * helper. A record is a string map: addRecord gives it a new id and inserts one row per key/value
 * pair into the log table, getAllRecord regroups rows by id, and removeRecord deletes the rows of
 * one id. The id table holds a counter row that getCurrentID reads, seeding it on first use, and
 * increaseRecordID advances. getInstance must first succeed with a non-null context, because the
 * record methods work on the static mDb it opens.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NewReportLogDB extends SQLiteOpenHelper {

    private final String TAG = "NewReportLogDB";

    public static final String DATABASE_NAME = "new_report_db";
    public static final String TAB_REPORT_LOG_NAME = "new_table_report_log";
    public static final String TAB_REPORT_ID_NAME = "new_table_report_id";
    private static final int DATABASE_VERSION = 1;


    public static final String FILED_RECORDID = "recordid";
    public static final String FILED_REPORT_KEY = "key";
    public static final String FILED_REPORT_VALUE = "value";

    public static final int COLUMNINDEX_RECORDID = 0;
    public static final int COLUMNINDEX_REPORT_KEY = 1;
    public static final int COLUMNINDEX_REPORT_VALUE = 2;

    private static NewReportLogDB Instance = null;
    /**
     * Shared writable database opened by getInstance; the record methods use it directly instead
     * of asking the helper again.
     */
    private static SQLiteDatabase mDb = null;
    private final boolean debug = false;

    private NewReportLogDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Returns null while no instance exists and context is null; after creation the context is
     * ignored and the database is reopened only if mDb is still null.
     */
    public static synchronized NewReportLogDB getInstance(Context context) {
        if (Instance == null) {
            if (context == null) {
                return null;
            }
            Instance = new NewReportLogDB(context);
        }
        if(mDb == null){
            mDb = Instance.getWritableDatabase();
        }

        return Instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = null;

        try {
            // Columns are created in the order recordid, key, value, which the COLUMNINDEX
            // constants and the positional reads in getAllRecord depend on.
            sql = "create table " + TAB_REPORT_LOG_NAME + "(" + FILED_RECORDID + " int key," + FILED_REPORT_KEY + " varchar(255)," + FILED_REPORT_VALUE + " varchar(255))";
            db.execSQL(sql);
            sql = "create table " + TAB_REPORT_ID_NAME + "(" + FILED_RECORDID + " int key)";
            db.execSQL(sql);

            LogUtil.printTag("",83,40, TAG, "创建数据库表成功，sql = " + sql);
        } catch (SQLiteException ex) {
            db.close();
            LogUtil.printTag("",83,10, TAG, "创建数据库表失败！sql=" + sql);
        }
    }

    public synchronized boolean addRecord(HashMap<String, String> reportLog) {
        boolean ret = true;

        if (reportLog == null || reportLog.size() == 0) {
            LogUtil.printTag("",83,10, TAG, "addRecord reportLog == null!");
            return false;
        }

        int recordNum = getRecordNum();
        // The cap counts key/value rows, not records, and rejects only when the count already
        // exceeds it, so a store at exactly the cap still accepts a record of any size.
        if (recordNum > MediaPlayerConfig.PlayerConfig.reportDbMaxStoreNum) {
            LogUtil.printTag("",83,10, TAG, "[addRecord] recordNum = " + recordNum + " > " + MediaPlayerConfig.PlayerConfig.reportDbMaxStoreNum);
            return false;
        }

        // The id is the stored counter plus one; on a fresh database getCurrentID seeds the
        // counter with 0 but returns -1, so the first record gets id 0.
        int reportID = getCurrentID() + 1;
        increaseRecordID();

        try {
            if (mDb == null)
                return ret;
            // The inserts of one record share a transaction that is committed only if the loop
            // finishes; on an SQLiteException endTransaction rolls it back and false is returned.
            mDb.beginTransaction();


            Iterator<Map.Entry<String, String>> iter = reportLog.entrySet()
                    .iterator();

            while (iter.hasNext()) {
                Map.Entry<String, String> entery = iter.next();

                String key = entery.getKey();
                String val = entery.getValue();

                // Pairs with a null key or value are skipped, so a record can have fewer rows than
                // its map has entries.
                if (key == null || val == null) {
                    continue;
                }

                ContentValues cv = new ContentValues();

                cv.put(FILED_RECORDID, reportID);
                cv.put(FILED_REPORT_KEY, key);
                cv.put(FILED_REPORT_VALUE, val);

                if (cv != null) {
                    mDb.insert(TAB_REPORT_LOG_NAME, null, cv);
                    LogUtil.printTag("",83,40, TAG, "插入记录成功,id=" + reportID + ",key = " + key + ",value=" + val);
                }
            }

            mDb.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            LogUtil.printTag("",83,10, TAG, "addRecord insert失败！！！！！！！！！！！！");
            return false;
        } finally {
            mDb.endTransaction();
        }

        return ret;
    }


    public synchronized boolean removeRecord(int reportId) {
        boolean ret = true;

        try {
            if (mDb == null)
                return ret;

            String whereClause = FILED_RECORDID + "=?";
            String[] whereArgs = {String.valueOf(reportId)};
            // Deletes every row with that id; the counter is not touched, so ids are not handed
            // out again.
            mDb.delete(TAB_REPORT_LOG_NAME, whereClause, whereArgs);
            LogUtil.printTag("",83,40, TAG, "删除记录成功,id=" + reportId);

        } catch (SQLiteException ex) {
            LogUtil.printTag("",83,10, TAG, "removeRecord 获取数据库表失败！");
            return false;
        }

        return ret;
    }


    public synchronized HashMap<Integer, HashMap<String, String>> getAllRecord() {
        HashMap<Integer, HashMap<String, String>> ret = null;
        Cursor cursor = null;
        try {
            ret = new HashMap<Integer, HashMap<String, String>>();

            cursor = mDb.query(TAB_REPORT_LOG_NAME, null, null, null, null, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                int id = cursor.getInt(0);

                String key = cursor.getString(1);
                String value = cursor.getString(2);

                // Rows sharing an id are merged into one map, so pairs a=1 and b=2 stored under id
                // 5 come back as 5 -> {a=1, b=2}.
                HashMap<String, String> reportRecord = ret.get(id);
                if (reportRecord == null) {
                    reportRecord = new HashMap<String, String>();
                }

                reportRecord.put(key, value);
                LogUtil.printTag("",83,40, TAG, "getAllRecord,id=" + id + ",key=" + key + ",value=" + value);
                ret.put(id, reportRecord);
                cursor.moveToNext();
            }

        } catch (SQLiteException ex) {
            LogUtil.printTag("",83,10, TAG, "getAllRecord数据库操作失败！！！！！！！！！！！！");
            LogUtil.printTag("",83,10, TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // After a database error the map holds only the rows read before it, possibly none.
        return ret;
    }

    private synchronized int getCurrentID() {
        int ret = -1;
        Cursor cursor = null;
        try {
            cursor = mDb.query(TAB_REPORT_ID_NAME, null, null, null, null, null, null, null);
            cursor.moveToFirst();

            // If several rows exist, the value of the last one read is returned.
            while (!cursor.isAfterLast()) {
                ret = cursor.getInt(0);

                LogUtil.printTag("",83,40, TAG, "getCurrentID=" + ret);
                cursor.moveToNext();
            }

        } catch (SQLiteException ex) {
            LogUtil.printTag("",83,10, TAG, "getCurrentID数据库操作失败！！！！！！！！！！！！");
            LogUtil.printTag("",83,10, TAG, ex.toString());
        } finally {
            if (cursor != null)
                cursor.close();

        }

        // 表中还没有记录时插入首条 id
        if (ret == -1) {
            // An empty counter table gets a row with 0, but this call still returns -1; the next
            // read returns 0.
            try {
                ContentValues cv = new ContentValues();

                cv.put(FILED_RECORDID, 0);
                if (cv != null) {
                    mDb.insert(TAB_REPORT_ID_NAME, null, cv);
                }
            } catch (SQLiteException ex) {
                LogUtil.printTag("",83,10, TAG, "getCurrentID插入首条数据失败");
                LogUtil.printTag("",83,10, TAG, ex.toString());
            }
        }
        return ret;
    }

    private synchronized boolean increaseRecordID() {
        boolean ret = true;

        try {
            if (mDb == null)
                return ret;
            ContentValues cv = new ContentValues();

            // The counter row is rewritten from its current value to that value plus one, matched
            // on the old value in the where clause.
            cv.put(FILED_RECORDID, getCurrentID() + 1);
            if (cv != null) {
                mDb.update(TAB_REPORT_ID_NAME, cv, FILED_RECORDID + "=?", new String[]{String.valueOf(getCurrentID())});
            }
        } catch (SQLiteException ex) {
            LogUtil.printTag("",83,10, TAG, "refreshRecordInfo 获取数据库表失败！！！！！！！！！！！！");
            return false;
        }

        return ret;
    }

    private synchronized int getRecordNum() {
        int ret = 0;

        Cursor ca = null;

        try {
            ca = mDb.rawQuery("select count(*) from " + TAB_REPORT_LOG_NAME, null);
            ca.moveToFirst();
            ret = ca.getInt(0);
        } catch (SQLiteException ex) {
            // On an SQLite error the count is 0, which lets addRecord go ahead.
            return ret;
        } finally {
            if (ca != null) {
                ca.close();
            }
        }

        return ret;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them, discarding stored records.
        if (newVersion != oldVersion) {
            String sql = "DROP TABLE IF EXISTS new_table_report_log;";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS " + TAB_REPORT_ID_NAME + ";";
            db.execSQL(sql);
            onCreate(db);
        }
    }
}
