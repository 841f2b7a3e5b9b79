/*
 * Exit callback: a success with no arguments, or a failure carrying a message string.
 */
package com.kr.libcommon.listener;

public interface IExitListener {


    void onSuccess();

    void onFailed(String msg);

}
