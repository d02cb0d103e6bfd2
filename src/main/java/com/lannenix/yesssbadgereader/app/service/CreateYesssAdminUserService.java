/*
 * Creates an admin user by POSTing the serialized CreateYesssUserDto as JSON and sorting the reply
 * into three outcomes. post builds the body, and call enqueues it on the BaseService client.
 * onResponse treats a 2xx reply as success. A failed reply whose error message matches a known
 * code becomes a hurdle that carries that code. Anything else, including a network failure in
 * onFailure, is a plain error.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto;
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

public class CreateYesssAdminUserService extends BaseService implements ICreateYesssAdminUserService {
    @Override
    public void post(CreateYesssUserDto createYesssUserDto, CreateYesssAdminUserServiceCallBack callBack){
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(createYesssUserDto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final CreateYesssAdminUserServiceCallBack callBack){
        Request request = ApiUtil.CreatePostRequest(UrlUtil.CreateYesssAdminUser, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    if(response.body()!= null) {
                        // string() reads the whole body and also closes it, so this path needs no
                        // separate close. ErrorDto.Parse supplies the Message field that the
                        // switch compares.
                        String errorMessage = ErrorDto.Parse(Objects.requireNonNull(response.body()).string()).Message;

                        // Known server error codes are passed on as hurdles, anything else is a plain error
                        switch (errorMessage){
                            case "FailedToSave":
                                callBack.onHurdle("FailedToSave");
                                return;
                            case "UserExists":
                                callBack.onHurdle("UserExists");
                                return;
                            case "FailedToCreate":
                                callBack.onHurdle("FailedToCreate");
                                return;
                        }
                    }
                    // This is reached when the body is null or its message matches no case. For
                    // example, a failed reply with message "Timeout" ends here, while one carrying
                    // "UserExists" already returned through onHurdle.
                    callBack.onError();
                    return;
                }
                response.close();
                // The body is never read on success, so the explicit close above it is what
                // releases the connection.
                callBack.onSuccess();
            }
        });
    }

    public interface CreateYesssAdminUserServiceCallBack{
        void onSuccess();
        void onError();
        void onHurdle(String errorCode);
    }
}
