// Stand-in for the Play Games Services v2 SDK's sign-in client (not on Maven Central): no real
// sign-in; the player counts as authenticated, and requestServerSideAccess answers a server auth
// code built from the client id passed and a counter ("pgs-auth-<clientId>-<n>").
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

public class GamesSignInClient {
    private static final String TAG = "GamesSignInClient";
    private static final AtomicInteger sAuthCodeCounter = new AtomicInteger();

    private final Activity mActivity;

    GamesSignInClient(Activity activity) {
        mActivity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<AuthenticationResult> signIn() {
        Log.i(TAG, "signIn from " + mActivity);
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        String authCode = "pgs-auth-" + serverClientId + "-" + sAuthCodeCounter.incrementAndGet();
        Log.i(TAG, "requestServerSideAccess clientId: " + serverClientId + " forceRefresh: " + forceRefreshToken
                + " -> " + authCode);
        return Tasks.forResult(authCode);
    }
}
