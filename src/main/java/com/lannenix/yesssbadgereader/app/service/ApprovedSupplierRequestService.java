/*
 * Fetches the approved supplier requests with a GET to UrlUtil.SupplierApprovedRequests and
 * returns them as SupplierActiveRequest objects. get only delegates to call, which enqueues the
 * request on the client from BaseService, so results arrive asynchronously on an OkHttp worker
 * thread. A non-2xx status, a transport failure or any parsing problem ends in onError. Only a
 * fully parsed array reaches onSuccess.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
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

public class ApprovedSupplierRequestService extends BaseService implements IApprovedSupplierRequestService {

    @Override
    public void get(ApprovedSuppliersCallBack callBack) {
        call(callBack);
    }

    private void call(final ApprovedSuppliersCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.SupplierApprovedRequests);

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
                            // Closed explicitly because this branch never reads the body; on the
                            // success path, string() below consumes and closes it.
                            response.close();
                            callBack.onError();
                            return;
                        }

                        try {
                            final ArrayList<SupplierActiveRequest> suppliers = new ArrayList<>();
                            String strResponse = Objects.requireNonNull(response.body()).string();
                            // The reply must be a top-level JSON array; an object or malformed
                            // text throws and is reported as onError. An empty array [] gives an
                            // empty list to onSuccess.
                            final JSONArray jsonArray = new JSONArray(strResponse);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                SupplierActiveRequest supplier = new SupplierActiveRequest();
                                // getString throws when a key is absent, so one incomplete element
                                // fails the whole list rather than being skipped.
                                supplier.FirstName = obj.getString("firstName");
                                supplier.LastName = obj.getString("lastName");
                                supplier.Company = obj.getString("company");
                                suppliers.add(supplier);
                            }

                            callBack.onSuccess(suppliers);
                        } catch (Exception e) {
                            callBack.onError();
                        }
                    }
                });
    }

    public interface ApprovedSuppliersCallBack {
        void onSuccess(ArrayList<SupplierActiveRequest> suppliers);

        void onError();
    }
}
