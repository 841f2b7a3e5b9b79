// Stand-in for Google Play services' advertising id client: answers a stable id kept in the app's
// SharedPreferences (a random UUID created on the first call).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String SP_NAME = "gms_ads_identifier_standin";
    private static final String KEY_AD_ID = "ad_id";

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_AD_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_AD_ID, id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
