/*
 * One-method callback, onAgree, with no arguments and no failure path.
 */
package com.kr.libcommon.listener;

public interface IProtocolListener {

    void onAgree();

}
