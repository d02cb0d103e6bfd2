/*
 * Keeps an auto sign-in value and a don't-ask-again flag in a two-column table, both stored as
 * text. The readers take only the first row: getAutoLogin reads column 0 and doNotAskAgain reads
 * column 1, so both depend on the column order set in DatabaseHelper.onCreate. Each method opens
 * the database through DatabaseManager, does one operation and closes it again. If opening throws,
 * the method returns "" or 0, or does nothing.
 */
package com.lannenix.yesssbadgereader.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AutoLoginDatabase {

    /**
     * Returns column 0 of the first row. Returns "" for an empty table or when the database cannot
     * be opened.
     */
    public static String getAutoLogin() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return "";
        }

        String selectQuery = "SELECT * FROM " + DbConstants.TABLE_AUTO_LOGIN;
        Cursor cursor =  db.rawQuery(selectQuery, null);
        if (cursor != null) cursor.moveToFirst();

        String autoSignIn = cursor.getCount() > 0 ? cursor.getString(0) : "";
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return autoSignIn;
    }

    /**
     * Returns the stored text "true" or "false" from the first row. It returns "" when the table
     * is empty or the database cannot be opened, so callers have to compare strings rather than
     * expect one of two values.
     */
    public static String doNotAskAgain() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return "";
        }

        String selectQuery = "SELECT * FROM " + DbConstants.TABLE_AUTO_LOGIN;
        Cursor cursor =  db.rawQuery(selectQuery, null);
        if (cursor != null) cursor.moveToFirst();

        String doNotAskAgain = cursor.getCount() > 0 ? cursor.getString(1) : "";
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return doNotAskAgain;
    }

    /**
     * Both columns are TEXT, so the flag is stored as the string "true" or "false", not as an
     * integer. The column holds don't-ask-again, the inverse of askAgain. No existing row is
     * checked, so repeated calls add more rows.
     */
    public static void addAutoLogin(String autoSignIn, boolean askAgain) {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConstants.KEY_AUTO_SIGN_IN, autoSignIn);
        contentValues.put(DbConstants.KEY_DONT_ASK_AGAIN, (askAgain ? "false" : "true"));

        db.insert(DbConstants.TABLE_AUTO_LOGIN, null, contentValues);
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}
    }

    /**
     * Finds rows by their current sign-in value and rewrites both columns. The flag is inverted as
     * in addAutoLogin, so askAgain true stores "false". When no row matches, nothing is written
     * and no row is inserted.
     */
    public static void updateValue(String newAutoSignInValue, String oldAutoSignInValue, boolean askAgain) {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(DbConstants.KEY_AUTO_SIGN_IN, newAutoSignInValue);
        values.put(DbConstants.KEY_DONT_ASK_AGAIN, (askAgain ? "false" : "true"));
        String where = DbConstants.KEY_AUTO_SIGN_IN + " = ?";

        db.update(DbConstants.TABLE_AUTO_LOGIN, values, where,
                new String[] { oldAutoSignInValue } );
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}
    }

    /**
     * Counts rows by loading the whole table. It also returns 0 when the database cannot be
     * opened.
     */
    public static int totalRecords() {
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            return 0;
        }

        String countQuery = "SELECT * FROM " + DbConstants.TABLE_AUTO_LOGIN;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ignored) {}

        return count;
    }
}
