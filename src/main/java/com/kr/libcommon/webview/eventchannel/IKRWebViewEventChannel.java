/*
 * Declares a single logout hook, receiving an Activity, for webview event channels.
 */
package com.kr.libcommon.webview.eventchannel;

import android.app.Activity;

public interface IKRWebViewEventChannel {

    void logout(Activity activity);


}
