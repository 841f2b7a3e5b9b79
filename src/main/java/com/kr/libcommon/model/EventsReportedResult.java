/*
 * Event report response with a primitive code defaulting to 0, a message and an empty data object.
 */
package com.kr.libcommon.model;

public class EventsReportedResult {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
    }
}
