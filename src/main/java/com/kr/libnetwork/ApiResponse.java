/*
 * Result holder filled by Request: success flag, HTTP status, message and parsed body.
 */
package com.kr.libnetwork;

public class ApiResponse<T> {

    public boolean success;
    public int status;
    public String message;
    public T body;
}
