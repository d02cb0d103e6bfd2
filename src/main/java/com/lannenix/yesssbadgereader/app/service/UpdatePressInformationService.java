/*
 * Saves edited press details to the server with a PUT and reports the result through named
 * callbacks. put serializes the PressDto with Gson, and call enqueues it on the shared OkHttp
 * client, with replies arriving on OkHttp's background thread. The two recognised server codes
 * each map to their own callback method instead of a generic hurdle string. Every other failure
 * goes to onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.PressDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdatePressInformationService extends BaseService implements IUpdatePressInformationService {

    @Override
    public void put(PressDto request, UpdatePressInfoCallBack callBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        call(body, callBack);
    }

    private void call(RequestBody body, UpdatePressInfoCallBack callBack) {
        Request request = ApiUtil.CreatePutRequest(UrlUtil.UpdatePressInfo, body);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if (response.body() != null) {
                        String errorStr = response.body().string();
                        ErrorDto error = ErrorDto.Parse(errorStr);
                        // E.g. a body whose Message is UnableToUpdateUserNameAndEmail calls
                        // userNameNotAvailable(). Codes that only the supplier update recognises,
                        // such as UserDoesNotExist, are not matched here and end in onError.
                        switch (error.Message) {
                            case "CouldNotGetAuthToken":
                                callBack.authTokenError();
                                return;
                            case "UnableToUpdateUserNameAndEmail":
                                callBack.userNameNotAvailable();
                                return;
                        }
                    }

                    callBack.onError();
                    return;
                }

                // Only the status matters on success, so the body is closed unread.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    /**
     * Implementers handle four outcomes; authTokenError and userNameNotAvailable take the place of
     * the onHurdle strings used by the other services.
     */
    public interface UpdatePressInfoCallBack {
        void onError();

        void onSuccess();

        void userNameNotAvailable();

        void authTokenError();
    }
}
