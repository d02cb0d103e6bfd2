/*
 * Retrieves the list of active supplier requests as SupplierActiveRequest objects. get delegates
 * to call, which enqueues a GET and expects a JSON array in reply, turning each element, in order,
 * into one list entry. A non-2xx status, a missing body or a bad element produces onError and no
 * list. A successful reply holding an empty array yields onSuccess with an empty list, and all
 * callbacks run on OkHttp's background thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.model.SupplierActiveRequest;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierRequestsService extends BaseService implements ISupplierRequestsService {

    @Override
    public void get(SupplierRequestServiceCallBack callBack) {
        call(callBack);
    }

    private void call(SupplierRequestServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.GetSupplierActiveRequests);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onError();
                    return;
                }

                // Filled inside the try but handed out only after it, so the caller never receives
                // a partly built list.
                ArrayList<SupplierActiveRequest> requests = new ArrayList<>();

                try {
                    // A successful response with no body is reported as an error rather than as an
                    // empty list.
                    if (response.body() == null) {
                        callBack.onError();
                        return;
                    }

                    String str = response.body().string();
                    JSONArray jsonArr = new JSONArray(str);
                    // Elements keep their server order; e.g. an array of three objects gives a
                    // list of three requests at indexes 0 to 2.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject json = jsonArr.getJSONObject(i);
                        SupplierActiveRequest request = new SupplierActiveRequest();
                        // One missing or mistyped key in any element throws and discards the whole
                        // list, not just that entry.
                        request.Id = json.getInt("id");
                        request.Title = json.getString("title");
                        request.LastName = json.getString("lastName");
                        request.FirstName = json.getString("firstName");
                        request.Company = json.getString("company");
                        request.Role = json.getString("role");
                        request.Area = json.getString("area");
                        request.Email = json.getString("email");
                        request.Telephone = json.getString("telephone");
                        request.Mobile = json.getString("mobile");
                        request.UserName = json.getString("userName");
                        request.OtherRole = json.getString("otherRole");

                        requests.add(request);
                    }

                } catch (Exception e) {
                    callBack.onError();
                    return;
                }

                // Called outside the try, so an exception thrown from the caller's onSuccess is
                // not turned into a second onError callback.
                callBack.onSuccess(requests);
            }
        });
    }

    public interface SupplierRequestServiceCallBack {
        void onError();

        void onSuccess(ArrayList<SupplierActiveRequest> requests);
    }
}
