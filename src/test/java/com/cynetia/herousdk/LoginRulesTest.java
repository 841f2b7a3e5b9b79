/*
 * Covers login outcomes as the game sees them and as they are stored: a refused login and a
 * cancel, a captcha and the resent login, reuse of a saved account, logout on a -3 heartbeat
 * answer, and the encoded user table. Each test runs on a new session that tearDown closes;
 * savedAccount prepares the state several tests share, one email account that logged in and out
 * again. The number given to emailLogin and sent is the state expected in the game message, used
 * here as 0 for success, 1 for cancel and 2 for a refused login.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kr.libcommon.independentprocess.IndependentProcessActivity;
import com.kr.libcommon.tools.CodeUtils;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;
import com.kr.sdk.tools.KRSDKManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Login rules: refusal and cancel reach the game, captcha, saved accounts, the heartbeat and the user table. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkSession();
        sdk.loggedOut();
        assertTrue(sdk.startAndAgree());
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    /** Logs in with a new email account, then logs out: the account is saved. */
    private void savedAccount() throws Exception {
        KuroSdkAndroid.login();
        assertTrue(sdk.emailLogin("saved@example.com", "secret123", 0));
        KuroSdkAndroid.triggerLogout();
        assertTrue(sdk.sent("LOGOUT", 0));
    }

    @Test
    public void wrongPasswordSendsLoginFailedWithItsMessageAndClosingSendsCancel() throws Exception {
        savedAccount();
        KuroSdkAndroid.login();
        // The saved account is offered first, so tv_other_account is clicked to reach the email
        // form.
        SdkSession.click(sdk.dialogWith("tv_other_account"), "tv_other_account");
        assertTrue(sdk.emailLogin("saved@example.com", "wrong", 2));
        // Taken after the answer arrived, so waiting until more than 1000 ms have passed since
        // this time also puts the second tap beyond one second after the login tap.
        long tapped = System.currentTimeMillis(); // the login tap was before the answer
        // The refused login reaches the game with state 2 and the server's message inside
        // responseData.
        assertTrue(sdk.log().contains("\\\"state\\\":2,\\\"msg\\\":\\\"wrong email or password\\\""));
        assertEquals("wrong email or password", ShadowToast.getTextOfLatestToast());

        // The screen drops a second tap within one second (of real time) of the first.
        assertTrue(sdk.await(() -> System.currentTimeMillis() - tapped > 1000));
        SdkSession.click(sdk.dialogWith("editEmail"), "iv_close");
        // Closing the email form with iv_close reports the login with state 1.
        assertTrue(sdk.sent("LOGIN", 1));
    }

    @Test
    public void captchaIsShownAndTheResentLoginSucceeds() throws Exception {
        // With emailCaptcha on, the first email login needs a captcha, so emailLogin is told to
        // await no state (-1).
        sdk.backend.settings.emailCaptcha = true;
        KuroSdkAndroid.login();
        Intent[] captcha = new Intent[1];
        sdk.emailLogin("captcha@example.com", "secret123", -1);
        // Other activities the SDK started (e.g. the Play Games loading screen) are passed over.
        assertTrue(sdk.await(() -> (captcha[0] = shadowOf(KRSDKManager.getInstance().getGameActivity()).getNextStartedActivity()) != null
                && IndependentProcessActivity.class.getName().equals(captcha[0].getComponent().getClassName())));
        // Building and setting up that activity with the intent runs the captcha step; the login
        // is then resent, which makes two emailPwd.lg hits.
        Robolectric.buildActivity(IndependentProcessActivity.class, captcha[0]).setup();
        assertTrue(sdk.sent("LOGIN", 0));
        assertEquals(2, sdk.backend.hits("/sdkcom/v2/login/emailPwd.lg"));
    }

    @Test
    public void nextStartOffersTheSavedAccountAndLogsInWithoutPassword() throws Exception {
        savedAccount();
        // A second startAndAgree in the same session stands for the next start of the game.
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.login();
        // btn_login in the saved-account view logs in through auto.lg without a password: one
        // auto.lg hit, emailPwd.lg still at the one hit from savedAccount, and isFirstLogin false.
        SdkSession.click(sdk.dialogWith("currentAccoutView"), "btn_login");
        assertTrue(sdk.sent("LOGIN", 0));
        assertFalse(new JSONObject(KuroSdkAndroid.getUserInfo()).getBoolean("isFirstLogin"));
        assertEquals(1, sdk.backend.hits("/sdkcom/v2/login/auto.lg"));
        assertEquals(1, sdk.backend.hits("/sdkcom/v2/login/emailPwd.lg"));
    }

    @Test
    public void unknownAutoTokenRemovesTheSavedAccount() throws Exception {
        savedAccount();
        // 800010001 is the cuid of the saved account, as the user table test shows; after signOut
        // its auto token is unknown to the backend, the email form appears and the table holds no
        // users.
        sdk.backend.signOut("800010001");
        KuroSdkAndroid.login();
        SdkSession.click(sdk.dialogWith("currentAccoutView"), "btn_login");
        assertNotNull(sdk.dialogWith("editEmail"));
        assertEquals(0, SdkUserTable.getInstance(RuntimeEnvironment.getApplication()).getAllSdkUsers().length);
    }

    @Test
    public void minusThreeOnTheHeartbeatLogsOut() throws Exception {
        KuroSdkAndroid.login();
        assertTrue(sdk.emailLogin("beat@example.com", "secret123", 0));
        // The heartbeat checks once at login, then every ten minutes.
        assertTrue(sdk.await(() -> sdk.backend.hits("/sdkcom/v2/heartbeat/tokenCheck.lg") == 1));
        sdk.backend.signOut("800010001");
        // Advances the main looper's clock by ten minutes so the heartbeat's next check runs and
        // now answers -3, giving the second hit, the logout and an empty accessToken.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertTrue(sdk.sent("LOGOUT", 0));
        assertEquals(2, sdk.backend.hits("/sdkcom/v2/heartbeat/tokenCheck.lg"));
        assertEquals("", new JSONObject(KuroSdkAndroid.getUserInfo()).getString("accessToken"));
    }

    @Test
    public void userTableStoresItsColumnsEncodedAndReadsThemBack() throws Exception {
        savedAccount();
        // getAllSdkUsers returns the columns decoded; the saved account is the only entry.
        SdkUser user = SdkUserTable.getInstance(RuntimeEnvironment.getApplication()).getAllSdkUsers()[0];
        assertEquals("saved@example.com", user.email);
        assertEquals("800010001", user.cuid);
        assertTrue(user.autoToken.startsWith("at"));
        // Opens the database file itself, with flags 0 (SQLiteDatabase.OPEN_READWRITE), to read
        // the stored form of the row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kuro_sdk_db").getPath(), null, 0);
        try (Cursor row = db.rawQuery("select email, cuid, auto_token, login_type from sdkuser", null)) {
            assertTrue(row.moveToFirst());
            // The stored email differs from the plain one, and CodeUtils.decode turns each stored
            // column back into the value getAllSdkUsers returned.
            assertNotEquals("saved@example.com", row.getString(0));
            assertEquals("saved@example.com", CodeUtils.decode(row.getString(0)));
            assertEquals("800010001", CodeUtils.decode(row.getString(1)));
            assertEquals(user.autoToken, CodeUtils.decode(row.getString(2)));
            // login_type stays a plain integer column, 13 for this account.
            assertEquals(13, row.getInt(3));
        } finally {
            db.close();
        }
    }
}
