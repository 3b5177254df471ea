/*
 * Moves stored analytics events to the server: init binds the database accessor, sendAllData asks
 * it for events and posts them as one JSON array through a shared OkHttp client, and onDestroy
 * closes the database.
 */
package com.galmeto.analytics;

import android.content.Context;

import com.galmeto.analytics.db.DBAccessor;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

import org.json.JSONArray;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The analytics agent: once initialised, events wait in the kk_analytics database until
 * {@link #sendAllData()} uploads them to the statistics server; the uploaded rows are then
 * removed.
 */
public final class KKAgent {
    private static volatile DBAccessor accessor;
    private static final OkHttpClient client = new OkHttpClient();

    private KKAgent() {
    }

    public static void init(Context context) {
        accessor = DBAccessor.getInstance(context.getApplicationContext());
    }

    public static boolean isInit() {
        return accessor != null;
    }

    public static void sendAllData() {
        // Copied to a local so that a concurrent onDestroy setting the field to null cannot break
        // this call; before init or after onDestroy, nothing is sent.
        final DBAccessor db = accessor;
        if (db == null) {
            return;
        }
        db.queryEvents(data -> upload(db, data));
    }

    private static void upload(final DBAccessor db, JSONArray data) {
        // A null or empty batch sends no request.
        if (data == null || data.length() == 0) {
            return;
        }
        Request request = new Request.Builder()
                .url(MeshowServerConfig.KK_STATISTICS_UPLOAD_DATA_URL.value())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // the events stay and go with the next upload
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 2xx answer removes rows, through delete100OrderByTime; any other answer
                // keeps them for a later upload.
                if (response.isSuccessful()) {
                    db.delete100OrderByTime(null);
                }
                // Closing the response releases its connection back to the client.
                response.close();
            }
        });
    }

    public static void onDestroy() {
        DBAccessor db = accessor;
        // Cleared before closing, so isInit turns false and later sendAllData calls return at
        // once.
        accessor = null;
        if (db != null) {
            db.closeDB();
        }
    }
}
