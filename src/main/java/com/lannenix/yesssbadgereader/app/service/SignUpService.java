/*
 * Posts a visitor sign-up to the server and reports the outcome through a three-way callback. post
 * serializes the DTO to JSON with Gson and passes the body to call, which enqueues the request on
 * the shared OkHttp client. OkHttp delivers the result on its background thread, so callers must
 * switch threads before touching UI. A non-2xx reply whose error message matches a known code goes
 * to onHurdle, any other failure goes to onError, and a 2xx reply goes to onSuccess.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignUpService extends BaseService implements ISignUpService {

    @Override
    public void post(SignUpVisitorDto request, SignUpServiceCallBack signUpServiceCallBack) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        call(body, signUpServiceCallBack);
    }

    private void call(RequestBody body, SignUpServiceCallBack callBack) {
        // Built with the anonymous POST helper rather than the regular one used for uploads, since
        // this request is made during sign-up.
        Request request = ApiUtil.CreateAnonymousPostRequest(UrlUtil.VisitorSignUp, body);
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
                        // Each recognised code is passed through unchanged as the hurdle string
                        // and ends the handler; e.g. a body with Message "UserExists" calls
                        // onHurdle("UserExists") and never reaches onError.
                        switch (error.Message) {
                            case "UserExists":
                                callBack.onHurdle("UserExists");
                                return;
                            case "FailedToCreate":
                                callBack.onHurdle("FailedToCreate");
                                return;
                            case "FailedToSave":
                                callBack.onHurdle("FailedToSave");
                                return;
                        }
                    }

                    // Reached for a missing body or an unrecognised error code.
                    callBack.onError();
                    return;
                }

                callBack.onSuccess();
            }
        });
    }

    /**
     * onHurdle carries a known server error code, while onError covers network failures and
     * unrecognised errors.
     */
    public interface SignUpServiceCallBack {
        void onHurdle(String message);

        void onError();

        void onSuccess();
    }
}
