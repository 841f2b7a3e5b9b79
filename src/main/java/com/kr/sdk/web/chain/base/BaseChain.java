/*
 * Base link that runs process and, when it yields null or throws, hands the same input to the next
 * link recursively until some link returns non-null.
 */
package com.kr.sdk.web.chain.base;

import android.util.Log;

public abstract class BaseChain<T, R> extends Chain<T, R> {
    /**
     * 如果返回null会开启下一个责任，不等于null会返回到调用者处
     */
    protected abstract R process(T t);

    /**
     * 强制去执行第一个责任链，若果第一个责任链返回null会执行下一个，直到有返回为止
     */
    public R start(T t) {
        R r;
        try {
            r = process(t);
        } catch (Exception e) {
            Log.e("krsdk", "ee" + Log.getStackTraceString(e));
            r = null;
        }
        if (r == null && next instanceof BaseChain) {
            r = ((BaseChain<T, R>) next).start(t);
        }

        return r;
    }
}
