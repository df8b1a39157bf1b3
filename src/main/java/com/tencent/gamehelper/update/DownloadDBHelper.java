/*
 * Stores how far each download thread has got for a URL in a SQLite table, so a download split
 * into parts can resume where each part stopped. One shared instance opens the database on the
 * first getInstance call, and every query method uses that static handle, so getInstance must run
 * before any other method. The data methods are synchronized on the instance, so writes from
 * several download threads run one at a time. A finished download is stored as its own row, with
 * thread id and size both -1 and the given finished tag.
 */
package com.tencent.gamehelper.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mhoapp.Mho;

public class DownloadDBHelper extends SQLiteOpenHelper {
	private static final String tableName = "download_info";
	private static final String dbName = "appdownload.db";
	private static DownloadDBHelper instance;
	private static SQLiteDatabase mDatabase;

	/**
	 * Each row holds one thread's byte position for one URL; finished_tag defaults to 0, so
	 * progress rows never count as finished.
	 */
	private final String createSql = "create table if not exists download_info("
			+ "_id integer primary key autoincrement , "
			+ "thread_id integer not null , download_size integer not null , "
			+ "url text not null , finished_tag integer default 0)";

	private DownloadDBHelper(Context context) {
		super(context, dbName, null, 1);
	}

	public static DownloadDBHelper getInstance() {
		if (instance == null) {
			synchronized (DownloadDBHelper.class) {
				instance = new DownloadDBHelper(Mho.getAppContext());
				// The static handle is set only here and is shared by all data methods.
				mDatabase = instance.getReadableDatabase();
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public synchronized void insertData(int threadId, int downloadPos,
			String url) {
		mDatabase
				.execSQL(
						"insert into  download_info(thread_id ,download_size, url) values(?,?,?)",
						new Object[] { threadId, downloadPos, url });
		System.out.println("Thread " + threadId + "  insert pos = "
				+ downloadPos);
	}

	/**
	 * 标识url对应的资源下载已经完成
	 */
	public synchronized void insertFinishedDownloadData(String url,
			int finishTag) {
		mDatabase
				.execSQL(
						"insert into  download_info(thread_id ,download_size, url , finished_tag) values(?,?,?,?)",
						new Object[] { -1, -1, url, finishTag });
	}

	/**
	 * 查询url对应的资源是否下载完毕
	 */
	public synchronized boolean isFinishedDownload(String url) {
		Cursor cursor = mDatabase.rawQuery(
				"select finished_tag from download_info where url=?",
				new String[] { url });
		try {
			if (cursor == null || cursor.getCount() == 0)
				return false;
			while (cursor.moveToNext()) {
				// Any row for the URL with tag 1 means finished; rows written by insertData always
				// carry 0.
				if (cursor.getInt(0) == 1)
					return true;
			}
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public synchronized void updateData(int threadId, int downloadedPos,
			String url) {
		// This only changes rows that insertData already created for the same thread id and URL;
		// with no such row nothing is written.
		mDatabase
				.execSQL(
						"update download_info set download_size=? where thread_id=? and url=? ",
						new Object[] { downloadedPos, threadId, url });
	}

	public synchronized void deleteData(String url) {
		// Removes progress rows and finished markers for the URL alike.
		mDatabase.execSQL("delete from download_info where url=? ",
				new Object[] { url });
		System.out.println("Thread   delete record data  by url " + url);

	}

	/**
	 * 根据线程id和下载的链接获取下载的位置
	 */
	public synchronized int getDownloadPosition(int threadId, String url) {
		Cursor cursor = mDatabase
				.rawQuery(
						"select download_size from download_info where thread_id=? and url=?",
						new String[] { threadId + "", url });
		// 0 is returned both for a saved position of 0 and for no row at all; when several rows
		// match, the first one returned is used.
		int downloadPosition = 0;
		if (cursor == null || cursor.getCount() == 0) {
			return downloadPosition;
		}
		if (cursor.moveToNext()) {
			downloadPosition = cursor.getInt(0);
		}
		cursor.close();
		return downloadPosition;
	}
}
