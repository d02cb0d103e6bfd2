/*
 * Fetches the CRM history for one event with a GET and maps each element of the JSON array reply
 * to a CrmHistoryDto holding company, name and user id. call enqueues the request on the
 * BaseService client. The list is delivered only after every element parsed, and any failure on
 * the way becomes onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDto;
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

public class CrmHistoryService extends BaseService implements ICrmHistoryService {
    @Override
    public void get(int eventId, CrmHistoryCallBack callBack){
        String url = UrlUtil.CrmHistory(eventId);
        call(url,callBack);
    }

    private void call(String url, final CrmHistoryCallBack callBack){
        Request request = ApiUtil.CreateGetRequest(url);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                if(!response.isSuccessful()){
                    // The unread body is closed here to free the connection. On the success path,
                    // string() closes it instead.
                    response.close();
                    callBack.onError();
                    return;
                }


                // A null body, a non-array reply or an element missing "company", "name" or
                // "userId" throws. The catch turns that into onError and drops any entries already
                // built.
                try{
                    String jsonDataString = Objects.requireNonNull(response.body()).string();
                    JSONArray jsonArray = new JSONArray(jsonDataString);

                    ArrayList<CrmHistoryDto> crmHistoryDtoArrayList = new ArrayList<>();
                    // With [{"company":"A","name":"B","userId":"u1"}] the loop runs once and the
                    // list holds one DTO with UserId "u1". An empty array gives an empty list that
                    // still goes to onSuccess.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        CrmHistoryDto crmHistoryDto = new CrmHistoryDto();
                        crmHistoryDto.Company = obj.getString("company");
                        crmHistoryDto.Name = obj.getString("name");
                        crmHistoryDto.UserId = obj.getString("userId");

                        crmHistoryDtoArrayList.add(crmHistoryDto);
                    }

                    callBack.onSuccess(crmHistoryDtoArrayList);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface CrmHistoryCallBack{
        void onSuccess(ArrayList<CrmHistoryDto> crmHistoryDtoArrayList);
        void onError();
    }
}
