// Stand-in for the AppsFlyer SDK's deep link (an outside service that cannot be reached here): the
// link and its deep_link_value parameter.
package com.appsflyer.deeplink;

public class DeepLink {
    private final String mLink;
    private final String mDeepLinkValue;

    DeepLink(String link, String deepLinkValue) {
        mLink = link;
        mDeepLinkValue = deepLinkValue;
    }

    public String getDeepLinkValue() {
        return mDeepLinkValue;
    }

    @Override
    public String toString() {
        return "DeepLink{link=" + mLink + ", deep_link_value=" + mDeepLinkValue + "}";
    }
}
