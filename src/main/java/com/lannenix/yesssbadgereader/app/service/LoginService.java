/*
 * Requests OAuth 2.0 tokens from the UrlUtil.Login endpoint, either with a username and password
 * or with a refresh token. Both public overloads first call Authentication.prepare, then build a
 * form-encoded body with the grant type, the client fields and the scope, and pass it to the
 * private call. The call method posts the form and gives the raw response bytes to
 * Authentication.cannotSetToken. The callback carries no data, only success or failure.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.singleton.Authentication;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginService extends BaseService implements ILoginService {

    public LoginService() { }

    @Override
    public void post(String username, String password, final LoginServiceCallBack callBack) {
        Authentication.prepare();
        RequestBody requestBody = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .add("grant_type", "password")
                .add("client_id","YOUR_CLIENT_ID")
                .add("client_secret","YOUR_CLIENT_SECRET")
                .add( "scope", "ybr-api offline_access")
                .build();
        call(requestBody, callBack);
    }

    @Override
    public void post(String refreshToken, LoginService.LoginServiceCallBack callBack) {
        Authentication.prepare();
        RequestBody requestBody = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token" , refreshToken)
                .add("client_id","YOUR_CLIENT_ID")
                .add("client_secret","YOUR_CLIENT_SECRET")
                .add( "scope", "ybr-api offline_access")
                .build();
        call(requestBody, callBack);
    }

    /**
     * Sends the request through the client inherited from BaseService. OkHttp runs the enqueued
     * callbacks on a worker thread, so a caller that updates UI must switch threads itself.
     */
    private void call(RequestBody requestBody , final LoginServiceCallBack loginServiceCallBack ){
        Request request = new Request.Builder()
                .url(UrlUtil.Login)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(requestBody)
                .build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loginServiceCallBack.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a non-2xx status the body is never read, so the response is closed here
                // before failure is reported.
                if (!response.isSuccessful()){
                    response.close();
                    loginServiceCallBack.onFailure();
                    return;
                }
                ResponseBody responseBody = Objects.requireNonNull(response.body());
                // bytes() reads the whole body and closes it. If cannotSetToken returns true, the
                // login counts as failed even though the HTTP status was successful.
                if(Authentication.cannotSetToken(responseBody.bytes())){
                    loginServiceCallBack.onFailure();
                    return;
                }
                loginServiceCallBack.onSuccess( );
            }
        });
    }

    public interface LoginServiceCallBack{
        void onSuccess( );
        void onFailure();
    }

}
