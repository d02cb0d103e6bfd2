/*
 * Loads a supplier profile from the server and maps it onto a SupplierInfoDto. get delegates to
 * call, which enqueues a GET on the shared OkHttp client and answers through a three-way callback
 * on OkHttp's background thread. A server error whose message is SupplierNotFound becomes a
 * hurdle. Other non-2xx replies and network failures become onError, and a 2xx body is parsed
 * field by field.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.SupplierInfoDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SupplierInformationService extends BaseService implements ISupplierInformationService {

    @Override
    public void get(SupplierInformationServiceCallBack callBack) {
        call(callBack);
    }

    private void call(SupplierInformationServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.SupplierInformation);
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
                        // Only SupplierNotFound is treated as a hurdle; any other message drops
                        // out of the switch to onError below.
                        switch (error.Message) {
                            case "SupplierNotFound":
                                callBack.onHurdle("SupplierNotFound");
                                return;
                        }
                    }

                    callBack.onError();
                    return;
                }

                try {
                    // string() reads the whole body into memory and closes it, so the body cannot
                    // be read a second time.
                    String bodyStr = response.body().string();
                    JSONObject json = new JSONObject(bodyStr);
                    SupplierInfoDto supplier = new SupplierInfoDto();
                    // Every field is required: a missing key makes getInt or getString throw, and
                    // the catch reports onError instead of handing over a half-filled DTO.
                    supplier.Id = json.getInt("id");
                    supplier.Title = json.getString("title");
                    supplier.LastName = json.getString("lastName");
                    supplier.FirstName = json.getString("firstName");
                    supplier.Company = json.getString("company");
                    supplier.Role = json.getString("role");
                    supplier.Area = json.getString("area");
                    supplier.Email = json.getString("email");
                    supplier.Telephone = json.getString("telephone");
                    supplier.Mobile = json.getString("mobile");
                    supplier.UserName = json.getString("userName");

                    // Both ids are read with getInt, so a text value or JSON null here also fails
                    // the whole parse.
                    supplier.TitleId = json.getInt("titleId");
                    supplier.RoleId = json.getInt("roleId");
                    supplier.OtherRole = json.getString("otherRole");

                    callBack.onSuccess(supplier);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface SupplierInformationServiceCallBack {
        void onHurdle(String message);

        void onError();

        void onSuccess(SupplierInfoDto supplierInfo);
    }
}
