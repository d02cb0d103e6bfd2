/*
 * Deletes a contact by sending the serialized DeleteContactDto as the JSON body of a DELETE
 * request to the fixed delete-contact URL. delete only serializes the DTO, and call enqueues the
 * request on the BaseService client. The outcome is reported as success or error, without the
 * reply body being read.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.DeleteContactDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DeleteContactService extends BaseService implements IDeleteContactService{
    @Override
    public void delete(DeleteContactDto deleteContactDto, DeleteContactServiceCallBack callBack){
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(deleteContactDto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final DeleteContactServiceCallBack callBack){
        // The contact is identified by the DTO in the body, since the URL holds no id.
        Request request = ApiUtil.CreateDeleteRequest(UrlUtil.DeleteContact, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                // The reply body is unused, so closing before the status check releases the
                // connection on both outcomes.
                response.close();
                if(!response.isSuccessful()){
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    public interface DeleteContactServiceCallBack{
        void onSuccess();
        void onError();
    }
}
