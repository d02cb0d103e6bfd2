/*
 * Checks a user in to an event by serialising an EventCheckInDto with Gson and POSTing it
 * asynchronously to UrlUtil.EventCheckIn through the inherited OkHttp client. The result reaches
 * the caller on an OkHttp worker thread. A 2xx status calls onSuccess. An error body whose message
 * is AlreadyCheckedIn calls alreadyExists. Any other error status, or a transport failure, calls
 * onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.EventCheckInDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventCheckInService extends BaseService implements IEventCheckInService {

    public EventCheckInService() {
    }

    @Override
    public void post(EventCheckInDto dto, EventCheckInServiceCallBack callBack) {
        Gson gson = new Gson();

        // The whole DTO is written as JSON under the inherited JSON media type, so every
        // serialisable field of the DTO is sent.
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));

        call(requestBody, callBack);
    }

    private void call(RequestBody body, EventCheckInServiceCallBack callBack) {
        Request request = ApiUtil.CreatePostRequest(UrlUtil.EventCheckIn, body);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The error body is read and parsed only on this non-2xx path, so a successful
                // response never goes through ErrorDto.
                if(!response.isSuccessful()) {
                    if(response.body() != null) {
                        ErrorDto errorDto = ErrorDto.Parse(Objects.requireNonNull(response.body()).string());

                        // Only the exact, case-sensitive message AlreadyCheckedIn maps to
                        // alreadyExists; any other message falls through to onError.
                        if(errorDto.Message.equals("AlreadyCheckedIn")) {
                            callBack.alreadyExists();
                            return;
                        }
                    }

                    callBack.onError();
                    return;
                }

                // A successful body carries nothing the caller needs, so the response is closed
                // before the caller is notified.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    public interface EventCheckInServiceCallBack {
        void onSuccess();

        void onError();

        void alreadyExists();
    }
}
