/*
 * Updates a user's information with a PUT carrying the serialized EditYesssUserDto, then reports
 * success, a named hurdle or a plain error. post-style setup happens in put, and call enqueues on
 * the BaseService client. On a failed status, the error body's message is checked against six
 * known codes, and each match is forwarded unchanged to onHurdle. A network failure, a null body
 * or an unknown message all become onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.EditYesssUserDto;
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

public class EditYesssUserService extends BaseService implements IEditYesssUserService {
    @Override
    public void put(EditYesssUserDto editYesssUserDto, EditYesssUserServiceCallBack callBack){
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(editYesssUserDto));
        call(requestBody, callBack);
    }

    private void call(RequestBody requestBody, final EditYesssUserServiceCallBack callBack){
        Request request = ApiUtil.CreatePutRequest(UrlUtil.UpdateYesssUserInformation, requestBody);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    if(response.body()!= null) {
                        // string() reads and closes the body in one step. The Message it yields
                        // decides the branch, for example "CouldNotGetAuthToken" becomes
                        // onHurdle("CouldNotGetAuthToken").
                        String errorMessage = ErrorDto.Parse(Objects.requireNonNull(response.body()).string()).Message;

                        // Known server error codes are passed on as hurdles, anything else is a plain error
                        switch (errorMessage){
                            case "UserDoesNotExist":
                                callBack.onHurdle("UserDoesNotExist");
                                return;
                            case "FailedToSaveChanges":
                                callBack.onHurdle("FailedToSaveChanges");
                                return;
                            case "UnableToUpdateUserNameAndEmail":
                                callBack.onHurdle("UnableToUpdateUserNameAndEmail");
                                return;
                            case "YesssUserDoesNotExist":
                                callBack.onHurdle("YesssUserDoesNotExist");
                                return;
                            case "YesssUserDoesNotBelongToUser":
                                callBack.onHurdle("YesssUserDoesNotBelongToUser");
                                return;
                            case "CouldNotGetAuthToken":
                                callBack.onHurdle("CouldNotGetAuthToken");
                                return;
                        }
                    }
                    // Reached for a null body or any message outside the six cases, so a failed
                    // reply with an unexpected message is indistinguishable from a network error
                    // for the caller.
                    callBack.onError();
                    return;
                }
                // The successful reply's body is never read, so it is closed explicitly before
                // onSuccess.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    public interface EditYesssUserServiceCallBack{
        void onSuccess();
        void onError();
        void onHurdle(String errorCode);
    }
}
