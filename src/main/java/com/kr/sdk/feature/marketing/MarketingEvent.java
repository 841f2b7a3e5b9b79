/*
 * Names of the marketing events, as string constants.
 */
package com.kr.sdk.feature.marketing;

public interface MarketingEvent
{
    String SDK_INITIALIZE = "sdk_Initialize";

    String SDK_LOGIN = "sdk_login";

    String SDK_REGISTRATION = "sdk_registration";

    String PURCHASED = "Purchased";
}
