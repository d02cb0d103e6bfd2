/*
 * Requests a password reset by serialising a ForgotPasswordDto with Gson and sending it
 * asynchronously as a PUT to UrlUtil.ForgotPassword. ForgotPasswordServiceCallBack receives
 * onSuccess or onError on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ForgotPasswordDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ForgotPasswordService extends BaseService implements IForgotPasswordService {
    @Override
    public void put(ForgotPasswordDto dto, ForgotPasswordServiceCallBack callBack) {
        Gson gson = new Gson();

        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));

        call(requestBody, callBack);
    }

    private void call(RequestBody body, ForgotPasswordServiceCallBack callBack) {
        // Unlike the POST services shown here, the request is built with
        // ApiUtil.CreateAnonymousPutRequest.
        Request request = ApiUtil.CreateAnonymousPutRequest(UrlUtil.ForgotPassword, body);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not used, so the response is closed before the status check. Every
                // non-2xx code, and any transport failure, maps to onError.
                response.close();
                if(!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface ForgotPasswordServiceCallBack {
        void onSuccess();

        void onError();
    }
}
