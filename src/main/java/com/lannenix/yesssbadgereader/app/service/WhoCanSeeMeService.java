/*
 * Fetches a list of contacts with a GET to the GetWhoIAppearOn URL on BaseService's OkHttp client,
 * and maps the JSON array reply to WhoIAppearOnDto objects. get delegates to call. The list, a
 * hurdle or an error is delivered through WhoCanSeeMeServiceInterface on OkHttp's callback thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.ErrorDto;
import com.lannenix.yesssbadgereader.app.dto.WhoIAppearOnDto;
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

public class WhoCanSeeMeService extends BaseService implements IWhoCanSeeMeService {

    public WhoCanSeeMeService() {

    }

    @Override
    public void get
            (
                    final WhoCanSeeMeServiceInterface whoCanSeeMeServiceInterface
            ) {

        this.call(whoCanSeeMeServiceInterface);
    }

    private void call
            (
                    final WhoCanSeeMeServiceInterface whoCanSeeMeServiceInterface
            ) {

        Request request = ApiUtil.CreateGetRequest(UrlUtil.GetWhoIAppearOn);

        this.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        whoCanSeeMeServiceInterface.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // The error message text is not matched against specific values here. Any
                        // non-empty message from ErrorDto.Parse is reported as the single hurdle
                        // NoContactsFound, while an empty message or a missing body gives onError.
                        if (!response.isSuccessful()) {
                            // check for error response
                            if (response.body() != null) {

                                //noinspection ConstantConditions
                                ErrorDto errorDto = ErrorDto.Parse(response.body().string());
                                if (!errorDto.Message.equals("")) {
                                    whoCanSeeMeServiceInterface.onHurdle("NoContactsFound");
                                    return;
                                }
                            }

                            whoCanSeeMeServiceInterface.onError();
                        } else {
                            try {
                                //noinspection ConstantConditions
                                String appearOnData = response.body().string();

                                // The body must be a top-level JSON array, and each element is
                                // mapped in order. For example, a reply of two objects gives a
                                // two-item list, and [] gives an empty list that is still passed
                                // to onSuccess. A non-array body, or an element missing any of its
                                // three keys, throws and ends in onError.
                                JSONArray jsonArray = new JSONArray(appearOnData);
                                ArrayList<WhoIAppearOnDto> result = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    WhoIAppearOnDto whoIAppearOnDto = new WhoIAppearOnDto();
                                    whoIAppearOnDto.BusinessCardId = jsonObject.getInt("businessCardId");
                                    whoIAppearOnDto.ContactName = jsonObject.getString("contactName");
                                    whoIAppearOnDto.ContactCompany = jsonObject.getString("contactCompany");

                                    result.add(whoIAppearOnDto);
                                }

                                // As with parsing errors, an exception thrown from the caller's
                                // onSuccess is caught and turned into onError.
                                whoCanSeeMeServiceInterface.onSuccess(result);
                            } catch (Exception ex) {
                                whoCanSeeMeServiceInterface.onError();
                            }
                        }
                    }
                });
    }

    public interface WhoCanSeeMeServiceInterface {

        public void onError();

        public void onSuccess
                (
                        final ArrayList<WhoIAppearOnDto> result
                );

        public void onHurdle(final String message);
    }
}
