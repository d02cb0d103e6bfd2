/*
 * Stores a user name in a table with one text column. Each method opens the database through
 * DatabaseManager, does one query or write and closes it, ignoring errors from closing. If opening
 * throws, the method returns "" or 0, or does nothing. Inserts never check for an existing row, so
 * a caller who wants one stored name must choose between addUserName and updateValue, for example
 * by checking totalRecords.
 */
package com.lannenix.yesssbadgereader.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDatabase {

    /**
     * Returns the name in column 0 of the first row. Returns "" when the table is empty or the
     * database cannot be opened.
     */
    public static String getValue() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return "";
        }

        String selectQuery = "SELECT * FROM " + DbConstants.TABLE_USER;
        Cursor cursor =  db.rawQuery(selectQuery, null);
        if (cursor != null) cursor.moveToFirst();

        String userName = cursor.getCount() > 0 ? cursor.getString(0) : "";
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return userName;
    }

    /**
     * Adds a row on every call. After two calls the table holds two names, and getValue returns
     * whichever row SQLite yields first.
     */
    public static void addUserName(String userName) {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConstants.KEY_USERNAME, userName);

        db.insert(DbConstants.TABLE_USER, null, contentValues);
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}
    }

    /**
     * Renames every row whose name equals oldUserNameValue. If no row matches, the table stays
     * unchanged and no row is inserted.
     */
    public static void updateValue(String newUserNameValue, String oldUserNameValue) {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(DbConstants.KEY_USERNAME, newUserNameValue);
        String where = DbConstants.KEY_USERNAME + " = ?";

        db.update(DbConstants.TABLE_USER, values, where,
                new String[] { oldUserNameValue } );
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}
    }

    /**
     * Loads all rows to count them. It also returns 0 when opening fails.
     */
    public static int totalRecords() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return 0;
        }

        String countQuery = "SELECT * FROM " + DbConstants.TABLE_USER;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return count;
    }
}
