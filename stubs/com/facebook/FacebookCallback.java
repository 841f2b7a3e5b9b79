// Stand-in for the Facebook Android SDK's FacebookCallback (an outside service that cannot be
// reached here): the outcome of a Facebook operation.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
