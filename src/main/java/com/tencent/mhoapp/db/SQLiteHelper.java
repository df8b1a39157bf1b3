/*
 * Keeps a local SQLite database with two tables: bookmarks keyed by fiction and content ids, and
 * saved news favorites. The open-helper framework calls onCreate on first open and calls onUpgrade
 * when the stored version is below DB_VERSION. Both paths reuse createFavorite, and upgrades from
 * version 2 or later also run addFavoriteColumn. Most public methods open the database on demand
 * and call close() on the helper once their statement is done. The add methods signal failure by
 * returning an entity whose text fields are emptied, and the removals report through a status code
 * or a boolean.
 */
package com.tencent.mhoapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mhoapp.entity.Bookmark;
import com.tencent.mhoapp.entity.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Because this is a SQLiteOpenHelper, the file is opened, created or upgraded only when
 * getWritableDatabase or getReadableDatabase runs, not in the constructor.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * These status codes are returned only by removeBookmark: 0 means the statement ran, and 1
     * means an exception was caught.
     */
    public static final int ERROR = 1;
    public static final int SUCCESS = 0;

    private static final String DB_NAME = "mhoapp.db";
    /**
     * Raising this makes the framework call onUpgrade with the stored version as oldVersion.
     * onUpgrade acts only for a newVersion from 2 to 4, so with a value of 5 neither of its
     * branches runs.
     */
    private static final int DB_VERSION = 4;

    private static final String TABLE_FAVORITE = "FavoriteNews";
    private static final String TABLE_BOOKMARK = "FictionBookmark";


    // 收藏夹表字段
    private static final String FAVORITE_C_ID = "Id";
    private static final String FAVORITE_C_TYPE = "Type";
    private static final String FAVORITE_C_NEWS_ID = "NewsID";
    private static final String FAVORITE_C_NEED_LOGIN = "NeedLogin";
    private static final String FAVORITE_C_TITLE = "Title";
    private static final String FAVORITE_C_DESCRIPTION = "Description";
    private static final String FAVORITE_C_COVER_URL = "CoverUrl";
    private static final String FAVORITE_C_TIMESTAMP = "Timestamp";
    private static final String FAVORITE_C_COMMENT_TYPE = "CommentType";
    private static final String FAVORITE_C_COMMENT_ID = "CommentId";

    /**
     * Each fragment carries its own spacing because table and column names are appended straight
     * after it, for example ALTER TABLE FavoriteNews ADD COLUMN CommentType.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    private static final String SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO ";
    private static final String SQL_SELECT_FROM = "SELECT * FROM ";
    private static final String SQL_DELETE_FROM = "DELETE FROM ";
    private static final String SQL_ALTER_TABLE = "ALTER TABLE ";
    private static final String SQL_ADD_COLUMN = " ADD COLUMN ";


    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append(SQL_CREATE_TABLE).append(TABLE_BOOKMARK);
        sql.append(" (Id integer primary key, ");
        sql.append("FictionID text, ");
        // ContentID has no declared type, so SQLite keeps each value with the type it was bound
        // with, and both the insert and the delete bind it as a string.
        sql.append("ContentID, ");
        sql.append("Capture text, ");
        sql.append("Timestamp integer, ");
        sql.append("WordCount integer");
        sql.append(")");
        String bm = sql.toString();

        db.execSQL(bm);

        // A fresh install gets the favorite table with CommentType and CommentId already present,
        // which are the columns that addFavoriteColumn adds on upgrade.
        createFavorite(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 the favorite table is created whole, so no column needs adding. From 2 or
        // later, missing comment columns are added. Example: 1 to 4 runs only createFavorite, and
        // 3 to 4 runs addFavoriteColumn, which finds both columns present and changes nothing.
        if (oldVersion == 1) {
            if (newVersion >= 2 && newVersion <= 4) {
                // v1 ==> v2
                createFavorite(db);
            }
        }
        if (oldVersion >= 2) {
            if (newVersion >= 3 && newVersion <= 4) {
                // v2 ==> v3
                addFavoriteColumn(db);
            }
        }
    }

    private void createFavorite(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append(SQL_CREATE_TABLE).append(TABLE_FAVORITE).append(" (");
        sql.append(FAVORITE_C_ID).append(" integer primary key, ");
        // Type falls back to 123002 only when an insert omits it, and addFavorite always supplies
        // a value.
        sql.append(FAVORITE_C_TYPE).append(" integer DEFAULT ").append(123002).append(", ");
        sql.append(FAVORITE_C_NEWS_ID).append(" text, ");
        sql.append(FAVORITE_C_NEED_LOGIN).append(" integer DEFAULT 0, ");
        sql.append(FAVORITE_C_TITLE).append(" text, ");
        sql.append(FAVORITE_C_DESCRIPTION).append(" text, ");
        sql.append(FAVORITE_C_COVER_URL).append(" text, ");
        sql.append(FAVORITE_C_TIMESTAMP).append(" integer, ");
        sql.append(FAVORITE_C_COMMENT_TYPE).append(" integer DEFAULT 0, ");
        sql.append(FAVORITE_C_COMMENT_ID).append(" integer DEFAULT 0");
        sql.append(")");
        String fav = sql.toString();
        db.execSQL(fav);
    }

    public void addFavoriteColumn(SQLiteDatabase db) {
        // The query is used only to read the column names, which the cursor reports even when the
        // table is empty, and getColumnIndex returns -1 for a missing column.
        Cursor cursor = db.rawQuery(SQL_SELECT_FROM + TABLE_FAVORITE, null);
        int deleteStateColumnIndex = cursor.getColumnIndex(FAVORITE_C_COMMENT_TYPE);
        // SQLite adds one column per ALTER TABLE statement, so each column is checked and added
        // separately, and repeating the call adds nothing twice.
        if (deleteStateColumnIndex < 0) {
            StringBuilder sql = new StringBuilder();
            sql.append(SQL_ALTER_TABLE).append(TABLE_FAVORITE).append(SQL_ADD_COLUMN).append(FAVORITE_C_COMMENT_TYPE)
                    .append(" integer DEFAULT 0");
            String fav = sql.toString();
            db.execSQL(fav);
        }

        int commentStateColumnIndex = cursor.getColumnIndex(FAVORITE_C_COMMENT_ID);
        if (commentStateColumnIndex < 0) {
            StringBuilder sql = new StringBuilder();
            sql.append(SQL_ALTER_TABLE).append(TABLE_FAVORITE).append(SQL_ADD_COLUMN).append(FAVORITE_C_COMMENT_ID)
                    .append(" integer DEFAULT 0");
            String fav = sql.toString();
            db.execSQL(fav);
        }
    }

    /**
     * The only unique column is Id, which is not bound here, so each call stores a new row, even
     * for a fiction and content pair that is already saved.
     */
    public Bookmark addBookmark(String fictionId, String contentId, String capture,
                                long timeStamp, int wordCount) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // These values are bound in the order of the column list in the statement, with the
            // long and int values stored as integers.
            Object[] data = new Object[] {fictionId, contentId, capture, timeStamp, wordCount};
            db.execSQL("INSERT OR REPLACE INTO FictionBookmark (FictionID, ContentID, Capture, Timestamp," +
                            " WordCount) VALUES (?, ?, ?, ?, ?)", data);
            close();
        } catch (Exception e) {
            // Any exception, including one raised while opening the database, yields a Bookmark
            // with empty strings and zeros instead of the arguments, and close() is skipped on
            // that path.
            return new Bookmark("", "", "", 0L, 0);
        }

        return new Bookmark(fictionId, contentId, capture, timeStamp, wordCount);
    }

    /**
     * This returns SUCCESS whether or not a row matched, because execSQL reports no count of
     * affected rows.
     */
    public int removeBookmark(String fictionId, int contentId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // ContentID is stored as text, so it is bound as a string
            db.execSQL("DELETE FROM FictionBookmark where FictionID=? and ContentID=?",
                    new Object[] {String.valueOf(fictionId), String.valueOf(contentId)});
            close();
            return SUCCESS;
        } catch (Exception e) {
            return ERROR;
        }
    }

    /**
     * This method has no try block, so a failure to open or query the database reaches the caller.
     * A fiction with no bookmarks gives an empty list.
     */
    public List<Bookmark> getBookmarkList(String fictionId) {
        SQLiteDatabase db = getReadableDatabase();
        // Rows come back newest first. String.valueOf turns a null fictionId into the text "null",
        // so a null argument queries for that literal instead of throwing.
        Cursor c = db.rawQuery("SELECT * FROM FictionBookmark where FictionID=? ORDER BY Timestamp DESC",
                new String[] {String.valueOf(fictionId)});
        List<Bookmark> list = new ArrayList<>();

        String fictionID, contentID, capture;
        long timestamp;
        int wordCount;

        while (c.moveToNext()) {
            fictionID = c.getString(c.getColumnIndex("FictionID"));
            contentID = c.getString(c.getColumnIndex("ContentID"));
            capture = c.getString(c.getColumnIndex("Capture"));
            timestamp = c.getLong(c.getColumnIndex("Timestamp"));
            wordCount = c.getInt(c.getColumnIndex("WordCount"));

            list.add(new Bookmark(fictionID, contentID, capture, timestamp, wordCount));
        }
        // The cursor is closed before the helper, because closing the helper closes the database
        // that the cursor reads from.
        c.close();
        close();

        return list;
    }

    /**
     * Every column is inserted with a value, so the table defaults never apply to rows written
     * here, and no unique NewsID keeps a repeated newsId out.
     */
    public Favorite addFavorite(int type, String newsId, int needLogin, String title, String desc,
                                String coverUrl, long timestamp, int commentType, int commentId) {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(SQL_INSERT_OR_REPLACE).append(TABLE_FAVORITE).append(" (");
            sql.append(FAVORITE_C_TYPE).append(", ");
            sql.append(FAVORITE_C_NEWS_ID).append(", ");
            sql.append(FAVORITE_C_NEED_LOGIN).append(", ");
            sql.append(FAVORITE_C_TITLE).append(", ");
            sql.append(FAVORITE_C_DESCRIPTION).append(", ");
            sql.append(FAVORITE_C_COVER_URL).append(", ");
            sql.append(FAVORITE_C_TIMESTAMP).append(", ");
            sql.append(FAVORITE_C_COMMENT_TYPE).append(", ");
            sql.append(FAVORITE_C_COMMENT_ID);
            sql.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

            SQLiteDatabase db = getWritableDatabase();
            // This array must stay in the same order as the column list built above, because
            // values are bound by position.
            Object[] data = new Object[] {type, newsId, needLogin, title, desc, coverUrl, timestamp, commentType, commentId};
            db.execSQL(sql.toString(), data);
            close();
        } catch (Exception e) {
            // On failure, type and needLogin keep their arguments while the text fields become
            // empty and the timestamp and comment fields become 0.
            return new Favorite(type, "", needLogin, "", "", "", 0L, 0, 0);
        }

        return new Favorite(type, newsId, needLogin, title, desc, coverUrl, timestamp, commentType, commentId);

    }


    /**
     * All deletions share one transaction, so if any statement throws, endTransaction runs without
     * setTransactionSuccessful and every deletion in the list is rolled back. An empty list
     * commits nothing and returns true. getWritableDatabase sits outside the try, so an open
     * failure propagates.
     */
    public boolean removeFavorite(List<Favorite> list) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();

            String newsId;
            for (Favorite favorite : list) {
                // Each Favorite's id field is matched against the NewsID column, so every row with
                // that news id is deleted.
                newsId = favorite.id;
                db.execSQL("DELETE FROM FavoriteNews where NewsID=?", new Object[] {newsId});
            }

            db.setTransactionSuccessful();
            // The finally block runs before this value is returned, so the transaction has already
            // committed when the caller sees true.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private String getFavoriteListSQL() {
        StringBuilder sql = new StringBuilder();
        sql.append(SQL_SELECT_FROM).append(TABLE_FAVORITE);
        sql.append(" ORDER BY ").append(FAVORITE_C_TIMESTAMP).append(" DESC");
        return sql.toString();
    }

    /**
     * This reads the cursor to the end and closes it, so callers must not use the cursor
     * afterwards. Both the public list method and checkFavorite rely on this cleanup.
     */
    private List<Favorite> getFavoriteList(Cursor cursor) {
        List<Favorite> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex(FAVORITE_C_TYPE));
            String newsID = cursor.getString(cursor.getColumnIndex(FAVORITE_C_NEWS_ID));
            int needLogin = cursor.getInt(cursor.getColumnIndex(FAVORITE_C_NEED_LOGIN));
            String title = cursor.getString(cursor.getColumnIndex(FAVORITE_C_TITLE));
            String desc = cursor.getString(cursor.getColumnIndex(FAVORITE_C_DESCRIPTION));
            String cover = cursor.getString(cursor.getColumnIndex(FAVORITE_C_COVER_URL));
            long timestamp = cursor.getLong(cursor.getColumnIndex(FAVORITE_C_TIMESTAMP));
            int commentType = cursor.getInt(cursor.getColumnIndex(FAVORITE_C_COMMENT_TYPE));
            int commentId = cursor.getInt(cursor.getColumnIndex(FAVORITE_C_COMMENT_ID));
            list.add(new Favorite(type, newsID, needLogin, title, desc, cover, timestamp, commentType, commentId));
        }

        cursor.close();
        return list;
    }

    /**
     * The favorites are returned newest first by Timestamp, and an empty table gives an empty
     * list.
     */
    public List<Favorite> getFavoriteList() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(getFavoriteListSQL(), null);
        List<Favorite> list = getFavoriteList(c);
        close();
        return list;
    }

    public boolean checkFavorite(String newsId) {
        StringBuilder sql = new StringBuilder();
        sql.append(SQL_SELECT_FROM).append(TABLE_FAVORITE);
        sql.append(" where ").append(FAVORITE_C_NEWS_ID).append("=?");

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql.toString(), new String[] {String.valueOf(newsId)});
        List<Favorite> list = getFavoriteList(c);
        close();
        // This is true only when exactly one row matches, so both zero rows and several rows with
        // the same NewsID give false.
        return list.size() == 1;
    }
}
