// Stand-in for the QiYu customer-service SDK's event handler type (the SDK is not on the class path
// here; nothing in this build raises its events): a handler for events carrying data of type T.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T data, Context context, EventCallback<T> callback);

    boolean onDenyEvent(Context context, T data);
}
