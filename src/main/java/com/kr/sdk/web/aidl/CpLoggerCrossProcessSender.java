/*
 * Forwards log lines to another process through an AIDL binder, packing each one as "id|msg" under
 * the function name FUN_WEB_LOG. Until bind supplies a live binder, or after a send fails,
 * messages wait in a shared queue capped at 100 entries, and any message beyond that cap is
 * discarded. bind hands the queued backlog to a single background thread. Every read and write of
 * the binder and the queue is guarded by locking on the queue.
 */
package com.kr.sdk.web.aidl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.kr.libcommon.IWebAidlInterface;
import com.kr.libcommon.tools.CpLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CpLoggerCrossProcessSender implements CpLogger.CrossProcessSender {

    private static final CpLoggerCrossProcessSender INSTANCE = new CpLoggerCrossProcessSender();
    private static volatile IWebAidlInterface sBinder;
    private static final Queue<Pair<Integer, String>> sPending = new LinkedList<>();
    private static final int MAX_PENDING = 100;
    private static final ExecutorService sDrainExecutor = Executors.newSingleThreadExecutor();

    private CpLoggerCrossProcessSender() {
    }

    public static CpLoggerCrossProcessSender getInstance() {
        return INSTANCE;
    }

    public static void bind(IWebAidlInterface binder) {
        List<Pair<Integer, String>> toFlush;
        IWebAidlInterface b;
        synchronized (sPending) {
            sBinder = binder;
            // A null binder only detaches, and the backlog stays queued for a later bind.
            if (binder == null || sPending.isEmpty()) return;
            toFlush = new ArrayList<>(sPending);
            sPending.clear();
        }
        b = binder;
        // The remote calls run outside the lock, so send and unbind are not blocked while the
        // backlog drains.
        sDrainExecutor.execute(() -> {
            for (Pair<Integer, String> p : toFlush) {
                sendInternal(b, p.first, p.second);
            }
        });
    }

    public static void unbind() {
        synchronized (sPending) {
            sBinder = null;
        }
    }

    @Override
    public void send(int id, String msg) {
        IWebAidlInterface b;
        synchronized (sPending) {
            b = sBinder;
            // A binder that is unset, or whose process has died, counts as disconnected, and the
            // message is queued instead.
            if (b == null || !isBinderAlive(b)) {
                if (sPending.size() < MAX_PENDING) {
                    sPending.add(new Pair<>(id, msg));
                }
                return;
            }
        }

        // On failure the binder is dropped, so later messages queue until bind is called again.
        if (!sendInternal(b, id, msg)) {
            synchronized (sPending) {
                sBinder = null;
                if (sPending.size() < MAX_PENDING) {
                    sPending.add(new Pair<>(id, msg));
                }
            }
        }
    }

    private static boolean sendInternal(IWebAidlInterface b, int id, String msg) {
        try {
            b.callFunction("FUN_WEB_LOG", id + "|" + (msg != null ? msg : ""));
            return true;
        } catch (RemoteException e) {
            Log.w("CpLoggerCrossProc", Log.getStackTraceString(e));
            return false;
        } catch (Throwable t) {
            Log.w("CpLoggerCrossProc", Log.getStackTraceString(t));
            return false;
        }
    }

    private static boolean isBinderAlive(IWebAidlInterface b) {
        IBinder ib = b.asBinder();
        return ib != null && ib.isBinderAlive();
    }
}
