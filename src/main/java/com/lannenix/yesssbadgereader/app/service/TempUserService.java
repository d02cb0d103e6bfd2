/*
 * Creates a temporary user through an anonymous POST and reports only success or failure. post
 * serializes the CreateTempUserDto with Gson, and call enqueues it on the shared OkHttp client.
 * The reply body is never read, so no server error detail reaches the caller.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateTempUserDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TempUserService extends BaseService implements ITempUserService {

    @Override
    public void post(CreateTempUserDto request, TempUserCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        call(body, callBack);
    }

    private void call(RequestBody body, TempUserCallBack callBack) {
        Request request = ApiUtil.CreateAnonymousPostRequest(UrlUtil.CreateTempUser, body);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response){
                // Closing first is harmless because only the status code is checked afterwards,
                // and it releases the connection on every path.
                response.close();
                if (!response.isSuccessful()) {
                    callBack.onFailure();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    /**
     * Network errors and rejected requests both arrive as onFailure, with no way to tell them
     * apart.
     */
    public interface TempUserCallBack {
        void onSuccess();

        void onFailure();
    }
}
