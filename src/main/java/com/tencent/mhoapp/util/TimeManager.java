/*
 * Keeps a set of activation timestamps in an ActiveTime table of a SQLite file, mho.db, in the app
 * files directory, behind one shared instance. Each operation opens the database, does its work
 * and closes it again, so no connection stays open between calls. Times are written as
 * Timestamp.toString text in local time and read back through SQLite as epoch seconds.
 * getNextActiveTime builds on getTime to find the next later time.
 */
package com.tencent.mhoapp.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TimeManager {
    public static final String TAG = "TimeManager";

    private static final String TableName = "ActiveTime";
    private String mDBPath;
    private SQLiteDatabase mDB;

    private static TimeManager instance = null;

    private TimeManager(Context context) {
        // The constructor only makes sure the file and table exist. Because activeTime is unique,
        // inserting a time that is already stored replaces that row.
        mDBPath = context.getFilesDir().toString() + "/mho.db";
        mDB = SQLiteDatabase.openOrCreateDatabase(mDBPath, null);

        mDB.execSQL("CREATE TABLE IF NOT EXISTS ActiveTime(id INTEGER primary key AUTOINCREMENT, activeTime timestamp not null, unique(activeTime))");
        mDB.close();
    }

    /**
     * Sorts all stored times and returns the first one strictly after curTime, or null when none
     * is later, which includes an empty table.
     */
    public Timestamp getNextActiveTime(Timestamp curTime) {
        List<Timestamp> timeArray = getTime();
        Collections.sort(timeArray);
        for (Timestamp t : timeArray) {
            if (curTime.before(t)) {
                return t;
            }
        }
        return null;
    }

    public void setActiveTime(List<Timestamp> time) {
        if (time != null && time.size() > 0) {
            mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READWRITE);
            try {
                for (Timestamp t : time) {
                    Log.v(TAG, "set time: " + t.toString());
                    // An SQLException stops the remaining inserts, and the rows already written
                    // stay.
                    mDB.execSQL("insert or replace into ActiveTime (activeTime) values(?)", new String[]{t.toString()});
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mDB.close();
        }
    }

    public List<Timestamp> getTime() {
        mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
        // stored values are local time; strftime('%s') yields epoch seconds
        Cursor c = mDB.rawQuery("select strftime('%s', activeTime, 'utc') as activeTime from ActiveTime", new String[]{});

        List<Timestamp> list = new ArrayList<Timestamp>();
        while (c.moveToNext()) {
            String strTime = c.getString(c.getColumnIndex("activeTime"));
            // Seconds are scaled back to milliseconds, so fractions of a second in the stored text
            // are lost: a strftime result of "90" becomes 90000 ms.
            Timestamp t = new Timestamp(Long.parseLong(strTime) * 1000L);
            list.add(t);
        }
        c.close();
        mDB.close();
        return list;
    }

    public void clearTime() {
        mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            mDB.execSQL("delete from ActiveTime", new String[]{});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mDB.close();
    }

    /**
     * Each element must be an object with a "time" field in milliseconds. One malformed element
     * raises JSONException before the batch insert, so nothing from the array is stored, and an
     * empty array stores nothing.
     */
    public void setActiveTime(JSONArray timeArray) {
        List<Timestamp> list = new ArrayList<Timestamp>();

        int s = timeArray.length();
        try {
            long time = 0L;
            for (int i = 0; i < s; i++) {
                time = timeArray.getJSONObject(i).getLong("time");
                Timestamp t = new Timestamp(time);
                list.add(t);
            }
            setActiveTime(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is used only by the first call; later calls return the same instance whatever
     * context they pass.
     */
    static synchronized public TimeManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new TimeManager(context);
        return instance;
    }

    static public int getDay(Timestamp tt) {
        return getTimeInCalendar(tt, Calendar.DAY_OF_YEAR);
    }

    static public int getHour(Timestamp tt) {
        return getTimeInCalendar(tt, Calendar.HOUR_OF_DAY);
    }

    static public int getMin(Timestamp tt) {
        return getTimeInCalendar(tt, Calendar.MINUTE);
    }

    static public int getSec(Timestamp tt) {
        return getTimeInCalendar(tt, Calendar.SECOND);
    }

    /**
     * Reads the field in the device's default time zone, so the hour of one instant differs
     * between zones; getDay gives the day of the year, counted from 1.
     */
    static public int getTimeInCalendar(Timestamp tt, int field) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(tt.getTime());

        return now.get(field);
    }

}
