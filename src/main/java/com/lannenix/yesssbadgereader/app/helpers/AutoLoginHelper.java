/*
 * Keeps the auto-login choice and its ask-again flag in AutoLoginDatabase as "true"/"false"
 * strings. Writes add a record when the store is empty and update the existing one otherwise.
 */
package com.lannenix.yesssbadgereader.app.helpers;

import com.lannenix.yesssbadgereader.app.database.AutoLoginDatabase;

public class AutoLoginHelper {

  public static void setAutoLogin(boolean autoLogin, boolean askAgain) {
    if(AutoLoginDatabase.totalRecords() > 0) {
      AutoLoginDatabase.updateValue(autoLogin ? "true" : "false", AutoLoginDatabase.getAutoLogin(), askAgain);
    } else {
      AutoLoginDatabase.addAutoLogin(autoLogin ? "true" : "false", askAgain);
    }
  }

  public static boolean canAskAgain() {
    // An empty store allows asking; once a record exists, only the exact string "false" allows it.
    return AutoLoginDatabase.totalRecords() <= 0 || AutoLoginDatabase.doNotAskAgain().equals("false");
  }

  public static boolean canAutoLogin() {
    return AutoLoginDatabase.totalRecords() > 0 && AutoLoginDatabase.getAutoLogin().equals("true");
  }
}
