/*
 * Holds the shared names for the database file, its tables and its columns, used by DatabaseHelper
 * and the three table classes.
 */
package com.lannenix.yesssbadgereader.app.database;

public class DbConstants {

    public static final String DATABASE_NAME = "ybreader_database";
    /**
     * Raising this number makes DatabaseHelper.onUpgrade drop and recreate every table, which
     * erases all stored rows.
     */
    public static final int DATABASE_VERSION = 3;

    public static final String TABLE_AUTHENTICATION = "table_authentication";
    public static final String TABLE_AUTO_LOGIN = "table_auto_login";
    public static final String TABLE_USER = "table_user";

    public static final String KEY_REFRESH_TOKEN = "key_refresh_token";
    public static final String KEY_AUTO_SIGN_IN = "key_auto_sign_in";
    public static final String KEY_DONT_ASK_AGAIN = "key_dontaskagain";
    public static final String KEY_USERNAME = "key_username";
}
