/*
 * Lets OkHttp recover from an expired access token: on a 401 response it asks for a new token with
 * the stored refresh token and retries the original request. The refresh is a blocking form POST
 * on a separate client, run on the thread that made the failed call. The refresh reply goes to
 * Authentication.cannotSetToken. If it is accepted, the push tag and saved refresh token are
 * updated, and the request is rebuilt with the bearer token from Access. Any other status, or a
 * rejected refresh reply, returns null, so OkHttp stops retrying and delivers the 401.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.onesignal.OneSignal;
import com.lannenix.yesssbadgereader.app.helpers.RefreshTokenHelper;
import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.singleton.Authentication;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

public class TokenAuthenticatorService implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Any other status returns null, which makes OkHttp give up and deliver the response
        // unchanged.
        if (response.code() == 401) {
            // Refresh the access token and retry the request with the new bearer token
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Fields of the OAuth 2 refresh-token grant; the offline_access scope is requested
            // again so the reply can include a new refresh token.
            formBuilder.add("grant_type", "refresh_token");
            formBuilder.add("refresh_token", Access.getRefreshToken());
            formBuilder.add("client_id", "YOUR_CLIENT_ID");
            formBuilder.add("client_secret", "YOUR_CLIENT_SECRET");
            formBuilder.add("scope", "ybr-api offline_access");

            Authentication.prepare();

            // A new client with 2-minute (120000 ms) timeouts. Because it is built from a fresh
            // Builder it has no authenticator, so a 401 on the refresh call is not fed back into
            // this method.
            OkHttpClient refreshClient = new OkHttpClient.Builder().connectTimeout(120000L, TimeUnit.MILLISECONDS).writeTimeout(120000L, TimeUnit.MILLISECONDS).readTimeout(120000L, TimeUnit.MILLISECONDS).build();

            Request refreshRequest = new Request.Builder()
                    .url(UrlUtil.Login)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .post(formBuilder.build())
                    .build();

            ResponseBody body = refreshClient.newCall(refreshRequest).execute().body();
            // Throws NullPointerException instead of carrying on without a token.
            Objects.requireNonNull(body);

            // bytes() reads and closes the refresh body; if the token cannot be set, null is
            // returned so the original 401 reaches the caller.
            if (Authentication.cannotSetToken(body.bytes())) return null;

            // These run only after the new token is accepted, so the push tag and persisted
            // refresh token follow the values Access now holds.
            OneSignal.sendTag("UserId", Access.getUserId());
            RefreshTokenHelper.setRefreshToken(Access.getRefreshToken());

            // header() replaces any existing Authorization value instead of adding a second one,
            // so the retry carries only the new token.
            return response.request().newBuilder()
                    .header("Authorization", "Bearer " + Access.getToken())
                    .build();
        } else {
            return null;
        }
    }
}
