/*
 * Round-trips values through SpUtils, then reads the same "kr_sdk_sp" preferences by other routes:
 * SpInstance, the Context by name, and the XML file on disk. getValue returns a value of the same
 * type as its default, and an absent key gives back that default. QueuedWork.waitToFinish makes
 * pending writes reach the file before it is read. Putting null removes the key.
 */
package com.kr.libcommon.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;
import android.content.Context;
import android.content.SharedPreferences;

import com.kr.libcommon.global.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void storedValuesAreReadBackTypedLikeTheDefaultAndReachTheFile() throws Exception {
        SpUtils.putValue("last_puid", "12345");
        SpUtils.putValue("agree_protocol", true);

        assertEquals("12345", SpUtils.getValue("last_puid", ""));
        assertEquals(Boolean.TRUE, SpUtils.getValue("agree_protocol", false));
        assertEquals("12345", SpUtils.getString("last_puid", null));
        assertTrue(SpUtils.getBoolean("agree_protocol", false));
        // Absent keys give the default, whatever its type.
        assertEquals("none", SpUtils.getValue("no_such_key", "none"));
        // An int default comes back as the Integer 7 for an absent key, the same way the string
        // and boolean defaults do.
        assertEquals(7, SpUtils.getValue("no_such_key", 7));
        assertEquals(Boolean.FALSE, SpUtils.getValue("no_such_key", false));

        // The same file opened by name, as the rest of the app (and the next start) sees it.
        Context app = AppGlobals.getApplication();
        SharedPreferences sp = SpInstance.getInstance().getSp("kr_sdk_sp");
        assertEquals("12345", sp.getString("last_puid", null));
        assertTrue(app.getSharedPreferences("kr_sdk_sp", Context.MODE_PRIVATE).getBoolean("agree_protocol", false));
        // Blocks until queued preference writes are on disk, so the XML read below sees both
        // values.
        QueuedWork.waitToFinish();
        String xml = new String(Files.readAllBytes(
                new File(app.getDataDir(), "shared_prefs/kr_sdk_sp.xml").toPath()), "UTF-8");
        // The exact serialized forms show the values were stored as a string and a boolean, not as
        // text for both.
        assertTrue(xml, xml.contains("<string name=\"last_puid\">12345</string>"));
        assertTrue(xml, xml.contains("<boolean name=\"agree_protocol\" value=\"true\" />"));

        // A null value removes the key.
        SpUtils.putValue("last_puid", null);
        // After the null put removed the key, getValue falls back to its default "".
        assertEquals("", SpUtils.getValue("last_puid", ""));
    }
}
