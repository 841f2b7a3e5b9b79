/*
 * Checks that getDeviceMessage returns JSON whose CPU_ABI array starts with the first supported
 * ABI and whose SDKInt equals the platform API level.
 */
package com.cynetia.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidToolsTest {
    @Test
    public void deviceMessageListsTheSupportedAbis() throws Exception {
        // Set before the call, because getDeviceMessage takes no context and the test supplies one
        // through this static field.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        JSONObject message = new JSONObject(AndroidTools.getDeviceMessage());

        assertEquals(Build.SUPPORTED_ABIS[0], message.getJSONArray("CPU_ABI").getString(0));
        assertEquals(Build.VERSION.SDK_INT, message.getInt("SDKInt"));
    }
}
