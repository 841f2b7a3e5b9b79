/*
 * Reads the device advertising ID through Google Play services and returns an empty string if the
 * lookup throws anything.
 */
package com.kr.sdk.tools;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kr.libcommon.tools.LogUtil;

public class AdIdHelper {

    public static String getGAid(Context context) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return adInfo.getId();
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return "";
    }

}
