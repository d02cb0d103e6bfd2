/*
 * Stores and reads refresh tokens in a table with one text column. Every method opens the database
 * through DatabaseManager, runs one query or write, then calls closeDatabase, so each open is
 * paired with a close. If opening throws, the method stops at once and returns 0, "" or writes
 * nothing, and errors from closing are ignored. Nothing keeps the table to one row:
 * addRefreshToken inserts on every call, and updateRefreshToken changes only rows whose token
 * equals the old value.
 */
package com.lannenix.yesssbadgereader.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AuthenticationDatabase {

    /**
     * Counts rows by fetching the whole table and reading the cursor's row count. It also returns
     * 0 when opening fails, so a caller cannot tell that case from an empty table.
     */
    public static int totalRecords() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return 0;
        }

        String countQuery = "SELECT * FROM " + DbConstants.TABLE_AUTHENTICATION;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return count;
    }

    public static void addRefreshToken(String refreshToken) {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConstants.KEY_REFRESH_TOKEN, refreshToken);

        // The insert result is not checked, so a write that fails leaves no trace for the caller.
        db.insert(DbConstants.TABLE_AUTHENTICATION, null, contentValues);
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}
    }

    /**
     * Reads column 0 of the first row returned. There is no ORDER BY, so with several rows the
     * token returned depends on SQLite's row order. Returns "" for an empty table or when opening
     * fails.
     */
    public static String getRefreshToken() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return "";
        }

        String selectQuery = "SELECT * FROM " + DbConstants.TABLE_AUTHENTICATION;
        Cursor cursor =  db.rawQuery(selectQuery, null);
        if (cursor != null) cursor.moveToFirst();

        String refreshToken = cursor.getCount() > 0 ? cursor.getString(0) : "";
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return refreshToken;
    }

    public static void updateRefreshToken(String newRefreshToken, String oldRefreshToken) {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(DbConstants.KEY_REFRESH_TOKEN, newRefreshToken);
        // Rows are matched by the old token's text, not by a row id. Every row holding that text
        // is changed, and if none matches, nothing changes and no row is added.
        String where = DbConstants.KEY_REFRESH_TOKEN + " = ?";

        db.update(DbConstants.TABLE_AUTHENTICATION, values, where,
                new String[] { oldRefreshToken } );
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}
    }
}
