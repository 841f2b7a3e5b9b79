/*
 * Exercises init failures against the local backend: a refused init code, the whole backend or
 * only its primary host being down, and a raised agreement version. Dialogs are found with
 * sdk.dialogWith by a view id name and clicked by id name, and outcomes are read from the game log
 * and the backend's hit counts. Each test runs on a new session that tearDown closes.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.kr.libnetwork.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.backend.Backend;
import org.robolectric.RobolectricTestRunner;

/** Init rules: code retry then error dialog, standby host on network failure, agreement update dialog. */
@RunWith(RobolectricTestRunner.class)
public class InitRulesTest {
    /**
     * Marks a finished init in the game output; the second backend test counts its occurrences by
     * splitting on it.
     */
    private static final String FINISHED = "\"bizType\":\"INIT_SDK_FINISHED\"";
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
    public void refusedInitIsRetriedOnceThenTheErrorDialogExitsTheGame() throws Exception {
        // With initErrorCode 7 the backend refuses init; the error dialog's message then contains
        // "init refused".
        sdk.backend.settings.initErrorCode = 7;
        sdk.start();
        Dialog error = sdk.dialogWith("negativeBtn");
        assertNotNull(error);
        // Two conf.lg hits: the first request plus one retry before the error dialog appears.
        assertEquals(2, sdk.backend.hits("/sdkcom/v2/sys/conf.lg"));
        assertTrue(((TextView) SdkSession.view(error, "messageTv")).getText().toString().contains("init refused"));
        SdkSession.click(error, "negativeBtn");
        assertTrue(sdk.waitFor("\"bizType\":\"EXIT_GAME\""));
        // The game is told to exit without any init ever reported as finished.
        assertFalse(sdk.log().contains("INIT_SDK_FINISHED"));
    }

    /** Down before the agreement: its retry dialog; down at a later init: the init error dialog, whose retry inits. */
    @Test
    public void backendDownAsksToRetryThenInitsOnceItIsBack() throws Exception {
        sdk.backend.stop();
        sdk.start();
        Dialog retry = sdk.dialogWith("positiveBtn");
        assertEquals("Network connection failed. Please check your network and try again.",
                ((TextView) SdkSession.view(retry, "messageTv")).getText().toString());
        // A new backend on the same two ports; the retry click below then has a server to reach.
        Backend again = Backend.start(18573, 18574);
        SdkSession.click(retry, "positiveBtn");
        assertTrue(sdk.await(() -> sdk.out.toString().contains(FINISHED)));
        again.stop();
        // A second init while the backend is down shows the init error dialog titled
        // "Initialization failed" instead of the earlier retry dialog.
        KuroSdkAndroid.initSdk();
        Dialog error = sdk.dialogWith("titleTv");
        assertEquals("Initialization failed", ((TextView) SdkSession.view(error, "titleTv")).getText().toString());
        again = Backend.start(18573, 18574);
        try {
            SdkSession.click(error, "positiveBtn");
            // A length of 3 means FINISHED occurs twice: after the first retry and after this one.
            // The -1 limit keeps trailing empty strings, so a FINISHED at the very end of the
            // output is still counted.
            assertTrue(sdk.await(() -> sdk.out.toString().split(FINISHED, -1).length == 3));
        } finally {
            // Stops the second backend even when an assertion fails, freeing the ports for the
            // next test.
            again.stop();
        }
    }

    @Test
    public void primaryHostDownSwitchesToStandbyAndInitSucceeds() throws Exception {
        sdk.backend.stopPrimary();
        assertTrue(sdk.startAndAgree());
        // isStandBy reports that requests moved to the standby host after the primary one failed.
        assertTrue(ApiService.isStandBy());
    }

    @Test
    public void agreementVersionBumpShowsTheUpdateDialogOnNextInit() throws Exception {
        assertTrue(sdk.startAndAgree());
        // The version rises only after the first agreement was accepted, so the next init shows
        // the update dialog with tv_update.
        sdk.backend.settings.agreementVersion = 2;
        KuroSdkAndroid.initSdk();
        assertNotNull(sdk.dialogWith("tv_update"));
    }
}
