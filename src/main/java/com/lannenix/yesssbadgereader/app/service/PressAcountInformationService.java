/*
 * Loads a press account profile with a GET to UrlUtil.PressInfo, built by
 * ApiUtil.CreateGetRequest, and turns the JSON object into a PressDto. get only forwards to call,
 * which enqueues the request. The callback then gets either the filled PressDto or onError for a
 * network failure, a non-2xx status or an unparsable body.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.PressDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PressAcountInformationService extends BaseService implements IPressAccountInformationService {
    public void get(final PressAccountInformationCallBack callBack) {

        call(callBack);
    }

    private void call(final PressAccountInformationCallBack callBack){

        Request request = ApiUtil.CreateGetRequest(UrlUtil.PressInfo);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The failure path closes the unread response. On the success path, string()
                // consumes and closes the body instead.
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onError();
                    return;
                }
                try {
                    String jsonData = Objects.requireNonNull(response.body()).string();
                    // Eight fields are copied, and each getString or getInt throws if its key is
                    // missing or can't be converted. For example, a body without titleId reaches
                    // onError instead of producing a PressDto with TitleId 0.
                    JSONObject row = new JSONObject(jsonData);
                    PressDto dto = new PressDto();
                    dto.UserName = row.getString("userName");
                    dto.LastName = row.getString("lastName");
                    dto.FirstName = row.getString("firstName");
                    dto.Email = row.getString("email");
                    dto.Company = row.getString("company");
                    dto.Id = row.getInt("id");
                    dto.Title = row.getString("title");
                    dto.TitleId = row.getInt("titleId");
                    callBack.onSuccess(dto);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface PressAccountInformationCallBack{
        void onSuccess(PressDto result);
        void onError();
    }
}
