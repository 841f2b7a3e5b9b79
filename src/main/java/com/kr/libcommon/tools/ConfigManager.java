/*
 * Central access point for SDK configuration values. A single, lazily created instance reads the
 * Facebook application ID from the app manifest meta-data into a field. The game, package, key and
 * channel getters instead read fields from CommonUtils.getConfig() on every call. readJsonValue
 * and readOriginParamsValue look values up in SpUtils storage; the first seeds the lookup with a
 * value from a supplied map and writes any non-empty result back. Private helpers read an asset
 * file into a string and flatten a JSONObject into a string map.
 */
package com.kr.libcommon.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.kr.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private String m_fbID;
    /**
     * Manifest meta-data key that readLoginParams looks up; its value becomes m_fbID.
     */
    private final String m_FB_APPID = "com.facebook.sdk.ApplicationId";

    /**
     * volatile makes the instance written inside the lock visible to threads that pass the first,
     * unlocked null check in GetInstance.
     */
    private static volatile ConfigManager m_instance = null;
    public static ConfigManager GetInstance(){
        if (m_instance == null) {
            synchronized (ConfigManager.class) {
                // Second check inside the lock: two threads can both see null at the first check,
                // but only the first one through the lock creates the instance.
                if (m_instance == null)
                    m_instance = new ConfigManager();
            }
        }
        return m_instance;
    }
    private ConfigManager(){

    }

    /**
     * 加载登录请求中所需的配置参数
     */
    public int readLoginParams(Context context) {
        // Returns 0 on success and -1 on any failure; every early return and every caught
        // exception leaves m_fbID unchanged.
        try {
            if (context == null) {
                return -1;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return -1;
            }
            String applicationName = context.getPackageName();
            if (applicationName == null || applicationName.isEmpty()) {
                return -1;
            }
            // GET_META_DATA is needed for applicationInfo.metaData to be filled;
            // getApplicationInfo throws NameNotFoundException for an unknown package, and the
            // catch below turns that into -1.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationName, PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return -1;
            }
            // metaData is null when the manifest declares no meta-data, which throws here and
            // gives -1. A missing key, or a value stored as a non-string type, yields the
            // empty-string default.
            m_fbID = applicationInfo.metaData.getString(m_FB_APPID, "");
            return 0;
        } catch (Exception e) {
            Log.e("[KRSDK]", e.getMessage());
            return -1;
        }
    }
    /**
     * null until readLoginParams has succeeded once; empty when the manifest lacks the key.
     */
    public String getFacebookID() {
        return m_fbID;
    }
    /**
     * This and the following getters read CommonUtils.getConfig() on each call, so they reflect
     * whatever config object it returns at that moment.
     */
    public String getGameID() {
        return CommonUtils.getConfig().kr_game_id;
    }

    public String getPackageID() {
        return CommonUtils.getConfig().kr_pkg_id;
    }

    public String getCurrentPkgId() {
        return CommonUtils.getCurrentPkgId();
    }

    public String getProductKey() {
        return CommonUtils.getConfig().kr_product_key;
    }

    public String getPackageKey() {
        return CommonUtils.getConfig().kr_package_key;
    }

    public String getAppSecretKey() { return CommonUtils.getConfig().kr_app_secretkey; }

    public String getChannelID() { return CommonUtils.getConfig().kr_channel_id; }

    public String getChannelOp() { return CommonUtils.getConfig().kr_channel_op; }

    /**
     * Resolution order: the map's entry for key, else "", is passed as the default to
     * SpUtils.getValue, and that call's result is returned. A null map or a null or empty key
     * returns null, while any exception, including a stored value that is not a String, returns
     * "".
     */
    public String readJsonValue(Map<String, String> data, String key) {
        if (data == null || key == null || key.isEmpty()) {
            return null;
        }

        String ret;
        try {
            if (data.containsKey(key)) {
                ret = data.get(key);
            } else {
                ret = "";
            }

            ret = (String) SpUtils.getValue(key, ret);
            //如果获取到更新key对应参数, 则更新本地储存的参数并返回更新的值
            if (ret != null && !ret.isEmpty()) {
                SpUtils.putValue(key, ret);
            }
            return ret;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Reads only SpUtils storage, with no map fallback; a null or empty key and any lookup failure
     * all give "".
     */
    public String readOriginParamsValue(String key) {
        if (key != null && !key.isEmpty()) {
            try {
                return (String) SpUtils.getValue(key, "");
            } catch (Exception ex) {
            }
        }
        return "";
    }


    /*** 工具函数 ***/
    //读Assets下文件
    private String readFileToString(String _fileName){
        // Returns null for a missing name or a missing AssetManager. A read error is only logged,
        // so the method then returns whatever was read before the failure, possibly "".
        if(_fileName == null || _fileName.isEmpty())
            return null;

        AssetManager assetManager = AppGlobals.getApplication().getAssets();
        if(assetManager == null)
            return null;
        InputStream ins = null;
        InputStreamReader insReader = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();

        try {
            ins = assetManager.open(_fileName);
            insReader = new InputStreamReader(ins, "UTF-8");
            reader = new BufferedReader(insReader);

            // readLine strips line terminators, so the lines are joined with no separator between
            // them.
            String data = reader.readLine();
            while (data != null) {
                builder.append(data);
                data = reader.readLine();
            }
        } catch (Exception ex) {
            Log.e("[KR]", "error : " + ex.getMessage());
        } finally {
            try {
                if(reader != null)
                    reader.close();
                if(insReader != null)
                    insReader.close();
                if(ins != null)
                    ins.close();
            } catch (Exception ex) {
                Log.e("[KR]", "error : " + ex.getMessage());
            }
        }

        String data = builder.toString();
        data.replace("/n", "").replace(" ", "").replace("/t","");
        return data;
    }

    // 将 JsonObject 转换为 Map
    private static Map<String, String> jsonObjectToMap(JSONObject object) {
        // Flattens nested data into one map. String values keep their key, while nested objects
        // and arrays of objects are converted recursively and merged in through setMap; the nested
        // container's own key is not stored. Other values such as numbers or booleans are put
        // through a raw Map, so the map may hold non-String values. Example: {a:"1", b:{c:"2"}}
        // gives {a=1, c=2}.
        if (object == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = object.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                } else if (value instanceof JSONObject) {
                    JSONObject tempJsonObject = (JSONObject) value;
                    // Empty nested objects are skipped and add nothing to the map.
                    if(tempJsonObject.keys().hasNext()){
                        map = setMap(jsonObjectToMap(tempJsonObject),map);
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray tempJsonArray = (JSONArray) value;
                    for (int i = 0; i < tempJsonArray.length(); i++) {
                        // getJSONObject throws JSONException for a non-object element; the catch
                        // below then skips the rest of this array and continues with the next key.
                        JSONObject object2 = tempJsonArray.getJSONObject(i);
                        if(object2.keys().hasNext()){
                            map = setMap(jsonObjectToMap(object2),map);
                        }
                    }
                } else {
                    ((Map) map).put(key, value);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }
    // 将setmap中的内容覆盖给本地map
    private static Map<String, String> setMap(Map<String, String> setmap, Map<String, String> map) {
        // Copies each non-empty value from setmap into map, replacing any existing entry, and
        // returns that same map object. Null or empty values in setmap leave map's entry
        // untouched. Example: map {a=1} with setmap {a=2, b=""} gives {a=2}.
        if (map == null) {
            return null;
        }
        if (setmap == null || setmap.isEmpty()) {
            return map;
        }
        Set<String> keySet = setmap.keySet();

        for (String key : keySet) {
            String valstr = setmap.get(key);
            if (valstr != null && !valstr.isEmpty()) {
                if (map.containsKey(key)) {
                    map.remove(key);
                }
                map.put(key, valstr);
            }
        }
        return map;
    }
}
