// Stand-in for the AppsFlyer SDK's request listener (an outside service that cannot be reached
// here): the outcome of a start or an event.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDescription);
}
