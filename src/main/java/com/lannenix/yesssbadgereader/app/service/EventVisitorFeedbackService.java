/*
 * Sends visitor feedback for an event. Gson serialises the CreateEventVisitorFeedbackDto, which is
 * POSTed asynchronously to UrlUtil.EventVisitorFeedback, and EventVisitorFeedbackCallBack gets the
 * outcome on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateEventVisitorFeedbackDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventVisitorFeedbackService extends BaseService implements IEventVisitorFeedbackService {
    @Override
    public void post(CreateEventVisitorFeedbackDto dto, EventVisitorFeedbackCallBack callBack) {

        Gson gson = new Gson();

        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));

        call(requestBody, callBack);
    }

    private void call(RequestBody body, EventVisitorFeedbackCallBack callBack) {
        Request request = ApiUtil.CreatePostRequest(UrlUtil.EventVisitorFeedback, body);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures and error statuses share onError; no error detail is passed
                // on.
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing before the status check is fine because the body is not needed and
                // isSuccessful reads only the already-known status code.
                response.close();
                if(!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface EventVisitorFeedbackCallBack {

        void onSuccess();

        void onError();
    }

}
