/*
 * Fetches attendees from a URL the caller supplies whole and parses the JSON array reply into
 * EventAttendeeDto objects. Unlike the other fetches, no URL is built here, so the caller decides
 * which event or filter is queried. call enqueues the GET on the BaseService client. onResponse
 * delivers either the full list or onError.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.EventAttendeeDto;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventAttendeeService extends BaseService implements IEventAttendeeService {
    @Override
    public void get(String url, EventAttendeeServiceCallBack callBack){
        call(url, callBack);
    }

    private void call(String url, final EventAttendeeServiceCallBack callBack){
        Request request = ApiUtil.CreateGetRequest(url);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response){
                if(!response.isSuccessful()){
                    // A failed reply's body is unread, so it is closed here. On success, string()
                    // closes it after reading.
                    response.close();
                    callBack.onError();
                    return;
                }


                // A missing key, a value of the wrong type, a non-array body or a null body throws
                // here and is turned into onError by the catch, discarding any partly built list.
                try{
                    String jsonDataString = Objects.requireNonNull(response.body()).string();
                    JSONArray jsonArray = new JSONArray(jsonDataString);

                    ArrayList<EventAttendeeDto> eventAttendeeDtoArrayList = new ArrayList<>();
                    // Each element needs all five keys. For example,
                    // {"barcode":"B1","name":"N","company":"C","userType":2,"checkedIn":false}
                    // gives one DTO with UserType 2 and CheckedIn false, and an empty array gives
                    // an empty list passed to onSuccess.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        EventAttendeeDto eventAttendeeDto = new EventAttendeeDto();
                        eventAttendeeDto.Barcode = obj.getString("barcode");
                        eventAttendeeDto.Name = obj.getString("name");
                        eventAttendeeDto.Company = obj.getString("company");
                        // userType is read as a number; a string value such as "2" is still
                        // accepted by getInt, while a non-numeric value throws.
                        eventAttendeeDto.UserType = obj.getInt("userType");
                        eventAttendeeDto.CheckedIn = obj.getBoolean("checkedIn");

                        eventAttendeeDtoArrayList.add(eventAttendeeDto);
                    }

                    callBack.onSuccess(eventAttendeeDtoArrayList);
                } catch (Exception e) {
                    callBack.onError();
                }
            }
        });
    }

    public interface EventAttendeeServiceCallBack{
        void onSuccess(ArrayList<EventAttendeeDto> eventAttendeeDtoArrayList);
        void onError();
    }
}
