/*
 * Parses call arguments from the page and turns Java results into JS text for the async return
 * call.
 */
package com.kr.sdk.widget.jsbridge.personal.hero;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsData {

    public static final String RET_OK = "ok";
    public static final String RET_INVALID = "Invalid";
    public static final String RET_FAILED = "Failed";
    /**
     * Equal to RET_OK, so an async call's immediate reply reads the same as a success.
     */
    public static final String RET_ASYNC_FLAG = "ok";

    public static JSONObject parseObject(String text) {
        if (text == null || text.length() == 0)
            return null;

        try {
            Object o = new JSONTokener(text).nextValue();
            if (o instanceof JSONObject) {
                return (JSONObject) o;
            }

            if (o instanceof JSONArray) {
                // For an array, only the first element is used and only if it is an object; an
                // empty array, a primitive or invalid JSON gives null.
                return ((JSONArray) o).optJSONObject(0);
            }
        } catch (JSONException e) {
            // not valid JSON, fall through to null
        }

        return null;
    }

    public static boolean isJSON(Object o) {
        if (o instanceof String) {
            String text = (String) o;
            if (text.length() > 1) {
                // Checks only the first and last characters, so text such as {x} counts as JSON
                // without being parsed.
                if (text.charAt(0) == '{' && text.charAt(text.length() - 1) == '}') {
                    return true;
                }

                if (text.charAt(0) == '[' && text.charAt(text.length() - 1) == ']') {
                    return true;
                }
            }
        }

        return false;
    }

    public static String packRet2Js(Object ret) {
        // A Str is inserted raw as JS code, and so are JSON-looking strings. Anything else goes
        // through Gson, so the string ok becomes a quoted JS literal and null becomes null.
        if (ret instanceof Str) {
            return ((Str) ret).getMsg();
        } else if (isJSON(ret)) {
            return (String) ret;
        } else {
            return Consts.getGson().toJson(ret);
        }
    }

    public static class Str {
        protected String msg;

        public Str(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

}
