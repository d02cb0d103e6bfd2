/*
 * Declines a supplier request by sending a PUT whose JSON body carries the request id. put builds
 * an ActionSupplierRequestDto and serializes it with Gson. call enqueues the request against the
 * decline URL on the BaseService client. The callback learns only success or error, and the reply
 * body is never read.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ActionSupplierRequestDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DeclineSupplerRequestService extends BaseService implements IDeclineSupplierRequestService {
    public void put(int requestId, DeclineSupplierRequestServiceCallBack callBack){
        ActionSupplierRequestDto actionSupplierRequestDto = new ActionSupplierRequestDto();
        // The request id is what the server receives as the request's Id.
        actionSupplierRequestDto.Id = requestId;

        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(actionSupplierRequestDto));

        call(requestBody, callBack);
    }

    private void call (RequestBody requestBody, final DeclineSupplierRequestServiceCallBack callBack){
        // The decline action goes out as a PUT with the id in the body; the URL itself is fixed
        // and holds no id.
        Request request = ApiUtil.CreatePutRequest(UrlUtil.DeclineSupplierRequest, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {callBack.onError();}

            @Override
            public void onResponse(Call call, Response response){
                // Closing before the status check frees the connection; isSuccessful reads the
                // already-parsed code, not the closed body.
                response.close();
                if(!response.isSuccessful()){
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface DeclineSupplierRequestServiceCallBack{
        void onSuccess();
        void onError();
    }
}
