// Stand-in for the Naver login SDK's OAuthLoginCallback (the SDK is not on the class path here):
// the outcome of an authentication.
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
