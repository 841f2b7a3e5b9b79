/*
 * Runs a list of file downloads on one background worker thread and exposes its progress to
 * clients that bind to the service in the same process. SetTask splits semicolon-separated lists
 * into arrays that line up by index. It then either starts the worker or, if a worker is still
 * running, flags that worker to restart from the first file. The worker builds each URL from a CDN
 * prefix, the shared URL prefix and the file name, then hands it to XDownloadUnit; when a download
 * fails, it retries on the next CDN. The worker writes the progress fields and the getters read
 * them.
 */
package com.eltetix.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Deque;
import java.util.LinkedList;

public class XDownloadService extends Service {
    private static final String TAG = "AndroidDownload";
    /**
     * Returned from onBind, so a client in the same process can call getService and reach the
     * service instance directly.
     */
    public class LocalBinder extends Binder {
        XDownloadService getService() {
            Log.d(TAG, "getService");
            return XDownloadService.this;
        }
    }
    private LocalBinder binder = new LocalBinder();
    /**
     * Turns a DOWNLOADING state into FAIL when the worker thread has already ended without setting
     * a final state, for example after an uncaught exception from parsing a size. The change is
     * stored, so later calls also see FAIL.
     */
    public int GetDownloadState() {
        {
            if(downloadState == XDownloadState.DOWNLOADING && thread != null && thread.isAlive() == false)
                downloadState = XDownloadState.FAIL;
        }
        return downloadState;
    }
    public String GetCurrentFileName() {
        return currentFileName;
    }
    public int GetCurrentFileSize() {
        {
            return currentFileSize;
        }
    }
    public long GetCurrentDownloadSize() {
        {
            return currentDownloadSize;
        }
    }
    /**
     * Counts the files already passed, including files that failed after all their retries.
     */
    public int GetDoneCount() {
        {
            return currentFileIndex;
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i(TAG,"Service is invoke Created");
        super.onCreate();
        deque = new LinkedList<Long>();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG,"Service is invoke onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"Service is invoke Destroyed");
        // Once the service is destroyed, any state other than DONE is reported as FAIL, including
        // NONE.
        if(downloadState != XDownloadState.DONE)
            downloadState = XDownloadState.FAIL;
        quit = true;
        super.onDestroy();
    }

    private Thread thread;
    private boolean quit;
    private Exception curException;

    public String GetExceptionInfo() {
        if(curException != null) {
            return curException.toString();
        }
        else {
            return "unknow";
        }
    }
    // Allows at most 10 failures within any 10 second window
    synchronized boolean CheckCanContinue() {
        long curr = System.currentTimeMillis();
        // The deque holds timestamps of recent failures, oldest first. With ten stored, the oldest
        // at 0 ms and now at 9500 ms, the call returns false and records nothing. At 10500 ms the
        // oldest is dropped and now is appended.
        if(deque.size() >= 10)
        {
            long first = deque.getFirst();
            if(curr - first < 10 * 1000)
                return false;
            deque.removeFirst();
        }
        deque.addLast(curr);
        return true;
    }
    int downloadState = XDownloadState.NONE;
    int currentFileSize = 0;
    long currentDownloadSize = 0;
    int currentFileIndex = 0;
    int currentCdnIndex = 0;
    boolean needResetThread = false;
    boolean needContinue = false;
    boolean workerDone = false;
    Deque<Long> deque;
    /**
     * Must be called after onCreate, which creates the deque. Each list is split on ';' and
     * entries are matched by index, so files, sha1s and sizes need equal lengths; cdnPrefixs may
     * have any non-zero count.
     */
    public synchronized void SetTask(String files, String sha1s, String sizes, String cdnPrefixs, String urlPrfix, String downloadDir, int timeout, int rtryCount) {
        curException = null;
        this.files = files.split(";");
        this.sha1s = sha1s.split(";");
        this.sizes = sizes.split(";");
        this.cdnPrefixs = cdnPrefixs.split(";");
        this.urlPrfix = urlPrfix;
        this.currentTryCount = 0;
        this.downloadDir = downloadDir;
        this.timeout = timeout;
        this.retryCount = rtryCount;
        this.currentDownloadSize = 0;
        this._currentErrorCnt = 0;
        this.downloadState = XDownloadState.NONE;
        deque.clear();
        // A live worker that has not yet marked itself done picks up the new arrays at its next
        // file and restarts from index 0, so no second thread is started.
        if(thread != null && thread.isAlive() && !workerDone) {
            needResetThread = true;
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadState = XDownloadState.DOWNLOADING;
                // The loop variable is the shared field currentFileIndex, so GetDoneCount reads it
                // directly and the retry branch below can step it back.
                for(currentFileIndex = 0; currentFileIndex < XDownloadService.this.files.length; currentFileIndex ++) {
                    // Reads the arrays under the service lock, so a concurrent SetTask cannot swap
                    // them between the reset check and the lookups.
                    synchronized (XDownloadService.this) {
                        if(needResetThread) {
                            // Setting the index to 0 inside the body makes this iteration fetch
                            // the first file of the new task rather than skip it.
                            currentFileIndex = 0;
                            currentCdnIndex = 0;
                            needResetThread = false;
                            downloadState = XDownloadState.DOWNLOADING;
                            currentDownloadSize = 0;
                        }
                        currentFileName = XDownloadService.this.files[currentFileIndex];
                        currentUrl = XDownloadService.this.cdnPrefixs[currentCdnIndex] + XDownloadService.this.urlPrfix + currentFileName;
                        currentSha1 = XDownloadService.this.sha1s[currentFileIndex];
                        currentFileSize = Integer.parseInt(XDownloadService.this.sizes[currentFileIndex]);
                    }
                    XDownloadUnit unit = new XDownloadUnit(currentUrl, needContinue);
                    int retCode;
                    // setSize adds each reported chunk length to the running total, and negative
                    // values count as zero.
                    retCode = unit.down2sd(XDownloadService.this.downloadDir, currentFileName, currentSha1, currentFileSize, unit.new downhandler(){
                        public void setSize(int newsize){
                            if(newsize < 0)
                                newsize = 0;
                            currentDownloadSize += newsize;
                        }
                    }, needContinue);
                    if(retCode != 0) {
                        curException = unit.GetException();
                        // Example with retryCount 2 and three CDN prefixes: a file that fails on
                        // prefix 0 is retried on prefix 1 and then on prefix 2. The third failure
                        // counts as an error, and the loop moves to the next file with prefix 0.
                        if(currentTryCount < retryCount) {
                            currentTryCount ++;
                            // Cancels the loop's increment so the same file is tried again.
                            currentFileIndex --;
                            currentCdnIndex = (currentCdnIndex + 1) % XDownloadService.this.cdnPrefixs.length;
                        }
                        else {
                            _currentErrorCnt ++;
                            // Too many failures with exhausted retries in a short window end the
                            // whole task as FAIL instead of moving to the next file.
                            if(!CheckCanContinue()) {
                                Log.e(TAG, "fail too frequently, seems occur networkError");
                                downloadState = XDownloadState.FAIL;
                                break;
                            }
                            currentCdnIndex = 0;
                            currentTryCount = 0;
                        }
                    }
                    else {
                        currentCdnIndex = 0;
                        currentTryCount = 0;
                    }
                }
                boolean restart;
                // Checking the reset flag and setting workerDone under one lock means a SetTask
                // call either sees the worker as done and starts a new thread, or sets the flag
                // that this check then honours.
                synchronized (XDownloadService.this) {
                    restart = needResetThread;
                    if(!restart) {
                        workerDone = true;
                        if(downloadState == XDownloadState.DOWNLOADING) {
                            // A single file that exhausted its retries makes the whole task FAIL,
                            // even when later files completed.
                            if (_currentErrorCnt == 0)
                                downloadState = XDownloadState.DONE;
                            else
                                downloadState = XDownloadState.FAIL;
                        }
                    }
                }
                // Calling run again reuses this thread and starts the loop at index 0, where the
                // reset branch loads the new task.
                if(restart)
                    run();
            }
        });
        workerDone = false;

        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"onStartCommand");
        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }
    String[] files;
    String[] sha1s;
    String[] sizes;
    String[] cdnPrefixs;
    String currentUrl;
    String currentFileName;
    String currentSha1;
    String urlPrfix;
    String downloadDir;
    int timeout;
    int retryCount;
    int currentTryCount;
    int _currentErrorCnt;
}
