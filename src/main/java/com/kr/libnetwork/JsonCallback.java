package com.kr.libnetwork;

/**
 * Result callback of {@link Request#execute(JsonCallback)}. Subclass it anonymously with the
 * result type as the type argument (new JsonCallback&lt;Foo&gt;() {...}): Request reads that
 * argument from the generic superclass to parse the body. Both methods run on OkHttp's thread.
 */
public class JsonCallback<T> {

    /**
     * HTTP 2xx with a body that parsed to T.
     */
    public void onSuccess(ApiResponse<T> response) {
    }

    /**
     * Network failure, non-2xx status, or a body that did not parse.
     */
    public void onError(ApiResponse<T> response) {
    }
}
