/*
 * Defines the SQLite schema for the three local tables, using the name and version from
 * DbConstants, and rebuilds that schema when the version changes.
 */
package com.lannenix.yesssbadgereader.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DbConstants.DATABASE_NAME, null, DbConstants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_AUTHENTICATION_TABLE = "CREATE TABLE IF NOT EXISTS "
                + DbConstants.TABLE_AUTHENTICATION
                + "("
                + DbConstants.KEY_REFRESH_TOKEN + " TEXT"
                + ")";

        // The column order here sets the indexes the readers use: AutoLoginDatabase reads the
        // sign-in value at 0 and the flag at 1.
        String CREATE_AUTO_LOGIN_TABLE = "CREATE TABLE IF NOT EXISTS "
                + DbConstants.TABLE_AUTO_LOGIN
                + "("
                + DbConstants.KEY_AUTO_SIGN_IN + " TEXT" + ", "
                + DbConstants.KEY_DONT_ASK_AGAIN + " TEXT"
                + ")";

        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
                + DbConstants.TABLE_USER
                + "("
                + DbConstants.KEY_USERNAME + " TEXT"
                + ")";

        db.execSQL(CREATE_AUTHENTICATION_TABLE);
        db.execSQL(CREATE_AUTO_LOGIN_TABLE);
        db.execSQL(CREATE_USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables with no migration, so stored tokens,
        // auto-login settings and user names are lost. onCreate then makes empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_AUTHENTICATION);
        db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_AUTO_LOGIN);
        db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_USER);

        onCreate(db);
    }
}
