/*
 * Default converter: parses the response text into the requested type with fastjson.
 */
package com.kr.libnetwork;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonConvert implements Convert {
    @Override
    public Object convert(String response, Type type) {
        return JSON.parseObject(response, type);
    }
}
