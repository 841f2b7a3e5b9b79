/*
 * Checks how CommonUtils.getConfig merges the identity values in SpUtils storage with the config
 * file. freshConfig uses reflection to clear the private static cache field "confingInfo", so each
 * call rebuilds the config instead of returning the cached one.
 */
package com.kr.libcommon.tools;

import static org.junit.Assert.assertEquals;

import com.kr.libcommon.model.ConfingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** The stored identity keys win while the channel stays; a new channel takes the file's and stores them. */
    @Test
    public void configIdentityComesFromStorageOnlyWhileTheChannelIsUnchanged() throws Exception {
        SpUtils.putValue("KR_CHANNEL_ID", "160");
        SpUtils.putValue("KR_GAME_ID", "2002");
        assertEquals("2002", freshConfig().getKr_game_id());
        // The host still comes from the file even while the stored game id wins.
        assertEquals("http://127.0.0.1:18573", freshConfig().getKr_host());

        SpUtils.putValue("KR_CHANNEL_ID", "150");
        // The stored channel 150 differs from the file's 160, so the file's game id wins and
        // overwrites both stored keys.
        assertEquals("1001", freshConfig().getKr_game_id());
        assertEquals("1001", SpUtils.getValue("KR_GAME_ID", ""));
        assertEquals("160", SpUtils.getValue("KR_CHANNEL_ID", ""));
    }

    private static ConfingInfo freshConfig() throws Exception {
        Field cached = CommonUtils.class.getDeclaredField("confingInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        return CommonUtils.getConfig();
    }
}
