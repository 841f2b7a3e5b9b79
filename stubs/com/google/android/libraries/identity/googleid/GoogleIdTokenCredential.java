// Stand-in for Google's ID token credential (the Google identity library is not available here):
// a CustomCredential of the Google ID token type carrying the token in its data.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.GoogleIdTokenCredential";

    private static final String KEY_ID_TOKEN = "id_token";

    private final String mIdToken;

    GoogleIdTokenCredential(String idToken) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(idToken));
        mIdToken = idToken;
    }

    /**
     * Reads the token from the data of a credential of the Google ID token type; throws when there
     * is none.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String idToken = data == null ? null : data.getString(KEY_ID_TOKEN);
        if (idToken == null) {
            throw new IllegalArgumentException("No Google ID token in the credential data");
        }
        return new GoogleIdTokenCredential(idToken);
    }

    public String getIdToken() {
        return mIdToken;
    }

    private static Bundle toBundle(String idToken) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID_TOKEN, idToken);
        return bundle;
    }
}
