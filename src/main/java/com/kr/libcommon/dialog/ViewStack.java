/*
 * Keeps a process-wide static stack of KuroBaseDialog instances whose top is the dialog meant to
 * be visible. addView pushes a dialog and arranges for the previous top to be dismissed once the
 * new one shows. showPrevious pops the top, reshows the dialog beneath and then dismisses the
 * popped one. removeAll and removeAllView dismiss dialogs and empty the stack.
 */
package com.kr.libcommon.dialog;

import android.app.Activity;

import com.kr.libcommon.tools.ContextUtil;

import java.util.Stack;

/**
 * Description:弹窗栈管理
 */
public class ViewStack {
    private static final String TAG = "ViewStack";
    //使用栈的堆栈管理
    public static Stack<KuroBaseDialog> viewStack = new Stack<>();

    /**
     * 获取当前view
     */
    public static KuroBaseDialog getCurDialog() {
        if (viewStack.isEmpty()) {
            return null;
        }
        return viewStack.peek();
    }


    /**
     * 添加 View
     */
    public static void addView(KuroBaseDialog dialog) {
        if (dialog == null) return;
        KuroBaseDialog prevDialog = null;
        if (!viewStack.isEmpty()) {
            prevDialog = viewStack.peek();
        }
        // Set before the new dialog is shown, so its onStart sees whether it replaces another
        // dialog.
        KuroBaseDialog.setHasPreviousDialog(prevDialog != null);
        //新弹窗显示后关闭上一个弹窗
        KuroBaseDialog finalPrevDialog = prevDialog;
        dialog.setOnShowListener(shownDialog -> {
            if (finalPrevDialog != null) {
                finalPrevDialog.dismiss();
            }
        });
        //添加到viewStack
        viewStack.add(dialog);
    }

    /**
     * 移除所有
     */
    public static void removeAll() {
        // Only the top is dismissed, because the dialogs beneath were dismissed when each one
        // above them was shown.
        if (!viewStack.isEmpty()) {
            //移除栈顶dialog
            KuroBaseDialog top = viewStack.peek();
            if (top != null) {
                top.dismiss();
            }
        }
        //移除stack
        viewStack.clear();
    }

    /**
     * 关闭属于该activity的弹窗，并清空栈
     */
    public static void removeAllView(Activity activity) {
        // Only dialogs belonging to the given activity are dismissed, but the stack is cleared of
        // every entry.
        if (!viewStack.isEmpty()) {
            for (int i = 0; i < viewStack.size(); i++) {
                KuroBaseDialog iBase = viewStack.get(i);
                if (iBase == null) {
                    continue;
                }

                if (ContextUtil.getActivityFromContext(iBase.getContext()) == activity) {
                    iBase.dismiss();
                }
            }
            viewStack.clear();
        }


    }

    /**
     * 显示上一个界面
     */
    public static void showPrevious() {
        showPrevious(null);
    }

    public static void showPrevious(ShowPreviousCallback callback) {
        if (!viewStack.isEmpty()) {
            //1.移除顶层View
            KuroBaseDialog kuroBaseDialog = viewStack.peek();
            // Stack.remove drops the first equal entry from the bottom, so if one dialog was
            // pushed twice, its lower entry is the one removed.
            if (kuroBaseDialog != null)
                viewStack.remove(kuroBaseDialog);

            boolean hasNext = false;
            if (!viewStack.isEmpty()) {
                KuroBaseDialog preDialog = viewStack.peek();
                if (preDialog != null) {
                    preDialog.show();
                }
                hasNext = true;
            }

            //2.消除当前View
            if (kuroBaseDialog != null) {
                kuroBaseDialog.dismiss();
            }
            // hasNext is true when a dialog remained beneath and was reshown.
            if (callback != null) callback.onCallback(hasNext);

        }
    }


    /**
     * @param currentDialog 当前弹窗实例
     * @return true = 可以跳转到上一个界面
     */
    public static boolean canGoBack(KuroBaseDialog currentDialog) {
        if (viewStack.isEmpty()) return false;
        // Example: stack [A] asked by A gives false; [A, B] gives true; [A] asked by B gives true.
        if (viewStack.size() == 1 && viewStack.peek() == currentDialog) return false;
        return true;
    }

    public static int getSize() {
        if (viewStack.isEmpty()) return 0;
        return viewStack.size();
    }

    public interface ShowPreviousCallback {
        //hasNext 是否显示上一个弹窗
        void onCallback(boolean hasNext);
    }
}
