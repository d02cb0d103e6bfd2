/*
 * Uploads a new register entry to the server with a POST and reports only success or failure. post
 * serializes the CreateRegisterDto with Gson into a UTF-8 JSON body, and call enqueues it on the
 * shared OkHttp client. The reply is judged by its status code alone, on OkHttp's background
 * thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateRegisterDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRegisterService extends BaseService implements IUploadRegisterService {
    /**
     * Media type for the serialized register; inside this class it takes precedence over any
     * inherited field named JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void post(CreateRegisterDto request, UploadRegisterServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        call(body, callBack);
    }

    private void call(RequestBody body, UploadRegisterServiceCallBack callBack) {
        // Built with the regular POST helper rather than the anonymous one that the sign-up
        // services use.
        Request request = ApiUtil.CreatePostRequest(UrlUtil.CreateRegister, body);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed before the status check because the body is never read; isSuccessful only
                // looks at the status code, so it still works after close.
                response.close();
                if (!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface UploadRegisterServiceCallBack {
        void onError();

        void onSuccess();
    }
}
