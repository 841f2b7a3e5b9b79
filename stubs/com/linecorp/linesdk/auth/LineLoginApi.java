// Stand-in for the LINE SDK's login API (the SDK is not on the class path here): no real sign-in.
// The login intent opens the stand-in LineLoginActivity, which answers at once with an access
// token built from the channel id; the result is read back from the returned intent.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public class LineLoginApi {

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopeCodes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopeCodes.add(scope.getCode());
        }
        Intent intent = new Intent(context, LineLoginActivity.class);
        intent.putExtra(LineLoginActivity.EXTRA_CHANNEL_ID, channelId);
        intent.putStringArrayListExtra(LineLoginActivity.EXTRA_SCOPES, scopeCodes);
        return intent;
    }

    /**
     * No intent means the login screen closed without an answer, which counts as cancelled.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("Login closed without a result"));
        }
        String token = intent.getStringExtra(LineLoginActivity.EXTRA_ACCESS_TOKEN);
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("No access token in the login result"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)), null);
    }
}
