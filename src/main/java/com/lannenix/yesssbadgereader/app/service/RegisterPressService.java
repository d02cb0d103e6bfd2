/*
 * Registers a press account by posting a Gson-serialized RegisterPressDto anonymously to
 * UrlUtil.RegisterPress. The callback has three outcomes. A 2xx response gives onSuccess. A failed
 * response whose ErrorDto message equals "UserExists" gives userNameExists. Anything else,
 * including network failures, gives onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.RegisterPressDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterPressService extends BaseService implements IRegisterPressService{

    public void post(RegisterPressDto dto, RegisterPressServiceCallBack callBack) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(dto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final RegisterPressServiceCallBack callBack) {
        // Uses the anonymous POST builder, unlike RegisterToEventService and ProspectService.
        Request request = ApiUtil.CreateAnonymousPostRequest(UrlUtil.RegisterPress, requestBody);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {

                    // Only a failed response with a body is checked for the duplicate-user case.
                    // Reading it with string() also closes the response.
                    if(response.body() != null)
                    {
                        ErrorDto error = ErrorDto.Parse( Objects.requireNonNull(response.body()).string());

                        // Example: a 400 response whose parsed Message is "UserExists" calls
                        // userNameExists. A 500 response with any other message falls through to
                        // onError.
                        if(error.Message.equals( "UserExists" )){
                            callBack.userNameExists();
                            return;
                        }
                    }

                    callBack.onError();
                    return;
                }

                // The success body is not needed, so the response is closed before onSuccess is
                // reported.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    public interface RegisterPressServiceCallBack{
        void onSuccess();
        void userNameExists();
        void onError();
    }
}
