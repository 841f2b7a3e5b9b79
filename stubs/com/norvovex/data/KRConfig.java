// Stand-in for the data SDK's config (the data SDK is not part of this tree): holds the app id,
// server URL and multi-process flag that the SDK stand-in logs with each record.
package com.norvovex.data;

import android.content.Context;

public class KRConfig {
    final Context mContext;
    final String mAppId;
    final String mServerUrl;
    boolean mMutiprocess;

    private KRConfig(Context context, String appId, String serverUrl) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static KRConfig getInstance(Context context, String appId, String serverUrl) {
        return new KRConfig(context, appId, serverUrl);
    }

    public void setMutiprocess(boolean mutiprocess) {
        mMutiprocess = mutiprocess;
    }
}
