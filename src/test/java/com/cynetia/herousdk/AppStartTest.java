package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainActivityStartsAndAnswersInfoCalls() throws Exception {
        assertEquals(SDKApplication.class, RuntimeEnvironment.getApplication().getClass());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        KuroSdkAndroid.registerSdkGlobalCallback();
        JSONObject device = new JSONObject(KuroSdkAndroid.getDeviceInfo());
        JSONObject config = new JSONObject(KuroSdkAndroid.getConfigInfo());
        System.out.println("DEVICE " + device + " CONFIG " + config);
        assertEquals("1001", config.getString("gameId"));
    }
}
