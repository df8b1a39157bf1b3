/*
 * Stores the game list in table game_list_t, one row per game holding its id, name, icon and a 0/1
 * selected flag. It tells one registered listener after bulk saves and some selection changes.
 * Each public method builds a DBOInfo that names the table plus an optional where clause and
 * arguments. It passes that to query, update, insert or delete, which run on the helper's readable
 * or writable database. Rows are matched either by the table's _id or by gameId, and cursors are
 * mapped back to GameInfo by column name.
 */
package com.tencent.gamehelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.gamehelper.entity.GameInfo;
import com.tencent.mhoapp.Mho;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 * 
 */
public class GameListDB {

    /**
     * The constructor opens this helper at once, so DatabaseHelper.onCreate runs when the first
     * GameListDB is built, not at the first query.
     */
    private DatabaseHelper        mDatabaseHelper;

    public static final String    TABLE_NAME       = "game_list_t";

    private String                _ID              = "_id";
    private String                GAME_ID          = "gameId";
    private String                GAME_NAME        = "gameName";
    private String                GAME_ICON        = "gameIcon";
    private String                IS_SELECT        = "isSelect";

    /**
     * Only one listener is kept. Setting another one replaces it, and null turns notifications
     * off.
     */
    private OnGameStateChangeListener mListener;

    public GameListDB() {
        mDatabaseHelper = new DatabaseHelper(Mho.getAppContext());
        getRDB();
    }

    /**
     * Both accessors synchronize on this GameListDB, so opening the database is serialized across
     * threads.
     */
    protected synchronized SQLiteDatabase getRDB() {
        return mDatabaseHelper.getReadableDatabase();
    }

    protected synchronized SQLiteDatabase getWDB() {
        return mDatabaseHelper.getWritableDatabase();
    }

