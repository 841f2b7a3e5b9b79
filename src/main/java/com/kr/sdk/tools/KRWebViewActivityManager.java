/*
 * Keeps a process-wide registry of open web view activities, held through soft references so the
 * registry alone does not keep an activity from being reclaimed. Activities join with addActivity
 * and leave with removeActivity. finishActivityWithIdentifier finishes each live activity whose
 * web view info carries a matching identifier. Both removal paths also prune entries whose
 * activity has already been reclaimed.
 */
package com.kr.sdk.tools;

import android.text.TextUtils;

import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.web.KRWebViewActivity;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class KRWebViewActivityManager {

    private static final String TAG = "KRWebViewActivityManager";

    private KRWebViewActivityManager() {
    }

    /**
     * CopyOnWriteArrayList lets the loops below remove entries while iterating. Each for-each
     * walks a snapshot, so remove never throws ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<SoftReference<KRWebViewActivity>> activityStack = new CopyOnWriteArrayList<>();

    public static void addActivity(KRWebViewActivity activity) {
        CpLogger.i(TAG, "add Activity: " + activity.hashCode());
        activityStack.add(new SoftReference<>(activity));
    }

    /**
     * 移除指定的Activity, 同时清理已被gc回收的引用, 防止"垃圾"数据累积过多
     */
    public static void removeActivity(KRWebViewActivity activity) {
        for (SoftReference<KRWebViewActivity> akRefActivity : activityStack) {
            KRWebViewActivity akActivity = akRefActivity.get();
            // The comparison is by identity. If the same activity was added twice, both entries
            // are dropped, because the loop keeps going after a match.
            if (akActivity == null || akActivity == activity) {
                akRefActivity.clear();
                activityStack.remove(akRefActivity);
            }
        }
    }

    /**
     * 关闭WebView, 传入的是WebView的identifier
     */
    public static void finishActivityWithIdentifier(String identifier) {
        for (SoftReference<KRWebViewActivity> akRefActivity : activityStack) {
            KRWebViewActivity akActivity = akRefActivity.get();
            if (akActivity == null) {
                akRefActivity.clear();
                activityStack.remove(akRefActivity);
                continue;
            }
            if (akActivity.isDestroyed()) {
                akRefActivity.clear();
                activityStack.remove(akRefActivity);
            }
            // Every matching activity is finished, not only the first. TextUtils.equals treats two
            // nulls as equal, so a null identifier matches activities whose info has a null
            // identifier.
            if (!akActivity.isFinishing() && akActivity.getWebViewInfo() != null
                    && TextUtils.equals(akActivity.getWebViewInfo().getIdentifier(), identifier)) {
                CpLogger.i(TAG, "close Activity: " + akActivity.hashCode());
                akActivity.finish();
            }
        }
    }

}
