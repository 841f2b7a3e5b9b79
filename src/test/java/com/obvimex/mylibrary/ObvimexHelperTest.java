/*
 * Checks that ObvimexHelper builds the main OBB path as the activity's OBB directory plus
 * main.<version>.com.cynetia.herousdk.obb. CheckObbFileValid is expected to report 0 until that
 * file exists and 1 after. The settings asset is read back as XML text.
 */
package com.obvimex.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ObvimexHelperTest {
    @Test
    public void findsTheMainObbFileAndReadsTheSettingsAsset() throws Exception {
        // The device's part: one mounted external volume, which holds the OBB folder.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ObvimexHelper helper = new ObvimexHelper();
        String name = helper.GetObbFileFullName("12", "main");

        assertEquals(activity.getObbDir().getPath() + "/main.12.com.cynetia.herousdk.obb", name);
        assertEquals(0, helper.CheckObbFileValid("12"));
        // The OBB folder may not exist yet, so it is made before the file. The file stays empty,
        // so the check that follows needs only its presence.
        new File(helper.GetObbFileDirectory()).mkdirs();
        assertTrue(new File(name).createNewFile());
        assertEquals(1, helper.CheckObbFileValid("12"));
        assertTrue(helper.GetObbSetting().startsWith("<?xml"));
    }
}
