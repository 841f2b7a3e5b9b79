package com.cynetia.herousdk;

import static com.cynetia.herousdk.AccountWebTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The user centre page's bridge: bind status, binding (answer or failure dialog), EU consent, account cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private static final String LOGOUT = "\"bizType\":\"LOGOUT\"";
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

    @Test
    public void userCentrePageBindsConsentsAndCancelsTheAccount() throws Exception {
        assertTrue(sdk.login("centre@example.com"));
        assertTrue(KuroSdkAndroid.isUserCenterEnabled());
        KuroSdkAndroid.openUserCenter();
        ActivityController<? extends Activity> centre = sdk.launchStarted();
        assertTrue(sdk.await(() -> AccountWebTest.find(centre.get().getWindow().getDecorView(), WebView.class) != null));
        WebView web = AccountWebTest.find(centre.get().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18573/h5/account-center.html?"));

        // The page starts loading: the bind status is asked and handed to the page's getData handler.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(sdk.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("getData")));
        assertEquals(1, sdk.backend.hits("/sdkcom/v2/user/third/bind/status.lg"));
        assertTrue(js(sdk, web, "get_transform_status", "{}").contains("\\\"flag\\\":"));

        // Linking Google answers the page; linking a second Google account shows the failure dialog.
        assertTrue(js(sdk, web, "bindAccount", "{\"type\":\"Google\"}").contains("{\\\"success\\\":\\\"1\\\"}"));
        assertEquals(1, sdk.backend.hits("/sdkcom/v2/user/third/google/bind.lg"));
        Dialog before = ShadowDialog.getLatestDialog();
        js(sdk, web, "bindAccount", "{\"type\":\"Google\"}");
        assertTrue(sdk.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));

        // The page deletes the account, then reports it: the saved account goes and the session logs out.
        assertNotNull(SdkUserTable.getInstance(sdk.main).getAllSdkUsers()[0]);
        AccountWebTest.post("/h5/api/cancel", AccountWebTest.token());
        js(sdk, web, "enter_cancellation_complete_page", "{}");
        js(sdk, web, "completeCancellation", "{}");
        assertTrue(sdk.waitFor(LOGOUT));
        assertTrue(sdk.await(() -> SdkUserTable.getInstance(sdk.main).getAllSdkUsers().length == 0));
    }
}
