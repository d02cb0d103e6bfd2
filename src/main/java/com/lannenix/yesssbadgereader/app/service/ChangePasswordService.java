/*
 * Changes the password by serializing an UpdatePasswordDto with Gson and sending it as a PUT to
 * UrlUtil.ChangePassword on the client inherited from BaseService. Unlike the other services here,
 * this one reports problems through onFailure, which covers both transport errors and non-2xx
 * statuses. The response body is never read, and the outcome arrives on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.UpdatePasswordDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChangePasswordService extends BaseService implements IChangePasswordService {
    /**
     * Hides BaseService.JSON with the same media type string, so request bodies built in this
     * class use this private copy.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Exactly two outcomes are reported: onSuccess for a 2xx response and onFailure for everything
     * else.
     */
    public interface ChangePasswordServiceCallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * This method sends a PUT through CreatePutRequest.
     */
    @Override
    public void put(UpdatePasswordDto requestData, ChangePasswordServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(requestData));
        call(body, callBack);
    }

    private void call(RequestBody body, final ChangePasswordServiceCallBack changePasswordServiceCallBack) {
        Request request = ApiUtil.CreatePutRequest(UrlUtil.ChangePassword, body);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        changePasswordServiceCallBack.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only the status code is checked, and it remains readable after closing:
                        // 204 leads to onSuccess, while 400 leads to onFailure.
                        response.close();
                        if (response.isSuccessful()) {
                            changePasswordServiceCallBack.onSuccess();
                        } else {
                            changePasswordServiceCallBack.onFailure();
                        }
                    }
                });
    }
}
