package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.backend.Backend;

/** The host starts the app; the game registers its callback, inits the SDK and asks for info. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;
    private Backend backend;

    @Before
    public void setUp() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
        backend = Backend.start(18573, 18574);
    }

    @After
    public void tearDown() {
        KuroSdkAndroid.unregisterSdkGlobalCallback();
        System.setOut(original);
        backend.stop();
    }

    private boolean waitFor(String text) throws Exception {
        for (int i = 0; i < 300 && !out.toString("UTF-8").contains(text); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return out.toString("UTF-8").contains(text);
    }

    @Test
    public void startsInitsAndAnswersInfoAndMarketingCalls() throws Exception {
        assertEquals(SDKApplication.class, RuntimeEnvironment.getApplication().getClass());
        Robolectric.buildActivity(MainActivity.class).setup();
        KuroSdkAndroid.registerSdkGlobalCallback();
        KuroSdkAndroid.initSdk();
        assertTrue(waitFor("saveProtocols"));
        ShadowLooper.idleMainLooper();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(agreement.getContext().getResources()
                .getIdentifier("tv_agree", "id", agreement.getContext().getPackageName())).performClick();
        assertTrue(waitFor("\"bizType\":\"INIT_SDK_FINISHED\""));

        JSONObject device = new JSONObject(KuroSdkAndroid.getDeviceInfo());
        assertFalse(device.getString("did").isEmpty());
        assertEquals("1001", new JSONObject(KuroSdkAndroid.getConfigInfo()).getString("gameId"));

        KuroSdkAndroid.uploadMarketingEvent("{\"eventName\":\"level_up\",\"eventParams\":{\"level\":\"7\",\"class\":\"mage\"}}");
        assertTrue(waitFor("report eventName:level_up eventParams:{"));
        String log = out.toString("UTF-8");
        assertTrue(log.contains("\\\\\\\"level\\\\\\\":\\\\\\\"7\\\\\\\"") || log.contains("level\\\\\\\":\\\\\\\"7"));
    }
}
