/*
 * Saves and reads the user name in UserDatabase, adding a record when none exists and otherwise
 * updating the stored one. Reading with no record gives an empty string without querying the
 * value.
 */
package com.lannenix.yesssbadgereader.app.helpers;

import com.lannenix.yesssbadgereader.app.database.UserDatabase;

public class UserHelper {

  public static void setUserName(String userName) {
    if(UserDatabase.totalRecords() > 0) {
      UserDatabase.updateValue(userName, UserDatabase.getValue());
    } else {
      UserDatabase.addUserName(userName);
    }
  }

  public static String getUserName() {
    return UserDatabase.totalRecords() == 0 ? "" : UserDatabase.getValue();
  }
}
