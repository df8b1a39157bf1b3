/*
 * Stores one role with the same static schema setup as GameItem. It is also Serializable, which
 * does not cover the static dbInfo and CREATE_TABLE.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

public class Role extends DBItem implements Serializable {
    public static DBInfo dbInfo = initAutoDBInfo(Role.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);
    private static final long serialVersionUID = 1L;

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_Id = -1;
    public long f_roleId;
    public long f_uin;
    public int f_gameId;
    public String f_gameName;
    public String f_roleIcon;
    public boolean f_main;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        String[] wheres = new String[3];
        wheres[0] = "f_roleId";
        wheres[1] = "f_uin";
        wheres[2] = "f_gameId";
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
