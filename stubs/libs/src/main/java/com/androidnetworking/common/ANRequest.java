/**
 * Stand-in for Fast Android Networking's request and its POST builder, written for this app: the request
 * is sent by OkHttp off the main thread, the JSON answer is read with Gson, and the listener is called
 * on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final PostRequestBuilder builder;

    ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    /** Sends the request and hands the answer, parsed into {@code type}, to the listener. */
    public <T> void getAsObject(final Class<T> type, final ParsedRequestListener<T> listener) {
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliverError(listener, new ANError(e));
            return;
        }
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(listener, new ANError(e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(listener, new ANError("HTTP " + response.code(), body, null));
                    return;
                }
                final T parsed;
                try {
                    parsed = GSON.fromJson(body, type);
                } catch (RuntimeException e) {
                    deliverError(listener, new ANError("parse error: " + e.getMessage(), body, e));
                    return;
                }
                if (parsed == null) {
                    deliverError(listener, new ANError("empty answer", body, null));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(parsed);
                    }
                });
            }
        });
    }

    private Request buildRequest() {
        RequestBody body;
        if (builder.jsonBody != null) {
            body = RequestBody.create(JSON, builder.jsonBody.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] pair : builder.bodyParameters) {
                form.add(pair[0], pair[1]);
            }
            body = form.build();
        }
        Request.Builder request = new Request.Builder().url(builder.url).post(body);
        for (String[] pair : builder.headers) {
            request.addHeader(pair[0], pair[1]);
        }
        if (builder.tag != null) {
            request.tag(builder.tag);
        }
        return request.build();
    }

    private static <T> void deliverError(final ParsedRequestListener<T> listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Collects the parts of a POST request. */
    public static class PostRequestBuilder {

        private final String url;
        private final List<String[]> headers = new ArrayList<>();
        private final List<String[]> bodyParameters = new ArrayList<>();
        private JSONObject jsonBody;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.add(new String[]{key, value});
            return this;
        }

        /** A form-urlencoded field. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.add(new String[]{key, value});
            return this;
        }

        /** Sends this object as the JSON body instead of form fields. */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            this.jsonBody = jsonObject;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is stored but never read in this stub, so every request goes straight to
         * OkHttp's enqueue. The library uses the priority to order requests in its executor queue.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
