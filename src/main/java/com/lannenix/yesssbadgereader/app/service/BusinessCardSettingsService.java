/*
 * Fetches the business card settings with a GET to UrlUtil.BusinessCardSettings and turns the JSON
 * reply into a BusinessCardSettingsDto. Apart from Id and Barcode, each field is a boolean flag
 * read under the same key that BusinessCardService reads as text. The request is enqueued on the
 * client from BaseService, and either the DTO or onError arrives later on an OkHttp worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.BusinessCardSettingsDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BusinessCardSettingsService extends BaseService implements IBusinessCardSettingsService {
    @Override
    public void get(BusinessCardSettingsServiceCallBack callBack) {
        call(callBack);
    }

    private void call(final BusinessCardSettingsServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.BusinessCardSettings);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            // The body is unused on this path, so the response is closed before
                            // reporting.
                            response.close();
                            callBack.onError();
                            return;
                        }

                        try {
                            String strResponse = Objects.requireNonNull(response.body()).string();
                            // A top-level JSON object is expected; any other shape throws and ends
                            // in onError.
                            JSONObject obj = new JSONObject(strResponse);

                            BusinessCardSettingsDto dto = new BusinessCardSettingsDto();
                            dto.Id = obj.getInt("id");
                            dto.Barcode = obj.getString("barcode");
                            // getBoolean needs each key to exist and to hold a boolean, or the
                            // text "true" or "false". Anything else throws, so a single bad flag
                            // fails the whole fetch.
                            dto.FirstName = obj.getBoolean("firstName");
                            dto.LastName = obj.getBoolean("lastName");
                            dto.Email = obj.getBoolean("email");
                            dto.Company = obj.getBoolean("company");
                            dto.JobRole = obj.getBoolean("jobRole");
                            dto.Telephone = obj.getBoolean("telephone");
                            dto.Mobile = obj.getBoolean("mobile");
                            dto.Address = obj.getBoolean("address");
                            dto.Additional = obj.getBoolean("additional");
                            dto.City = obj.getBoolean("city");
                            dto.Country = obj.getBoolean("country");
                            dto.Postcode = obj.getBoolean("postcode");

                            callBack.onSuccess(dto);
                        } catch (Exception e) {
                            callBack.onError();
                        }
                    }
                });
    }

    public interface BusinessCardSettingsServiceCallBack {
        void onSuccess(BusinessCardSettingsDto dto);

        void onError();
    }
}
