/*
 * Downloads the badge PDF and saves it in the caller's directory as a file named after the current
 * user id. get passes the directory to call, which sends a GET to the fixed PDF URL. On a
 * successful reply it creates the file, copies the bytes in, and hands the file to onSuccess.
 * Every failure along the way closes the response or discards the file and reports onFailure.
 * Callbacks run on OkHttp's worker thread.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.singleton.Access;
import com.lannenix.yesssbadgereader.app.util.ApiUtil;
import com.lannenix.yesssbadgereader.app.util.UrlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBadgeService extends BaseService implements IDownloadBadgeService {
    @Override
    public void get(File fileDirectory, DownloadBadgeCallBack callBack){
        call(fileDirectory, callBack);
    }

    private void call (final File fileDirectory, DownloadBadgeCallBack callBack){
        Request request = ApiUtil.CreateGetRequest(UrlUtil.PdfBadge);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response){
                if(!response.isSuccessful()){
                    response.close();
                    callBack.onFailure();
                    return;
                }

                // With a user id of "abc", the target is fileDirectory/abc.pdf, so there is one
                // badge file per user id.
                String fileName = Access.getUserId() + ".pdf";
                File file = new File(fileDirectory, fileName);
                try {
                    // createNewFile returns false when the file already exists. An earlier
                    // download therefore blocks this one, and the old file must be removed before
                    // a new badge can be saved.
                    if(!file.createNewFile()){
                        response.close();
                        callBack.onFailure();
                        return;
                    }
                }
                catch(Exception ex){
                    response.close();
                    callBack.onFailure();
                    return;
                }

                InputStream inputStream;
                FileOutputStream fileOutputStream;

                try{
                    // bytes() buffers the whole PDF in memory and closes the body, so this path
                    // needs no explicit response close.
                    byte[] fileBytes = Objects.requireNonNull(response.body()).bytes();
                    inputStream = new ByteArrayInputStream(fileBytes);

                    fileOutputStream = new FileOutputStream(file);

                    // Copy the downloaded PDF into the file in 1 MB chunks
                    byte[] buffer = new byte[1048576];

                    while (true) {
                        int read = inputStream.read(buffer);

                        // read returns -1 once the array stream is exhausted, which ends the loop.
                        // For example, a 2.5 MB PDF is written as 1 MB, 1 MB and 0.5 MB before
                        // that.
                        if (read <= 0) {
                            break;
                        }

                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();

                    callBack.onSuccess(file);
                }
                catch (Exception e){
                    // An empty or partial file would be opened as the badge next time.
                    file.delete();
                    callBack.onFailure();
                }
            }
        });
    }

    public interface DownloadBadgeCallBack{
        void onFailure();
        void onSuccess(File file);
    }
}
