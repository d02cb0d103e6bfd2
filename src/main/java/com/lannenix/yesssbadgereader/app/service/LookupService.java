/*
 * Fetches lookup entries for a query and a LookupType and returns them as a list of LookupDto. get
 * builds the URL with UrlUtil.Lookup, and call sends a GET, parses the body as a JSON array and
 * maps each object's id, description and allowFreeText. A transport error, a non-2xx status or any
 * parse problem ends in onError, so onSuccess only ever gets a fully built list.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.LookupDto;
import com.lannenix.yesssbadgereader.app.enums.LookupType;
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

public class LookupService extends BaseService implements ILookupService {

    public void get(String query, LookupType profileType, final LookupServiceCallBack callBack) {
        String url = UrlUtil.Lookup(profileType, query);
        call(url, callBack);
    }

    private void call(String url , final LookupServiceCallBack callBack){

        // Built with ApiUtil's anonymous GET builder, not the CreateGetRequest used by other
        // services.
        Request request = ApiUtil.CreateAnonymousGetRequest(url);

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
                try {
                    String responseText = Objects.requireNonNull(response.body()).string();
                    // An empty array gives onSuccess an empty list. A top-level object instead of
                    // an array throws and lands in onError.
                    JSONArray jsonArray = new JSONArray(responseText);
                    ArrayList<LookupDto> result = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Example: {"id":4,"description":"Other","allowFreeText":false} becomes Id
                        // 4, Description "Other", AllowFreeText false. A row missing any of these
                        // keys throws and discards the whole list.
                        JSONObject row = jsonArray.getJSONObject(i);
                        LookupDto lookupDto = new LookupDto();
                        lookupDto.Id = row.getInt("id");
                        lookupDto.Description = row.getString("description");
                        lookupDto.AllowFreeText = row.getBoolean("allowFreeText");
                        result.add(lookupDto);
                    }
                    callBack.onSuccess(result);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface LookupServiceCallBack{
        void onSuccess(ArrayList<LookupDto> lookupDto);
        void onError();
    }
}
