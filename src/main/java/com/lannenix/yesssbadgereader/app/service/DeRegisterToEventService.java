/*
 * Removes a registration for an event by sending a DELETE that carries a JSON body, and reports
 * only success or error. delete wraps the event id in an EventRegisterDto and serializes it with
 * Gson. call sends it to the fixed de-register URL on the BaseService client.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DeRegisterToEventService extends BaseService implements IDeRegisterToEventService {
    @Override
    public void delete(int eventId, DeRegisterToEventServiceCallBack callBack){
        EventRegisterDto eventRegisterDto = new EventRegisterDto();
        // Only Id is assigned here; the event is identified in the request body rather than in the
        // URL.
        eventRegisterDto.Id = eventId;

        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(eventRegisterDto));

        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final DeRegisterToEventServiceCallBack callBack){
        Request request = ApiUtil.CreateDeleteRequest(UrlUtil.DeRegisterToEvent, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                // The status code survives the close, so the check below still works. Closing
                // first releases the connection because the body is never read.
                response.close();
                if(!response.isSuccessful()){
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface DeRegisterToEventServiceCallBack{
        void onSuccess();
        void onError();
    }
}
