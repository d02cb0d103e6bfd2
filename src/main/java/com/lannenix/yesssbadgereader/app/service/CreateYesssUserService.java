/*
 * Registers a user by POSTing the serialized CreateYesssUserDto to the create-user URL and mapping
 * the reply to success, a named hurdle or an error. post prepares the JSON body, and call enqueues
 * it asynchronously on the BaseService client. Only a failed status leads to the error body being
 * read and compared against the known codes.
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

public class CreateYesssUserService extends BaseService implements ICreateYesssUserService {
    @Override
    public void post(CreateYesssUserDto createYesssUserDto, CreateYesssUserServiceCallBack callBack){
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(createYesssUserDto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final CreateYesssUserServiceCallBack callBack){
        Request request = ApiUtil.CreatePostRequest(UrlUtil.CreateYesssUser, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    if(response.body()!= null) {
                        // Reading with string() consumes and closes the body. The parsed Message
                        // is compared literally and is case-sensitive, so "userexists" would match
                        // nothing and fall through to onError.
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
                    // Both a null body and an unrecognised message end here as a plain error, the
                    // same result as a network failure.
                    callBack.onError();
                    return;
                }
                // A successful reply has its body left unread, so it is closed here before the
                // caller is notified.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    public interface CreateYesssUserServiceCallBack{
        void onSuccess();
        void onError();
        void onHurdle(String errorCode);
    }
}
