package com.kr.sdk.newwork;

public interface PaySdkCodes
{

    /**
     * Same value as the HTTP 401 Unauthorized status code.
     */
    int INVALID_TOKEN = 401; // token invalid
}
