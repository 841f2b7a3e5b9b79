// Stand-in for Twitter Kit's Result (the kit is not on the class path here): the data of a
// successful Twitter call.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
