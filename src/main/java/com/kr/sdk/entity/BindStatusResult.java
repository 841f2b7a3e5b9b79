package com.kr.sdk.entity;

/**
 * Reply of the third-party bind status query. data is kept as whatever JSON the server sent and is
 * handed on to the user-center page unchanged.
 */
public class BindStatusResult {

    private Integer code;
    private Object data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
