/*
 * Drives customer service and announcements through the public SDK calls against the local
 * backend, and checks the game log, the dialogs shown and the hits the backend counts. Each test
 * gets a new SdkSession whose backend already has the sobot client switch on when the session
 * starts and agrees, and tearDown closes it. The static helpers are package-visible: js answers
 * for the page by polling the WebView shadow, find and texts walk a view tree depth-first, post
 * calls a backend endpoint directly and token reads the current access token from getUserInfo.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Customer service (token check, chat with user, role and extra fields, unread count, -3 logs out) and
 * announcements (red dot, page, close). Helpers shared with UserCentreTest.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class AccountWebTest {
    /**
     * Only the bizType pair is matched in the log text, so a logout message with any responseData
     * passes.
     */
    private static final String LOGOUT = "\"bizType\":\"LOGOUT\"";
    private SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkSession();
        // The switch goes into the backend settings before startAndAgree, so it is already set
        // when the session starts; the isCustomerServiceEnabled assertion in the first test
        // depends on it.
        sdk.backend.settings.clientSwitch.put("sobot", true);
        assertTrue(sdk.startAndAgree());
    }

    @After
    public void tearDown() {
        // Runs after every test, also after a failed assertion, so the next test never reuses this
        // session.
        sdk.close();
    }

    /** The page calls WebViewJavascriptBridge.method(data, callbackId); returns what native answered to the page. */
    static String js(SdkSession sdk, WebView web, String method, String data) throws Exception {
        // The bridge is looked up by its JavaScript interface name and the method is called by
        // reflection with the data and a callback id of "cb_" plus the method name, just as the
        // page would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
        bridge.getClass().getMethod(method, String.class, String.class).invoke(bridge, data, "cb_" + method);
        // The callback id differs per method, so waiting until the last evaluated script contains
        // it tells this answer apart from earlier scripts; the result of await is not checked, and
        // js returns whatever script was evaluated last.
        sdk.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb_" + method));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /**
     * Pre-order, depth-first search: the view itself is tested before its children, children in
     * index order, so the first match in layout order wins; null when nothing matches.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String texts(View view) {
        // A TextView adds its text and a newline before its children's texts; Button and EditText
        // extend TextView, so button labels and typed text are part of the result too.
        StringBuilder all = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Posts the form body "accessToken=<token>" to the given path on the backend port and fails
     * the test unless the reply is 200.
     */
    static void post(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18573" + path).openConnection();
        c.setDoOutput(true);
        // The stream is closed by try-with-resources before getResponseCode, which is what sends
        // the request and reads the status.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("accessToken=" + token).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    static String token() throws Exception {
        // getString throws when accessToken is missing from the user info JSON, failing the test
        // rather than returning null.
        return new JSONObject(KuroSdkAndroid.getUserInfo()).getString("accessToken");
    }

    @Test
    public void customerServiceChecksTheTokenOpensTheChatAndCountsUnreadMessages() throws Exception {
        assertTrue(sdk.login("help@example.com"));
        // The unread-count message must reach the game log after login, before customer service is
        // ever opened.
        assertTrue(sdk.waitFor("\"bizType\":\"CUSTOMER_SERVICE_UNREAD_MSG\""));
        assertTrue(KuroSdkAndroid.isCustomerServiceEnabled());
        // The heartbeat's first check at login comes first (its next one is ten minutes away).
        assertTrue(sdk.await(() -> sdk.backend.hits("/sdkcom/v2/heartbeat/tokenCheck.lg") > 0));
        // Baseline count of token checks; opening customer service must add exactly one, as
        // asserted once the chat dialog shows.
        int checks = sdk.backend.hits("/sdkcom/v2/heartbeat/tokenCheck.lg");
        KuroSdkAndroid.openCustomerService("{\"scene\":1,\"roleInfo\":{\"roleId\":\"r1\",\"roleName\":\"Hero\"},"
                + "\"extendsInfo\":[{\"key\":\"vip\",\"label\":\"VIP\",\"value\":\"3\"}]}");
        // Waits until the latest dialog is a showing AlertDialog; the next line repeats the check
        // as an assertion, with the dialog's string form as the failure message.
        sdk.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(checks + 1, sdk.backend.hits("/sdkcom/v2/heartbeat/tokenCheck.lg"));
        Dialog chat = ShadowDialog.getLatestDialog();
        String shown = texts(chat.getWindow().getDecorView());
        // The chat shows the role as "roleName (roleId)" and each extendsInfo entry as "label:
        // value": roleName Hero and roleId r1 give "Hero (r1)", label VIP and value 3 give "VIP:
        // 3".
        assertTrue(shown, shown.contains("Hero (r1)") && shown.contains("VIP: 3") && shown.contains("(logged in)"));
        find(chat.getWindow().getDecorView(), EditText.class).setText("Where is my order?");
        // The button is searched from the EditText's root view, that is the whole window, and the
        // first button in tree order is clicked to send the message.
        find(find(chat.getWindow().getDecorView(), EditText.class).getRootView(), Button.class).performClick();
        // count sits inside responseData, a JSON string embedded in the log's JSON, so the log
        // holds \"count\":1 and the pattern escapes the quotes.
        assertTrue(sdk.waitFor("\\\"count\\\":1"));
        chat.dismiss();

        // The account is gone on the server: the token check answers -3 and the session logs out.
        post("/h5/api/cancel", token());
        // A condition that never holds makes await run to its full timeout, giving the cancel time
        // to take effect before customer service is opened again; its result is ignored.
        sdk.await(() -> false);
        KuroSdkAndroid.openCustomerService("{\"scene\":1}");
        assertTrue(sdk.waitFor(LOGOUT));
        // The latest dialog is still the dismissed chat, so the -3 answer led to a logout without
        // a new chat dialog.
        assertEquals(chat, ShadowDialog.getLatestDialog());
    }

    @Test
    public void announcementsReportTheRedDotOpenAndClose() throws Exception {
        // Two cdn list URLs are given in order; the red-dot answer below must still arrive with
        // showUnreadMsg true.
        com.kr.sdk.KUROSDK.setupAnnouncement("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"language\":\"en\",\"cdn\":"
                + "[\"http://127.0.0.1:18573/none/list.json\",\"http://127.0.0.1:18573/announcement/list.json\"]}");
        assertTrue(sdk.waitFor("{\\\"showUnreadMsg\\\":true}"));
        com.kr.sdk.KUROSDK.openAnnouncement(sdk.main, "{\"roleId\":\"r1\",\"type\":\"1\"}");
        // After openAnnouncement the page activity is built through sdk.launchStarted, and its
        // WebView is then awaited in the window's view tree.
        ActivityController<? extends Activity> page = sdk.launchStarted();
        assertTrue(sdk.await(() -> find(page.get().getWindow().getDecorView(), WebView.class) != null));
        WebView web = find(page.get().getWindow().getDecorView(), WebView.class);
        // The page URL carries the roleId r1 as playerId.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18573/announcement/index.html?playerId=r1"));
        // Saves the ids of two announcements through the bridge; after the page closes, the
        // red-dot answer becomes false.
        js(sdk, web, "save_redPoint", "[\"1001\",\"1002\"]");
        com.kr.sdk.KUROSDK.closeAnnouncement();
        assertTrue(sdk.await(() -> page.get().isFinishing()));
        // Robolectric does not move a finishing activity through its lifecycle by itself, so
        // pause, stop and destroy are driven here before the close messages are awaited.
        page.pause().stop().destroy();
        assertTrue(sdk.waitFor("{\\\"showUnreadMsg\\\":false}"));
        // Checked once without waiting, after the red-dot message has already arrived.
        assertTrue(sdk.log().contains("\"bizType\":\"WEBVIEW_CLOSE\""));
    }
}
