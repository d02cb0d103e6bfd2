/*
 * Creates an event by sending the serialized CreateEventDto as a JSON POST, then reports back
 * through a two-method callback. post builds the body with Gson and hands it to call, which
 * targets the fixed create-event URL on the shared client from BaseService. Both callback methods
 * run later on OkHttp's worker thread, not the caller's.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateEventDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CreateEventService extends BaseService implements ICreateEventService{
    @Override
    public void post(CreateEventDto createEventDto, CreateEventServiceCallBack callBack){
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(createEventDto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final CreateEventServiceCallBack callBack){
        Request request = ApiUtil.CreatePostRequest(UrlUtil.CreateEvent, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                // Closing first releases the connection without reading the body; isSuccessful
                // only checks the status code already parsed, so it still works after the close.
                response.close();
                if(!response.isSuccessful()){
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface CreateEventServiceCallBack{
        void onSuccess();
        void onError();
    }
}
