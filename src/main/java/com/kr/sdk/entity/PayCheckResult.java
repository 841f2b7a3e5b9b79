/*
 * Holds a numeric result code and a message from a payment check.
 */
package com.kr.sdk.entity;

public class PayCheckResult {
    public int ret;
    public String msg;
}
