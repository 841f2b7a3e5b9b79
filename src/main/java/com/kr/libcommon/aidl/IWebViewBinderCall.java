/*
 * Declares shared string constants, each equal to its own name: INTENT_TYPE with its INTENT_TYPE_
 * variants, further INTENT_ names and WEB_IS_ERROR, plus a comma in splitStr. The methods form a
 * callback surface that an implementer supplies for web page actions. These actions are opening a
 * page, updating announcement content by red ids, logging out, reporting events, returning email
 * or account-binding JSON, closing age verification and finishing Bizsiren.
 */
package com.kr.libcommon.aidl;

public interface IWebViewBinderCall {
    String INTENT_TYPE = "INTENT_TYPE";
    String INTENT_TYPE_PAY = "INTENT_TYPE_PAY";
    String INTENT_TYPE_NORMAL = "INTENT_TYPE_NORMAL";
    String INTENT_TYPE_SDK_NORMAL = "INTENT_TYPE_SDK_NORMAL";
    String INTENT_TYPE_ANNOUNCEMENT = "INTENT_TYPE_ANNOUNCEMENT";
    String INTENT_TYPE_AGREEMENT = "INTENT_TYPE_AGREEMENT";
    String INTENT_TYPE_REGISTER = "INTENT_TYPE_REGISTER";
    String INTENT_TYPE_PERSONAL = "INTENT_TYPE_PERSONAL";
    String INTENT_TYPE_CUSTOM = "INTENT_TYPE_CUSTOM";
    String INTENT_TYPE_REAL_NAME_AGE = "INTENT_TYPE_REAL_NAME_AGE";
    String INTENT_TYPE_REAL_NAME_BIZSIREN = "INTENT_TYPE_REAL_NAME_BIZSIREN";
    String INTENT_ACCESS_TOKEN_INFO = "INTENT_ACCESS_TOKEN_INFO";
    String INTENT_HTTP_INFO = "INTENT_HTTP_INFO";
    String INTENT_FONT_PATH = "INTENT_FONT_PATH";
    String INTENT_FONT_PATH_TYPE = "INTENT_FONT_PATH_TYPE";
    String INTENT_WEB_CUSTOM = "INTENT_WEB_CUSTOM";
    String INTENT_WEB_CONFIG = "INTENT_WEB_CONFIG";
    String INTENT_WEB_PAY = "INTENT_WEB_PAY";
    String INTENT_WEB_INFO = "INTENT_WEB_INFO";
    String WEB_IS_ERROR = "WEB_IS_ERROR";

    String splitStr = ",";

    void updateAnnouncementContentWithRedIds(String redIds);

    void newOpenPage(String url);

    void logout();

    void onEventReport(String eventName, String channel);

    void onEmailReturn(String jsonString);

    void bindAccount(String jsonString);

    void onAgeVerificationClose();

    void onBizsirenSuccess();
}
