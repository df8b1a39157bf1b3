/*
 * Holds two public string key constants, where each value is the lowercase form of its field's
 * name.
 */
package com.tencent.mhoapp.db;

public class Constants {
    public static final String SP_KEY_COMMENT_DELETE_ID = "sp_key_comment_delete_id";
    public static final String SP_KEY_COMMENT_USER_ID = "sp_key_comment_user_id";
}
