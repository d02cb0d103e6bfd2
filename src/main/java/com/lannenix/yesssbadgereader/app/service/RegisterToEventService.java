/*
 * Registers for an event by posting a Gson-serialized DTO to one of two URLs. The overload is
 * chosen by DTO type: EventRegisterDto goes to UrlUtil.RegisterToEvent and EventRegisterUserDto
 * goes to UrlUtil.RegisterSpecificUserToEvent. Both share the private call, which sends an
 * authenticated-builder POST and maps a 2xx status to onSuccess and anything else to onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterUserDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterToEventService extends BaseService implements IRegisterToEventService{


    /**
     * Registration without naming a user, sent to UrlUtil.RegisterToEvent.
     */
    public void post(EventRegisterDto dto, RegisterToEventServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));
        call(UrlUtil.RegisterToEvent, requestBody, callBack);
    }

    @Override
    public void post(EventRegisterUserDto dto, RegisterToEventServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));
        call(UrlUtil.RegisterSpecificUserToEvent, requestBody, callBack);
    }

    private void call(String url, RequestBody requestBody, final RegisterToEventServiceCallBack callBack){
        Request request = ApiUtil.CreatePostRequest(url, requestBody );

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status code is checked, so the response is closed before it is
                // inspected, and the body is ignored.
                response.close();
                if (!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }
                callBack.onSuccess();
            }
        });
    }

    public interface RegisterToEventServiceCallBack{
        void onSuccess();
        void onError();
    }
}
