/*
 * Sends JSON call strings through the KRPluginUtils singleton and checks the JSON answer each
 * plugin call returns. Before each test, setUp gives KrPluginManager a Robolectric activity, so a
 * game activity is set when a call arrives. The call helper parses the returned string with
 * fastjson, and each answer carries a boolean "success" and a text "msg". The tests cover a good
 * unlock, an empty achievement, an unknown func and an unknown plugin name; the last one gets a
 * null answer instead of JSON.
 */
package com.kr.krplugin.android.pgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kr.libcommon.tools.KRPluginUtils;
import com.kr.sdk.plugin.KrPluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Game calls reach the Play Games plugin through KRPluginUtils, as GooglePluginLogic.callKRPlugin does. */
@RunWith(RobolectricTestRunner.class)
public class KRPluginTest {

    @Before
    public void setUp() {
        // setup() runs the activity through its create, start and resume steps before any plugin
        // call can use it.
        KrPluginManager.getInstance().setGameActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static JSONObject call(String json) {
        // Only for calls expected to answer with JSON; the unknown-plugin case calls KRPluginUtils
        // directly so it can see the raw null.
        return JSON.parseObject(KRPluginUtils.getInstance().call(json));
    }

    @Test
    public void unlockIsAnsweredWithSuccess() {
        // No "name": channel 160 of kr_sdk_config.json picks the "pgs" plugin.
        JSONObject answer = call("{\"func\":\"unlock\",\"params\":{\"achievement\":\"ach_first_win\"}}");
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("", answer.getString("msg"));
    }

    @Test
    public void badCallsAreAnsweredWithFailure() {
        JSONObject empty = call("{\"name\":\"pgs\",\"func\":\"unlock\",\"params\":{\"achievement\":\"\"}}");
        assertFalse(empty.getBooleanValue("success"));
        // The plugin's own message is passed as the assertion text, so a failure shows what the
        // plugin answered.
        assertTrue(empty.getString("msg"), empty.getString("msg").contains("achievement is empty"));

        JSONObject unknownFunc = call("{\"name\":\"pgs\",\"func\":\"fly\"}");
        assertFalse(unknownFunc.getBooleanValue("success"));
        // The answer for an unknown func is expected to name that func ("fly") in its msg.
        assertTrue(unknownFunc.getString("msg"), unknownFunc.getString("msg").contains("fly"));

        // No class com.kr.krplugin.android.nope.KRPlugin: KRPluginUtils answers null, not a JSON.
        assertNull(KRPluginUtils.getInstance().call("{\"name\":\"nope\",\"func\":\"unlock\"}"));
    }
}
