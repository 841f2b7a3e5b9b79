/*
 * Turns the inherited params map into a form-encoded body of an OkHttp POST to mUrl.
 */
package com.kr.libnetwork;

import java.util.Map;

import okhttp3.FormBody;

/**
 * POST of the params as an application/x-www-form-urlencoded body.
 */
public class PostRequest<T> extends Request<T, PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into "null"; the pairs follow the params map's
            // iteration order in the body.
            bodyBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.url(mUrl)
                .post(bodyBuilder.build())
                .build();
    }
}
