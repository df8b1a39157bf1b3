/*
 * Stores recent search keywords in an SQLite table in the app's files directory, behind a
 * synchronized singleton. The constructor creates the table and closes the database. Every later
 * call reopens it in the mode it needs, runs one statement, and closes it again, reusing the mDB
 * field. The JSON overloads pull "keyword" or "id" out of page-supplied JSON and call the string
 * versions.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.mhoapp.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistory {
	private Context mContext;
	
	private static final String TAG = "SearchHistory";
	private static final String TableName = "SearchHistory";

	private SQLiteDatabase mDB;

	private static SearchHistory instance;
	
	private String mDBPath;
	
	private SearchHistory(Context ctx) {
		// The application context is kept, so the singleton does not hold the caller's activity.
		mContext = ctx.getApplicationContext();
		
		mDBPath = ctx.getFilesDir().toString() + "/mho.db";
		mDB = SQLiteDatabase.openOrCreateDatabase(mDBPath, null);
		
		//创建表
		String sql = "CREATE TABLE IF NOT EXISTS " + TableName + "("
				+ "id INTEGER primary key AUTOINCREMENT, "
				+ "keyword VARCHAR, "
				+ "unique(keyword))";
		mDB.execSQL(sql);
		
		mDB.close();
	}
	
	
	public String queryAll(JSONObject json) {
		mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
		
		// The newest twenty rows come first. Because replace gives a re-added keyword a new,
		// larger id, searching "a" again moves it to the top.
		String query = "select id, keyword from " + TableName + " order by id desc limit 20";
		Cursor cursor = mDB.rawQuery(query, new String[]{});
		JSONArray itemsArray = new JSONArray();
		while(cursor.moveToNext()) {
			JSONObject itemObject = new JSONObject();
			// The id is read as text, so each item looks like {"id":"3","keyword":"x"} with a
			// string id.
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
			try {
				itemObject.put("id", id);
				itemObject.put("keyword", keyword);
				itemsArray.put(itemObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		cursor.close();
		mDB.close();

		Log.v(TAG, itemsArray.toString());
		// Every history fetch also sends a "search" analytics event.
		BaseActivity.sendEvent(mContext, "search", "", "");
		return itemsArray.toString();
	}
	
	public void add(String key) {
		mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READWRITE);
		
		try {
			// Replace deletes the old row and inserts a new one. With "a"(1) and "b"(2), adding
			// "a" leaves "b"(2) and "a"(3).
			mDB.execSQL("insert or replace into " + TableName + " (keyword) values(?)", new String[]{key});
		} catch (SQLException e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				cause.printStackTrace();
			} else {
				e.printStackTrace();
			}
		}
		
		mDB.close();
	}
	
	public void remove(String key) {
		mDB = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READWRITE);
		
		try {
			// Deletes by row id, not by keyword; an id that matches no row changes nothing.
			mDB.execSQL("delete from " + TableName + " where id=?", new String[]{key});
		} catch (SQLException e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				cause.printStackTrace();
			} else {
				e.printStackTrace();
			}
		}
		
		mDB.close();
	}

	public void add(JSONObject json) {
		try {
			String key = json.getString("keyword");
			add(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void remove(JSONObject json) {
		try {
			// Callers remove by the "id" value from queryAll, not by keyword.
			String key = json.getString("id");
			remove(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first caller's context fixes the database path; contexts passed by later calls are
	 * ignored.
	 */
	public static synchronized SearchHistory getInstance(Context ctx) {
		if (instance == null) {
			instance = new SearchHistory(ctx);
		}
		return instance;
	}

}
