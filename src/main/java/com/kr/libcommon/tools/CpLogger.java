/*
 * Logging helper that moves each message off the caller's thread. log posts a task to a shared
 * FocusThread, capped at MAX_TASK pending tasks; that task writes to logcat and then forwards a
 * timestamped, level-tagged copy. In the main process the copy goes to the registered ILogCallback
 * and to SdkGlobalCallbackHelper, and in other processes it goes to the CrossProcessSender, if one
 * is set. The callback and sender are static volatile fields that the setters can change at any
 * time.
 */
package com.kr.libcommon.tools;

import android.annotation.SuppressLint;
import android.util.Log;

import com.kr.libcommon.listener.ILogCallback;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局日志输出工具类, 输出到系统日志, 同时通过回调或跨进程发送器传递日志内容
 */
public class CpLogger {

    private static final String TAG = "CpLogger";
    private static final String TAG_LOG = "KUROSDK";
    @SuppressLint({"StaticFieldLeak"})
    private static volatile ILogCallback sLogCallback;
    @SuppressLint({"StaticFieldLeak"})
    private static volatile CrossProcessSender sCrossProcessSender;
    // 避免日志消息队列过多
    private static final int MAX_TASK = 100;
    private static final int MAX_LOG_LENGTH = 4096;
    /**
     * Counts tasks that have been posted but not yet finished; log increments it, and each posted
     * task decrements it once, including when its own error logging throws.
     */
    private static final AtomicInteger sPendingCount = new AtomicInteger(0);

    private static final FocusThread sFocusThread = new FocusThread("CpLoggerThread");

    public interface Level{
        int DEBUG = 0;
        int INFO = 1;
        int WARNING = 2;
        int ERROR = 3;
    }

    private CpLogger(){}

    public static void d(String tag, String msg){
        log(Level.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg){
        log(Level.INFO, tag, msg);
    }

    public static void w(String tag, String msg){
        log(Level.WARNING, tag, msg);
    }

    public static void e(String tag, String msg){
        log(Level.ERROR, tag, msg);
    }

    public static void log(final int level, final String tag, final String msg){
        // The count is incremented before the check so that concurrent callers cannot both pass at
        // the limit. Example: with 100 pending, the next call raises the count to 101, which
        // exceeds MAX_TASK, so the increment is undone and the message is dropped.
        if(sPendingCount.incrementAndGet() > MAX_TASK){
            // 队列已满, 丢弃本条日志
            sPendingCount.decrementAndGet();
            return;
        }
        sFocusThread.post(()->{
            try{
                doTask(level, tag, msg);
            }catch (Throwable e){
                try{
                    // 打印到系统日志里方便调试
                    Log.e(TAG, Log.getStackTraceString(e));
                }catch (Throwable e1){
                    // Decrement before rethrowing, because the decrement after this catch is not
                    // reached on this path.
                    sPendingCount.decrementAndGet();
                    throw e1;
                }
            }
            sPendingCount.decrementAndGet();
        });
    }


    private static void doTask(int level, String tag, String msg){
        String out = tag + " " + msg; // 只输出 tag 和 msg, 不带时间, KUROSDK 和 level
        String levelStr;
        switch (level){
            // default shares the DEBUG branch, so an unknown level is logged as debug and tagged
            // "D".
            default:
            case Level.DEBUG:
                Log.d(TAG_LOG, out);
                levelStr = "D";
                break;
            case Level.INFO:
                Log.i(TAG_LOG, out);
                levelStr = "I";
                break;
            case Level.WARNING:
                Log.w(TAG_LOG, out);
                levelStr = "W";
                break;
            case Level.ERROR:
                Log.e(TAG_LOG, out);
                levelStr = "E";
                break;
        }

        boolean isMainProcess = CommonUtils.isInMainProcess();
        // Without a callback, the main process stops after logcat. A non-main process goes on even
        // when no sender is set, and the copy is then discarded.
        if(isMainProcess && sLogCallback == null){
            // 主进程中尚未设置日志回调
            return;
        }
        // 带时间、KUROSDK 和 level 的日志
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss:SSS", Locale.CHINA);
        String logStr = "["+TAG_LOG+"]["+df.format(new Date(System.currentTimeMillis()))+"]["+levelStr+"]["+tag+"]"+msg;
        // Truncation keeps the first 4096 characters and appends the 14-character marker, so a
        // forwarded string is at most 4110 characters.
        if(logStr.length() > MAX_LOG_LENGTH){
            // 日志太长则截断
            logStr = logStr.substring(0, MAX_LOG_LENGTH) + "...(truncated)";
        }
        // 主进程直接回调, 否则交给跨进程发送器处理
        if(isMainProcess){
            notifyCallback(level, logStr);
        }else{
            CrossProcessSender sender = sCrossProcessSender;
            if(sender != null){
                sender.send(level, logStr);
            }
        }
    }

    /**
     * 将日志传递给已设置的日志回调和全局回调
     */
    public static void notifyCallback(final int level, String logStr){
        // The volatile field is read once so that the null check and the call use the same
        // callback. Each target runs in its own try block, so a failing callback does not stop the
        // global callback.
        ILogCallback logCallback = sLogCallback;
        if(logCallback != null){
            try{
                logCallback.onLog(level, logStr);
            }catch (Throwable e){
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        try{
            // Runs even when no log callback is set.
            SdkGlobalCallbackHelper.callbackLog(level, logStr);
        }catch (Throwable e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void setLogCallback(ILogCallback logCallback) {
        CpLogger.sLogCallback = logCallback;
    }

    public static void setCrossProcessSender(CrossProcessSender sender) {
        CpLogger.sCrossProcessSender = sender;
    }

    public interface CrossProcessSender {
        void send(int level, String msg);
    }
}
