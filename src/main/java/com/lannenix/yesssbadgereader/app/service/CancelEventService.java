/*
 * Cancels an event. delete wraps the event id in an EventRegisterDto, serializes it with Gson, and
 * call sends it as the body of a DELETE to UrlUtil.DeleteEvent. The request is enqueued on the
 * BaseService client, and only the status code decides the result, delivered on an OkHttp worker
 * thread. A 2xx status gives onSuccess; anything else, or a transport failure, gives onError.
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

public class CancelEventService extends BaseService implements ICancelEventService {

    @Override
    public void delete(int eventId, CancelEventServiceCallBack callBack) {
        EventRegisterDto dto = new EventRegisterDto();
        // The event id travels in the JSON body, since UrlUtil.DeleteEvent is referenced without
        // arguments.
        dto.Id = eventId;

        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(dto));
        call(body, callBack);
    }

    private void call(RequestBody body, final CancelEventServiceCallBack callBack) {
        Request request = ApiUtil.CreateDeleteRequest(UrlUtil.DeleteEvent, body);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closed up front since the body is never read; the status code checked
                        // next is still available after closing.
                        response.close();
                        if (!response.isSuccessful()) {
                            callBack.onError();
                            return;
                        }

                        callBack.onSuccess();
                    }
                });
    }

    public interface CancelEventServiceCallBack {
        void onSuccess();

        void onError();
    }
}
