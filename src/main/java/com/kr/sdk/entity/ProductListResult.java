package com.kr.sdk.entity;

/**
 * Reply of the trade product list. Unlike the other replies, success is code "1" (a string) and
 * the message is in desc; data is kept as the JSON the server sent.
 */
public class ProductListResult {

    public String code;
    public String desc;
    public Object data;
}
