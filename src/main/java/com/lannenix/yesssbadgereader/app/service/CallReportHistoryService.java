/*
 * Loads the call report history as a list of CallReportHistoryDto entries. get picks one of two
 * GET URLs, and call enqueues the request on the client inherited from BaseService. The reply must
 * be a JSON array whose elements each carry id, created, quoteRequest and notes, and each element
 * becomes one DTO in array order. A 2xx reply that parses completely goes to onSuccess; a
 * transport error, a non-2xx status or any parse error goes to onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CallReportHistoryDto;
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
 * Fetches call report history for a barcode, with eventId passed into the URL. Callbacks run on an
 * OkHttp worker thread.
 */
public class CallReportHistoryService extends BaseService implements ICallReportHistoryService {
    @Override
    public void get(String barcode, int eventId, boolean creatorBased, CallReportHistoryServiceCallBack callBack) {
        String url = UrlUtil.CallReportHistory(barcode, eventId);

        // creatorBased swaps in the creator-based endpoint with the same barcode and eventId.
        // Otherwise the plain history URL is used.
        if (creatorBased) {
            url = UrlUtil.CallReportHistoryCreatorBased(barcode, eventId);
        }

        call(url, callBack);
    }

    private void call(String url, final CallReportHistoryServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(url);

        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            // Closed here since this branch never reads the body.
                            response.close();
                            callBack.onError();
                            return;
                        }

                        try {
                            String strResponse = Objects.requireNonNull(response.body()).string();
                            // An empty array [] is valid and gives an empty list to onSuccess; an
                            // object or malformed text throws and is reported as onError.
                            JSONArray jsonArray = new JSONArray(strResponse);
                            ArrayList<CallReportHistoryDto> list = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                CallReportHistoryDto dto = new CallReportHistoryDto();

                                dto.Id = obj.getInt("id");
                                // created is kept as the raw string from the reply; no date
                                // parsing happens here.
                                dto.Created = obj.getString("created");
                                // quoteRequest must be a JSON boolean, or the text "true" or
                                // "false", otherwise getBoolean throws and the whole list is
                                // discarded.
                                dto.QuoteRequest = obj.getBoolean("quoteRequest");
                                dto.Notes = obj.getString("notes");

                                list.add(dto);
                            }

                            callBack.onSuccess(list);
                        } catch (Exception e) {
                            // Any failure in any element discards the partly built list, so the
                            // caller gets either the full history or onError.
                            callBack.onError();
                        }
                    }
                });
    }

    public interface CallReportHistoryServiceCallBack {
        void onSuccess(ArrayList<CallReportHistoryDto> data);

        void onError();
    }
}
