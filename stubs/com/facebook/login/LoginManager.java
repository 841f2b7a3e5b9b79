// Stand-in for the Facebook Android SDK's LoginManager (an outside service that cannot be reached
// here): no real sign-in. A login answers the registered callback on the main thread with an
// AccessToken built from the application id: token "facebook-token-<appId>-<n>" (n counts the
// logins) and a user id derived from the application id, so the same app always gets the same user.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final LoginManager sInstance = new LoginManager();
    private static final AtomicInteger sLoginCounter = new AtomicInteger();

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * Only the latest registration is kept; the login answers it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        if (callback == null) {
            Log.w(TAG, "logInWithReadPermissions without a registered callback");
            return;
        }
        final String appId = FacebookSdk.getApplicationId();
        if (!FacebookSdk.isInitialized() || appId == null || appId.isEmpty()) {
            post(() -> callback.onError(new FacebookException("The Facebook SDK has not been initialized with an application id")));
            return;
        }
        String token = "facebook-token-" + appId + "-" + sLoginCounter.incrementAndGet();
        String userId = String.valueOf(100000000000000L + (appId.hashCode() & 0x7fffffffL));
        final AccessToken accessToken = new AccessToken(token, appId, userId);
        final LoginResult result = new LoginResult(accessToken, new LinkedHashSet<>(permissions));
        Log.i(TAG, "logInWithReadPermissions " + permissions + " from " + activity + " -> user " + userId);
        post(() -> {
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(result);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
