/*
 * Fetches dashboard statistics, either overall or for one event, and delivers them as a StatDto.
 * The two get overloads differ only in the URL and share call, which enqueues a GET and parses
 * five integer counters from the JSON reply. Every failure ends in onError, whether it is a
 * network error, a non-2xx status or a missing or non-integer field. Callbacks run on OkHttp's
 * background thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.StatDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class StatService extends BaseService implements IStatService {
    @Override
    public void get(StatCallBack callBack) {
        call(UrlUtil.GetStat, callBack);
    }

    @Override
    public void get(int eventId, StatCallBack callBack) {
        // The URL is built from the event id, so the same parsing serves both overloads.
        call(UrlUtil.GetStat(eventId), callBack);
    }

    private void call(String url, StatCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(url);
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closed here because the body is never read on this path; on the success
                    // path, string() consumes and closes it instead.
                    response.close();
                    callBack.onError();
                    return;
                }

                try {
                    String bodyStr = response.body().string();
                    JSONObject json = new JSONObject(bodyStr);

                    StatDto stat = new StatDto();
                    // getInt throws JSONException when a key is absent or not numeric, and the
                    // catch below turns that into onError, so a partly filled StatDto is never
                    // delivered.
                    stat.TotalCheckedInUsersEver = json.getInt("totalCheckedInUsersEver");
                    stat.TotalContactExchanged = json.getInt("totalContactExchanged");
                    stat.TotalCrmCreated = json.getInt("totalCrmCreated");
                    stat.TotalEventRegisteredUsersEver =
                            json.getInt("totalEventRegisteredUsersEver");
                    stat.TotalUserLogin = json.getInt("totalUserLogin");

                    callBack.onSuccess(stat);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface StatCallBack {
        void onError();

        void onSuccess(StatDto stat);
    }
}
