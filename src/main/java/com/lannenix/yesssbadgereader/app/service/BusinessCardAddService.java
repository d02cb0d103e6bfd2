/*
 * Adds a business card as a contact. post serializes the given AddBusinessCardDto with Gson, and
 * call sends it as a POST to UrlUtil.AddBusinessCard on the client inherited from BaseService. The
 * request is enqueued, and the outcome is delivered later on an OkHttp worker thread. A 2xx status
 * gives onSuccess. A server error whose message is "AlreadyAContact" gives onHurdle with that
 * text. Anything else gives onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.AddBusinessCardDto;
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

public class BusinessCardAddService extends BaseService implements IBusinessCardAddService {
    @Override
    public void post(AddBusinessCardDto dto, BusinessCardAddServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(dto));
        call(body, callBack);
    }

    private void call(RequestBody body, final BusinessCardAddServiceCallBack callBack) {
        Request request = ApiUtil.CreatePostRequest(UrlUtil.AddBusinessCard, body);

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
                                // The error body is read once and parsed into an ErrorDto, and
                                // only its Message field is inspected.
                                String jsonData = Objects.requireNonNull(response.body()).string();
                                ErrorDto dto = ErrorDto.Parse(jsonData);

                                // Only this one message counts as a hurdle; any other message, or
                                // a missing body, falls through to onError.
                                if (dto.Message.equals("AlreadyAContact")) {
                                    callBack.onHurdle("AlreadyAContact");
                                    return;
                                }
                            }

                            callBack.onError();
                            return;
                        }

                        response.close();
                        callBack.onSuccess();
                    }
                });
    }

    public interface BusinessCardAddServiceCallBack {
        void onSuccess();

        void onHurdle(String message);

        void onError();
    }
}
