/*
 * Drives the SDK's login flows under Robolectric and checks what reaches the game in the captured
 * stdout and what the backend recorded. Each test gets a new SdkSession. Its loggedOut call in
 * setUp clears the click debounce map, logs out, empties the SDK's view stack and deletes saved
 * accounts, because that state lives on in statics between tests. A test starts the SDK, agrees,
 * logs in, then acts on dialogs found by view id or by text. Each check that depends on queued
 * main-looper work waits through await first.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login jobs from the game's login call through the screens to LOGIN, user info, role info and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkSession();
        // Runs before any SDK call so this test starts without the login, open screens, saved
        // accounts and click times left by an earlier test.
        sdk.loggedOut();
    }

    @After
    public void tearDown() {
        // Unregisters the callback, puts System.out back and stops the backend; without it later
        // tests would keep writing into this session's buffer.
        sdk.close();
    }

    @Test
    public void emailLoginSendsTheUserThenRoleInfoAndLogout() throws Exception {
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.login();
        // State 0 waits for a LOGIN callback whose state is 0; a new email creates the account,
        // which is why isFirstLogin is expected true below.
        assertTrue(sdk.emailLogin("player@example.com", "secret123", 0));

        // getUserInfo returns JSON text; the cuid checked here is the one the backend gives the
        // first account, and the same value is used for roleOf and for the transfer-code login.
        JSONObject user = new JSONObject(KuroSdkAndroid.getUserInfo());
        assertEquals("800010001", user.getString("cuid"));
        assertEquals("player@example.com", user.getString("userName"));
        assertFalse(user.getString("accessToken").isEmpty());
        assertTrue(user.getBoolean("isFirstLogin"));
        assertEquals("Email", user.getString("loginType"));
        // The password, as sent, is not kept on the device.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("kr_sdk_sp", 0).getAll()
                .containsValue(com.kr.sdk.tools.Md5Code.encodePassword("secret123")));

        // The role is posted to the backend off the test thread, so the next line polls until a
        // role is stored for this cuid instead of reading it at once.
        KuroSdkAndroid.updateRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"Mage\",\"serverId\":\"s1\",\"serverName\":\"Asia\",\"roleLevel\":\"7\",\"scene\":1}");
        assertTrue(sdk.await(() -> sdk.backend.roleOf("800010001") != null));
        assertEquals("Mage", new JSONObject(sdk.backend.roleOf("800010001")).getString("roleName"));

        // After logout the game gets LOGOUT with state 0 and getUserInfo reports an empty cuid
        // rather than the old account.
        KuroSdkAndroid.triggerLogout();
        assertTrue(sdk.sent("LOGOUT", 0));
        assertEquals("", new JSONObject(KuroSdkAndroid.getUserInfo()).getString("cuid"));
    }

    @Test
    public void guestLoginFromTheFastLoginScreen() throws Exception {
        // With emailLogin taken out of the backend's third-party login settings, login is expected
        // to show the dialog holding the recyclerView list of methods.
        sdk.backend.settings.thirdLogin.remove("emailLogin");
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.login();
        Dialog screen = sdk.dialogWith("recyclerView");
        assertTrue(sdk.await(() -> withText(screen.getWindow().getDecorView(), "Guest") != null));
        View item = withText(screen.getWindow().getDecorView(), "Guest");
        // The TextView showing "Guest" may not take clicks itself, so this climbs its parents to
        // the first clickable one, the row of the list.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        assertTrue(sdk.sent("LOGIN", 0));
        assertEquals("Guest", new JSONObject(KuroSdkAndroid.getUserInfo()).getString("loginType"));
        // Exactly one hit on the tourist login path shows the row click sent a single request.
        assertEquals(1, sdk.backend.hits("/sdkcom/v2/login/tourist.lg"));
    }

    @Test
    public void transferCodeLoginWithTheAccountsCuidAndPassword() throws Exception {
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.login();
        assertTrue(sdk.emailLogin("code@example.com", "secret123", 0));
        KuroSdkAndroid.triggerLogout();
        // Dropping the saved account makes the next login open the email screen with its
        // quick-login icons, not the saved-account screen used in the last test.
        SdkUserTable.getInstance(RuntimeEnvironment.getApplication()).removeSdkUserByPUid("10001");

        KuroSdkAndroid.login();
        // The first quick-login icon on the email screen is the transfer code.
        Dialog email = sdk.dialogWith("fastLoginRlv");
        assertTrue(sdk.await(() -> SdkSession.view(email, "iconIv") != null));
        ((View) SdkSession.view(email, "iconIv").getParent()).performClick();
        // The transfer-code dialog takes the cuid from the email login above as the code, and the
        // same password.
        Dialog code = sdk.dialogWith("edtPreambleCode");
        SdkSession.type(code, "edtPreambleCode", "800010001");
        SdkSession.type(code, "edtPassword", "secret123");
        SdkSession.click(code, "btnLogin");
        // sent() cannot tell this LOGIN from the email login's one already in the log, so LOGIN
        // lines are counted: the first login wrote one, and two means the code login reached the
        // game too.
        assertTrue(sdk.await(() -> sdk.out.toString().lines().filter(l -> l.contains("\"bizType\":\"LOGIN\"")).count() == 2));
        assertEquals("Idcode", new JSONObject(KuroSdkAndroid.getUserInfo()).getString("loginType"));
    }

    @Test
    public void savedAccountIsDeletedFromTheSavedAccountsScreen() throws Exception {
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.login();
        assertTrue(sdk.emailLogin("saved@example.com", "secret123", 0));
        KuroSdkAndroid.triggerLogout();

        // The account from the email login is still saved, so this login opens the dialog with
        // currentAccoutView.
        KuroSdkAndroid.login();
        Dialog saved = sdk.dialogWith("currentAccoutView");
        SdkSession.click(saved, "currentAccoutView");
        // Clicking the current account opens the account list in a PopupWindow, not a dialog, so
        // it is read from Robolectric's latest popup.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sdk.await(() -> popup.getContentView().findViewById(idOf("img_delete")) != null));
        popup.getContentView().findViewById(idOf("img_delete")).performClick();
        // Deleting asks for confirmation in a separate dialog, found by its confirmBtn.
        SdkSession.click(sdk.dialogWith("confirmBtn"), "confirmBtn");
        // With no saved account left the SDK falls back to the email screen, and the user table is
        // empty.
        assertNotNull(sdk.dialogWith("editEmail"));
        assertEquals(0, SdkUserTable.getInstance(RuntimeEnvironment.getApplication()).getAllSdkUsers().length);
    }

    /**
     * Looks the id name up in the app's own package; getIdentifier returns 0 for an unknown name.
     */
    static int idOf(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; it
     * ignores visibility and returns the TextView itself, so callers climb to a clickable parent.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
