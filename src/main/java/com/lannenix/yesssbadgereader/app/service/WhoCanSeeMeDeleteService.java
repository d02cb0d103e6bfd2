/*
 * Asks the server to delete the who-I-appear-on entry identified by a business card id. delete
 * wraps the id in a DeleteWhoIAppearOnDto and serializes it with Gson, and call sends it as a
 * DELETE request with that JSON body on BaseService's OkHttp client. Only the status code decides
 * the outcome, which is reported through onSuccess or onError on OkHttp's callback thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.DeleteWhoIAppearOnDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class WhoCanSeeMeDeleteService extends BaseService implements IWhoCanSeeMeDeleteService {

    public WhoCanSeeMeDeleteService() {

    }

    @Override
    public void delete
            (
                    final int businessCardId,
                    final WhoCanSeeMeDeleteServiceInterface whoCanSeeMeDeleteServiceInterface
            ) {

        // The id travels in the JSON body rather than in the URL, which is why the request is
        // built with a body through ApiUtil.CreateDeleteRequest.
        DeleteWhoIAppearOnDto dto = new DeleteWhoIAppearOnDto();
        dto.BusinessCardId = businessCardId;
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));

        this.call
                (
                        requestBody,
                        whoCanSeeMeDeleteServiceInterface
                );
    }

    private void call
            (
                    final RequestBody requestBody,
                    final WhoCanSeeMeDeleteServiceInterface whoCanSeeMeDeleteServiceInterface
            ) {

        Request request = ApiUtil.CreateDeleteRequest
                (
                        UrlUtil.DeleteWhoIAppearOn,
                        requestBody
                );

        this.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        whoCanSeeMeDeleteServiceInterface.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        // The body is never read, so the response is closed first. The status
                        // check that follows still works, because it only reads the code kept on
                        // the Response object.
                        response.close();
                        if (!response.isSuccessful()) {

                            whoCanSeeMeDeleteServiceInterface.onError();
                        } else {

                            whoCanSeeMeDeleteServiceInterface.onSuccess();
                        }
                    }
                });
    }

    public interface WhoCanSeeMeDeleteServiceInterface {

        public void onError();

        public void onSuccess();
    }
}
