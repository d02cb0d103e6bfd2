package com.lannenix.yesssbadgereader.app.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.lannenix.yesssbadgereader.app.helpers.BitmapHelper;
import com.lannenix.yesssbadgereader.app.helpers.DateHelper;
import com.lannenix.yesssbadgereader.app.model.Event;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsServices extends BaseService implements IEventsServices {

    private final Context mContext;

    public EventsServices(Context context) {
        this.mContext = context;
    }

    @Override
    public void get(EventsServiceCallBack callBack) {
        call(callBack);
    }

    private void call(EventsServiceCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.GetEvents);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(!response.isSuccessful()) {
                    response.close();
                    callBack.onError();
                    return;
                }

                try {

                    // Delete existing images
                   for(File file: mContext.getFilesDir().listFiles()) {
                       if(file.getName().startsWith("EventsImage")) {
                           mContext.deleteFile(file.getName());
                       }
                   }

                    String jsonString = Objects.requireNonNull(response.body()).string();

                    JSONArray json = new JSONArray(jsonString);

                    ArrayList<Event> events = new ArrayList<>();
                    for(int index = 0; index < json.length(); index++) {
                        JSONObject value = json.getJSONObject(index);

                        Event event = new Event();
                        event.Id = value.getInt("id");
                        event.StartDate = value.getString("startDate");
                        event.EndDate = value.getString("endDate");
                        event.Name = value.getString("name");
                        event.ShortDescription = value.getString("shortDescription");
                        event.LongDescription = value.getString("longDescription");

                        // Convert and store image to be stored locally
                        Bitmap image = BitmapHelper.fromString(value.getString("image"));
                        try {

                            String imageName = "EventsImage" + event.Id + ".png";
                            try (FileOutputStream out = mContext.openFileOutput(imageName, Context.MODE_PRIVATE)) {
                                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            image.recycle();

                            event.Image = imageName;
                        }
                        catch (Exception ex) {
                            event.Image = "";
                        }

                        event.Address = value.getString("address");
                        event.Additional = value.getString("additional");
                        event.City = value.getString("city");
                        event.County = value.getString("county");
                        event.Country = value.getString("country");
                        event.Postcode = value.getString("postcode");
                        event.ContactTelephone = value.getString("contactTelephone");
                        event.ContactEmail = value.getString("contactEmail");
                        event.Registered = value.getBoolean("registered");
                        event.AttendeeCount = value.getInt("attendeeCount");

                        event.EventTypeId = value.getInt("eventTypeId");
                        event.EventType = value.getString("eventType");

                        event.EventIsFinished = value.getBoolean("eventIsFinished");
                        event.YesssUserCount = value.getInt("yesssUserCount");
                        event.VisitorCount = value.getInt("visitorCount");
                        event.SupplierCount = value.getInt("supplierCount");
                        event.PressCount = value.getInt("pressCount");

                        event.CreatedBy = value.getString("createdBy");

                        // Dates
                        JSONArray array = value.getJSONArray("availableDates");
                        event.AvailableDates = new ArrayList<>();
                        for(int arrayIndex = 0; arrayIndex < array.length(); arrayIndex++) {
                            String stringDate = array.getString(arrayIndex);
                            event.AvailableDates.add(DateHelper.fromString(stringDate));
                        }


                        events.add(event);
                    }

                    callBack.onSuccess(events);

                } catch(Exception ex) {
                    callBack.onError();
                }
            }
        });
    }

    public interface EventsServiceCallBack {
        void onSuccess(ArrayList<Event> events);

        void onError();

    }
}
