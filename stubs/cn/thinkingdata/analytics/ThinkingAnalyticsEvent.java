// Stand-in for the ThinkingData analytics SDK's event base type (an outside analytics service):
// an event name with its properties.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public abstract class ThinkingAnalyticsEvent {
    final String mEventName;
    final JSONObject mProperties;

    ThinkingAnalyticsEvent(String eventName, JSONObject properties) {
        mEventName = eventName;
        mProperties = properties;
    }
}
