/*
 * Saves business card settings. put serializes the given BusinessCardSettingsDto with Gson, and
 * call sends it as a PUT to UrlUtil.UpdateBusinessCardSetting. The DTO is the same type that
 * BusinessCardSettingsService fills from the server, so settings read there can be edited and sent
 * back. The response body is ignored: a 2xx status gives onSuccess, and anything else, including a
 * transport failure, gives onError on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.BusinessCardSettingsDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BusinessCardSettingsUpdateService extends BaseService implements IBusinessCardSettingsUpdateService {
    @Override
    public void put(BusinessCardSettingsDto data, BusinessCardSettingsUpdateServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(data));
        call(body, callBack);
    }

    private void call(RequestBody body, final BusinessCardSettingsUpdateServiceCallBack callBack) {
        Request request = ApiUtil.CreatePutRequest(UrlUtil.UpdateBusinessCardSetting, body);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only the body is released by close; the status code stays readable, and
                        // it alone decides between onSuccess and onError.
                        response.close();
                        if (!response.isSuccessful()) {
                            callBack.onError();
                            return;
                        }

                        callBack.onSuccess();
                    }
                });
    }

    public interface BusinessCardSettingsUpdateServiceCallBack {
        void onSuccess();

        void onError();
    }
}
