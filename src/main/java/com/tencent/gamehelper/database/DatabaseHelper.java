/*
 * Creates the app's SQLite database on first open by running the SQL statements kept in a raw
 * resource, all inside one transaction. The constructor keeps the Context that onCreate later uses
 * to open that resource. onUpgrade is empty, so raising the version leaves the stored schema
 * unchanged.
 */
package com.tencent.gamehelper.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mhoapp.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "game_tools_global.db";

    private static final int DATABASE_VERSION = 1;
    private Context ctx;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         * 加载raw文件夹下的global_database文件并创建数据库，语句以;结尾
         */
        try {
            InputStream is = ctx.getResources().openRawResource(
                    R.raw.global_database);

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            String line = null;
            String statment = "";
            db.beginTransaction();
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() != 0) {
                    // Blank lines are skipped, and every other line is trimmed and joined after a
                    // space. For example, "CREATE TABLE t (" and "a INTEGER);" build " CREATE
                    // TABLE t ( a INTEGER);".
                    statment += " " + line;
                }
                // A statement runs only once the joined text ends with a semicolon. Text left over
                // after the last semicolon is not executed.
                if (statment.endsWith(";")) {
                    statment = statment.replaceAll("\t", " ");
                    db.execSQL(statment);
                    statment = "";
                }
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // Read or execSQL failures all surface as an SQLException. Because
            // setTransactionSuccessful was not reached, endTransaction rolls back the statements
            // already run.
            throw new SQLException("create database failed...");
        } finally {

            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
