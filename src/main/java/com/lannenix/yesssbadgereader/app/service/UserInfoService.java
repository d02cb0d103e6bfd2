/*
 * Fetches the current user's summary from the user-info URL and posts acceptance of the terms,
 * both as asynchronous OkHttp calls on the client supplied by BaseService. Each public method only
 * delegates to a private helper that builds the request through ApiUtil and enqueues it. Results
 * come back through the nested callback interfaces on OkHttp's callback thread, not on the
 * caller's thread. A successful user-info fetch also writes the check-in permission into the
 * shared RoleUtil.CurrentUser before the caller is notified.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.model.UserInfo;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.RoleUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class UserInfoService extends BaseService implements IUserInfoService {

    public UserInfoService() {

    }

    @Override
    public void get
    (
            final UserInfoServiceCallBack userInfoServiceCallBack
    ) {

        this.call(userInfoServiceCallBack);
    }

    @Override
    public void acceptTerms(final TermsCallBack callBack) {

        this.post(callBack);
    }

    /**
     * Sends a POST with a null body to the terms URL. TermsCallBack has only onError, so a 2xx
     * response produces no callback at all. Transport failures and non-2xx statuses both produce
     * onError.
     */
    private void post(final TermsCallBack callBack) {

        Request request = ApiUtil.CreatePostRequest(UrlUtil.Terms, null);

        this.getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {

                        callBack.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {

                        // The body is never read here, so the response is closed straight away.
                        // isSuccessful only looks at the status code held on the Response, so it
                        // still works after closing.
                        response.close();
                        if (!response.isSuccessful()) {
                            callBack.onError();
                        }
                    }
                });
    }

    private void call
    (
            final UserInfoServiceCallBack userInfoServiceCallBack
    ) {

        Request request = ApiUtil.CreateGetRequest(UrlUtil.UserInfo);

        this.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {

                        userInfoServiceCallBack.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {

                        // A non-2xx status is reported as a plain error, and the body is not read
                        // for a message.
                        if (!response.isSuccessful()) {
                            response.close();
                            userInfoServiceCallBack.onError();
                            return;
                        }

                        // A missing body is treated as an error as well, before any parsing is
                        // attempted.
                        if (response.body() == null) {

                            userInfoServiceCallBack.onError();
                            return;
                        }

                        //noinspection ConstantConditions
                        String data = response.body().string();

                        // Every field is read with a strict getter. If any of the seven keys is
                        // missing, or a value can't be read as the requested type, a JSONException
                        // is thrown and the catch turns it into onError, so a partly filled
                        // UserInfo never reaches the caller.
                        try {

                            JSONObject userInfoObject = new JSONObject(data);

                            UserInfo result = new UserInfo();

                            result.LastLoginDate = userInfoObject.getString("lastLoginDate");
                            result.NumberOfLogin = userInfoObject.getInt("numberOfLogins");
                            result.CustomerAccounts = userInfoObject.getInt("customerAccounts");
                            result.NumberOfScans = userInfoObject.getInt("numberOfScans");
                            result.Barcode = userInfoObject.getString("barcode");
                            result.TermsAccepted = userInfoObject.getBoolean("termsAccepted");
                            result.AllowedToCheckIn = userInfoObject.getBoolean("allowedToCheckIn");

                            // The check-in flag is copied into the shared current-user state
                            // before onSuccess runs, so code reacting to the callback already sees
                            // the updated permission.
                            RoleUtil.CurrentUser.CanCheckIn = result.AllowedToCheckIn;

                            // onSuccess is called inside the try, so an exception thrown by the
                            // caller's own handler is also caught and reported as onError.
                            userInfoServiceCallBack.onSuccess(result);
                        }
                        catch(Exception ex) {

                            userInfoServiceCallBack.onError();
                        }
                    }
                });
    }

    public interface UserInfoServiceCallBack {

        public void onSuccess
        (
                final UserInfo userInfo
        );

        public void onError();
    }

    public interface TermsCallBack {

        public void onError();
    }
}
