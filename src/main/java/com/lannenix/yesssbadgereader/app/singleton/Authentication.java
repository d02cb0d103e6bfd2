/*
 * Fills and clears the session state kept in Access. prepare and dispose both wipe it, leaving
 * every string empty and the expiry date null. cannotSetToken parses a login response, stores the
 * token fields and computes an absolute expiry. It then reads the user id and role from the
 * token's middle segment.
 */
package com.lannenix.yesssbadgereader.app.singleton;

import android.util.Base64;

import java.util.Calendar;

import org.json.JSONObject;

public class Authentication {
    public static void prepare() {
        reset();
    }

    public static void dispose() {
        reset();
    }

    private static void reset() {
        Access.setTokenType("");
        Access.setToken("");
        Access.setUserId("");
        Access.setRefreshToken("");
        Access.setExpires("");
        Access.setExpire(null);
        Access.setRole("");
    }

    /**
     * Returns true on failure and false on success. Fields are stored as each step succeeds, so a
     * failure part-way through leaves earlier values, such as the new token, already in Access.
     */
    public static boolean cannotSetToken(byte[] data) {
        String decodedTokenData;
        try {
            JSONObject json = new JSONObject(new String(data));
            String newToken = json.getString("access_token");
            if (newToken == null || newToken.equals("")) return true;
            Access.setToken(json.getString("access_token"));
            Access.setExpires(json.getString("expires_in"));
            Access.setTokenType(json.getString("token_type"));
            Calendar c = Calendar.getInstance();
            // expires_in is seconds from now, so "3600" sets Expire one hour after this call; a
            // non-numeric value throws, and the method reports failure.
            c.add(Calendar.SECOND, Integer.parseInt(Access.getExpires()));
            Access.setExpire(c.getTime());
            Access.setRefreshToken(json.getString("refresh_token"));
            // Takes the second dot-separated segment of the token and Base64-decodes it as JSON; a
            // token with no dot throws here and is reported as failure.
            byte[] payloadBytes = Base64.decode(Access.getToken().split("\\.")[1], Base64.DEFAULT);
            try {
                decodedTokenData = new String(payloadBytes, "UTF-8");
            } catch (Exception e) {
                // An empty payload then fails to parse as JSON below, so this path also ends in
                // returning true.
                decodedTokenData = "";
            }
            JSONObject tokenJson = new JSONObject(decodedTokenData);
            Access.setUserId(tokenJson.getString("UserId"));
            Access.setRole(tokenJson.getString("role"));
        } catch (Exception e) {
            return true;
        }
        return false;
    }
}
