/*
 * Loads the current user's profile into an EditYesssUserDto. get delegates to call, which sends a
 * GET to the GetYesssUserInformation URL on BaseService's OkHttp client and maps the JSON object
 * reply field by field. There is no hurdle path: non-2xx statuses, transport failures and parse
 * errors all end in onError. A fully mapped DTO goes to onSuccess, and both callbacks run on
 * OkHttp's callback thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.EditYesssUserDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class YesssUserInformationService extends BaseService implements IYesssUserInformationService {

    public YesssUserInformationService() {

    }

    @Override
    public void get
            (
                    final YesssUserInformationServiceCallBack yesssUserInformationServiceCallBack
            ) {

        this.call(yesssUserInformationServiceCallBack);
    }

    private void call
            (
                    final YesssUserInformationServiceCallBack yesssUserInformationServiceCallBack
            ) {

        Request request = ApiUtil.CreateGetRequest(UrlUtil.GetYesssUserInformation);

        this.getOkHttpClient().
                newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        yesssUserInformationServiceCallBack.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        // Error statuses are not inspected for a message. The response is closed
                        // unread, and a plain onError follows.
                        if (!response.isSuccessful()) {
                            response.close();
                            yesssUserInformationServiceCallBack.onError();
                        } else {
                            // The body is read without a null check. A missing body therefore
                            // throws inside the try and is reported as onError, like a missing key
                            // or a non-numeric id.
                            try {
                                //noinspection ConstantConditions
                                String userData = response.body().string();
                                JSONObject userObject = new JSONObject(userData);
                                EditYesssUserDto editYesssUserDto = new EditYesssUserDto();

                                // Fourteen fields are copied one by one with strict getters. The
                                // id must be numeric, and the other thirteen are read as strings.
                                // The first missing or mistyped key stops the mapping, so no
                                // partly filled DTO reaches the caller.
                                editYesssUserDto.Id = userObject.getInt("id");
                                editYesssUserDto.LastName = userObject.getString("lastName");
                                editYesssUserDto.Name = userObject.getString("name");
                                editYesssUserDto.UserName = userObject.getString("userName");
                                editYesssUserDto.Email = userObject.getString("email");
                                editYesssUserDto.JobRole = userObject.getString("jobRole");
                                editYesssUserDto.YesssBranch = userObject.getString("yesssBranch");
                                editYesssUserDto.Address = userObject.getString("address");
                                editYesssUserDto.Additional = userObject.getString("additional");
                                editYesssUserDto.City = userObject.getString("city");
                                editYesssUserDto.Country = userObject.getString("country");
                                editYesssUserDto.Postcode = userObject.getString("postcode");
                                editYesssUserDto.Telephone = userObject.getString("telephone");
                                editYesssUserDto.Mobile = userObject.getString("mobile");

                                // onSuccess sits inside the try, so an exception thrown by the
                                // caller's handler also becomes onError.
                                yesssUserInformationServiceCallBack.onSuccess(editYesssUserDto);
                            } catch (Exception ex) {
                                yesssUserInformationServiceCallBack.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Callback for get. It receives either the mapped DTO or a single error signal.
     */
    public interface YesssUserInformationServiceCallBack {

        public void onError();

        public void onSuccess
                (
                        final EditYesssUserDto editYesssUserDto
                );
    }
}
