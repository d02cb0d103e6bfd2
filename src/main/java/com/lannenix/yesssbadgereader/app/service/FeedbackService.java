/*
 * Posts general feedback by serialising a CreateFeedbackDto with Gson and sending it
 * asynchronously to UrlUtil.Feedback. FeedbackServiceCallBack receives onSuccess for a 2xx status
 * and onError otherwise, on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateFeedbackDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackService extends BaseService implements IFeedbackService {

    @Override
    public void post(CreateFeedbackDto dto, FeedbackServiceCallBack callBack) {
        Gson gson = new Gson();

        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));

        call(requestBody, callBack);
    }

    private void call(RequestBody body, FeedbackServiceCallBack callBack) {
        Request request = ApiUtil.CreatePostRequest(UrlUtil.Feedback, body);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure gives the same onError as an error status, and the exception is
                // not forwarded.
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response body is discarded, so it is closed at once; the status check
                // afterwards still sees the received code.
                response.close();
                if(!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface FeedbackServiceCallBack {
        void onSuccess();

        void onError();
    }
}
