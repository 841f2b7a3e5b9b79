// Stand-in for the TikTok open SDK's app helpers (the SDK talks to the TikTok app, which is not
// here): builds a full class name inside a package.
package com.tiktok.open.sdk.core.utils;

public final class AppUtils {
    public static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    public String concatPackageAndClassPath(String packageName, String classPath) {
        return packageName + "." + classPath;
    }
}
