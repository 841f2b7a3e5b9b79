/*
 * Bridges JSON commands from the game to the Play Games achievements client and answers in the
 * shape of a serialized KRPluginPGSResponse. The synchronous call reads "func" and routes "unlock"
 * or "increment" to a handler that returns a response object. callAsync routes "show" to a handler
 * that reports later through the callback. Every handler takes the game activity from
 * KrPluginManager and reads its arguments from a nested "params" object, for example
 * {"func":"increment","params":{"achievement":"id","step":2}}. Each missing key, empty id, unknown
 * func or thrown exception becomes a failure response carrying a message instead of an exception.
 */
package com.kr.krplugin.android.pgs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.plugin.IKRPlugin;
import com.kr.sdk.plugin.KrPluginManager;

public class KRPlugin implements IKRPlugin {

    private static final String TAG = KRPlugin.class.getName();

    /**
     * Always returns a JSON string: each branch, including the catch for parse errors, assigns
     * result before it is serialized.
     */
    @Override
    public String call(String dataJson) {
        CpLogger.i(TAG, dataJson);
        KRPluginPGSResponse result;
        try {
            JSONObject jsonObject = JSON.parseObject(dataJson);
            if (jsonObject.containsKey("func")) {
                String func = jsonObject.getString("func");
                // A "func" key whose value is null makes this string switch throw, and the catch
                // below turns that into a failure response.
                switch (func) {
                    case "unlock":
                        result = execUnlockAchievement(jsonObject);
                        break;
                    case "increment":
                        result = execIncrementAchievement(jsonObject);
                        break;
                    default:
                        String msg = "call error: method not found: " + func;
                        CpLogger.e(TAG, msg);
                        result = new KRPluginPGSResponse(false, msg);
                        break;
                }
            } else {
                String msg = "call error: dataJson must contains key func";
                CpLogger.e(TAG, msg);
                result = new KRPluginPGSResponse(false, msg);
            }
        } catch (Throwable ex){
            String msg = "call error: " + ex.getMessage();
            CpLogger.e(TAG, msg);
            result = new KRPluginPGSResponse(false, msg);
        }
        return JSON.toJSONString(result);
    }

