/*
 * Claims the page-load life event: any two-part key starting with FUN_WEB_ON_LOAD_URL returns
 * success with no other action, while parseResult tests a web result on its own.
 */
package com.kr.sdk.web.chain.life;

import android.util.Pair;

import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.Objects;

public class LifeOnLoadUrlFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_ON_LOAD_URL = "FUN_WEB_ON_LOAD_URL";
    private static final String FUN_PAY_END = "FUN_PAY_END";

    /**
     * True only for the exact string FUN_PAY_END; null or any other value gives false.
     */
    public static boolean parseResult(String webResult) {
        return Objects.equals(webResult, FUN_PAY_END);
    }

    @Override
    protected String process(Pair<String, String> pair) {
        String intentTypeKey = pair.first;
        String webResult = pair.second;

        String[] lifeFuncArray = intentTypeKey.split(",");
        if (lifeFuncArray.length != 2) {
            return null;
        }

        // 如果传入过来的key不是想要的key,跳出
        if (!Objects.equals(lifeFuncArray[0], FUN_WEB_ON_LOAD_URL)) {
            return null;
        }

        return RETURN_SUCCESS;
    }
}