    public void setOnGameStateChangeListener(OnGameStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 保存游戏列表，同id更新
     * 
     * @param gameInfos
     */
    public void saveGameToDB(List<GameInfo> gameInfos) {
        // Null or empty input returns before the listener is notified.
        if (gameInfos == null || gameInfos.isEmpty()) {
            return;
        }
        for (GameInfo gameinfo : gameInfos) {
            // Suppose gameId 7 is stored with _id 3: hasExist gives 3, so that row is overwritten.
            // If gameId 8 is absent, hasExist gives -1 and a row is inserted. An update writes
            // every column, isSelect included, so a GameInfo with isSelect 0 clears a stored
            // selection.
            int _id = hasExist(gameinfo.gameId);
            if (_id != -1) {
                updateGameById(_id, gameinfo);
            } else {
                saveGameToDB(gameinfo);
            }
        }
        // The listener fires once per batch, whether or not any row actually changed.
        if(mListener!=null){
            mListener.OnGameStateChange();
        }
    }

    /**
     * 保存游戏信息
     * 
     * @param gameinfo
     */
    public void saveGameToDB(GameInfo gameinfo) {
        DBOInfo info = getEmptyInfo();
        insert(info, getGameInfoValue(gameinfo));
    }

    /**
     * 获取所有游戏
     * 
     * @return
     */
    public List<GameInfo> queryAllGames() {
        DBOInfo info = getEmptyInfo();
        Cursor cursor = query(info);
        List<GameInfo> gameInfos = new ArrayList<GameInfo>();
        // With no rows, this method returns an empty list, while querySelectGames returns null.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                GameInfo gameInfo = getGameInfoFromDB(cursor);
                gameInfos.add(gameInfo);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return gameInfos;
    }

    /**
     * 获取所有收藏游戏
     * 
     * @return
     */
    public List<GameInfo> querySelectGames() {
        DBOInfo info = getEmptyInfo();
        // Only rows whose isSelect equals 1 are selected, which gives null when none are.
        info.whereClause = IS_SELECT + " = ? ";
        info.selectionArgs = new String[] { "1" };
        Cursor cursor = query(info);
        List<GameInfo> gameInfos = null;
        if (cursor != null && cursor.moveToFirst()) {
            gameInfos = new ArrayList<GameInfo>();
            while (!cursor.isAfterLast()) {
                GameInfo gameInfo = getGameInfoFromDB(cursor);
                gameInfos.add(gameInfo);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return gameInfos;
    }

    /**
     * 根据gameId更新游戏的收藏状态
     * 
     * @param id
     * @param state
     * @return
     */
    public int updateSelectStateById(int id, int state) {
        DBOInfo info = getEmptyInfo();
        // Matches on gameId, not _id. The listener fires only when at least one row changed, and
        // the return value is that row count.
        info.whereClause = GAME_ID + " = ? ";
        info.selectionArgs = new String[] { "" + id };

        ContentValues values = new ContentValues();
        values.put(IS_SELECT, state);

        int nums = update(info, values);
        if(nums>0&& mListener!=null){
            mListener.OnGameStateChange();
        }
        return nums;
    }

    /**
     * 将所有游戏恢复到初始状态
     */
    public void resetGameSelectState() {
        DBOInfo info = getEmptyInfo();
        // Only rows that are selected now are touched, so nums counts the games that had been
        // selected, and the listener fires only if there were any.
        info.whereClause = IS_SELECT + " = ? ";
        info.selectionArgs = new String[] { 1 + "" };

        ContentValues values = new ContentValues();
        values.put(IS_SELECT, 0);

        int nums = update(info, values);
        System.out.println("a更新的记录条数：" + nums);
        if(nums >0 && mListener!=null){
            mListener.OnGameStateChange();
        }
    }

    /**
     * 根据一组gameId 更新游戏的收藏状态
     * 
     * @param gameid
     *            为id的字符串，以|分隔
     * @return 返回每个游戏更新的记录数，参数为空时返回null
     */
    public int[] updateSelectStateById(String gameid) {
        if (TextUtils.isEmpty(gameid)) {
            return null;
        }
        // Splits on a literal pipe. "3||9" gives {"3","","9"}; the empty entry is skipped and
        // keeps count 0 in nums. A lone "|" splits to zero entries, so null is returned and no
        // listener is called.
        String[] gameids = gameid.split("\\|");
        int[] nums = null;

        if (gameids != null && gameids.length > 0) {
            nums = new int[gameids.length];
            for (int i = 0; i < gameids.length; i++) {
                if (TextUtils.isEmpty(gameids[i])) {
                    continue;
                }
                DBOInfo info = getEmptyInfo();
                info.whereClause = GAME_ID + " = ? ";
                info.selectionArgs = new String[] { gameids[i] };

                ContentValues values = new ContentValues();
                // Marks each listed game as selected. Games not listed keep their current state.
                values.put(IS_SELECT, 1);

                nums[i] = update(info, values);
            }
        }

        // Fires whenever the ids split into at least one entry, even if every count is 0.
        if (nums != null && mListener != null) {
            mListener.OnGameStateChange();
        }
        return nums;
    }

    /**
     * 根据_id更新游戏信息
     * 
     * @param _id
     * @param gameinfo
     * @return
     */
    public int updateGameById(int _id, GameInfo gameinfo) {
        DBOInfo info = getEmptyInfo();
        // Matches the table's own _id, as returned by hasExist, rather than gameId.
        info.whereClause = _ID + " = ? ";
        info.selectionArgs = new String[] { "" + _id };

        int id = update(info, getGameInfoValue(gameinfo));
        return id;
    }

    /**
     * 根据gameId删除游戏
     * 
     * @param gameId
     */
    public void deleteGameById(int gameId) {
        DBOInfo info = getEmptyInfo();
        info.whereClause = GAME_ID + " = ? ";
        info.selectionArgs = new String[] { "" + gameId };

        // Deleting does not notify the listener.
        delete(info);
    }

    /**
     * 根据id获取游戏信息，没有的话返回null
     * 
     * @param id
     * @return
     */
    public GameInfo queryGameById(int id) {
        DBOInfo info = getEmptyInfo();
        info.whereClause = GAME_ID + " = ? ";
        info.selectionArgs = new String[] { "" + id };
        Cursor cursor = query(info);
        GameInfo gameInfo = null;
        // If several rows share the gameId, the first one the cursor returns is used.
        if (cursor != null && cursor.moveToFirst()) {
            gameInfo = getGameInfoFromDB(cursor);
        }
        cursor.close();
        return gameInfo;
    }

    /**
     * 测试是否存在游戏
     * 
     * @param id
     * @return 存在则返回_id的值, 不存在则返回-1
     */
    public int hasExist(int id) {
        DBOInfo info = getEmptyInfo();
        info.whereClause = GAME_ID + " = ? ";
        info.selectionArgs = new String[] { "" + id };
        Cursor cursor = query(info);
        int exist = -1;
        if (cursor != null && cursor.moveToFirst()) {
            // Returns the _id of the first row that matches.
            exist = cursor.getInt(cursor.getColumnIndexOrThrow(_ID));
        }
        cursor.close();
        return exist;
    }

    protected final Cursor query(DBOInfo info) {
        // Null columns asks for every column. Null group, having, order and limit mean none of
        // those clauses are applied.
        Cursor c = getRDB().query(info.tableName, null, info.whereClause,
                info.selectionArgs, info.groupBy, info.having, info.orderBy,
                info.limit);
        return c;
    }

    protected final int update(DBOInfo info, ContentValues values) {
        int id = getWDB().update(info.tableName, values, info.whereClause,
                info.selectionArgs);
        return id;
    }

    protected final long insert(DBOInfo info, ContentValues values) {
        // Returns the new row id, or -1 on failure. saveGameToDB(GameInfo) discards that value.
        long id = getWDB().insert(info.tableName, null, values);
        return id;
    }

    protected final int delete(DBOInfo info) {
        int id = getWDB().delete(info.tableName, info.whereClause,
                info.selectionArgs);
        return id;
    }

    /**
     * Each call makes a fresh DBOInfo, so one query's where clause never carries into another.
     */
    protected DBOInfo getEmptyInfo() {
        DBOInfo info = new DBOInfo();
        info.tableName = TABLE_NAME;
        return info;
    }

    private ContentValues getGameInfoValue(GameInfo gameinfo) {
        ContentValues values = new ContentValues();
        values.put(GAME_ID, gameinfo.gameId);
        values.put(GAME_NAME, gameinfo.gameName);
        // The model's gameLogo field is stored in the gameIcon column.
        values.put(GAME_ICON, gameinfo.gameLogo);
        values.put(IS_SELECT, gameinfo.isSelect);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of the four
     * columns.
     */
    private GameInfo getGameInfoFromDB(Cursor cursor) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.gameId = cursor
                .getInt(cursor.getColumnIndexOrThrow(GAME_ID));
        gameInfo.isSelect = cursor.getInt(cursor
                .getColumnIndexOrThrow(IS_SELECT));
        gameInfo.gameLogo = cursor.getString(cursor
                .getColumnIndexOrThrow(GAME_ICON));
        gameInfo.gameName = cursor.getString(cursor
                .getColumnIndexOrThrow(GAME_NAME));
        return gameInfo;
    }

    /**
     * Its fields map one to one onto the arguments of SQLiteDatabase.query, update and delete. It
     * is an inner class, so each instance is bound to a GameListDB.
     */
    public class DBOInfo {
        public String tableName;
        public String whereClause;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public String limit;
    }

    /**
     * 游戏状态改变监听器
     *
     */
    public interface OnGameStateChangeListener{
        /**
         * Called on whichever thread made the change, right after the database write returns.
         */
        public void OnGameStateChange();
    }
}
