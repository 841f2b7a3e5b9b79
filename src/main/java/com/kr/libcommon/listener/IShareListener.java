/*
 * Share callback; both outcomes carry an int type, and an error also carries text.
 */
package com.kr.libcommon.listener;

public interface IShareListener {
     void onSuccess(int type);
     void onError(int type, String text);
}
