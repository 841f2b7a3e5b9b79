package com.kr.sdk.bean.cprequest;

import java.util.Map;

/**
 * Marketing event sent by the game: {"eventName":"...","eventParams":{...}}. eventParams is a JSON
 * object and is read into a map (numbers become Double); it stays null when the key is missing.
 */
public class CpUploadMarketingEventRequest {
    private String eventName;
    private Map<String, Object> eventParams;

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }
}
