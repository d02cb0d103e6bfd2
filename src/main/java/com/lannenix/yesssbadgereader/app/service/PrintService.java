/*
 * Builds a PrintBadgeDto from an event id and a barcode, serializes it to JSON with Gson and posts
 * it to the URL from UrlUtil.PrintBadge. print prepares the body, and call sends it with
 * ApiUtil.CreatePostRequest. A network failure or a non-2xx status gives onError, and every other
 * response gives onSuccess, with no response data read.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.PrintBadgeDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Submits a badge barcode for printing; only success or error comes back.
 */
public class PrintService extends BaseService implements IPrintService {

    /**
     * The DTO constructor takes eventId first and barcode second, the reverse of this method's
     * parameters.
     */
    public void print(String barcode, int eventId, final PrintServiceCallBack callBack) {
        String url = UrlUtil.PrintBadge();
        Gson gson = new Gson();
        // Gson serializes the barcode together with the event id.
        PrintBadgeDto dto = new PrintBadgeDto(eventId, barcode);
        String jsonBody = gson.toJson(dto);
        call(url, jsonBody, callBack);
    }

    private void call(String url, String jsonBody, final PrintServiceCallBack callBack) {
        // JSON is the media type inherited from BaseService, the same one used by the other
        // posting services.
        RequestBody requestBody = RequestBody.create(JSON, jsonBody);
        Request request = ApiUtil.CreatePostRequest(url, requestBody);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing before the status check is harmless because isSuccessful only reads the
                // status code, and the body is never used.
                response.close();
                if (!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }
                callBack.onSuccess();
            }
        });
    }

    public interface PrintServiceCallBack {
        void onSuccess();
        void onError();
    }
}
