/*
 * Counts the users of one writable SQLiteDatabase, so the database is fetched on the first
 * openDatabase and closed when the counter drops back to zero. initializeInstance must run before
 * getInstance, which otherwise throws IllegalStateException.
 */
package com.lannenix.yesssbadgereader.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one writable database over the single DatabaseHelper. Each openDatabase() is matched by a
 * closeDatabase(); the database is closed when the last user closes it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            // The helper is static and set only together with the first instance, so later calls
            // with another helper are ignored.
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Example: the counter going from 0 to 1 fetches the database from the helper; going from
        // 1 to 2 returns the mDatabase already held.
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
