// Stand-in for the GeeGuard device-check SDK (an outside service): fetchReceipt answers locally
// with a device id kept in the app's SharedPreferences (a random UUID made once) and a token
// built from the app id, that device id and the caller's request id. No device check is done.
package com.geetest.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GeeGuard {
    private static final String TAG = "GeeGuard";
    private static final String SP_NAME = "geeguard_standin";
    private static final String KEY_GEE_ID = "gee_id";

    /**
     * Blocking call (the caller runs it on a worker thread). The token is the URL-safe Base64 of
     * {"appId","geeID","requestId","time"}, so a server can read the stable device id from it.
     */
    public static GeeGuardReceipt fetchReceipt(Context context, String appId, String requestId) throws JSONException {
        String geeId = getGeeId(context);
        JSONObject token = new JSONObject();
        token.put("appId", appId);
        token.put("geeID", geeId);
        token.put("requestId", requestId);
        token.put("time", System.currentTimeMillis());
        String geeToken = Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
        Log.i(TAG, "fetchReceipt appId: " + appId + " requestId: " + requestId + " geeID: " + geeId);
        return new GeeGuardReceipt(geeId, geeToken);
    }

    private static synchronized String getGeeId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String geeId = sp.getString(KEY_GEE_ID, null);
        if (geeId == null) {
            geeId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_GEE_ID, geeId).apply();
        }
        return geeId;
    }
}
