/*
 * Holds a user's barcode, login and scan counts, check-in and terms flags, and last login string,
 * which it reformats for display.
 */
package com.lannenix.yesssbadgereader.app.model;

public class UserInfo {

  public String Barcode;

  public int NumberOfLogin;

  public String LastLoginDate;

  public int NumberOfScans;

  public boolean AllowedToCheckIn;

  public int CustomerAccounts;

  public boolean TermsAccepted;

  public UserInfo() {

  }

  private String LastDate() {
    if(LastLoginDate == null) return "";

    // Requires LastLoginDate to have at least ten characters and takes the first ten as
    // yyyy-MM-dd; a null value gives an empty string.
    return LastLoginDate.substring(0, 10);
  }

  public String LastDateFormatted() {
    String ld = LastDate();
    if (ld.equals("")) return ld;

    // Reorders the yyyy-MM-dd parts as dd/MM/yyyy by fixed positions: year at 0-4, month at 5-7,
    // day at 8-10.
    String year = ld.substring(0, 4);
    String month = ld.substring(5, 7);
    String day = ld.substring(8, 10);
    return day +"/" +month+"/" +year;
  }
}
