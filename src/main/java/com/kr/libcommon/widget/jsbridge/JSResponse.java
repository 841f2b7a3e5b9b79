/*
 * Holds the response id and response data fields of one bridge response.
 */
package com.kr.libcommon.widget.jsbridge;

class JSResponse {

    /**
     * {
     *  "responseId": "xxxx",
     *  "responseData": "xxxx"
     * }
     */

    public String responseId;
    public String responseData;
}
