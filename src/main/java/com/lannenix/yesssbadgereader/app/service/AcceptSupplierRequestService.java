/*
 * Accepts a supplier request by id. put wraps the id in an ActionSupplierRequestDto, serializes it
 * to JSON with Gson, and call sends it as a PUT to UrlUtil.AcceptSupplierRequest using the OkHttp
 * client inherited from BaseService. The request is enqueued, so put returns at once and the
 * callback fires later on an OkHttp worker thread. A 2xx status gives onSuccess. A non-2xx reply
 * whose error message is one of five known values gives onHurdle. A transport failure or any other
 * non-2xx reply gives onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ActionSupplierRequestDto;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AcceptSupplierRequestService extends BaseService implements IAcceptSupplierRequestService {

    public void put(int requestId, AcceptSupplierRequestServiceCallBack callBack) {
        ActionSupplierRequestDto dto = new ActionSupplierRequestDto();
        dto.Id = requestId;

        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(dto));
        call(body, callBack);
    }

    private void call(RequestBody body, final AcceptSupplierRequestServiceCallBack callBack) {
        Request request = ApiUtil.CreatePutRequest(UrlUtil.AcceptSupplierRequest, body);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            if (response.body() != null) {
                                // A response body can be read only once, so its text is captured
                                // here and handed to ErrorDto.Parse; the parsed Message then
                                // drives the switch below.
                                String jsonData = Objects.requireNonNull(response.body()).string();
                                ErrorDto dto = ErrorDto.Parse(jsonData);

                                // Each matched message is forwarded unchanged to onHurdle and
                                // returns at once. A message outside these five, for example
                                // "Other", falls out of the switch and ends in onError.
                                switch (dto.Message) {
                                    case "RequestNotFound":
                                        callBack.onHurdle("RequestNotFound");
                                        return;
                                    case "UserExists":
                                        callBack.onHurdle("UserExists");
                                        return;
                                    case "FailedToCreate":
                                        callBack.onHurdle("FailedToCreate");
                                        return;
                                    case "DeletedRequest":
                                        callBack.onHurdle("DeletedRequest");
                                        return;
                                    case "FailedToSave":
                                        callBack.onHurdle("FailedToSave");
                                        return;
                                }
                            }

                            // Reached for a non-2xx response that has no body or whose message is
                            // not one of the handled values.
                            callBack.onError();
                            return;
                        }

                        // On success the body is never read, so the response is closed here before
                        // the caller is notified.
                        response.close();
                        callBack.onSuccess();
                    }
                });
    }

    /**
     * These methods are invoked on an OkHttp worker thread, not on the thread that called put.
     */
    public interface AcceptSupplierRequestServiceCallBack {
        void onSuccess();

        void onHurdle(String message);

        void onError();
    }
}
