/*
 * Shared result strings for web chain links, plus getLifeFuncStr, which joins a life event and a
 * web type with a comma, such as "FUN_WEB_DISMISS,INTENT_TYPE_PAY".
 */
package com.kr.sdk.web.chain.base;

public abstract class WebBaseChain<T, R> extends BaseChain<T, R>{
    public static final String RETURN_SUCCESS = "SUCCESS";
    public static final String RETURN_FAIL = "FAIL";
    public static final String RETURN_PARAMS = "RETURN_PARAMS";
    public static final String PARAMS_EMPTY = "PARAMS_EMPTY";

    public static String getLifeFuncStr(String life, String webType) {
        return life + "," + webType;
    }
}
