/*
 * Checks SdkUserTable against a real SQLite file under Robolectric. Users saved through update are
 * read back field for field, and a second save with the same id replaces the row. getAllSdkUsers
 * is expected to list the newest save first. The stored id, token and login name columns hold
 * CodeUtils-encoded text, so the raw database never matches the plain values.
 */
package com.kr.sdk.overseaslibrary.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kr.libcommon.tools.CodeUtils;
import com.kr.sdk.entity.SdkUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkUserTableTest {
    private Context app;
    private SdkUserTable table;

    @Before
    public void setUp() throws Exception {
        // The table is a process-wide singleton; each test is a fresh process with its own app.
        Field instance = SdkUserTable.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null through a null receiver drops the cached table. Without
        // this, getInstance would hand back a table bound to an earlier test's application and
        // database file.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        table = SdkUserTable.getInstance(app);
    }

    private static SdkUser user(String id, String token) {
        SdkUser u = new SdkUser();
        u.idStr = id;
        u.cuid = "cuid-" + id;
        // The name mixes non-ASCII characters, a space, and '+', '/' and '='. This puts the encode
        // and decode round trip to work on characters that often need escaping.
        u.loginName = "玩家 one+/=";
        u.email = "p1@example.com";
        u.autoToken = token;
        u.loginType = 3;
        u.extensionJson = "{\"a\":1}";
        return u;
    }

    @Test
    public void aSavedUserIsReadBackWhileItsColumnsHoldEncodedText() throws Exception {
        assertTrue(table.update(user("777", "tok-x")));
        Thread.sleep(10); // last_login_time is the wall clock at save
        assertTrue(table.update(user("12345", "tok-1")));
        assertTrue(table.update(user("12345", "tok-2"))); // same id: the row is updated, not added

        SdkUser back = table.getSdkUserByPUid("12345");
        assertEquals("12345", back.idStr);
        assertEquals(12345, back.id);
        assertEquals("cuid-12345", back.cuid);
        assertEquals("玩家 one+/=", back.loginName);
        assertEquals("p1@example.com", back.email);
        assertEquals("tok-2", back.autoToken);
        assertEquals(3, back.loginType);
        assertEquals("{\"a\":1}", back.extensionJson);
        assertEquals(2, table.getAllSdkUsers().length);
        assertEquals("12345", table.getAllSdkUsers()[0].idStr); // newest save first

        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("kuro_sdk_db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The filter compares against the encoded "tok-x", not the plain text, so it leaves
        // exactly the 12345 row. The match itself shows the column holds CodeUtils.encode output.
        try (Cursor c = raw.rawQuery("select id, auto_token, login_name from sdkuser where auto_token != ?",
                new String[]{CodeUtils.encode("tok-x")})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Both raw values differ from their plain text, while decoding the id and the name
            // gives the originals back.
            assertNotEquals("12345", c.getString(0));
            assertNotEquals("tok-2", c.getString(1));
            assertEquals("12345", CodeUtils.decode(c.getString(0)));
            assertEquals("玩家 one+/=", CodeUtils.decode(c.getString(2)));
        } finally {
            raw.close();
        }

        // Removal must touch only the given user, so 777 is still readable afterwards.
        assertTrue(table.removeSdkUserByPUid("12345"));
        assertNull(table.getSdkUserByPUid("12345"));
        assertEquals("777", table.getSdkUserByPUid("777").idStr);
    }
}
