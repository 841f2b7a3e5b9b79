/*
 * Describes one candidate app: its package, expected signature and install check.
 */
package com.kr.share.platform.tiktok.appcheck;

public interface ITikTokAppCheck {
    boolean isAppInstalled();
    String getAppPackageName();
    String getSignature();
}
