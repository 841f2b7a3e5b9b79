/*
 * Holds the channel name string that KrPayServiceImpl reports as its channel.
 */
package com.kr.pay;

public class KrPayConstants {
    public static String CHANNEL_NAME="全球Google";
}
