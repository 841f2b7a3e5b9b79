// Stand-in for the TikTok open SDK's share entry (the SDK hands the request to the TikTok app,
// which is not here): share records the request in the log, answers true, and a moment later
// hands the activity a success response through onNewIntent, the way the TikTok app returns to
// the caller; getShareResponseFromIntent reads that response back.
package com.tiktok.open.sdk.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ShareApi {
    private static final String TAG = "TikTokShareApi";
    private static final String EXTRA_ERROR_CODE = "tiktok_standin.share.error_code";
    private static final String EXTRA_ERROR_MSG = "tiktok_standin.share.error_msg";
    /** Stands for the time the user spends in the other app before coming back. */
    private static final long RETURN_DELAY_MS = 300;

    private final Activity mActivity;

    public ShareApi(Activity activity) {
        mActivity = activity;
    }

    public boolean share(ShareRequest request) {
        Log.i(TAG, "share " + request);
        Intent response = new Intent()
                .setClassName(request.mPackageName, mActivity.getClass().getName())
                .putExtra(EXTRA_ERROR_CODE, 0)
                .putExtra(EXTRA_ERROR_MSG, "");
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> new Instrumentation().callActivityOnNewIntent(mActivity, response), RETURN_DELAY_MS);
        return true;
    }

    /**
     * Null for an intent that carries no share response.
     */
    public ShareResponse getShareResponseFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
            return null;
        }
        return new ShareResponse(intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getStringExtra(EXTRA_ERROR_MSG));
    }
}
