/*
 * Copies the current process's logcat output into a log file under the app's external cache
 * directory on a background thread. A single lazily created instance prepares the folder and
 * records the process id. start() launches a LogDumper thread that runs the logcat command and
 * writes each non-empty line containing the pid. stop() clears a flag that the thread checks
 * between lines. Call newInstance before start or stop.
 */
package com.kr.libcommon.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 初始化之后
 * start(),将开始保存log日志文件； stop(),将关闭保存log日志文件
 */
public class LogcatHelper {

    public static final String TAG = "LogcatHelper";
    /**
     * volatile lets the double-checked locking in newInstance publish a fully constructed
     * instance.
     */
    private static volatile LogcatHelper mInstance = null;
    private static String pathLogcat;
    private LogDumper mLogDumper = null;
    String cmds = null; //命令行命令字符串
    private int mPid;//导出日志的进程id


    /**
     * 初始化目录
     */
    public static LogcatHelper newInstance(Context context) {
        // Only the first context is used; later calls return the existing instance whatever
        // context they pass.
        if (mInstance == null) {
            synchronized (LogcatHelper.class) {
                if (mInstance == null) {
                    mInstance = new LogcatHelper(context);
                }
            }
        }
        return mInstance;
    }

    private LogcatHelper(Context context) {
        init(context);
        mPid = android.os.Process.myPid();//获取当前进程的id
    }

    private void init(Context context) {
        // Requires mounted external storage, since getExternalCacheDir returns null otherwise.
        pathLogcat = context.getExternalCacheDir().getAbsolutePath() + "/logInfo/";// 日志文件在sdcard中的路径
        File file = new File(pathLogcat);
        if (!file.exists()) {// 如果日志文件夹不存在，则创建该文件夹
            file.mkdirs();
        }
        LogUtil.e(TAG, pathLogcat);
    }

    public void start() {
        // A terminated thread cannot be restarted, so a new dumper replaces it, while one that is
        // still running is kept, so repeated start calls do not add threads.
        if (mLogDumper == null || mLogDumper.getState() == Thread.State.TERMINATED) {
            mLogDumper = new LogDumper(String.valueOf(mPid), pathLogcat);
        }
        // Only a freshly created dumper is in NEW state; a running one is left alone.
        if (mLogDumper.getState() == Thread.State.NEW) {
            mLogDumper.start();
        }
    }

    public void stop() {
        if (mLogDumper != null) {
            // Only sets the flag; the thread exits after its next readLine returns, and dropping
            // the reference lets a later start build a new dumper.
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private class LogDumper extends Thread {

        private BufferedReader mReader = null;
        private boolean mIsRunning = true;
        private String mPid;
        private FileOutputStream outputStream = null;

        public void stopLogs() {
            mIsRunning = false;
        }

        public LogDumper(String pid, String dir) {
            mPid = pid;
            System.currentTimeMillis();
            try {

                // Opened without append mode, so each new dumper truncates the previous file; if
                // opening fails, outputStream stays null and lines are read but discarded.
                outputStream = new FileOutputStream(new File(dir, "kurosdk.log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Stored in the outer field that run() passes to exec.
            cmds = "logcat  | grep \"(" + mPid + ")\"";
        }

        @Override
        public void run() {
            Process proc = null;
            try {
                proc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        proc.getInputStream()), 1024);
                String line = null;
                while (mIsRunning && (line = mReader.readLine()) != null) {
                    if (!mIsRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Each line is also filtered by a substring match on the pid before it is
                    // written.
                    if (outputStream != null && line.contains(mPid)) {
                        outputStream.write((line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroys the process and closes the reader and file whether the loop ended by
                // stop, end of stream or an IOException.
                if (proc != null) {
                    proc.destroy();
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }

    }

}
