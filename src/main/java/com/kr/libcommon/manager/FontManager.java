/*
 * Holds one process-wide typeface loaded from a file path or an asset path, along with that path
 * and its type. setFontPath hands the loading to ThreadManager.runOnWorkThread and returns at
 * once. Until that task has run, getTypeface and the path getters return null, zero, or the values
 * from the previous request.
 */
package com.kr.libcommon.manager;

import android.graphics.Typeface;

import com.kr.libcommon.constants.FontPathType;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ThreadManager;

public class FontManager {
    private static String sFontPath; // 缓存fontPath
    private static int sFontPathType; // 缓存路径类型
    private static Typeface sTypeface;

    private FontManager(){}

    public static void setFontPath(final int pathType, final String fontPath) {
        ThreadManager.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path and type are stored before loading, so they reflect the latest
                    // request even if creating the typeface throws and sTypeface keeps its old
                    // value.
                    sFontPathType = pathType;
                    sFontPath = fontPath;
                    // A path type other than FILE_PATH or ASSETS_PATH records the path but leaves
                    // sTypeface unchanged.
                    if (pathType == FontPathType.FILE_PATH) {//file
                        sTypeface = Typeface.createFromFile(fontPath);
                    } else if (pathType == FontPathType.ASSETS_PATH) {//assets
                        sTypeface = Typeface.createFromAsset(AppGlobals.getApplication().getAssets(), fontPath);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        });
    }
    public static Typeface getTypeface() {
        return sTypeface;
    }

    public static int getFontPathType() {
        return sFontPathType;
    }

    public static String getFontPath() {
        return sFontPath;
    }
}
