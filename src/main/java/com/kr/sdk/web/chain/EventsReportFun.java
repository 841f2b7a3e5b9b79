/*
 * Turns events reported by the web page into calls on EventsReportedUtil, where the pair's first
 * element names the event and the second carries its parameters as a JSON object string. The
 * constructor fills a map from each of the five event names to a handler. process looks the name
 * up, parses the parameters and runs the handler. getValue reads each field with a fallback for
 * its type, so a missing or mistyped field still reaches the report. Unknown names, parse errors
 * and handler exceptions all return null rather than SUCCESS.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventsReportFun extends WebBaseChain<Pair<String, String>, String> {

    /**
     * 关闭隐私弹框保护<br></br>
     * realNamePageType ： 实名页面类型
     */
    public static final String EVENT_NAME_CLOSE_COMPLIANCE = "closeCompliance";
    /**
     * 关闭隐私弹窗保护-不再弹出<br></br>
     * realNamePageType ： 同上
     */
    public static final String EVENT_NAME_CLOSE_COMPLIANCE_KEEP = "closeComplianceKeep";
    /**
     * 关闭隐私弹窗保护-退出游戏<br></br>
     * realNamePageType ： 同上
     */
    public static final String EVENT_NAME_CLOSE_COMPLIANCE_QUIT = "closeComplianceQuit";
    /**
     * 成功显示第三方年龄验证时上报<br></br>
     */
    public static final String EVENT_NAME_TRIPARTITE_AGE_SHOW_SUCC = "tripartite_age_show_succ";
    /**
     * 失败显示第三方年龄验证时上报<br></br>
     * code : 失败错误码<br></br>
     * msg : 失败错误信息<br></br>
     */
    public static final String EVENT_NAME_TRIPARTITE_AGE_SHOW_FAIL = "tripartite_age_show_fail";

    private static final String TAG = "EventsReportFun";
    /**
     * Instance state that every process call overwrites with the latest payload.
     */
    String eventParamsJsonStr = "";
    public EventsReportFun() {
        initEventDispatcher();
    }

    private static final String KEY_REAL_NAME_PAGE_TYPE = "realNamePageType";

    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";

    public interface JsonEventHandler {
        void handle(JSONObject params);
    }

    /**
     * Keyed by event name; filled once in the constructor and only read afterwards.
     */
    private final Map<String, JsonEventHandler> eventDispatcher = new HashMap<>();

    @Override
    protected String process(Pair<String, String> procPair) {
        String key = procPair.first;
        eventParamsJsonStr = procPair.second;

        // A null or empty event name is rejected before the lookup.
        if (TextUtils.isEmpty(key))
            return null;
        JsonEventHandler handler = this.eventDispatcher.get(key);
        if (handler != null) {
            try {
                // A null or empty payload becomes an empty object, so every field falls back to
                // its default. Malformed JSON throws and is caught below.
                JSONObject eventParams = TextUtils.isEmpty(eventParamsJsonStr) ? new JSONObject() : new JSONObject(eventParamsJsonStr);
                handler.handle(eventParams);
            } catch (Exception ex) {
                CpLogger.e(TAG, "dispatch error: " + ex.getMessage());
                return null;
            }
            return "SUCCESS";
        } else {
            return null;
        }
    }

    private void initEventDispatcher() {
        this.eventDispatcher.put(EVENT_NAME_CLOSE_COMPLIANCE, (JsonEventHandler) (eventParams) -> {
            final String realNamePageType = getValue(eventParams, KEY_REAL_NAME_PAGE_TYPE, String.class);
            EventsReportedUtil.getInstance().closeCompliance(realNamePageType);
        });

        this.eventDispatcher.put(EVENT_NAME_CLOSE_COMPLIANCE_QUIT, (JsonEventHandler) (eventParams) -> {
            final String realNamePageType = getValue(eventParams, KEY_REAL_NAME_PAGE_TYPE, String.class);
            EventsReportedUtil.getInstance().closeComplianceQuit(realNamePageType);
        });

        this.eventDispatcher.put(EVENT_NAME_CLOSE_COMPLIANCE_KEEP, (JsonEventHandler) (eventParams) -> {
            final String realNamePageType = getValue(eventParams, KEY_REAL_NAME_PAGE_TYPE, String.class);
            EventsReportedUtil.getInstance().closeComplianceKeep(realNamePageType);
        });

        this.eventDispatcher.put(EVENT_NAME_TRIPARTITE_AGE_SHOW_SUCC, (JsonEventHandler) (eventParams) -> {
            EventsReportedUtil.getInstance().tripartite_age_show_succ();
        });

        this.eventDispatcher.put(EVENT_NAME_TRIPARTITE_AGE_SHOW_FAIL, (JsonEventHandler) (eventParams) -> {
            // getValue never yields null for Integer, so the unboxing to int does not throw, and
            // an absent code becomes -1.
            final int code = getValue(eventParams, KEY_CODE, Integer.class);
            final String msg = getValue(eventParams, KEY_MSG, String.class);
            EventsReportedUtil.getInstance().tripartite_age_show_fail(code, msg);
        });
    }

    /**
     * Resolves a field in three steps: a missing key gives the type's default, a value already of
     * the requested type is cast directly, and otherwise the matching JSONObject getter coerces
     * it. For example, {"code":"42"} read as Integer holds a String, so getInt parses it to 42.
     * {"code":"abc"} makes getInt throw, and the result falls back to -1.
     */
    private static <T> T getValue(JSONObject jsonObject, String key, Class<T> clazz) {
        try {
            if (!jsonObject.has(key)) {
                return getDefaultValue(clazz);
            }

            Object value = jsonObject.get(key);

            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }

            if (clazz == String.class) {
                return clazz.cast(jsonObject.getString(key));
            } else if (clazz == Integer.class) {
                return clazz.cast(jsonObject.getInt(key));
            } else if (clazz == Boolean.class) {
                return clazz.cast(jsonObject.getBoolean(key));
            } else if (clazz == Long.class) {
                return clazz.cast(jsonObject.getLong(key));
            }
        } catch (Exception e) {
            CpLogger.e(TAG, "getValue error: " + e.getMessage());
        }
        return getDefaultValue(clazz);
    }

    /**
     * The fallbacks are "", -1, false and -1L; any other requested type gets null.
     */
    private static <T> T getDefaultValue(Class<T> clazz) {
        if (clazz == String.class) {
            return clazz.cast("");
        } else if (clazz == Integer.class) {
            return clazz.cast(-1);
        } else if (clazz == Boolean.class) {
            return clazz.cast(false);
        } else if (clazz == Long.class) {
            return clazz.cast(-1L);
        }
        return null;
    }
}
