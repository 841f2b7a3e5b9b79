package com.kr.libcommon.tools;

import android.content.Context;

/**
 * Resource lookups by name in the context's own package. A name that does not exist gives id 0.
 */
public class ResourcesUtil {

    private ResourcesUtil() {
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getRawId(Context context, String name) {
        return getId(context, name, "raw");
    }

    public static int getMipmapId(Context context, String name) {
        return getId(context, name, "mipmap");
    }

    /**
     * The string named name, or "" when there is no such string.
     */
    public static String getString(Context context, String name) {
        return getString(context, getStringId(context, name));
    }

    /**
     * The string with id resId, or "" for id 0 (a name that was not found).
     */
    public static String getString(Context context, int resId) {
        if (resId == 0) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
