/*
 * Stores one game entry. Its schema is reflected into the static dbInfo when the class loads, and
 * rows are matched by f_gameId rather than by the auto-increment f_Id.
 */
package com.tencent.gamehelper.model;

public class GameItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(GameItem.class);
    /**
     * Must come after dbInfo, because static initializers run in textual order and getCreateSql
     * reads dbInfo.
     */
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_Id = -1;
    public int f_gameId;
    public String f_gameName;
    public String f_gameLogo;
    public String f_background;
    public String f_gameConfig;
    public String f_param;
    public boolean f_isSelected = false;
    public int f_order;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        String[] wheres = new String[1];
        wheres[0] = "f_gameId";
        return wheres;
    }

    @Override
    public void setRowId(long rowid) {
        f_Id = rowid;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }
}
