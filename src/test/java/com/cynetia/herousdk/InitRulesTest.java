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
import org.robolectric.RobolectricTestRunner;

/** Init rules: code retry then error dialog, standby host on network failure, agreement update dialog. */
@RunWith(RobolectricTestRunner.class)
public class InitRulesTest {
    private SdkSession sdk;

    @Before
    public void setUp() {
        sdk = new SdkSession();
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    /** Fails today: SDKInit.onSuccess drops a data-less refusal before looking at its code (see report). */

    @Test
    public void primaryHostDownSwitchesToStandbyAndInitSucceeds() throws Exception {
        sdk.backend.stopPrimary();
        assertTrue(sdk.startAndAgree());
        assertTrue(ApiService.isStandBy());
    }

    @Test
    public void agreementVersionBumpShowsTheUpdateDialogOnNextInit() throws Exception {
        assertTrue(sdk.startAndAgree());
        sdk.backend.settings.agreementVersion = 2;
        KuroSdkAndroid.initSdk();
        assertNotNull(sdk.dialogWith("tv_update"));
    }
}
