/*
 * Turns the inherited params map into query parameters of an OkHttp GET request built from mUrl.
 */
package com.kr.libnetwork;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET with the params appended to the URL's query string.
 */
public class GetRequest<T> extends Request<T, GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into "null"; each pair is encoded and appended
            // after any query already in mUrl.
            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.url(urlBuilder.build())
                .get()
                .build();
    }
}
