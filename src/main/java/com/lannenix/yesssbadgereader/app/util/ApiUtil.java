/*
 * Builds the OkHttp client and the requests the app sends. BuildGeneric gives a client with
 * two-minute timeouts and TokenAuthenticatorService attached as its authenticator. The
 * Create*Request methods add the language header from LanguageUtil to every request. All except
 * the Anonymous ones also add a bearer token, read from Access at the moment the request is built,
 * so a request built before Access changes keeps the token it was built with.
 */
package com.lannenix.yesssbadgereader.app.util;

import android.os.Build;

import com.lannenix.yesssbadgereader.app.TLSSocketFactory;
import com.lannenix.yesssbadgereader.app.service.TokenAuthenticatorService;
import com.lannenix.yesssbadgereader.app.singleton.Access;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiUtil {

    public static OkHttpClient BuildGeneric() {
        // Below Lollipop the builder is given TLSSocketFactory; if constructing it throws, the
        // builder is replaced by a fresh one, so the client falls back to the default socket
        // factory with the same timeouts and authenticator.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            try {
                b.sslSocketFactory(new TLSSocketFactory());
            } catch (Exception ex) {
                b = new OkHttpClient.Builder();
            }
            // 120000 ms is two minutes, applied alike to connect, write and read on both branches.
            b.connectTimeout(120000, TimeUnit.MILLISECONDS);
            b.writeTimeout(120000, TimeUnit.MILLISECONDS);
            b.readTimeout(120000, TimeUnit.MILLISECONDS);
            b.authenticator(new TokenAuthenticatorService());
            return b.build();
        }

        return new OkHttpClient.Builder()
                .connectTimeout(120000, TimeUnit.MILLISECONDS)
                .writeTimeout(120000, TimeUnit.MILLISECONDS)
                .readTimeout(120000, TimeUnit.MILLISECONDS)
                .authenticator(new TokenAuthenticatorService())
                .build();
    }

    /**
     * After Authentication resets Access the token is "", so the header becomes "Bearer " with
     * nothing after it.
     */
    public static Request CreateGetRequest(String url) {
        return new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + Access.getToken())
                .addHeader("language", LanguageUtil.get())
                .get()
                .build();
    }

    /**
     * A null body is replaced by an empty byte body because OkHttp's post requires a non-null
     * body; the Content-Type header is sent even then.
     */
    public static Request CreatePostRequest(String url, RequestBody body) {
        return new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + Access.getToken())
                .addHeader("language", LanguageUtil.get())
                .post(body == null ? RequestBody.create(null, new byte[0]) : body)
                .build();
    }

    /**
     * Unlike the authenticated POST builder, the body is passed through as given.
     */
    public static Request CreateDeleteRequest(String url, RequestBody body) {
        return new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + Access.getToken())
                .addHeader("language", LanguageUtil.get())
                .delete(body)
                .build();
    }

    public static Request CreatePutRequest(String url, RequestBody body) {
        return new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + Access.getToken())
                .addHeader("language", LanguageUtil.get())
                .put(body)
                .build();
    }

    /**
     * The Anonymous variants send no Authorization header and do not read Access; their POST and
     * PUT pass the body through without substituting an empty one.
     */
    public static Request CreateAnonymousPostRequest(String url, RequestBody body) {
        return new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("language", LanguageUtil.get())
                .post(body)
                .build();
    }

    public static Request CreateAnonymousPutRequest(String url, RequestBody body) {
        return new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("language", LanguageUtil.get())
                .put(body)
                .build();
    }

    public static Request CreateAnonymousGetRequest(String url) {
        return new Request.Builder()
                .url(url)
                .addHeader("language", LanguageUtil.get())
                .get()
                .build();
    }
}
