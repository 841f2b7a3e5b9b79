/*
 * Pushes the game id, the device id and, after login, the account id into AppsFlyer as additional
 * data, and sets the device id as the AppsFlyer customer user id. The account id is kept in one
 * static field: syncAfterLoginSuccess sets it and every later sync reads it. MarketingReporter
 * calls syncBeforeAppsFlyerEvent before each AppsFlyer event, so the data reflects the latest
 * account.
 */
package com.kr.sdk.feature.marketing;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;

import java.util.HashMap;

public final class AppsFlyerManualSyncHelper
{
    private static final String TAG = "AFDataEngineSync";

    static final String KEY_GAME_ID = "game_id";
    static final String KEY_DID = "did";
    static final String KEY_TA_ACCOUNT_ID = "ta_account_id";

    /**
     * This is empty until a login sets it, so syncs before then send no ta_account_id.
     */
    private static String sCurrentAccountId = "";

    private AppsFlyerManualSyncHelper()
    {
    }

    public static void syncInitSuccess()
    {
        syncAdditionalData();
        syncCustomerUserId();
    }

    public static void syncAfterLoginSuccess(String accountId)
    {
        // A null id is stored as empty, which buildAdditionalData treats as no account, so it
        // leaves the key out.
        sCurrentAccountId = (accountId != null) ? accountId : "";
        syncAdditionalData();
    }

    public static void syncBeforeAppsFlyerEvent()
    {
        syncAdditionalData();
    }

    static HashMap<String, Object> buildAdditionalData(String accountId)
    {
        HashMap<String, Object> additionalData = new HashMap<>();
        additionalData.put(KEY_GAME_ID, ConfigManager.GetInstance().getGameID());
        additionalData.put(KEY_DID, DeviceUtil.getDeviceID());
        if (!TextUtils.isEmpty(accountId))
        {
            additionalData.put(KEY_TA_ACCOUNT_ID, accountId);
        }
        return additionalData;
    }

    private static void syncAdditionalData()
    {
        try
        {
            HashMap<String, Object> data = buildAdditionalData(sCurrentAccountId);
            AppsFlyerLib.getInstance().setAdditionalData(data);
        }
        catch (Throwable t)
        {
            CpLogger.e(TAG, "syncAdditionalData error: " + t.getMessage());
        }
    }

    private static void syncCustomerUserId()
    {
        try
        {
            String did = DeviceUtil.getDeviceID();
            AppsFlyerLib.getInstance().setCustomerUserId(did);
        }
        catch (Throwable t)
        {
            CpLogger.e(TAG, "syncCustomerUserId error: " + t.getMessage());
        }
    }
}
