// Stand-in for the Facebook Android SDK's LoginResult (an outside service that cannot be reached
// here): the token and the permissions of one stand-in login.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken mAccessToken;
    private final Set<String> mGrantedPermissions;

    LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
        mAccessToken = accessToken;
        mGrantedPermissions = grantedPermissions;
    }

    @Override
    public String toString() {
        return "LoginResult{accessToken=" + mAccessToken + ", grantedPermissions=" + mGrantedPermissions + "}";
    }
}
