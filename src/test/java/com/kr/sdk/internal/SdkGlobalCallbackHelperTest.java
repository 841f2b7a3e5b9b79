/*
 * Checks the JSON that SdkGlobalCallbackHelper's callbacks hand to the game by capturing
 * System.out. The callback registered by KuroSdkAndroid is expected to print each message as a
 * line that starts with PREFIX and is followed by JSON holding bizType and responseData, a nested
 * JSON string. lastSent parses the last such line for a bizType. setUp redirects System.out to a
 * buffer before registering; tearDown unregisters and restores the stream so later tests print
 * normally.
 */
package com.kr.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynetia.herousdk.KuroSdkAndroid;
import com.kr.libcommon.model.ProductInfo;
import com.kr.libcommon.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

/** SDK events as the game receives them: KuroSdkAndroid's callback wraps each into UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class SdkGlobalCallbackHelperTest {
    private static final String PREFIX = "UnitySendMessage SdkAgent OnSdkGlobalCallback ";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;

    @Before
    public void setUp() {
        original = System.out;
        // Autoflush is on, so each printed line reaches the buffer before lastSent reads it.
        System.setOut(new PrintStream(out, true));
        KuroSdkAndroid.registerSdkGlobalCallback();
    }

    @After
    public void tearDown() {
        KuroSdkAndroid.unregisterSdkGlobalCallback();
        System.setOut(original);
    }

    /** The responseData of the last message sent with this bizType, or null (LOG events are skipped). */
    private JSONObject lastSent(String bizType) throws Exception {
        JSONObject found = null;
        // Every line is scanned and found is overwritten, so the last message of the bizType wins;
        // lines without the prefix are ignored.
        for (String line : out.toString("UTF-8").split("\n")) {
            if (line.startsWith(PREFIX)) {
                JSONObject msg = new JSONObject(line.substring(PREFIX.length()));
                if (bizType.equals(msg.getString("bizType"))) {
                    // responseData arrives as a string holding JSON, so it is parsed a second
                    // time.
                    found = new JSONObject(msg.getString("responseData"));
                }
            }
        }
        return found;
    }

    @Test
    public void loginAndPayReachTheGameWithStateAndData() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("cuid-7");
        user.setUserName("alice");
        user.setToken("tok-7");
        user.setLoginType("google");
        user.setFirstLogin(true);
        SdkGlobalCallbackHelper.callbackLoginSuccess(user);

        JSONObject login = lastSent("LOGIN");
        // The state values are 0 for this login success and 2 for the pay failure below.
        assertEquals(0, login.getInt("state"));
        JSONObject data = login.getJSONObject("data");
        assertEquals("cuid-7", data.getString("cuid"));
        assertEquals("alice", data.getString("userName"));
        assertEquals("tok-7", data.getString("accessToken"));
        assertTrue(data.getBoolean("isFirstLogin"));
        assertEquals("google", data.getString("loginType"));
        // The user object has no channel set, so "160" comes from config.
        assertEquals("160", data.getString("accountChannelId"));

        SdkGlobalCallbackHelper.callbackPayFailed("sdk-1", "cp-1", "declined");
        JSONObject pay = lastSent("PAY");
        assertEquals(2, pay.getInt("state"));
        assertEquals("declined", pay.getString("msg"));
        // The failure answer carries an empty sdkOrderId although "sdk-1" was passed; only
        // cpOrderId is echoed.
        assertEquals("", pay.getJSONObject("data").getString("sdkOrderId"));
        assertEquals("cp-1", pay.getJSONObject("data").getString("cpOrderId"));

        // Once the callback is unregistered, events are no longer printed, so no LOGOUT line shows
        // up.
        KuroSdkAndroid.unregisterSdkGlobalCallback();
        SdkGlobalCallbackHelper.callbackLogoutSuccess();
        assertNull(lastSent("LOGOUT"));
    }

    @Test
    public void queryResultsCarryPlatformNamesAndPrices() throws Exception {
        SdkGlobalCallbackHelper.callbackQuerySharePlatformSuccess(
                "{\"data\":[{\"platform\":2,\"iconUrl\":\"fb.png\"},{\"platform\":4,\"iconUrl\":\"tt.png\"}]}");
        JSONObject share = lastSent("QUERY_SHARE_PLATFORM");
        assertEquals(0, share.getInt("state"));
        JSONArray list = share.getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals("FACEBOOK", list.getJSONObject(0).getString("platform"));
        assertEquals("fb.png", list.getJSONObject(0).getString("iconUrl"));
        assertEquals("TIK_TOK", list.getJSONObject(1).getString("platform"));

        // An empty data array gives state 2 rather than state 0 with an empty list.
        SdkGlobalCallbackHelper.callbackQuerySharePlatformSuccess("{\"data\":[]}");
        assertEquals(2, lastSent("QUERY_SHARE_PLATFORM").getInt("state"));

        ProductInfo gem = new ProductInfo();
        gem.setGoodsId("gem_60");
        gem.setName("60 gems");
        gem.setDesc("a pouch");
        gem.setCurrency("USD");
        gem.setPrice(0.99);
        SdkGlobalCallbackHelper.callbackQueryProductListSuccess(Collections.singletonList(gem));
        JSONObject products = lastSent("QUERY_PRODUCT_LIST");
        assertEquals(0, products.getInt("state"));
        JSONObject product = products.getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("gem_60", product.getString("productId"));
        assertEquals("60 gems", product.getString("productName"));
        assertEquals("a pouch", product.getString("productDesc"));
        assertEquals("USD", product.getString("currency"));
        // The double 0.99 is sent to the game as the string "0.99".
        assertEquals("0.99", product.getString("price"));
    }
}
