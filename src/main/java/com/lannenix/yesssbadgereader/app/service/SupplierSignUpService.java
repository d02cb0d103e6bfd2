/*
 * Submits a supplier's access request through an anonymous POST and reports how the server
 * answered. post serializes the SupplierRequestAccessDto with Gson, and call enqueues it on the
 * shared OkHttp client, with the reply arriving on OkHttp's background thread. The three known
 * server codes UserExists, FailedToCreate and PendingUserName become hurdles. Other failures
 * become onError, and a 2xx reply becomes onSuccess.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SupplierSignUpService extends BaseService implements ISupplierSignUpService {

    @Override
    public void post(SupplierRequestAccessDto request, SupplierSignUpServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        call(body, callBack);
    }

    private void call(RequestBody body, SupplierSignUpServiceCallBack callBack) {
        Request request = ApiUtil.CreateAnonymousPostRequest(UrlUtil.SupplierRequestAccess, body);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if (response.body() != null) {
                        String errorStr = response.body().string();
                        ErrorDto error = ErrorDto.Parse(errorStr);
                        // Unlisted codes fall through to onError, including FailedToSave, which
                        // the visitor sign-up does treat as a hurdle.
                        switch (error.Message) {
                            case "UserExists":
                                callBack.onHurdle("UserExists");
                                return;
                            case "FailedToCreate":
                                callBack.onHurdle("FailedToCreate");
                                return;
                            case "PendingUserName":
                                callBack.onHurdle("PendingUserName");
                                return;
                        }
                    }

                    callBack.onError();
                    return;
                }

                // The body carries nothing the caller needs, so it is closed before the success
                // callback to free the connection.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    public interface SupplierSignUpServiceCallBack {
        void onHurdle(String message);

        void onError();

        void onSuccess();
    }
}
