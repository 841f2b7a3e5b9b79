/*
 * Runs one test through the SDK calls available right after init: protocol info and language, font
 * path, device, config and user info, the exit dialog, and unregistering the global callback.
 * Results are read from the SDK's return values and from the callback lines in the captured
 * stdout. Each step waits on the main looper before checking, because the SDK posts its work
 * there.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.manager.FontManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** After init: language, font, info calls, exit game and unregistering the global callback. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    /**
     * Marker of the exit callback in a callback line.
     */
    private static final String EXIT = "\"bizType\":\"EXIT_GAME\"";
    private SdkSession sdk;

    @Before
    public void setUp() {
        // A new session per test; close in tearDown restores stdout and stops the backend.
        sdk = new SdkSession();
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    @Test
    public void languageFontInfoExitAndUnregister() throws Exception {
        assertTrue(sdk.startAndAgree());

        JSONObject protocol = new JSONObject(KuroSdkAndroid.getProtocolInfo());
        // After startAndAgree the reported protoVer is the backend's agreement version.
        assertEquals(String.valueOf(sdk.backend.settings.agreementVersion), protocol.getString("protoVer"));
        KuroSdkAndroid.setLanguage("{\"language\":\"ja\"}");
        // Runs the work setLanguage posts so the language has changed before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("ja", MultiLanguageUtil.getInstance().getLanguage());
        // The agreement flag is kept per language, so after the switch the agreed version is no longer reported.
        assertEquals("{\"protoVer\":\"\",\"language\":\"ja\",\"abroadRegionFlag\":true}", KuroSdkAndroid.getProtocolInfo());

        File font = File.createTempFile("font", ".ttf");
        // The font is copied from the host's system fonts, so the test needs that file at this
        // path.
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertTrue(KuroSdkAndroid.setFontPath("{\"fontPath\":\"" + font.getAbsolutePath() + "\"}"));
        // Polls up to 100 times 20 ms, about 2 s, since the typeface is set after setFontPath
        // returns.
        for (int i = 0; i < 100 && FontManager.getTypeface() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(FontManager.getTypeface());

        assertFalse(new JSONObject(KuroSdkAndroid.getDeviceInfo()).getString("did").isEmpty());
        assertEquals("1001", new JSONObject(KuroSdkAndroid.getConfigInfo()).getString("gameId"));
        JSONObject user = new JSONObject(KuroSdkAndroid.getUserInfo());
        // Nobody is logged in yet, so cuid and accessToken are empty strings.
        assertEquals("", user.getString("cuid"));
        assertEquals("", user.getString("accessToken"));

        KuroSdkAndroid.exitGame();
        ShadowLooper.idleMainLooper();
        // Confirming the exit dialog sends EXIT_GAME with state 0; responseData is JSON inside a
        // string, so its quotes appear escaped in the log.
        SdkSession.click(ShadowDialog.getLatestDialog(), "positiveBtn");
        assertTrue(sdk.waitFor(EXIT));
        assertTrue(sdk.log().contains("\\\"state\\\":0"));
        KuroSdkAndroid.exitGame();
        ShadowLooper.idleMainLooper();
        // Cancelling the second exit dialog reports state 1.
        SdkSession.click(ShadowDialog.getLatestDialog(), "negativeBtn");
        ShadowLooper.idleMainLooper();
        assertTrue(sdk.log().contains("\\\"state\\\":1"));

        KuroSdkAndroid.unregisterSdkGlobalCallback();
        // Splitting with limit -1 keeps trailing empty parts, so the part count is the number of
        // callback lines plus one even when the log ends with one; for example two callbacks give
        // three parts.
        int before = sdk.log().split("OnSdkGlobalCallback", -1).length;
        KuroSdkAndroid.exitGame();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SdkSession.click(dialog, "negativeBtn");
        // The count is unchanged after the cancelled exit, so no callback reached the game once
        // unregistered.
        assertEquals(before, sdk.log().split("OnSdkGlobalCallback", -1).length);
    }
}
