/*
 * Holds the settings for a popup: gravity, custom view, background color and back-key handling,
 * plus its enter and exit animators. Setters return the same instance, so calls can be chained and
 * finished with build.
 */
package com.kr.libcommon.pop.style;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

/**
 * Description：[弹窗样式抽象类]
 */
public class BaseStyle {

    /**
     * 给默认值防止为空，方便使用者实例化
     */
    public int gravity = Gravity.BOTTOM;
    public View customView = null;
    /**
     * Defaults to Integer.MIN_VALUE rather than 0, so a caller passing 0 (fully transparent) can
     * be told apart from the default.
     */
    public int backgroundColor = Integer.MIN_VALUE;
    public boolean interruptBackKey = false;
    public boolean needBackAction = true;

    /**
     * 弹窗的进入动画，默认无动画
     */
    public Animator getStartAnim(View contentView){
        // A zero-length int animator does nothing visible, but it still gives callers a non-null
        // Animator they can start.
        return ValueAnimator.ofInt(0);
    }

    public Animator getEndAnim(View contentView){
        return ValueAnimator.ofInt(0);
    }

    /**
     * 设置弹窗重力
     * @param gravity
     */
    public BaseStyle setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 传入自定义视图，为空时忽略
     * @param customView
     */
    public BaseStyle setCustomView(View customView) {
        // A null argument leaves any view set earlier in place instead of clearing it.
        if (customView!=null) {
            this.customView = customView;
        }
        return this;
    }

    /**
     * 是否中断接收BACK键盘事件
     * @param interruptBackKey
     */
    public BaseStyle setInterruptBackKey(boolean interruptBackKey) {
        this.interruptBackKey = interruptBackKey;
        return this;
    }

    /**
     * 设置背景色
     */
    public BaseStyle setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * 是否需要 back键关闭窗口
     */
    public BaseStyle setNeedBackAction(boolean needBackAction) {
        this.needBackAction = needBackAction;
        return this;
    }

    /**
     * Returns this same mutable object, so later setter calls still change a style that has
     * already been built.
     */
    public BaseStyle build(){
        return this;
    }
}
