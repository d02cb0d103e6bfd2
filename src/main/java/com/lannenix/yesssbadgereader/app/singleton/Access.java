/*
 * Holds the signed-in session as process-wide static fields: the access and refresh tokens, the
 * token type, the lifetime as received and as an absolute Date, the user id and the role.
 * Authentication writes these fields when a token is accepted and resets them on prepare or
 * dispose. ApiUtil reads the token for request headers, and RoleUtil reads the role and the user
 * id.
 */
package com.lannenix.yesssbadgereader.app.singleton;

import java.util.Date;

public class Access {
    private static String Token;
    private static String Role;
    /**
     * Expires keeps the raw seconds string from the token response, while Expire holds the point
     * in time derived from it.
     */
    private static String Expires;
    private static String TokenType;
    private static Date Expire;
    private static String RefreshToken;
    private static String UserId;

    public static void setToken(String token) {
        Access.Token = token;
    }

    public static void setExpires(String expires) {
        Access.Expires = expires;
    }

    public static void setTokenType(String tokenType) {
        Access.TokenType = tokenType;
    }

    public static void setExpire(Date expire) {
        Access.Expire = expire;
    }

    public static void setRefreshToken(String refreshTOken) {
        Access.RefreshToken = refreshTOken;
    }

    public static void setUserId(String userId) {
        Access.UserId = userId;
    }

    public static String getToken() {
        return Access.Token;
    }

    public static String getExpires() {
        return Access.Expires;
    }

    public static String getTokenType() {
        return Access.TokenType;
    }

    public static Date getExpire() {
        return Access.Expire;
    }

    public static String getRefreshToken() {
        return Access.RefreshToken;
    }

    public static String getUserId() {
        return Access.UserId;
    }

    public static void setRole(String role) {
        Access.Role = role;
    }

    public static String getRole() {
        return Access.Role;
    }
}
