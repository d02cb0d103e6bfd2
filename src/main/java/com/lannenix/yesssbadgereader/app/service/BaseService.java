/*
 * Gives every service subclass a JSON media type for request bodies, plus an OkHttp client that
 * ApiUtil.BuildGeneric builds in the constructor for each new instance.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.util.ApiUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

class BaseService {
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient mOkHttpClient;

    BaseService() {
        if (mOkHttpClient == null) {
            mOkHttpClient = ApiUtil.BuildGeneric();
        }
    }

    OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
