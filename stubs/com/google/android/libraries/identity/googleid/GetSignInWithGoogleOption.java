// Stand-in for Google's "Sign in with Google" credential option (the Google identity library and
// Play services are not available here): no real sign-in. It answers with a Google ID token
// credential for one Google account, whose id is derived from the server client id (the same app
// always gets the same account): "google-id-token-<accountId>-<n>" (n counts the sign-ins).
package com.google.android.libraries.identity.googleid;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

import java.util.concurrent.atomic.AtomicInteger;

public class GetSignInWithGoogleOption extends CredentialOption {
    private static final AtomicInteger sSignInCounter = new AtomicInteger();

    private final String mServerClientId;

    private GetSignInWithGoogleOption(String serverClientId) {
        mServerClientId = serverClientId;
    }

    @Override
    protected Credential createCredential() {
        long accountId = 100000000000000000L + (mServerClientId.hashCode() & 0x7fffffffL);
        return new GoogleIdTokenCredential("google-id-token-" + accountId + "-" + sSignInCounter.incrementAndGet());
    }

    public static class Builder {
        private final String mServerClientId;

        public Builder(String serverClientId) {
            mServerClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(mServerClientId);
        }
    }
}
