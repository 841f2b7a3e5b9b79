// Stand-in for the data SDK's "first event" type (the data SDK is not part of this tree): an
// event name with its properties and first-check id.
package com.norvovex.data;

import org.json.JSONObject;

public class KRFirstEvent {
    final String mEventName;
    final JSONObject mProperties;
    String mFirstCheckId;

    public KRFirstEvent(String eventName, JSONObject properties) {
        mEventName = eventName;
        mProperties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        mFirstCheckId = firstCheckId;
    }
}
