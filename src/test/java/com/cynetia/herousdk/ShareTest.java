package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.kr.share.platform.tiktok.appcheck.ITikTokAppCheck;
import com.kr.share.platform.tiktok.appcheck.TikTokAppCheckUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The share platform list and sharing an image, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareTest {
    private SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkSession();
        assertTrue(sdk.startAndAgree());
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    @Test
    public void a_enabledPlatformsAreListedAndOneSwitchedOffIsLeftOut() throws Exception {
        assertTrue(sdk.login("sharer@example.com"));
        sdk.backend.settings.sharePlatforms.remove("facebook");
        KuroSdkAndroid.querySharePlatform();
        assertTrue(sdk.waitFor("\"bizType\":\"QUERY_SHARE_PLATFORM\""));
        String list = sdk.log().substring(sdk.log().indexOf("\"bizType\":\"QUERY_SHARE_PLATFORM\""));
        list = list.substring(0, list.indexOf('\n'));
        assertTrue(list, list.contains("\\\"state\\\":0"));
        assertTrue(list.contains("{\\\"platform\\\":\\\"TWITTER\\\",\\\"iconUrl\\\":\\\"http:\\/\\/127.0.0.1:18573\\/h5\\/icons\\/x.png\\\"}"));
        assertTrue(list.contains("\\\"INSTAGRAM\\\"") && list.contains("\\\"TIK_TOK\\\""));
        assertFalse(list.contains("FACEBOOK"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void b_imageSharedToInstalledAppsOnly() throws Exception {
        File image = File.createTempFile("share", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String data = "{\"platform\":\"TWITTER\",\"text\":\"Look at this\"}";
        KuroSdkAndroid.share(image.getPath(), data);
        assertTrue(sdk.waitFor("\"bizType\":\"SHARE\",\"responseData\":\"{\\\"data\\\":{\\\"platform\\\":\\\"TWITTER\\\"},\\\"state\\\":2,\\\"msg\\\":\\\"X not install.\\\"}\""));

        SdkSession.install("com.twitter.android");
        KuroSdkAndroid.share(image.getPath(), data);
        assertTrue(sdk.waitFor("\"bizType\":\"SHARE\",\"responseData\":\"{\\\"data\\\":{\\\"platform\\\":\\\"TWITTER\\\"},\\\"state\\\":0"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.twitter.android", sent.getPackage());
        assertEquals("Look at this", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.cynetia.herousdk.krprovider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // TikTok as the code accepts it (its package and signing certificate), shared through its SDK.
        android.content.Context app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Method candidates = TikTokAppCheckUtil.class.getDeclaredMethod("getAppCheckArray", android.content.Context.class);
        candidates.setAccessible(true);
        ITikTokAppCheck tiktok = ((java.util.List<ITikTokAppCheck>) candidates.invoke(null, app)).get(0);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(new android.content.ComponentName(tiktok.getAppPackageName(),
                tiktok.getAppPackageName() + ".openauthorize.AwemeAuthorizedActivity")).exported = true;
        pm.getInternalMutablePackageInfo(tiktok.getAppPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(tiktok.getSignature())};

        KuroSdkAndroid.share(image.getPath(), "{\"platform\":\"TIK_TOK\"}");
        assertTrue(sdk.waitFor("\"bizType\":\"SHARE\",\"responseData\":\"{\\\"data\\\":{\\\"platform\\\":\\\"TIK_TOK\\\"},\\\"state\\\":0"));
    }
}
