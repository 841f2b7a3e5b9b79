/*
 * Checks the start path of the app: the application class Robolectric created, SDK start with the
 * agreement, device and config info, and a marketing event reaching the log. Each test runs on a
 * new SdkSession that tearDown closes.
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
import org.robolectric.RuntimeEnvironment;

/** The host starts the app; the game registers its callback, inits the SDK and asks for info. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private SdkSession sdk;

    @Before
    public void setUp() {
        sdk = new SdkSession();
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    @Test
    public void startsInitsAndAnswersInfoAndMarketingCalls() throws Exception {
        // Robolectric creates the application class declared in the manifest, so this shows
        // SDKApplication is the one registered.
        assertEquals(SDKApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertTrue(sdk.startAndAgree());

        JSONObject device = new JSONObject(KuroSdkAndroid.getDeviceInfo());
        assertFalse(device.getString("did").isEmpty());
        assertEquals("1001", new JSONObject(KuroSdkAndroid.getConfigInfo()).getString("gameId"));

        KuroSdkAndroid.uploadMarketingEvent("{\"eventName\":\"level_up\",\"eventParams\":{\"level\":\"7\",\"class\":\"mage\"}}");
        assertTrue(sdk.waitFor("report eventName:level_up eventParams:{"));
        String log = sdk.log();
        // The event params are JSON nested in JSON strings and so escaped more than once in the
        // log; either of two escaped spellings of level "7" is accepted.
        assertTrue(log.contains("\\\\\\\"level\\\\\\\":\\\\\\\"7\\\\\\\"") || log.contains("level\\\\\\\":\\\\\\\"7"));
    }
}