    @Override
    public void callAsync(String dataJson, final Callback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(dataJson);
            if (jsonObject.containsKey("func")) {
                String func = jsonObject.getString("func");
                switch (func) {
                    case "show":
                        execShowAchievement(jsonObject, callback);
                        break;
                    default:
                        String msg = "callAsync error: method not found: " + func;
                        CpLogger.e(TAG, msg);
                        onCallback(callback, false, msg);
                        break;
                }
            } else {
                String msg = "call error: dataJson must contains key func";
                CpLogger.e(TAG, msg);
                onCallback(callback, false, msg);
            }
        } catch (Throwable ex){
            String msg = "call error: " + ex.getMessage();
            CpLogger.e(TAG, msg);
            onCallback(callback, false, msg);
        }
    }

    /**
     * Requires params.achievement to be non-empty; success only means unlock returned without
     * throwing, since the shown code waits on no result.
     */
    private KRPluginPGSResponse execUnlockAchievement(JSONObject jsonObject){
        CpLogger.i(TAG, "execUnlockAchievement");
        Activity act = KrPluginManager.getInstance().getGameActivity();
        if(jsonObject.containsKey("params")){
            JSONObject paramsJson = jsonObject.getJSONObject("params");
            if(paramsJson.containsKey("achievement")){
                String achievement = paramsJson.getString("achievement");
                if(!TextUtils.isEmpty(achievement)){
                    try{
                        // Any exception from getting the client or unlocking, for example with no
                        // game activity available, is reported as a failure instead of
                        // propagating.
                        AchievementsClient ach = PlayGames.getAchievementsClient(act);
                        ach.unlock(achievement);
                        CpLogger.i(TAG, "execUnlockAchievement success!");
                        return new KRPluginPGSResponse(true, "");
                    } catch (Throwable ex){
                        String msg = "execUnlockAchievement error: " + ex.getMessage();
                        CpLogger.e(TAG, msg);
                        return new KRPluginPGSResponse(false, msg);
                    }
                } else {
                    String msg = "execUnlockAchievement error: achievement is empty";
                    CpLogger.e(TAG, msg);
                    return new KRPluginPGSResponse(false, msg);
                }
            } else {
                String msg = "execUnlockAchievement error: paramsJson must contains key achievement";
                CpLogger.e(TAG, msg);
                return new KRPluginPGSResponse(false, msg);
            }
        } else {
            String msg = "execUnlockAchievement error: dataJson must contains key params";
            CpLogger.e(TAG, msg);
            return new KRPluginPGSResponse(false, msg);
        }
    }

    /**
     * Requires both params.achievement and params.step; the empty-id check runs before step is
     * read, so step is only parsed for a non-empty id.
     */
    private KRPluginPGSResponse execIncrementAchievement(JSONObject jsonObject){
        CpLogger.i(TAG, "execIncrementAchievement");
        Activity act = KrPluginManager.getInstance().getGameActivity();
        if(jsonObject.containsKey("params")){
            JSONObject paramsJson = jsonObject.getJSONObject("params");
            // A params object missing either key gets one combined message naming both keys.
            if(paramsJson.containsKey("achievement") && paramsJson.containsKey("step")){
                String achievement = paramsJson.getString("achievement");
                if(!TextUtils.isEmpty(achievement)){
                    int step = paramsJson.getIntValue("step");
                    try{
                        AchievementsClient ach = PlayGames.getAchievementsClient(act);
                        ach.increment(achievement, step);
                        CpLogger.i(TAG, "execIncrementAchievement success!");
                        return new KRPluginPGSResponse(true, "");
                    } catch (Throwable ex){
                        String msg = "execIncrementAchievement error: " + ex.getMessage();
                        CpLogger.e(TAG, msg);
                        return new KRPluginPGSResponse(false, msg);
                    }
                } else {
                    String msg = "execIncrementAchievement error: achievement is empty";
                    CpLogger.e(TAG, msg);
                    return new KRPluginPGSResponse(false, msg);
                }
            } else {
                String msg = "execIncrementAchievement error: paramsJson must contains key achievement, step";
                CpLogger.e(TAG, msg);
                return new KRPluginPGSResponse(false, msg);
            }
        } else {
            String msg = "execIncrementAchievement error: dataJson must contains key params";
            CpLogger.e(TAG, msg);
            return new KRPluginPGSResponse(false, msg);
        }
    }

    /**
     * Fetches the achievements UI intent and launches it for result; achievementUiCode becomes the
     * request code, so the activity's onActivityResult can tell this screen's return apart.
     */
    private void execShowAchievement(JSONObject jsonObject, Callback callback){
        CpLogger.i(TAG, "execShowAchievement");
        final Activity act = KrPluginManager.getInstance().getGameActivity();
        if(jsonObject.containsKey("params")){
            JSONObject paramsJson = jsonObject.getJSONObject("params");
            if(paramsJson.containsKey("achievementUiCode")){
                int code = paramsJson.getIntValue("achievementUiCode");
                try{
                    AchievementsClient ach = PlayGames.getAchievementsClient(act);
                    Task<Intent> task = ach.getAchievementsIntent();
                    // Success is reported once the intent has been started, not when the player
                    // closes the achievements screen.
                    task.addOnSuccessListener(value -> {
                        CpLogger.i(TAG, "execShowAchievement success!");
                        act.startActivityForResult(value, code);
                        onCallback(callback, true, "");
                    }).addOnFailureListener( exception ->{
                        CpLogger.e(TAG, "PGS getAchievementsIntent failed: " + exception);
                        // An ApiException also carries a status code, which is logged here for
                        // diagnosis before the generic failure callback.
                        if (exception instanceof ApiException) {
                            ApiException status = (ApiException) exception;
                            CpLogger.e(TAG, "PGS getAchievementsIntent failed StatusCode: " + status.getStatusCode() + " msg: " + status.getMessage());
                        }
                        onCallback(callback, false, "execShowAchievement error: " + exception.getMessage());
                    });
                } catch (Throwable ex) {
                    String msg = "execShowAchievement error: " + ex.getMessage();
                    CpLogger.e(TAG, msg);
                    onCallback(callback, false, msg);
                }
            } else {
                String msg = "execShowAchievement error: paramsJson must contains key achievementUiCode";
                CpLogger.e(TAG, msg);
                onCallback(callback, false, msg);
            }
        } else {
            String msg = "execShowAchievement error: dataJson must contains key params";
            CpLogger.e(TAG, msg);
            onCallback(callback, false, msg);
        }
    }

    /**
     * Wraps the outcome in the same response type that call returns; with a null callback the
     * result is built but dropped.
     */
    private void onCallback(Callback callback, boolean success, String msg){
        KRPluginPGSResponse response = new KRPluginPGSResponse(success, msg);
        if(callback != null) {
            callback.onResult(JSON.toJSONString(response));
        }
    }
}
