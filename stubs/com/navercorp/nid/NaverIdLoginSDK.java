// Stand-in for the Naver login SDK (an outside service that cannot be reached here): no real
// sign-in. authenticate answers the callback on the main thread with success and keeps an access
// token for one Naver user, whose id is derived from the client id (the same app always gets the
// same user): "naver-access-token-<userId>-<n>" (n counts the logins). Before initialize it answers
// a NOT_INITIALIZED failure.
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.OAuthLoginCallback;

import java.util.concurrent.atomic.AtomicInteger;

public final class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();

    private static final String TAG = "NaverIdLoginSDK";

    private final AtomicInteger mLoginCounter = new AtomicInteger();
    private volatile String mClientId;
    private volatile String mAccessToken;
    private volatile NidOAuthErrorCode mLastErrorCode = NidOAuthErrorCode.NONE;
    private volatile String mLastErrorDescription = "";
    private OAuthLoginCallback mOauthLoginCallback;

    private NaverIdLoginSDK() {
    }

    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
        mClientId = clientId;
        Log.i(TAG, "initialize clientId: " + clientId + " clientName: " + clientName);
    }

    public void setOauthLoginCallback(OAuthLoginCallback callback) {
        mOauthLoginCallback = callback;
    }

    public void authenticate(Activity activity, OAuthLoginCallback callback) {
        final OAuthLoginCallback target = callback != null ? callback : mOauthLoginCallback;
        final String clientId = mClientId;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (clientId == null || clientId.isEmpty()) {
            mLastErrorCode = NidOAuthErrorCode.NOT_INITIALIZED;
            mLastErrorDescription = "NaverIdLoginSDK.initialize was not called";
            if (target != null) {
                mainHandler.post(() -> target.onFailure(-1, mLastErrorDescription));
            }
            return;
        }
        long userId = 1000000000L + (clientId.hashCode() & 0x7fffffffL);
        mAccessToken = "naver-access-token-" + userId + "-" + mLoginCounter.incrementAndGet();
        mLastErrorCode = NidOAuthErrorCode.NONE;
        mLastErrorDescription = "";
        Log.i(TAG, "authenticate from " + activity);
        if (target != null) {
            mainHandler.post(target::onSuccess);
        }
    }

    /**
     * Null before the first successful authenticate and after logout.
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    public NidOAuthErrorCode getLastErrorCode() {
        return mLastErrorCode;
    }

    public String getLastErrorDescription() {
        return mLastErrorDescription;
    }

    public void logout() {
        mAccessToken = null;
    }
}
