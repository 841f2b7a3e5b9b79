/*
 * Builds and runs one asynchronous HTTP call and turns its outcome into an ApiResponse for a
 * JsonCallback. Callers chain addHeader, addParam and responseType, then call execute. getCall
 * merges the shared HeaderHolder headers, copies all headers onto an OkHttp builder, lets the
 * subclass set method and body through generateRequest, and uses ApiService's current client. On a
 * reply the body text first goes to the optional static error interceptor, then to parseResponse,
 * whose result decides between onSuccess and onError.
 */
package com.kr.libnetwork;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求类
 * 封装了Request和call
 * 1、对请求头、请求参数的添加
 * 2、对异常的处理
 * 3、完成对返回值的解析：1）普通的json字符串；2）内嵌JsonObject的字符串；3）非json object的字符串
 *
 * 如果使用范型的类，必须加static关键字修饰类的定义，比如：
 * static class ResultItem extends  ...{}
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Cloneable {
    private static final String TAG = "Request";
    /**
     * 从缓存读取数据
     */
    public static final int CACHE_ONLY = 1;

    /**
     * 优先获取缓存数据，如果缓存不存在再请求网络
     */
    public static final int CACHE_FIRST = 2;
    /**
     * 只访问网络
     */
    public static final int NET_ONLY = 3;

    /**
     * 先访问网络，成功则缓存到本地，失败则取出缓存
     */
    public static final int NET_CACHE = 4;

    protected String mUrl;

    protected HashMap<String, String> headers = new HashMap<>(); //头信息
    protected HashMap<String, Object> params = new HashMap<>(); //添加的param
    /**
     * Used as the body by PostJsonRequest; each addParam(JSONObject) replaces it rather than
     * merging.
     */
    public JSONObject jsonObject;

    private Type mType;        // 返回类型
    private String cacheKey;
    private static ErrorInterceptCallback sErrorInterceptCallback;

    public Request(String url) {
        mUrl = url;
    }

    public R addHeader(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R addHeader(Map<String, String> params) {
        headers.putAll(params);
        return (R) this;
    }

    public R addParam(HashMap<String, Object> params) {
        this.params.putAll(params);
        return (R) this;
    }


    /**
     * 添加键值对参数
     * @param key
     * @param value
     * @return
     */
    public R addParam(String key, Object value) {
        if(value == null) return (R) this;
        try {
            if (String.class == value.getClass()) {//字符串类型
                params.put(key, value);
            } else if (((Class) (value.getClass().getField("TYPE").get(null))).isPrimitive() ) {
                params.put(key, value);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return (R) this;
    }

    public R addParam(JSONObject params) {
        jsonObject = params;
        return (R) this;
    }

    public R responseType(Type type) {
        mType = type;
        return (R) this;
    }

    public R responseType(Class type) {
        mType = type;
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder) ;


    private Call getCall() {
        okhttp3.Request.Builder builder = new  okhttp3.Request.Builder();
        // Public headers are merged after the per-request ones, so on a duplicate key the
        // HeaderHolder value wins.
        addPublicHeader();
        addHeaders(builder);
        okhttp3.Request request = generateRequest(builder);
        Call call = ApiService.okHttpClient.newCall(request);
        return call;
    }

    /**
     * 添加公共请求头
     */
    private void addPublicHeader() {
        Map<String, String> headerMap = HeaderHolder.getHeaders();

        if(headerMap != null && headerMap.size() > 0) {
            addHeader(headerMap);
        }
    }

    private void addHeaders(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    public void execute(final JsonCallback<T> callback) {
        getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiResponse<T> response = new ApiResponse<>();
                response.message = getNotNullExceptionMsg(e);
                // The configured failure tip, when present, replaces the exception message shown
                // to the caller.
                if (!TextUtils.isEmpty(getNetworkConnectionFailureTips())) {
                    response.message = getNetworkConnectionFailureTips();
                }
                callback.onError(response);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String content = "";
                if (response.body() != null) {
                    // The body can be read only once, so the text is kept here and handed to both
                    // interceptError and parseResponse.
                    content = response.body().string();
                }

                // Its result is not checked: the normal onSuccess or onError below still runs
                // after an interception.
                interceptError(content);

                ApiResponse<T> data = parseResponse(response, content, callback);
                if (!data.success) {
                    callback.onError(data);
                } else {
                    // An HTTP success whose conversion produced null is still reported as an
                    // error, with the failure tip as its message.
                    if (data.body == null) {
                        data.message = getNetworkConnectionFailureTips();
                        callback.onError(data);
                    } else {
                        callback.onSuccess(data);
                    }
                }
            }
        });
    }

    /**
     * 错误码判断有没有拦截处理: true-被拦截处理了
     * @param content
     * @return
     */
    private boolean interceptError(String content) {
        try {
            if(sErrorInterceptCallback == null) return false;

            /** 没有具体数据的时候就不要进行拦截处理了 */
            if( TextUtils.isEmpty(content) )  return false;

            // Expects a JSON object with an integer code and an optional msg:
            // {"code":-3,"msg":"x"} leads to onIntercept(mUrl, -3, "x"). Text that fails to parse
            // throws and is caught below, giving false.
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject == null || !jsonObject.containsKey("code") ) return false;

            Integer code = jsonObject.getInteger("code");
            if(code == null) return false;

            String errmsg = jsonObject.getString("msg");
            return sErrorInterceptCallback.onIntercept(mUrl, code, errmsg);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * 解析，成功返回对应的类型
     * @param rawResponse
     * @param body
     * @param callback
     * @return
     */
    private ApiResponse<T> parseResponse(Response rawResponse, String body, JsonCallback<T> callback) {
        // Starts as the raw body text, so a non-2xx reply keeps the server's text as its message
        // unless the failure tip replaces it below.
        String message = body;
        int status = rawResponse.code();
        boolean success = rawResponse.isSuccessful();
        ApiResponse<T> result = new ApiResponse<>();
        Convert convert = ApiService.sConvert;

        try {
            if (success) {
                if (callback != null) {
                    // The body type comes from the callback's generic superclass, so the callback
                    // must be an instance of a direct subclass that names the type: new
                    // JsonCallback<User>(){} yields User. Otherwise the cast fails, and the catch
                    // below marks the result failed with status 0.
                    Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    result.body = (T) convert.convert(body, type);
                    message = "";
                } else if (mType != null) {
                    result.body = (T) convert.convert(body, mType);
                    message = "";
                } else {
                    // With neither a callback nor a response type there is nothing to convert
                    // into, so the reply is treated as a failure with status 0.
                    success = false;
                    status = 0;
                    CpLogger.e(TAG, "parseResponse: 无法解析 ");
                }
            }
        } catch (Exception e) {
            message = getNotNullExceptionMsg(e);
            success = false;
            status = 0;
            CpLogger.e(TAG, message);
        }

        result.success = success;
        result.status = status;
        result.message = message;

        // Any status other than exactly 200 is reported as a server error, including other 2xx
        // codes and the 0 set on conversion failure; a 200 resets the error report.
        if (status != 200) {
            EventsReportedUtil.getInstance().server_error(result.status, result.message);
        } else {
            EventsReportedUtil.getInstance().resetReportError();
        }

        if (status != 200 && !TextUtils.isEmpty(getNetworkConnectionFailureTips())) {
            result.message = getNetworkConnectionFailureTips();
        }

        return result;
    }

    @Override
    public Request clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares the headers and params maps and the
        // JSONObject with this request.
        return (Request) super.clone();
    }

    /**
     * 获取网络连接失败的提示
     * @return
     */
    private String getNetworkConnectionFailureTips() {
        int res_id = ResourcesUtil.getStringId(AppGlobals.getApplication(), "kr_network_connection_failure");
        return ResourcesUtil.getString(AppGlobals.getApplication(), res_id);
    }

    /**
     * 获取非空异常信息（如果异常信息是null）
     * @param e
     * @return
     */
    private String getNotNullExceptionMsg(Exception e) {
        String errMsg = e.getMessage();
        // Null messages become empty strings, so the message assigned from this is not null.
        if (errMsg == null) errMsg = "";
        return errMsg;
    }

    public static void setErrorInterceptCallback(ErrorInterceptCallback callback) {
        Request.sErrorInterceptCallback = callback;
    }
}
