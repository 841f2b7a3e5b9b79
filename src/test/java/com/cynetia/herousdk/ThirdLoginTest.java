/*
 * Runs each third-party login from the fast-login screen against the session's backend. The login
 * helper taps the method and, when asked, answers the activity the tap started. It then waits,
 * with a limit of 20, for the logged-in event of the expected type, and checks that the provider's
 * login route was hit exactly once. setUp removes the email login and agrees before each test, and
 * tearDown logs out before closing, so every test starts with no signed-in user.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each third-party login from the fast-login screen: its sign-in stand-in, its server route, LOGIN 0. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkSession();
        // Removed before startAndAgree so the session starts from settings without the email login
        // entry.
        sdk.backend.settings.thirdLogin.remove("emailLogin");
        assertTrue(sdk.startAndAgree());
    }

    @After
    public void tearDown() throws Exception {
        // Logging out before close leaves no signed-in account for the next test.
        sdk.loggedOut();
        sdk.close();
    }

    /** Taps the method on the fast-login screen; answerSignIn plays the provider's screen if it has one. */
    private void login(String method, String provider, String loginType, boolean answerSignIn) throws Exception {
        sdk.tapLogin(method);
        if (answerSignIn) {
            // Only the tests that pass true answer the started sign-in activity; the login they
            // wait for comes after that answer.
            sdk.answerStartedActivity();
        }
        // The session output is the failure message, so a timeout shows what the SDK logged.
        assertTrue(sdk.out.toString(), sdk.await(() -> sdk.loggedIn(loginType), 20));
        // Exactly one hit: a duplicated or missing request to the provider route fails the test.
        assertEquals(1, sdk.backend.hits("/sdkcom/v2/login/third/" + provider + ".lg"));
    }

    @Test
    public void google() throws Exception {
        login("Google", "google", "Google", false);
    }

    @Test
    public void facebook() throws Exception {
        login("Facebook", "facebook", "Facebook", false);
    }

    @Test
    public void twitter() throws Exception {
        // The package is marked installed before the tap, so this login runs with that app
        // present.
        SdkSession.install("com.twitter.android");
        login("Twitter", "twitter", "Twitter", true);
    }

    @Test
    public void line() throws Exception {
        login("Line", "line", "Line", true);
    }

    @Test
    public void naver() throws Exception {
        SdkSession.install("com.nhn.android.search");
        login("Naver", "naver", "Naver", false);
    }

    @Test
    public void playGames() throws Exception {
        // The tapped label, route name and login type differ here: the route is pgs and the type
        // is PGS.
        login("Google Play Games", "pgs", "PGS", false);
    }

    /** The same Google player signing in again after logout gets the same game account, no longer a first login. */
    @Test
    public void aReturningGooglePlayerGetsTheSameAccount() throws Exception {
        login("Google", "google", "Google", false);
        JSONObject first = new JSONObject(KuroSdkAndroid.getUserInfo());
        assertTrue(first.getBoolean("isFirstLogin"));
        sdk.loggedOut();

        sdk.tapLogin("Google");
        // Waiting on the second hit alone is not enough; the test also waits until the user info
        // no longer holds an empty cuid, so the reading below sees the new login.
        assertTrue(sdk.await(() -> sdk.backend.hits("/sdkcom/v2/login/third/google.lg") == 2
                && !KuroSdkAndroid.getUserInfo().contains("\"cuid\":\"\""), 20));
        JSONObject again = new JSONObject(KuroSdkAndroid.getUserInfo());
        // The same cuid across both logins shows the backend matched the returning player.
        assertEquals(first.getString("cuid"), again.getString("cuid"));
        assertFalse(again.getBoolean("isFirstLogin"));
    }
}
