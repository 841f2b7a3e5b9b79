/*
 * Routes JSON string requests to plugins that are loaded by reflection on first use and then
 * cached by name. call and callAsync follow one path: getPluginName reads the "name" field or
 * falls back to the configured channel, registerPlugin creates
 * com.kr.krplugin.android.<name>.KRPlugin if it is not cached, and the unchanged request string is
 * passed to the plugin. The cache is a static concurrent map shared by all threads.
 */
package com.kr.libcommon.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kr.sdk.plugin.IKRPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KRPluginUtils {
    private static final String TAG = KRPluginUtils.class.getName();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile KRPluginUtils instance = null;
    private static final Map<String, IKRPlugin> plugins = new ConcurrentHashMap<>();

    public static KRPluginUtils getInstance() {
        if(instance == null) {
            synchronized (KRPluginUtils.class) {
                if(instance == null)
                    instance = new KRPluginUtils();
            }
        }
        return instance;
    }

    private KRPluginUtils() {

    }

    private void registerPlugin(String pluginName) {
        // For the name "pgs" this loads com.kr.krplugin.android.pgs.KRPlugin, which needs an
        // accessible no-argument constructor.
        String clsName = String.format("com.kr.krplugin.android.%s.KRPlugin", pluginName);
        CpLogger.i(TAG, "Found plugin class: " + clsName);
        try {
            Class<?> cls  = Class.forName(clsName);
            Object obj = cls.getDeclaredConstructor().newInstance();
            if (obj instanceof IKRPlugin) {
                plugins.put(pluginName, (IKRPlugin) obj);
                CpLogger.i(TAG, "Plugin registered: "+ clsName);
            } else {
                CpLogger.e(TAG, clsName + " does not implement IKRPlugin");
            }
        }
        catch (Throwable t) {
            // A failed load is not cached, so the next request with that name tries to load it
            // again.
            CpLogger.e(TAG, "Failed to register plugin: " + clsName + " error: " + t.getMessage());
            t.printStackTrace();
        }
    }

    private String getPluginName(String arg) {
        try {
            // Any parse failure, including an argument that is not a JSON object, is caught below
            // and yields an empty name.
            JSONObject json = JSON.parseObject(arg);
            String pluginName = "";
            if (json.containsKey("name")) {
                pluginName = json.getString("name");
            }
            // A missing, null or empty "name" falls back to the channel mapping; for example
            // {"name":""} on channel 160 resolves to "pgs".
            if (TextUtils.isEmpty(pluginName)) {
                pluginName = getPluginNameByChannel();
                if (TextUtils.isEmpty(pluginName)) {
                    CpLogger.e(TAG, "initFromChannelId plugin not found.");
                    return "";
                }
            }
            return pluginName;
        }
        catch (Throwable throwable) {
            CpLogger.e(TAG, "getPluginName failed: " + throwable.getMessage());
            throwable.printStackTrace();
        }
        return "";
    }

    private String getPluginNameByChannel() {
        String channelID = ConfigManager.GetInstance().getChannelID();
        String pluginName = "";

        // Only channel 160 has a mapping; every other channel returns an empty string.
        if (channelID.equals("160")) {
            pluginName = "pgs";
        }
        return pluginName;
    }

    private IKRPlugin getPlugin(String name) {
        IKRPlugin plugin = plugins.get(name);
        if (plugin == null) {
            CpLogger.e(TAG, "No plugin registered for name: " + name);
        }
        return plugin;
    }

    public String call(String arg) {
        String pluginName = getPluginName(arg);

        if (TextUtils.isEmpty(pluginName)) {
            CpLogger.e(TAG, "call: pluginName is null");
            return null;
        }

        if (!plugins.containsKey(pluginName)) {
            registerPlugin(pluginName);
        }

        IKRPlugin plugin = getPlugin(pluginName);
        if (plugin == null) {
            CpLogger.e(TAG, "call: plugin is null");
            return null;
        }

        // Reached only when a plugin was found or loaded; earlier exits return null when no name
        // resolves or loading fails.
        return plugin.call(arg);
    }

    public boolean callAsync(String arg, IKRPlugin.Callback callback) {
        String pluginName = getPluginName(arg);

        if (TextUtils.isEmpty(pluginName)) {
            CpLogger.e(TAG, "callAsync: pluginName is null");
            return false;
        }

        if (!plugins.containsKey(pluginName)) {
            registerPlugin(pluginName);
        }

        IKRPlugin plugin = getPlugin(pluginName);
        if (plugin == null) {
            return false;
        }

        // Returning true means only that the request was handed to the plugin; it says nothing
        // about the outcome.
        plugin.callAsync(arg, callback);
        return true;
    }
}
