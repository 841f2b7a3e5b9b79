/*
 * Compares the fixed ids in several hand-written R classes with what ResourcesUtil finds at
 * runtime by resource type and name. For each nested class whose simple name has a lookup, every
 * field's static int is the pinned id, and the lookup by the field's name must return the same
 * number. Names that the lookup cannot find (it returns 0) are skipped, and mismatches are
 * collected so that one failure lists all of them. A second test checks getString's text and the
 * "" and 0 results for missing names.
 */
package com.kr.libcommon.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class ResourcesUtilTest {

    /** Every hand-written R class the code reads its ids from. */
    private static final Class<?>[] R_CLASSES = {
            com.kr.libcommon.res.R.class, com.kr.pay.res.R.class, com.kr.plugin.zhichi.R.class,
            com.kr.skin.common.R.class, com.kr.sdk.overseaslibrary.R.class, com.kr.sdk.overseaslibrary.res.R.class,
            com.cynetia.herousdk.R.class, com.eltetix.haru.exex.R.class};

    @Test
    public void lookupsByNameGiveThePinnedIdsOfEveryRClass() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, BiFunction<Context, String, Integer>> lookups = new LinkedHashMap<>();
        // Keys must equal the R nested class simple names exactly; nested types with any other
        // name are skipped by the null check below.
        lookups.put("layout", ResourcesUtil::getLayoutId);
        lookups.put("id", ResourcesUtil::getIdId);
        lookups.put("string", ResourcesUtil::getStringId);
        lookups.put("style", ResourcesUtil::getStyleId);
        lookups.put("drawable", ResourcesUtil::getDrawableId);
        lookups.put("color", ResourcesUtil::getColorId);
        lookups.put("raw", ResourcesUtil::getRawId);
        lookups.put("mipmap", ResourcesUtil::getMipmapId);

        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Class<?> r : R_CLASSES) {
            for (Class<?> type : r.getDeclaredClasses()) {
                BiFunction<Context, String, Integer> lookup = lookups.get(type.getSimpleName());
                if (lookup == null) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    // getInt(null) reads a static field and would throw for a field that is not an
                    // int.
                    int pinned = f.getInt(null);
                    int found = lookup.apply(ctx, f.getName());
                    if (found == 0) {
                        continue; // named in the given R but defined by no resource: nothing uses these
                    }
                    checked++;
                    if (found != pinned) {
                        wrong.add(r.getName() + "." + type.getSimpleName() + "." + f.getName() + " " + pinned + " != " + found);
                    }
                }
            }
        }
        assertEquals(String.join("\n", wrong), 0, wrong.size());
        // Guards against a pass with nothing compared: if every lookup returned 0, no mismatch
        // would be recorded, so more than 200 real comparisons are required.
        assertTrue("checked " + checked, checked > 200);
        // Spot checks through the compiled constants, one per lookup kind used most.
        assertEquals(com.kr.libcommon.res.R.layout.kr_toast_tips, ResourcesUtil.getLayoutId(ctx, "kr_toast_tips"));
        assertEquals(com.kr.libcommon.res.R.id.tv_toast, ResourcesUtil.getIdId(ctx, "tv_toast"));
        assertEquals(com.kr.sdk.overseaslibrary.res.R.string.kr_tips, ResourcesUtil.getStringId(ctx, "kr_tips"));
    }

    @Test
    public void getStringGivesTheTextOrEmptyForAMissingName() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("Notice", ResourcesUtil.getString(ctx, "kr_tips"));
        // A missing string name gives "" rather than an exception, and a missing layout gives 0.
        assertEquals("", ResourcesUtil.getString(ctx, "kr_no_such_string"));
        assertEquals(0, ResourcesUtil.getLayoutId(ctx, "kr_no_such_layout"));
    }
}
