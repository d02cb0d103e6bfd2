package com.lannenix.yesssbadgereader.app.helpers;

import com.lannenix.yesssbadgereader.app.database.UserDatabase;

public class UserHelper {

  public static void setUserName(String email) {
    if(UserDatabase.totalRecords() > 0) {
      // Replaces the stored name, found by its current value.
      UserDatabase.updateValue(email, UserDatabase.getValue());
    } else {
      UserDatabase.addUserName(email);
    }
  }

  public static String getUserName() {
    // Returns "" rather than null when nothing is stored.
    return UserDatabase.totalRecords() == 0 ? "" : UserDatabase.getValue();
  }
}
