// Stand-in for the ThinkingData analytics SDK's "first event" type (an outside analytics
// service): an event recorded with its first-check id.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDFirstEvent extends ThinkingAnalyticsEvent {
    String mFirstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public void setFirstCheckId(String firstCheckId) {
        mFirstCheckId = firstCheckId;
    }
}
