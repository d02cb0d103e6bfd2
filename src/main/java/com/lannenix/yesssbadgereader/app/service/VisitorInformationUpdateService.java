/*
 * Saves an edited visitor profile. put serializes the VisitorInfoDto to JSON with Gson, and call
 * sends it as a PUT to the update URL on BaseService's OkHttp client. A successful reply carries
 * no data. On failure, the server's error message is checked against a fixed set of known cases,
 * and each match is forwarded to onHurdle with its own text so the caller can react specifically.
 * Anything else becomes a generic onError, delivered on OkHttp's callback thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.google.gson.Gson;
import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.VisitorInfoDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class VisitorInformationUpdateService extends BaseService implements IVisitorInformationUpdateService {

    public VisitorInformationUpdateService() {

    }

    @Override
    public void put
            (
                    final VisitorInfoDto visitorInfoDto,
                    final VisitorInformationUpdateServiceCallBack visitorInformationUpdateServiceCallBack
            ) {

        // A new Gson instance is created per call. Every field Gson serializes from the DTO goes
        // into the request body, tagged with the JSON media type field.
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(visitorInfoDto));

        this.call(requestBody, visitorInformationUpdateServiceCallBack);
    }

    private void call
            (
                    final RequestBody requestBody,
                    final VisitorInformationUpdateServiceCallBack callBack
            ) {

        Request request = ApiUtil.CreatePutRequest(UrlUtil.UpdateVisitorInformation, requestBody);

        this.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // A non-2xx status reads the body as an error payload, and each of the six
                        // listed messages becomes a hurdle passed on unchanged. For example, a
                        // FailedToSaveChanges reply calls onHurdle("FailedToSaveChanges") and
                        // returns at once. An unknown message, or no body, reaches onError.
                        if (!response.isSuccessful()) {
                            // check for error response
                            if (response.body() != null) {

                                //noinspection ConstantConditions
                                ErrorDto errorDto = ErrorDto.Parse(response.body().string());
                                switch (errorDto.Message) {

                                    case "VisitorDoesNotExist": {

                                        callBack.onHurdle("VisitorDoesNotExist");
                                        return;
                                    }
                                    case "VisitorDoesNotBelongToUser": {

                                        callBack.onHurdle("VisitorDoesNotBelongToUser");
                                        return;
                                    }
                                    case "UserDoesNotExist": {

                                        callBack.onHurdle("UserDoesNotExist");
                                        return;
                                    }
                                    case "UnableToUpdateUserNameAndEmail": {

                                        callBack.onHurdle("UnableToUpdateUserNameAndEmail");
                                        return;
                                    }
                                    case "FailedToSaveChanges": {

                                        callBack.onHurdle("FailedToSaveChanges");
                                        return;
                                    }
                                    case "CouldNotGetAuthToken": {

                                        callBack.onHurdle("CouldNotGetAuthToken");
                                        return;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }

                            // This line is reached for an unmatched message or a missing body,
                            // since every matched case has already returned.
                            callBack.onError();
                        } else {
                            // The success body is not needed, so the response is closed before
                            // onSuccess is signalled.
                            response.close();
                            callBack.onSuccess();
                        }
                    }
                });
    }

    /**
     * Callback for put. onHurdle receives exactly one of the six message strings matched above.
     */
    public interface VisitorInformationUpdateServiceCallBack {

        public void onSuccess();

        public void onError();

        public void onHurdle(final String message);
    }
}
