/*
 * Sends supplier feedback for an event. The CreateEventSupplierFeedbackDto is serialised with Gson
 * and POSTed asynchronously to UrlUtil.EventSupplierFeedback, and SupplierFeedbackCallBack
 * receives the outcome on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateEventSupplierFeedbackDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventSupplierFeedbackService extends BaseService implements IEventSupplierFeedbackService {
    @Override
    public void post(CreateEventSupplierFeedbackDto dto, SupplierFeedbackCallBack callBack) {

        Gson gson = new Gson();

        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));

        call(requestBody, callBack);
    }

    private void call(RequestBody body, SupplierFeedbackCallBack callBack) {
        Request request = ApiUtil.CreatePostRequest(UrlUtil.EventSupplierFeedback, body);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network or I/O failure and a non-2xx status both end in onError, so the caller
                // cannot tell them apart.
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed first. isSuccessful only
                // checks the status code already received, so it still works after closing.
                response.close();
                if(!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface SupplierFeedbackCallBack {

        void onSuccess();

        void onError();
    }

}
