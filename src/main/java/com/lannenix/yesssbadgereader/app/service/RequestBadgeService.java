/*
 * get builds a GET request for UrlUtil.RequestBadge, enqueues it on the client from BaseService
 * and maps the outcome to one callback method: a network failure or a non-2xx status goes to
 * onFailure, a 2xx status to onSuccess.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the backend to email the signed-in user's own badge. Only the status is checked; the
 * response body is never read.
 */
public class RequestBadgeService extends BaseService implements IRequestBadgeService {
    @Override
    public void get(RequestBadgeServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.RequestBadge);

        // enqueue returns at once; OkHttp calls onFailure or onResponse later on its own worker
        // thread, so the RequestBadgeServiceCallBack methods do not run on the main thread.
        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // isSuccessful covers codes 200 to 299; a 404 or 500, for example, closes
                        // the response and reports onFailure.
                        if (!response.isSuccessful()) {
                            response.close();
                            callBack.onFailure();
                            return;
                        }

                        callBack.onSuccess();
                    }
                });
    }

    public interface RequestBadgeServiceCallBack {
        void onSuccess();

        void onFailure();
    }
}
