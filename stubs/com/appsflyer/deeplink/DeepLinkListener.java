// Stand-in for the AppsFlyer SDK's deep link listener (an outside service that cannot be reached
// here).
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
