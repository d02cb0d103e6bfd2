/*
 * Builds a URL from the event id and user id, issues a GET, and turns the JSON array reply into
 * CrmHistoryDetailDto objects. call enqueues the request on the BaseService client. onResponse
 * rejects failed statuses, then parses the whole array before calling back, so the caller receives
 * either the complete list or an error, never a partial list.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CrmHistoryDetailDto;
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

/**
 * Fetches the CRM history entries for one event and user id and hands them back as a list of DTOs.
 */
public class CrmHistoryDetailService extends BaseService implements ICrmHistoryDetailService {
    @Override
    public void get(int eventId, String userId, CrmHistoryDetailCallBack callBack){
        String url = UrlUtil.CrmHistoryDetail(eventId,userId);
        call(url,callBack);
    }

    private void call(String url, final CrmHistoryDetailCallBack callBack){
        Request request = ApiUtil.CreateGetRequest(url);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                if(!response.isSuccessful()){
                    // On failure the body is unread and must be closed here; the success path
                    // needs no close because string() closes the body after reading it.
                    response.close();
                    callBack.onError();
                    return;
                }


                // Any parse problem lands in the catch below and becomes onError. That includes a
                // missing key, a value of the wrong type, a body that is not an array, or a null
                // body tripping requireNonNull.
                try{
                    String jsonDataString = Objects.requireNonNull(response.body()).string();
                    JSONArray jsonArray = new JSONArray(jsonDataString);

                    ArrayList<CrmHistoryDetailDto> crmHistoryDetailDtoArrayList = new ArrayList<>();
                    // An empty array yields an empty list and still reaches onSuccess. For
                    // example, [{"id":7,"created":"x","quoteRequest":true,"notes":"n"}] produces
                    // one DTO with Id 7 and QuoteRequest true.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        CrmHistoryDetailDto crmHistoryDetailDto = new CrmHistoryDetailDto();
                        crmHistoryDetailDto.Id = obj.getInt("id");
                        // The created value stays the raw server string; no date parsing happens
                        // here.
                        crmHistoryDetailDto.Created = obj.getString("created");
                        crmHistoryDetailDto.QuoteRequest = obj.getBoolean("quoteRequest");
                        crmHistoryDetailDto.Notes = obj.getString("notes");

                        crmHistoryDetailDtoArrayList.add(crmHistoryDetailDto);
                    }

                    callBack.onSuccess(crmHistoryDetailDtoArrayList);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface CrmHistoryDetailCallBack{
        void onSuccess(ArrayList<CrmHistoryDetailDto> crmHistoryDetailDtoArrayList);
        void onError();
    }
}
