/*
 * Stores the refresh token in AuthenticationDatabase, adding it when the table is empty and
 * otherwise updating it while passing the currently stored token alongside the new one.
 */
package com.lannenix.yesssbadgereader.app.helpers;

import com.lannenix.yesssbadgereader.app.database.AuthenticationDatabase;

public class RefreshTokenHelper {
  public static void setRefreshToken(String refreshToken) {
    if(AuthenticationDatabase.totalRecords() == 0) {
      AuthenticationDatabase.addRefreshToken(refreshToken);
    } else {
      AuthenticationDatabase.updateRefreshToken(refreshToken, AuthenticationDatabase.getRefreshToken());
    }
  }
}
