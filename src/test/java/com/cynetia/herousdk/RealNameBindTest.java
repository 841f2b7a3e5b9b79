/*
 * Checks what the SDK puts between a third-party login and LOGIN: the real-name web page, the Play
 * age-signal gate, the in-SDK birthday confirmation and device binding. Each test gets a new
 * session whose backend has emailLogin removed, so login opens the list of methods, which are
 * tapped by their text. The flow moves on through taps on the top-most window and through
 * answerStartedActivity, which plays activities the SDK starts. Waits run the looper clock in 20
 * ms ticks so delayed tasks fire. tearDown resets the age answer, logs out and closes.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.play.agesignals.AgeSignalsManagerFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** After a third-party login: the real-name page (71001), the in-SDK age confirmation, device binding and switching account. */
@RunWith(RobolectricTestRunner.class)
public class RealNameBindTest {
    private SdkSession sdk;

    @Before
    public void setUp() {
        sdk = new SdkSession();
        // Without email login the login call opens the list of methods that tapLogin picks from by
        // text.
        sdk.backend.settings.thirdLogin.remove("emailLogin");
    }

    @After
    public void tearDown() throws Exception {
        AgeSignalsManagerFactory.setAnswer(0, 18); // the device's default: a verified adult
        sdk.loggedOut();
        sdk.close();
    }

    private int hits(String path) {
        return sdk.backend.hits(path);
    }

    @Test
    public void newThirdAccountPassesTheRealNamePageThenLogsIn() throws Exception {
        // A new third-party account is then sent to the real-name page before login.
        sdk.backend.settings.thirdRealName = true;
        assertTrue(sdk.startAndAgree());
        sdk.tapLogin("Line");
        // Plays the sign-in activity started for Line and passes its result back to the main
        // activity.
        sdk.answerStartedActivity();
        // The next activity should be the SDK's web view activity; a failure here means the
        // real-name page was not opened.
        assertTrue(sdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .getComponent().getClassName().endsWith("KRWebViewActivity"), 20));
        sdk.answerStartedActivity();
        // The URL is the failure message, so a wrong page shows where the web view went.
        assertTrue(SdkSession.pageUrl(), SdkSession.pageUrl().contains("/h5/real-name.html"));
        // Posts the birthday the way the page's form would, to its host with its query; code 0 is
        // the reply for an accepted entry.
        assertEquals(0, new JSONObject(SdkSession.submitPage("/h5/api/real-name", "birthday=1990-01-01")).getInt("code"));
        // The page's script would call this bridge method on closing; it lets the login go on.
        SdkSession.callPage("onAgeVerificationClose", "{}");

        // Checks each of the real-name check and real-name login calls was made once.
        assertTrue(sdk.await(() -> sdk.loggedIn("Line"), 20));
        assertEquals(1, hits("/sdkcom/v2/real-name-info/check.lg"));
        assertEquals(1, hits("/sdkcom/v2/login/real-name/login.lg"));
    }

    /** Play age signals of a supervised child stop the login: the restriction dialog, whose button exits the game. */
    @Test
    public void aSupervisedChildIsStoppedAtTheAgeGateAndExits() throws Exception {
        // Turns on the client switch for age signals; the answer set next is what the device
        // reports.
        sdk.backend.settings.clientSwitch.put("agesignals", true);
        AgeSignalsManagerFactory.setAnswer(2, 12);
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.login();
        Dialog restricted = sdk.dialogWith("positiveBtn");
        assertTrue(((TextView) SdkSession.view(restricted, "messageTv")).getText().toString().contains("provided by Google"));
        assertNull(SdkSession.find("Facebook")); // no login screen

        SdkSession.click(restricted, "positiveBtn");
        // The restriction dialog's button sends EXIT_GAME, and no LOGIN is ever written.
        assertTrue(sdk.waitFor("\"bizType\":\"EXIT_GAME\""));
        assertFalse(sdk.log().contains("\"bizType\":\"LOGIN\""));
    }

    @Test
    public void ageConfirmationFinishesTheLogin() throws Exception {
        // The backend asks for the age confirmation inside the SDK instead of a web page.
        sdk.backend.settings.realNameMethod = "SDK";
        assertTrue(sdk.startAndAgree());
        sdk.tapLogin("Facebook");
        assertTrue(sdk.await(() -> SdkSession.find("chooseBirthdayTv") != null, 20));
        SdkSession.tap("chooseBirthdayTv");
        ((DatePicker) SdkSession.find("datePicker")).updateDate(1990, 0, 1);
        // DatePicker months start at 0, so the date above is 1 January 1990; button1 is the
        // dialog's positive button from android's ids, which find falls back to.
        SdkSession.tap("button1");
        SdkSession.tap("bt_ok");

        assertTrue(sdk.await(() -> sdk.loggedIn("Facebook"), 20));
        // The confirmed birthday is sent to the backend once.
        assertEquals(1, hits("/sdkcom/v2/real-name-info/put.lg"));
    }

    @Test
    public void bindDeviceThenSwitchAccount() throws Exception {
        // The backend asks the SDK to offer device binding after login.
        sdk.backend.settings.bindDevSwitch = true;
        assertTrue(sdk.startAndAgree());
        sdk.tapLogin("Facebook");
        assertTrue(sdk.await(() -> SdkSession.find("bt_bind") != null, 20));
        SdkSession.tap("bt_bind");
        assertTrue(sdk.await(() -> SdkSession.find("bt_ok") != null, 20));
        SdkSession.tap("bt_ok");
        // The success tip's switch button: the session ends and the login screen opens again.
        assertTrue(sdk.await(() -> SdkSession.find("btnChange") != null, 20));
        SdkSession.tap("btnChange");
        assertTrue(sdk.await(() -> SdkSession.find("tv_other_account") != null, 20));
        // Switching from the success tip ends the session before any LOGIN is written.
        assertFalse(sdk.out.toString().contains("\"bizType\":\"LOGIN\""));
        assertEquals(1, hits("/sdkcom/v2/bind/device.lg"));

        // Another account on this device: status 2, the failure dialog, then login again.
        SdkSession.tap("tv_other_account");
        sdk.tapLogin("Line");
        sdk.answerStartedActivity();
        assertTrue(sdk.await(() -> SdkSession.find("tv_status") != null, 20));
        // The Line account logs in on the bound device and gets the failure dialog with this text.
        assertEquals("This device is bound to another account.", ((TextView) SdkSession.find("descTv")).getText().toString());
        SdkSession.tap("bt_ok");

        // The bound account again: no bind dialog, straight to LOGIN 0.
        assertTrue(sdk.await(() -> SdkSession.find("tv_other_account") != null, 20));
        SdkSession.tap("tv_other_account");
        sdk.tapLogin("Facebook");
        assertTrue(sdk.await(() -> sdk.loggedIn("Facebook"), 20));
        assertEquals(1, hits("/sdkcom/v2/bind/device.lg"));
        // Three status checks, one for each login (Facebook, Line, Facebook), but only the first
        // bound the device.
        assertEquals(3, hits("/sdkcom/v2/bind/device/status.lg"));
    }
}
