/*
 * Sends a GET to the URL that UrlUtil.BadgeToSelf builds from the given barcode, and reports only
 * whether the server answered with a 2xx status. The call is enqueued, so get returns immediately
 * and one of the two callbacks runs later on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BadgeToSelfService extends BaseService implements IBadgeToSelfService {
    @Override
    public void get(String barcode, BadgeToSelfCallBack callBack) {
        call(UrlUtil.BadgeToSelf(barcode), callBack);
    }

    private void call(String url, final BadgeToSelfCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(url);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The body is never read, so the response is closed first. isSuccessful
                        // only checks the already received status code: 200 gives onSuccess, while
                        // 404 gives onError.
                        response.close();
                        if (!response.isSuccessful()) {
                            callBack.onError();
                            return;
                        }

                        callBack.onSuccess();
                    }
                });
    }

    public interface BadgeToSelfCallBack {
        void onSuccess();

        void onError();
    }
}
