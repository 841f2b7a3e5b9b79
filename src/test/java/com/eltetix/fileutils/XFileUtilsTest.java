/*
 * Checks XFileUtils.OpenFile: for an existing file it returns 0 and starts a view intent for the
 * file's content URI from the app's file provider, with read permission granted; for a missing
 * file it returns 1 and starts nothing.
 */
package com.eltetix.fileutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XFileUtilsTest {
    @Test
    public void opensAnExistingFileThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A provider that serves no files, listed before the file provider, is passed over.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        ProviderInfo suggestions = new ProviderInfo();
        suggestions.name = "android.content.SearchRecentSuggestionsProvider";
        suggestions.authority = "com.cynetia.herousdk.suggestions";
        suggestions.applicationInfo = info.applicationInfo;
        // The unrelated provider goes first; a lookup that took the first provider would produce
        // the wrong authority.
        info.providers = new ProviderInfo[] {suggestions, info.providers[0]};
        File file = new File(app.getFilesDir(), "update.apk");
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        assertEquals(0, XFileUtils.OpenFile(app, file.getPath()));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The file provider's authority, with update.apk under the files path of the app's files
        // directory.
        assertEquals("content://com.cynetia.herousdk.krprovider/files/update.apk", intent.getData().toString());
        // Masked so that other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void aMissingFileStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(1, XFileUtils.OpenFile(app, new File(app.getFilesDir(), "none.apk").getPath()));
        // A missing file leaves no started activity to read.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
