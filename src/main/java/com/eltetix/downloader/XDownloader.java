/*
 * Bridges a Unity player to a bound XDownloadService. It finds the current activity by reflection,
 * starts and binds the service, and hands the download task over only once the binding connects.
 * Until then, and after Stop or a disconnect, mService is null and each getter returns a fallback
 * value instead of asking the service. A new StartDownload first stops the previous run, and the
 * static Instance points to the object that last started a download.
 */
package com.eltetix.downloader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;

public class XDownloader {
    private Activity unityActivity;
    private ServiceConnection conn;
    private Intent intent = null;
    private XDownloadService mService;
    private boolean bStartServiceFail = false;
    private static final String LOG_TAG = "AndroidDownload";
    public static XDownloader Instance;

    /**
     * The activity is read once through reflection and cached. If the class or field cannot be
     * read, the stack trace is printed and null is returned, and the next call tries again because
     * the cache is still null.
     */
    private Activity getActivity() {
        if (unityActivity == null) {
            try {
                Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
                Field currentActivity = clazz.getDeclaredField("currentActivity");
                unityActivity = (Activity) currentActivity.get(clazz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return unityActivity;
    }

    public XDownloader() {
    }

    // The task is handed to the service once the binding has connected
    public void StartDownload(final String cdnPrefixs,
                              final String urlPrfix,
                              final String downloadDir,
                              final String files,
                              final String sha1s,
                              final int timeout,
                              final int retryCount,
                              final String sizes) {
        Instance = this;
        // A non-null intent means an earlier call started a service. It is stopped while conn
        // still holds the old connection, because replacing conn first would leave that binding
        // impossible to unbind.
        if (intent != null) {
            Stop();
        }

        final Activity activity = getActivity();
        intent = new Intent(activity, XDownloadService.class);
        // Starting the service before binding keeps it running independently of the binding, which
        // is why Stop both unbinds and stops it.
        activity.startService(intent);

        conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName,
                                           IBinder iBinder) {
                Log.d(LOG_TAG, "onServiceConnected");
                // The cast works only for the LocalBinder of a service in this process.
                XDownloadService.LocalBinder binder = (XDownloadService.LocalBinder) iBinder;
                mService = binder.getService();
                // The captured task arguments reach the service here, in a different order from
                // StartDownload's own parameters.
                mService.SetTask(files, sha1s, sizes, cdnPrefixs, urlPrfix, downloadDir, timeout, retryCount);
            }

            public void onServiceDisconnected(ComponentName componentName) {
                Log.d(LOG_TAG, "onServiceDisconnected");
                // Clearing mService makes every getter fall back to its default until a new
                // binding connects.
                mService = null;
            }
        };
        activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stop only acts once the binding has connected. Before that, or after a second call, it only
     * logs, and intent and conn stay set.
     */
    public void Stop() {
        Log.d(LOG_TAG, "Stop.");
        if (mService != null) {
            Log.d(LOG_TAG, "Unbind Service.");
            getActivity().unbindService(conn);
            mService.stopService(intent);
            mService.stopSelf();
            mService = null;
        }
    }

    public int GetDoneCount() {
        int ret = 0;
        if (mService != null) {
            ret = mService.GetDoneCount();
        }

        return ret;
    }

    public String GetExceptionInfo() {
        String result = "unknow";
        if (mService != null) {
            result = mService.GetExceptionInfo();
        }

        return result;
    }

    public long GetCurrentDownloadSize() {
        long ret = 0;
        if (mService != null) {
            ret = mService.GetCurrentDownloadSize();
        }

        return ret;
    }

    public int GetCurrentFileSize() {
        int ret = 0;
        if (mService != null) {
            ret = mService.GetCurrentFileSize();
        }

        return ret;
    }

    public int GetDownloadState() {
        // -1 is returned while no service is bound.
        int ret = -1;
        if (mService != null) {
            ret = mService.GetDownloadState();
        }

        return ret;
    }

    public String GetCurrentFileName() {
        String ret = "";
        if (mService != null) {
            ret = mService.GetCurrentFileName();
        }

        return ret;
    }

    /**
     * Stop works on the cached activity, not the one passed in.
     */
    public void OnDestroy(Activity activity) {
        Stop();
    }
}
