/*
 * Keeps a de-duplicated list of names in one SQLite table with an auto-increment id, a type and a
 * name. Each initDB call opens its own helper and writable connection through the app-wide context
 * in AppManager. That connection stays open until closeDB, so whoever calls initDB should close
 * it. insertLogin stores under any type, while findLoginAll reads only rows whose type is "login".
 */
package com.draronix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zzsk.com.basic_module.manager.AppManager;

/**
 * 登录过的账号名记录(SQLite)
 */
public class DBManager {
    private static final String DB_NAME = "draronix.db";
    private static final String TABLE = "login_history";
    /**
     * Opened in the constructor and shared by every method until closeDB; using the instance after
     * closing fails.
     */
    private SQLiteDatabase db;

    private DBManager(Context context) {
        db = new DBHelper(context).getWritableDatabase();
    }

    public static DBManager initDB() {
        return new DBManager(AppManager.context);
    }

    /**
     * 保存一个登录名，已有的不重复保存
     */
    public void insertLogin(String type, String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        // Duplicates are found by a select on the exact type and name pair before inserting; the
        // table itself has no unique constraint.
        Cursor cursor = db.query(TABLE, new String[]{"name"}, "type = ? AND name = ?", new String[]{type, name}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("name", name);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * 全部登录名，最近保存的在前
     */
    public List<String> findLoginAll() {
        List<String> list = new ArrayList<>();
        // Descending _id gives newest first, because AUTOINCREMENT ids only grow.
        Cursor cursor = db.query(TABLE, new String[]{"name"}, "type = ?", new String[]{"login"}, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    public void closeDB() {
        db.close();
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only runs when the database file does not exist yet; later schema changes would need
            // a higher version and onUpgrade.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
