package com.kr.libcommon.tools;

import com.kr.libcommon.constants.KrConst;

/**
 * The UI skin of this package: "aki" for the aki package ids (KrConst.PkgId), "default" for every
 * other package id in kr_sdk_config.json.
 */
public class SkinUtil {

    private static final String SKIN_DEFAULT = "default";
    private static final String SKIN_AKI = "aki";

    private SkinUtil() {
    }

    public static String getSkinStyle() {
        String pkgId = ConfigManager.GetInstance().getPackageID();
        if (KrConst.PkgId.AKI_GOOGLE.equals(pkgId) || KrConst.PkgId.AKI_JINLIU.equals(pkgId)) {
            return SKIN_AKI;
        }
        return SKIN_DEFAULT;
    }
}
