// Stand-in for the ThinkingData analytics SDK's config (an outside analytics service): holds the
// app id, server URL and multi-process flag that the SDK stand-in logs with each record.
package cn.thinkingdata.analytics;

import android.content.Context;

public class TDConfig {
    final Context mContext;
    final String mAppId;
    final String mServerUrl;
    boolean mMutiprocess;

    private TDConfig(Context context, String appId, String serverUrl) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public void setMutiprocess(boolean mutiprocess) {
        mMutiprocess = mutiprocess;
    }
}
