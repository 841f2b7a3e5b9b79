package com.kr.libnetwork;

import java.lang.reflect.Type;

public interface Convert<T> {

    /**
     * 返回成功后，转换为对应的实体类，或者JSONObject，或者非JSON object的字符串
     *
     * @param response 成功时返回文本
     * @param type     返回类型
     * @return 泛型{@link T}
     */
    T convert(String response, Type type);
}
