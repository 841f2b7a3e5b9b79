// Stand-in for the Play Games Services v2 SDK's sign-in client (not on Maven Central): no real
// sign-in. The player is not authenticated until signIn (which succeeds) has run in this process;
// requestServerSideAccess answers a server auth code for one player, whose id is derived from the
// client id passed (the same app always gets the same player): "pgs-auth-<playerId>-<n>" (n counts
// the codes).
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

public class GamesSignInClient {
    private static final String TAG = "GamesSignInClient";
    private static final AtomicInteger sAuthCodeCounter = new AtomicInteger();
    private static volatile boolean sSignedIn;

    private final Activity mActivity;

    GamesSignInClient(Activity activity) {
        mActivity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(sSignedIn));
    }

    public Task<AuthenticationResult> signIn() {
        Log.i(TAG, "signIn from " + mActivity);
        sSignedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        long playerId = 1000000000L + (serverClientId.hashCode() & 0x7fffffffL);
        String authCode = "pgs-auth-" + playerId + "-" + sAuthCodeCounter.incrementAndGet();
        Log.i(TAG, "requestServerSideAccess clientId: " + serverClientId + " forceRefresh: " + forceRefreshToken
                + " -> " + authCode);
        return Tasks.forResult(authCode);
    }
}
