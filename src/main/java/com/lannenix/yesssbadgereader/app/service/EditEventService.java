/*
 * Updates an event by sending the serialized EditEventDto as a JSON PUT to the fixed update-event
 * URL. put builds the body with Gson, and call enqueues it on the BaseService client. The reply is
 * reduced to success or error, and its body is never read.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.EditEventDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditEventService extends BaseService implements IEditEventService{
    @Override
    public void put(EditEventDto editEventDto, EditEventServiceInterface callBack){
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(editEventDto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final EditEventServiceInterface callBack){
        // The event to change is identified inside the DTO, since the URL is fixed.
        Request request = ApiUtil.CreatePutRequest(UrlUtil.UpdateEvent, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                // Closing first releases the connection; the status code checked next is kept on
                // the response object.
                response.close();
                if(!response.isSuccessful()){
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface EditEventServiceInterface{
        void onSuccess();
        void onError();
    }
}
