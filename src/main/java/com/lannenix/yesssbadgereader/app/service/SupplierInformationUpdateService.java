/*
 * Sends an edited supplier profile to the server with a PUT and reports the result. put serializes
 * the SupplierInfoDto with Gson, and call enqueues it on the shared OkHttp client, with replies
 * arriving on OkHttp's background thread. Six known server error codes are forwarded to onHurdle
 * by name, so the caller can show a specific message. Any other unsuccessful reply becomes
 * onError, and a 2xx reply becomes onSuccess without the body being read.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.SupplierInfoDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SupplierInformationUpdateService extends BaseService implements ISupplierInformationUpdateService {

    @Override
    public void put(SupplierInfoDto request, SupplierInformationUpdateServiceCallBack callBack) {
        Gson gson = new Gson();
        // By default Gson writes the DTO's fields under their Java names, so those names must
        // match what the endpoint expects.
        RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        call(body, callBack);
    }

    private void call(RequestBody body, SupplierInformationUpdateServiceCallBack callBack) {
        Request request = ApiUtil.CreatePutRequest(UrlUtil.UpdateSupplierInformation, body);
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
                        // Each case echoes its own code as the hurdle string; e.g. a body with
                        // Message "SupplierDoesNotBelongToUser" yields
                        // onHurdle("SupplierDoesNotBelongToUser"). A new server code needs its own
                        // case here, otherwise it surfaces as onError.
                        switch (error.Message) {
                            case "CouldNotGetAuthToken":
                                callBack.onHurdle("CouldNotGetAuthToken");
                                return;
                            case "UserDoesNotExist":
                                callBack.onHurdle("UserDoesNotExist");
                                return;
                            case "SupplierDoesNotExist":
                                callBack.onHurdle("SupplierDoesNotExist");
                                return;
                            case "FailedToSaveChanges":
                                callBack.onHurdle("FailedToSaveChanges");
                                return;
                            case "UnableToUpdateUserNameAndEmail":
                                callBack.onHurdle("UnableToUpdateUserNameAndEmail");
                                return;
                            case "SupplierDoesNotBelongToUser":
                                callBack.onHurdle("SupplierDoesNotBelongToUser");
                                return;
                        }
                    }

                    callBack.onError();
                    return;
                }

                // The success body is not needed, so the response is closed to release the
                // connection before reporting.
                response.close();
                callBack.onSuccess();
            }
        });
    }

    public interface SupplierInformationUpdateServiceCallBack {
        void onHurdle(String message);

        void onError();

        void onSuccess();
    }
}
