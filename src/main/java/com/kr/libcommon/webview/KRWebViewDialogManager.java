/*
 * Keeps a process-wide list of open web view dialogs. The list holds soft references, so the
 * registry alone does not keep a dialog alive. Dialogs join with addDialog and leave with
 * removeDialog. closeWebView dismisses each showing dialog whose info identifier matches, and
 * onActivityPause forwards the pause to the newest live dialog found by peekTop. Entries whose
 * dialog has been collected are pruned during both removeDialog and closeWebView.
 */
package com.kr.libcommon.webview;

import android.text.TextUtils;

import com.kr.libcommon.tools.CpLogger;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class KRWebViewDialogManager {
    private static final String TAG = "KRWebViewDialogManager";
    /**
     * The newest entry is last. A copy-on-write list lets the loops below remove entries while
     * iterating, because each iterator walks a snapshot.
     */
    private static final CopyOnWriteArrayList<SoftReference<KRWebViewDialog>> dialogStack
            = new CopyOnWriteArrayList<>();

    private KRWebViewDialogManager() {}

    public static void addDialog(KRWebViewDialog dialog) {
        CpLogger.i(TAG, "add WebViewDialog: " + dialog.hashCode());
        dialogStack.add(new SoftReference<>(dialog));
    }

    public static void removeDialog(KRWebViewDialog dialog) {
        CpLogger.i(TAG, "remove WebViewDialog: " + dialog.hashCode());
        // Any entry whose dialog was already collected is dropped too, so each removal also clears
        // stale references.
        for (SoftReference<KRWebViewDialog> item : dialogStack) {
            //noinspection DataFlowIssue
            if (item.get() == null || item.get() == dialog) {
                item.clear();
                dialogStack.remove(item);
            }
        }
    }

    public static void closeWebView(String identifier) {
        for (SoftReference<KRWebViewDialog> item : dialogStack) {
           KRWebViewDialog dialog = item.get();
           // Collected or hidden dialogs are pruned before matching, so this call also tidies the
           // list.
           if (dialog == null || !dialog.isShowing()) {
               //noinspection DataFlowIssue
               item.clear();
               dialogStack.remove(item);
               continue;
            }

           if (dialog.isShowing() && dialog.getWebViewInfo() != null
                   && TextUtils.equals(dialog.getWebViewInfo().getIdentifier(), identifier)) {
               CpLogger.i(TAG, "close WebViewDialog: " + dialog.hashCode());
               dialog.dismiss();
           }
        }
    }

    public static KRWebViewDialog peekTop() {
        // Walks from the end so the most recently added dialog that is still reachable wins,
        // skipping cleared entries. Returns null when none remain.
        for (int i = dialogStack.size() - 1; i >= 0; i--) {
            //noinspection DataFlowIssue
            KRWebViewDialog item = dialogStack.get(i).get();
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public static void onActivityPause() {
        KRWebViewDialog dialog = peekTop();
        CpLogger.i(TAG, "onActivityPause: " + dialog);
        if (dialog != null) {
            dialog.onActivityPause();
        }
    }
}
