/*
 * Drives the SDK's web views through the static bridge. open builds the openWebView JSON with an
 * identifier, takes the activity the call started and waits until a WebView is in its view tree.
 * The tests check that closeWebView with an identifier finishes only the matching activity or
 * dismisses only the matching dialog. They also check that a load error shows the error view, that
 * the font set by setFontPath is served over HTTPS on a local port, and that openBrowser starts a
 * view intent. Each test starts and agrees in setUp and closes the session in tearDown.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kr.sdk.web.KRWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** Web views (activity and in-dialog), closing by identifier, a failing page, the font server and the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Marker looked for in the session output; the close event is awaited only after the closed
     * activity has been destroyed.
     */
    private static final String CLOSED = "\"bizType\":\"WEBVIEW_CLOSE\"";
    private SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkSession();
        assertTrue(sdk.startAndAgree());
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    private ActivityController<? extends Activity> open(String identifier, String more) throws Exception {
        // more is appended raw after the identifier, so it must be empty or start with a comma.
        // Neither value is escaped, so a quote inside either one breaks the JSON.
        KuroSdkAndroid.openWebView("{\"url\":\"" + "http://127.0.0.1:18573/h5/email.html\",\"title\":\"Help\",\"identifier\":\""
                + identifier + "\"" + more + "}");
        ActivityController<? extends Activity> web = sdk.launchStarted();
        // The WebView can attach after the activity starts, so the helper waits for it rather than
        // failing at once.
        assertTrue(sdk.await(() -> webView(web.get()) != null));
        return web;
    }

    private static WebView webView(Activity activity) {
        return AccountWebTest.find(activity.getWindow().getDecorView(), WebView.class);
    }

    @Test
    public void identifierClosesOnlyItsOwnWebViewAndTheFontIsServed() throws Exception {
        File font = File.createTempFile("font", ".ttf");
        // Arbitrary bytes; the served body is compared with them byte for byte.
        Files.write(font.toPath(), new byte[]{0, 1, 0, 0, 42});
        assertTrue(KuroSdkAndroid.setFontPath("{\"fontPath\":\"" + font.getAbsolutePath() + "\"}"));
        ActivityController<? extends Activity> first = open("first", "");
        ActivityController<? extends Activity> second = open("second", "");
        assertEquals(KRWebViewActivity.class, first.get().getClass());
        // The loaded URL is the given page with a query string added.
        assertTrue(shadowOf(webView(first.get())).getLastLoadedUrl().startsWith("http://127.0.0.1:18573/h5/email.html?"));

        // The web activity serves the game's font to its pages over HTTPS.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:8971/font/gameFont.ttf").openConnection();
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Accepts any certificate chain, so reading from the local font server does not depend on
        // the default trust store.
        ssl.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        c.setSSLSocketFactory(ssl.getSocketFactory());
        // Any host name is accepted for the same connection.
        c.setHostnameVerifier((host, session) -> true);
        assertArrayEquals(Files.readAllBytes(font.toPath()), c.getInputStream().readAllBytes());

        // Only "second" is named, so the first activity must stay open.
        KuroSdkAndroid.closeWebView("{\"identifier\":\"second\"}");
        assertTrue(sdk.await(() -> second.get().isFinishing()));
        assertFalse(first.get().isFinishing());
        // The rest of the lifecycle is driven by hand, and the close event is expected only after
        // destroy.
        second.pause().stop().destroy();
        assertTrue(sdk.waitFor(CLOSED));
    }

    @Test
    public void inDialogWebViewClosesByIdentifier() throws Exception {
        KuroSdkAndroid.openWebView("{\"url\":\"" + "http://127.0.0.1:18573/h5/email.html\",\"identifier\":\"pop\",\"showInDialog\":true}");
        assertTrue(sdk.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AccountWebTest.find(dialog.getWindow().getDecorView(), WebView.class) != null);
        // An identifier that matches no web view.
        KuroSdkAndroid.closeWebView("{\"identifier\":\"other\"}");
        // A condition that never holds makes await idle for its whole wait, giving a wrong close
        // time to act before the dialog is checked.
        sdk.await(() -> false);
        assertTrue(dialog.isShowing());
        KuroSdkAndroid.closeWebView("{\"identifier\":\"pop\"}");
        assertTrue(sdk.await(() -> !dialog.isShowing()));
    }

    @Test
    public void failingPageShowsTheErrorView() throws Exception {
        ActivityController<? extends Activity> web = open("broken", "");
        WebView view = webView(web.get());
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        // The error comes between the page start and finish callbacks, in the order a failing load
        // reports them.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "connection refused", url);
        client.onPageFinished(view, url);
        // Idles for the whole wait so that posted view updates run before visibility is read.
        sdk.await(() -> false);
        assertEquals(View.VISIBLE, web.get().findViewById(id("tv_erro_tips")).getVisibility());

        // Closing it from its top bar ends the web activity.
        web.get().findViewById(id("iv_close")).performClick();
        assertTrue(sdk.await(() -> web.get().isFinishing()));
    }

    @Test
    public void openBrowserStartsAViewIntent() throws Exception {
        KuroSdkAndroid.openBrowser("{\"url\":\"https://example.org/news\"}");
        assertBrowserOpened("https://example.org/news");
    }

    private void assertBrowserOpened(String url) throws Exception {
        Intent[] next = new Intent[1];
        // The intent may be started from the main activity or from the application, so both are
        // checked. The array holds the result because the lambda cannot assign a local variable.
        assertTrue(sdk.await(() -> (next[0] = shadowOf(sdk.main).getNextStartedActivity()) != null
                || (next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals(Uri.parse(url), next[0].getData());
    }

    /**
     * Resolves a view id by its resource name in the main activity's package.
     */
    private int id(String name) {
        return sdk.main.getResources().getIdentifier(name, "id", sdk.main.getPackageName());
    }
}
