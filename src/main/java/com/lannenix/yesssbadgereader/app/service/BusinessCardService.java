/*
 * Looks up one business card by barcode. call issues a GET to the URL that UrlUtil.BusinessCard
 * builds from the barcode, then maps the JSON object in the reply onto a BusinessCardDataDto. The
 * request is enqueued on the BaseService client, so get returns at once and the callback fires on
 * an OkHttp worker thread. Any transport failure, non-2xx status or parsing problem ends in
 * onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BusinessCardService extends BaseService implements IBusinessCardService {
    @Override
    public void get(String barcode, BusinessCardServiceCallBack callBack) {
        call(barcode, callBack);
    }

    private void call(String barcode, final BusinessCardServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.BusinessCard(barcode));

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
                            // Closed explicitly because this branch never reads the body.
                            response.close();
                            callBack.onError();
                            return;
                        }

                        try {
                            String strResponse = Objects.requireNonNull(response.body()).string();
                            // The reply must be a single JSON object; an array or malformed text
                            // throws and is reported as onError.
                            JSONObject obj = new JSONObject(strResponse);

                            BusinessCardDataDto dto = new BusinessCardDataDto();
                            // getInt and getString throw when a key is absent, so all fourteen
                            // keys from id to postcode must be present or the lookup ends in
                            // onError.
                            dto.Id = obj.getInt("id");
                            dto.Barcode = obj.getString("barcode");
                            dto.FirstName = obj.getString("firstName");
                            dto.LastName = obj.getString("lastName");
                            dto.Email = obj.getString("email");
                            dto.Company = obj.getString("company");
                            dto.JobRole = obj.getString("jobRole");
                            dto.Telephone = obj.getString("telephone");
                            dto.Mobile = obj.getString("mobile");
                            dto.Address = obj.getString("address");
                            dto.Additional = obj.getString("additional");
                            dto.City = obj.getString("city");
                            dto.Country = obj.getString("country");
                            dto.Postcode = obj.getString("postcode");

                            callBack.onSuccess(dto);
                        } catch (Exception e) {
                            callBack.onError();
                        }
                    }
                });
    }

    public interface BusinessCardServiceCallBack {
        void onSuccess(BusinessCardDataDto dto);

        void onError();
    }
}
