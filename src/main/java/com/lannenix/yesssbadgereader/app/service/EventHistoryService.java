/*
 * Fetches events from UrlUtil.GetEventHistory and turns the JSON array into Event objects, writing
 * each event's image as a PNG in the app's private files directory. After a 2xx response, every
 * file whose name starts with EventsImage is deleted before parsing begins. Each image is then
 * saved as EventsImage plus the event id plus .png, and that file name goes into Event.Image.
 * EventsServices clears and writes the same prefix, so each service replaces the other's images.
 * The list goes to onSuccess, and any failure goes to onError.
 */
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

public class EventHistoryService extends BaseService implements IEventHistoryService {

    /**
     * Gives access to the private files directory that holds the per-event images.
     */
    private final Context mContext;

    public EventHistoryService(Context context) {
        this.mContext = context;
    }

    @Override
    public void get(EventHistoryCallBack callBack) {
        call(callBack);
    }

    private void call(EventHistoryCallBack callBack) {
        Request request = ApiUtil.CreateGetRequest(UrlUtil.GetEventHistory);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // On a failed status the response is closed and no files are touched, so images
                // from the last successful load stay on disk.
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
                    // Each get call throws JSONException when a key is missing or has the wrong
                    // type. That aborts the whole list and reports onError rather than skipping
                    // one event.
                    for(int index = 0; index < json.length(); index++) {
                        JSONObject value = json.getJSONObject(index);

                        Event event = new Event();
                        event.Id = value.getInt("id");
                        event.StartDate = value.getString("startDate");
                        event.EndDate = value.getString("endDate");
                        event.Name = value.getString("name");
                        event.ShortDescription = value.getString("shortDescription");
                        event.LongDescription = value.getString("longDescription");

                        // BitMap
                        Bitmap image = BitmapHelper.fromString(value.getString("image"));
                        // Only the file write is guarded here: a failure saving the image,
                        // including a null bitmap, leaves Event.Image empty and the event is still
                        // added. A throw from BitmapHelper.fromString happens outside this try and
                        // reaches the outer catch instead.
                        try {

                            // For id 42 the file is EventsImage42.png. MODE_PRIVATE replaces an
                            // existing file of that name, so duplicate ids keep the last image
                            // written.
                            String imageName = "EventsImage" + event.Id + ".png";
                            try (FileOutputStream out = mContext.openFileOutput(imageName, Context.MODE_PRIVATE)) {
                                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            // Frees the bitmap's pixel memory once the PNG is written; this is
                            // skipped if compress or the stream throws.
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
                        // An empty availableDates array gives an empty list, not null.
                        event.AvailableDates = new ArrayList<>();
                        for(int arrayIndex = 0; arrayIndex < array.length(); arrayIndex++) {
                            String stringDate = array.getString(arrayIndex);
                            event.AvailableDates.add(DateHelper.fromString(stringDate));
                        }


                        events.add(event);
                    }

                    // Runs on an OkHttp worker thread, so a caller that updates views must switch
                    // to the main thread.
                    callBack.onSuccess(events);

                } catch(Exception ex) {
                    callBack.onError();
                }
            }
        });
    }

    public interface EventHistoryCallBack {
        void onSuccess(ArrayList<Event> events);

        void onError();

    }
}
