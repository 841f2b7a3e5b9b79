package com.kr.libnetwork;

/**
 * 错误码拦截回调
 */
public interface ErrorInterceptCallback {

    /**
     * 拦截之后的处理，比如跳转到登录界面等等
     * @param url 请求的URL
     * @param code 错误码
     * @param errmsg 错误码描述（如果有）
     * @return 是否进行拦截处理
     */
    boolean onIntercept(String url, int code, String errmsg);
}
