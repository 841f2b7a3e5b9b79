/*
 * Generic callback delivering an int result code together with a payload of type T.
 */
package com.kr.libcommon.listener;

public interface KrCallback<T> {

    void callback(int resultCode, T info);

}
