/*
 * Loads the visitor profile of the current account with one GET to the visitor-information URL and
 * turns the JSON reply into a VisitorInfoDto. get hands straight to call, which enqueues the
 * request on BaseService's OkHttp client. The outcome reaches the caller through onSuccess,
 * onError or onHurdle, invoked on OkHttp's callback thread. For failed statuses the body is
 * checked for a known error message, so the caller can tell an expected situation, reported as a
 * hurdle, from a generic failure.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.VisitorInfoDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorInformationService extends BaseService implements IVisitorInformationService {

    public VisitorInformationService() {

    }

    @Override
    public void get
            (
                    final VisitorInformationServiceCallBack visitorInformationServiceCallBack
            ) {

        this.call(visitorInformationServiceCallBack);
    }

    private void call
            (
                    final VisitorInformationServiceCallBack callBack
            ) {

        Request request = ApiUtil.CreateGetRequest(UrlUtil.VisitorInformation);

        this.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // On a non-2xx status, the body, if present, is read as an error payload
                        // through ErrorDto.Parse. Only the message UserInfoNotFound becomes a
                        // hurdle, passed on with that same text. Any other message, or no body at
                        // all, falls through to onError below.
                        if (!response.isSuccessful()) {
                            // check for error response
                            if (response.body() != null) {

                                //noinspection ConstantConditions
                                ErrorDto errorDto = ErrorDto.Parse(response.body().string());
                                switch (errorDto.Message) {

                                    case "UserInfoNotFound": {

                                        callBack.onHurdle("UserInfoNotFound");
                                        // Returning here keeps onError from also firing for the
                                        // same response.
                                        return;
                                    }
                                    default: {
                                        break;
                                    }
                                }

                            }

                            callBack.onError();
                        } else {
                            // The success branch maps the JSON object field by field with strict
                            // getters. A missing key, or a value that can't be coerced to the
                            // requested string or int, throws, and the catch turns that into
                            // onError, so a partly filled result is never delivered.
                            try {
                                //noinspection ConstantConditions
                                String visitorInfoData = response.body().string();

                                JSONObject visitorInfoObject = new JSONObject(visitorInfoData);

                                VisitorInfoDto result = new VisitorInfoDto();

                                result.EmployeeSize = visitorInfoObject.getString("employeeSize");
                                result.EmployeeSizeId = visitorInfoObject.getInt("employeeSizeId");
                                result.Id = visitorInfoObject.getInt("id");
                                result.Title = visitorInfoObject.getString("title");
                                result.LastName = visitorInfoObject.getString("lastName");
                                result.Name = visitorInfoObject.getString("name");
                                result.UserName = visitorInfoObject.getString("userName");
                                result.Email = visitorInfoObject.getString("email");
                                result.Company = visitorInfoObject.getString("company");
                                result.Branch = visitorInfoObject.getString("branch");
                                result.Address = visitorInfoObject.getString("address");
                                result.Additional = visitorInfoObject.getString("additional");
                                result.City = visitorInfoObject.getString("city");
                                result.Country = visitorInfoObject.getString("country");
                                result.Postcode = visitorInfoObject.getString("postcode");
                                result.Telephone = visitorInfoObject.getString("telephone");
                                result.Mobile = visitorInfoObject.getString("mobile");
                                result.CompanyTradeType = visitorInfoObject.getString("companyTradeType");
                                result.TitleId = visitorInfoObject.getInt("titleId");
                                result.CompanyTradeTypeId = visitorInfoObject.getInt("companyTradeTypeId");
                                result.BranchId = visitorInfoObject.getInt("branchId");
                                result.OtherCompanyTradeType = visitorInfoObject.getString("otherCompanyTradeType");
                                result.RoleId = visitorInfoObject.getInt("roleId");
                                result.Role = visitorInfoObject.getString("role");
                                result.OtherRole = visitorInfoObject.getString("otherRole");
                                result.AgeGroupId = visitorInfoObject.getInt("ageGroupId");
                                result.AgeGroup = visitorInfoObject.getString("ageGroup");
                                result.MainActivityId = visitorInfoObject.getInt("mainActivityId");
                                result.MainActivity = visitorInfoObject.getString("mainActivity");

                                // objects
                                result.MainActivityDetailId = new ArrayList<>();
                                // The activity-detail ids are copied element by element in server
                                // order. For example, [3, 7] becomes a list holding 3 and then 7.
                                // An empty array gives an empty list, while a missing key throws
                                // and ends in onError.
                                JSONArray jsonArray = visitorInfoObject.getJSONArray("mainActivityDetailId");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    result.MainActivityDetailId.add(jsonArray.getInt(i));
                                }

                                // The detail names are read the same way, as strings. The two
                                // lists are filled independently, and their lengths are not
                                // compared.
                                result.MainActivityDetail = new ArrayList<>();
                                jsonArray = visitorInfoObject.getJSONArray("mainActivityDetail");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    result.MainActivityDetail.add(jsonArray.getString(i));
                                }

                                // onSuccess is called inside the try, so an exception thrown by
                                // the caller's handler is also caught and reported as onError.
                                callBack.onSuccess(result);
                            } catch (Exception ex) {
                                callBack.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Receives the outcome of get. onHurdle carries the server's error message for the expected
     * UserInfoNotFound case, while onError covers transport failures, other error statuses and
     * parse failures.
     */
    public interface VisitorInformationServiceCallBack {

        public void onSuccess
                (
                        final VisitorInfoDto result
                );

        public void onError();

        public void onHurdle(final String message);
    }
}
