/*
 * Single-method callback that delivers one deep-link string through onResult.
 */
package com.kr.libcommon.listener;

public interface IGetAppFlyersDeepLinkListener {

    void onResult(String deepLink);
}
