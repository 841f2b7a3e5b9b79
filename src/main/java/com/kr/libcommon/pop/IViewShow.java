/*
 * Show/dismiss contract for pop-up views; the animated variants return the implementing type for
 * chaining.
 */
package com.kr.libcommon.pop;

public interface IViewShow<T> {


    void popShow();


    void popDismiss();


    T showWithAnim();

    T dismissWithAnim();

    boolean isShowing();

    /**
     * 刷新数据
     */
    void refreshData();
}
