/*
 * Checks that game events, marketing events, window focus, deep links and plug-in calls arrive
 * where the SDK sends them: the events the backend records, the log tags the analytics classes
 * write, and the game log the session reads. setUp turns the marketing and focus client switches
 * on for each new session; every test except f_ then starts the session itself, a_ without
 * accepting the agreement. received matches backend events by event_name, and logged matches
 * ShadowLog entries by tag and message text.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.misaza.appevent.AppEventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Game and marketing events, window status, deep link, KR plugin calls and the game's own event
 * helpers. The methods run in name order: the first one starts before the agreement is accepted.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventsTest {
    private SdkSession sdk;

    @Before
    public void setUp() {
        sdk = new SdkSession();
        // The switches go into the backend settings before any test starts the session, so they
        // hold from the first init on.
        for (String s : new String[]{"marketAppsFlyer", "marketFirebase", "marketFacebook", "clientFocus"}) {
            sdk.backend.settings.clientSwitch.put(s, true);
        }
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    private boolean received(String eventName) {
        // Compares event_name exactly, so waiting for cp_1001 is not satisfied by a cp_10010
        // event.
        return sdk.backend.events().stream().anyMatch(e -> eventName.equals(e.getString("event_name")));
    }

    private static boolean logged(String tag, String text) {
        // Substring match on the message of each entry logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void a_gameEventCachedBeforeTheAgreementAndSentAfter() throws Exception {
        // start without agreeing: the test waits for the agreement to be shown and then sends the
        // event while it is still open.
        sdk.start();
        assertTrue(sdk.waitFor("agreement_show"));
        KuroSdkAndroid.uploadEvent("{\"cp_event_id\":\"1001\",\"stage\":\"tutorial\"}");
        // The pause gives a send time to happen, so the check below shows the event was held back
        // rather than not yet sent.
        Thread.sleep(300);
        assertFalse(received("cp_1001"));

        assertTrue(sdk.await(() -> received("cp_1001")));
        KuroSdkAndroid.uploadEvent("{\"cp_event_id\":\"1002\",\"stage\":\"boss\"}");
        assertTrue(sdk.await(() -> received("cp_1002")));
        // The backend names a game event "cp_" plus its cp_event_id and stores its other fields as
        // params with a "cp_" prefix: cp_event_id 1002 with stage "boss" becomes event cp_1002
        // with cp_stage "boss".
        assertEquals("boss", sdk.backend.events().stream().filter(e -> "cp_1002".equals(e.getString("event_name")))
                .findFirst().get().getJSONObject("params").getString("cp_stage"));
    }

    @Test
    public void b_marketingEventGoesToAppsFlyerFirebaseAndFacebook() throws Exception {
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.uploadMarketingEvent("{\"eventName\":\"level_up\",\"eventParams\":{\"level\":3}}");
        // All three services must have logged within one await; params show as a map for
        // AppsFlyerLib and as a Bundle for the other two, and the prefix match leaves the closing
        // brackets out.
        assertTrue(sdk.await(() -> logged("AppsFlyerLib", "logEvent level_up {level=3")
                && logged("FirebaseAnalytics", "logEvent level_up Bundle[{level=3")
                && logged("AppEventsLogger", "logEvent level_up Bundle[{level=3")));
    }

    @Test
    public void c_windowFocusAndDeepLinkReachTheGame() throws Exception {
        assertTrue(sdk.startAndAgree());
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Focus is gained and then lost; the game must receive a GAME_WINDOW_STATUS message with
        // status 0.
        game.onWindowFocusChanged(true);
        game.onWindowFocusChanged(false);
        assertTrue(sdk.waitFor("{\"bizType\":\"GAME_WINDOW_STATUS\",\"responseData\":\"{\\\"status\\\":0}\"}"));

        AppsFlyerLib.deliverDeepLinkForTest(Uri.parse("https://game.example/open?deep_link_value=event_42"));
        // The deep_link_value query parameter event_42 becomes deepLinkValue, while deepLinkUrl is
        // sent empty.
        assertTrue(sdk.waitFor("\"bizType\":\"DEEP_LINK\",\"responseData\":\"{\\\"deepLinkUrl\\\":\\\"\\\",\\\"deepLinkValue\\\":\\\"event_42\\\"}\""));
    }

    @Test
    public void d_krPluginCallsReachPlayGames() throws Exception {
        assertTrue(sdk.startAndAgree());
        // callKRPlugin answers synchronously with the plug-in's JSON result, an empty msg and
        // success true here.
        assertEquals("{\"msg\":\"\",\"success\":true}",
                KuroSdkAndroid.callKRPlugin("{\"name\":\"pgs\",\"func\":\"unlock\",\"params\":{\"achievement\":\"ach_win\"}}"));
        assertEquals("{\"msg\":\"\",\"success\":true}",
                KuroSdkAndroid.callKRPlugin("{\"name\":\"pgs\",\"func\":\"increment\",\"params\":{\"achievement\":\"ach_100\",\"step\":5}}"));
        // The step 5 from the increment params appears in the log as "by 5".
        assertTrue(logged("AchievementsClient", "unlock ach_win") && logged("AchievementsClient", "increment ach_100 by 5"));

        // The async call only returns whether it was accepted; its answer reaches the game later
        // as UnitySendMessage to SdkAgent's OnKRPluginCallback, which the log records.
        assertTrue(KuroSdkAndroid.callKRPluginAsync("{\"name\":\"pgs\",\"func\":\"show\",\"params\":{\"achievementUiCode\":9001}}"));
        assertTrue(sdk.waitFor("UnitySendMessage SdkAgent OnKRPluginCallback {\"msg\":\"\",\"success\":true}"));
    }

    @Test
    public void e_unknownPluginFunctionGetsThePluginsFailureJson() throws Exception {
        assertTrue(sdk.startAndAgree());
        // For an unknown function the plug-in's failure JSON names it: "call error: method not
        // found: " followed by reveal.
        assertEquals("{\"msg\":\"call error: method not found: reveal\",\"success\":false}",
                KuroSdkAndroid.callKRPlugin("{\"name\":\"pgs\",\"func\":\"reveal\"}"));
        // No plug-in class for the name: there is no plug-in to answer.
        assertNull(KuroSdkAndroid.callKRPlugin("{\"name\":\"nope\",\"func\":\"unlock\"}"));
    }

    @Test
    public void f_gameEventHelpersLogToTheThreeServices() {
        // No session is started here; the events go through the game's own AppEventManager on a
        // freshly built game activity.
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppEventManager.InitAppEvents(game);
        AppEventManager.LogAppEvent("stage_clear");
        assertTrue(logged("AppsFlyerLib", "init devKey: af-dev-key"));
        assertTrue(logged("AppsFlyerLib", "logEvent stage_clear"));
        assertTrue(logged("AppEventsLogger", "logEvent stage_clear"));
        assertTrue(logged("FirebaseAnalytics", "logEvent stage_clear"));
    }

    @Test
    public void g_gameTerminateIsReportedWhenTheGameGoesToTheBackground() throws Exception {
        assertTrue(sdk.startAndAgree());
        // game_launch is awaited first so that game_terminate is known to be absent before the
        // game activity is paused.
        assertTrue(sdk.await(() -> received("game_launch")));
        assertFalse(received("game_terminate"));
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertTrue(sdk.await(() -> received("game_terminate")));
    }
}
