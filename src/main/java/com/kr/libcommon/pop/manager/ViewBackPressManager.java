/*
 * Routes an activity window's callbacks to the most recently pushed proxy, so custom views can
 * react to the back key. The stack is static and shared by every activity, and push and pop are
 * meant to be called in pairs.
 */
package com.kr.libcommon.pop.manager;

import android.app.Activity;

import com.kr.libcommon.pop.proxy.ActWindowCallbackProxy;

import java.util.Stack;

/**
 * Description：[解决我们自定义View要支持点击键盘返回键事件记过管理器]
 */
public class ViewBackPressManager {
    private static final Stack<ActWindowCallbackProxy> stack = new Stack<>();

    public static void push(Activity activity,ActWindowCallbackProxy windowCallback){
        if(activity.getWindow()!=null)
            activity.getWindow().setCallback(windowCallback);
        stack.push(windowCallback);
    }
    public static void pop(Activity activity,ActWindowCallbackProxy windowCallback){
        // When the stack empties, the activity itself becomes the callback again; otherwise the
        // proxy now on top takes over.
        stack.remove(windowCallback);
        if(stack.isEmpty()){
            if(activity.getWindow()!=null) activity.getWindow().setCallback(activity);
        }else{
            if(activity.getWindow()!=null) activity.getWindow().setCallback(stack.peek());
        }
    }
    public static void clear(){
        stack.clear();
    }
}
