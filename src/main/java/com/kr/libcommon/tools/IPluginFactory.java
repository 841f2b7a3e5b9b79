package com.kr.libcommon.tools;

/**
 * Creates the channel plugin logic (an IPluginLogic) for a channel code. The plugin class is named
 * by string and made by reflection, since it lives in the channel's own module.
 */
public class IPluginFactory {

    /**
     * Every channel of this app, the Google Play channel "160" included, runs the Google plugin.
     */
    private static final String GOOGLE_PLUGIN_LOGIC = "com.kr.sdk.GooglePluginLogic";

    private IPluginFactory() {
    }

    /**
     * A new plugin logic for channelCode through its public no-argument constructor, or null
     * (logged) when the class cannot be created.
     */
    public static Object newPluginNoParam(String channelCode) {
        LogUtil.d("IPluginFactory", "channel " + channelCode + " -> " + GOOGLE_PLUGIN_LOGIC);
        return Reflector.newInstance(GOOGLE_PLUGIN_LOGIC);
    }
}
