/*
 * Holds one shared GameListDB behind a lazily created singleton, and seeds it from a JSON array in
 * the assets file game_list.properties. updateAllGames reads that asset as text, parses each
 * element into a GameInfo and saves the list through GameListDB. It then sets the
 * need_update_games config flag to true, so the import runs only while that flag reads false.
 */
package com.tencent.gamehelper.database;

import com.tencent.gamehelper.entity.GameInfo;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.mhoapp.Mho;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DatabaseTools {

    private static DatabaseTools    instance;
    private static GameListDB       mGameListDB;

    /**
     * The first call creates both the instance and the GameListDB that getGameListDB hands out;
     * later calls reuse both.
     */
    public static DatabaseTools getInstance() {
        if (instance == null) {
            synchronized (DatabaseTools.class) {
                instance = new DatabaseTools();
                mGameListDB = new GameListDB();
            }
        }
        return instance;
    }

    public GameListDB getGameListDB() {
        return mGameListDB;
    }

    private DatabaseTools() {
    }

    /**
     * 从assets中的游戏列表导入数据库，只执行一次
     */
    public void updateAllGames() {
        Boolean update = ConfigManager.getInstance().getBooleanConfig("need_update_games");
        if (!update) {
            List<GameInfo> mGameInfos = new ArrayList<GameInfo>();
            // getAllGames returns null for an empty or unparsable array. In that case an empty
            // list is passed on, and saveGameToDB returns without writing anything.
            List<GameInfo> allGames = getAllGames(getGameList());
            if (allGames != null) {
                mGameInfos.addAll(allGames);
            }
            getGameListDB().saveGameToDB(mGameInfos);
            // The flag is set even when nothing was imported, so an empty or unreadable asset is
            // not read again on later calls.
            ConfigManager.getInstance().putBooleanConfig("need_update_games", true);
        }
    }

    private List<GameInfo> getAllGames(String str) {
        JSONArray jGames;
        try {
            jGames = new JSONArray(str);
            // An empty array gives null rather than an empty list, and so does a JSONException. A
            // non-object element becomes a GameInfo with id 0 and null name and icon.
            if (jGames == null || jGames.toString().equals("[]")) {
                return null;
            }
            List<GameInfo> list = new ArrayList<GameInfo>();
            for (int i = 0; i < jGames.length(); i++) {
                list.add(new GameInfo(jGames.optJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getGameList() {
        String str = "";
        try {
            InputStream is = Mho.getAppContext().getAssets().open("game_list.properties");
            BufferedInputStream bis = new BufferedInputStream(is);

            // The whole asset is read with one read call into a buffer sized by available(), then
            // decoded with the platform default charset. On IOException the result is the empty
            // string.
            byte[] buffer = new byte[bis.available()];
            bis.read(buffer);
            str = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
