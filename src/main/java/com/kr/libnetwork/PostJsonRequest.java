/*
 * Request variant that sends a POST with a JSON body to the full URL.
 */
package com.kr.libnetwork;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostJsonRequest<T> extends Request<T, PostJsonRequest> {

    public PostJsonRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        // Only the JSONObject given to addParam(JSONObject) becomes the body. Key-value params are
        // not sent, and without a JSONObject an empty body is posted.
        RequestBody body = RequestBody.create(type, jsonObject == null ? "" : jsonObject.toString());
        return builder.url(mUrl)
                .post(body)
                .build();
    }
}
