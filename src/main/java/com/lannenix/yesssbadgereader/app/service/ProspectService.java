/*
 * Submits a CreateProspectDto as JSON to UrlUtil.CreateProspect. post serializes the DTO with Gson
 * and wraps it in a RequestBody. call then posts it with ApiUtil.CreatePostRequest and reports
 * only success or error.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateProspectDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ProspectService extends BaseService implements IProspectService {
    public void post(CreateProspectDto createProspectDto, ProspectCallBack callBack) {

        // Gson writes the DTO's fields under their Java names unless CreateProspectDto says
        // otherwise, so renaming a field changes the JSON the server receives.
        Gson gson = new Gson();
        String jsonBody = gson.toJson(createProspectDto);
        RequestBody requestBody = RequestBody.create(JSON, jsonBody);
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final ProspectCallBack prospectCallBack) {
        Request request = ApiUtil.CreatePostRequest(UrlUtil.CreateProspect, requestBody);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                prospectCallBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed at once because only its status matters; isSuccessful
                // still works after closing.
                response.close();
                if (!response.isSuccessful()) {
                    prospectCallBack.onError();
                    return;
                }
                prospectCallBack.onSuccess();
            }

        });
    }

    public interface ProspectCallBack {
        void onSuccess();
        void onError();
    }
}
