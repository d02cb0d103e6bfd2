/*
 * Loads the contacts list with a GET to UrlUtil.GetContacts and returns it as a list of
 * BusinessCardDataDto. Each array element is mapped using the same fourteen keys that
 * BusinessCardService reads for a single card, so both services produce the same shape of data.
 * get only forwards to call, which enqueues the request on the BaseService client, and the result
 * arrives on an OkHttp worker thread. A transport error, a non-2xx status or any parse failure is
 * reported as onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.BusinessCardDataDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsService extends BaseService implements IContactsService {

    @Override
    public void get(ContactsServiceCallBack callBack) {
        call(callBack);
    }

    private void call(final ContactsServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.GetContacts);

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
                            // The body is unused on this path, so the response is closed
                            // explicitly.
                            response.close();
                            callBack.onError();
                            return;
                        }

                        try {
                            final ArrayList<BusinessCardDataDto> cards = new ArrayList<>();
                            String strResponse = Objects.requireNonNull(response.body()).string();
                            // A top-level array is required; an empty array [] gives an empty list
                            // to onSuccess.
                            final JSONArray jsonArray = new JSONArray(strResponse);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                BusinessCardDataDto dto = new BusinessCardDataDto();

                                // Every key must be present. If one element lacks, say,
                                // "postcode", getString throws and the whole list is dropped in
                                // favour of onError.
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

                                // Cards keep the order of the server's array.
                                cards.add(dto);
                            }

                            callBack.onSuccess(cards);
                        } catch (Exception e) {
                            // Covers a null body from requireNonNull, I/O errors while reading and
                            // every JSON error, so no partial list is ever passed to onSuccess.
                            callBack.onError();
                        }
                    }
                });
    }

    public interface ContactsServiceCallBack {
        void onSuccess(ArrayList<BusinessCardDataDto> cards);

        void onError();
    }
}
