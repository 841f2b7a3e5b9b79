/*
 * Handles webview logout in the current process by passing the Activity to the shared PluginUtils
 * instance.
 */
package com.kr.libcommon.webview.eventchannel;

import android.app.Activity;

import com.kr.libcommon.tools.PluginUtils;

public class InProcessEventChannel implements IKRWebViewEventChannel {


    @Override
    public void logout(Activity activity) {
        PluginUtils.getInstance().logout(activity);
    }
}
