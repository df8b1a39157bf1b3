/*
 * Stores favourite pages in a SQLite table in the app's files directory, one row per unique url.
 * Page script and app code can query, add and remove these rows. One shared instance comes from
 * getInstance. The constructor creates the table, and every operation opens the database, runs one
 * statement and closes it, so no connection stays open between calls. Adding takes two steps:
 * setInfo stores the image, title and share url in static fields, and a later add(url) writes them
 * together with that url.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favorities {

    public static final String DEFAULTIMGURL = "";
    public static final String DEFAULTTITLE = "";
    private static final String TAG = "Favorities";

    private final static String TableName = "Favorities";

    private String mDBPath;
    private SQLiteDatabase mDB;

    private static Favorities instance;

    /**
     * These three are static, so they are shared by every caller and stay in effect for every add
     * until the next setInfo.
     */
    private static String ImgUrl = DEFAULTIMGURL;
    private static String Title = DEFAULTTITLE;
    private static String ShareUrl = "";

    private Favorities(Context ctx) {
        mDBPath = ctx.getFilesDir().toString() + "/mho.db";
        Log.v(TAG, "db path: " + mDBPath);
        mDB = SQLiteDatabase.openOrCreateDatabase(mDBPath, null);
        // Because url is unique, the "insert or replace" in add turns re-adding a url into
        // deleting the old row and inserting a new one, which gets a new id.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS " + TableName + "(id INTEGER primary key AUTOINCREMENT, url VARCHAR, share_url VARCHAR, img VARCHAR, title VARCHAR, unique(url))");
        mDB.close();
    }

    /**
     * Returns the text of a JSON array of objects keyed id, url, img, title and share_url, newest
     * id first and at most 500. Every value, id included, is a string, and the js argument is not
     * read.
     */
    public String queryAll(JSONObject js) {
        mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = mDB.rawQuery("select id, url, img, title, share_url from " + TableName + " order by id desc limit 500", new String[] {});
        JSONArray jj = new JSONArray();
        while (c.moveToNext()) {
            JSONObject j = new JSONObject();
            String id, url, img, title, share_url;
            id = c.getString(c.getColumnIndex("id"));
            url = c.getString(c.getColumnIndex("url"));
            img = c.getString(c.getColumnIndex("img"));
            title = c.getString(c.getColumnIndex("title"));
            share_url = c.getString(c.getColumnIndex("share_url"));
            try {
                j.put("id", id);
                j.put("url", url);
                j.put("img", img);
                j.put("title", title);
                j.put("share_url", share_url);
                jj.put(j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        mDB.close();
        Log.v(TAG, jj.toString());
        return jj.toString();
    }

    /**
     * Returns the row id for the url, or -1 when url is null or not stored; the unique url column
     * means at most one row matches.
     */
    public int query(String url) {
        int id = -1;
        if (url == null)
            return id;
        mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = mDB.rawQuery("select id from " + TableName + " where url=?", new String[] { url });
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("id"));
        }
        c.close();
        mDB.close();
        return id;
    }

    public void add(String url) {
        String share_url = ShareUrl;
        String img = ImgUrl;
        String title = Title;
        // Refuses to store anything until setInfo has supplied a non-null, non-empty image and
        // title; the share url is not checked.
        if (ImgUrl == null || Title == null || ImgUrl.equals(DEFAULTIMGURL) || Title.equals(DEFAULTTITLE)) {
            Log.v(TAG, "收藏失败");
            return;
        }
        mDB = SQLiteDatabase.openDatabase(mDBPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            Log.v(TAG, "insert or replace into " + TableName + " (url, share_url, img, title) values(" + url + "," + share_url + "," + img + "," + title + ")");
            mDB.execSQL("insert or replace into " + TableName + " (url, share_url, img, title) values(?,?,?,?)", new String[] { url, share_url, img, title });
        } catch (SQLException e) {
            if (e.getCause() != null) {
                e.getCause().printStackTrace();
            } else {
                e.printStackTrace();
            }
        }
        mDB.close();
    }

    /**
     * Deletes by id string, and an id that matches no row deletes nothing.
     */
    public void remove(String id) {
        mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            mDB.execSQL("delete from " + TableName + " where id=?", new String[] { id });
        } catch (SQLException e) {
            if (e.getCause() != null) {
                e.getCause().printStackTrace();
            } else {
                e.printStackTrace();
            }
        }
        mDB.close();
    }

    public void remove(JSONObject js) {
        try {
            String id = js.getString("id");
            remove(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setInfo(String imgUrl, String title, String share_url) {
        ShareUrl = share_url;
        ImgUrl = imgUrl;
        Title = title;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed to
     * any later call is ignored.
     */
    public synchronized static Favorities getInstance(Context ctx) {
        if (instance == null) {
            instance = new Favorities(ctx);
        }
        return instance;
    }

}
