/*
 * Tracks one file download. It builds the URL from a CDN prefix plus the resource name, owns an
 * XParallelDownloadTask, and is polled by Update to measure progress and detect stalls. A stall
 * reaching MaxAbortTime aborts a downloading task. Retry moves to other CDN prefixes once the
 * primary has been tried more than PRIMARY_CDN_TRY_TIME times.
 */
package com.eltetix.paralleldownloader;

public class XGameDownloadUnit {
    // 下载地址
    public String DownloadUrl;
    private String UriPrefix;
    // 资源名字
    public String ResourceName;
    //主cdn尝试次数
    private int primaryCdnTryTime;
    // retry次数
    public int RetryCount = 0;
    // 校验码
    public String CheckSha1;
    private XParallelDownloadTask DownloadTask;
    // 全部下载大小
    public long TotalSize;
    // 每帧都更新累加的下载大小
    public long TotalGet = 0;
    private long LastSize = 0;

    private long Delta;

    public float StopAccTime = 0;


    public int CndIndex;

    public XGameDownloadUnit(String resourceName,
                             String filePath,
                             long totailSize,
                             String sha1) {
        ResourceName = resourceName;
        CndIndex = 0;
        UriPrefix = XUriPrefixManager.GetUriPrefix(CndIndex);
        DownloadUrl = UriPrefix + resourceName;
        // Files over 500 * 1024 = 512000 bytes get stage 0 and others get stage 1, so a 600 KB
        // file gets 0.
        int nStage = totailSize > 500 * 1024 ? 0 : 1;
        DownloadTask = new XParallelDownloadTask(
                DownloadUrl,
                filePath,
                totailSize,
                sha1,
                nStage,
                DownloadManager.GetOwnerUniqueId()
        );
        TotalSize = totailSize;
        CheckSha1 = sha1;
        primaryCdnTryTime = 0;
    }

    public long CurrentSize() {
        if (DownloadTask == null) {
            return 0;
        }
        return DownloadTask.CurrentSize;
    }

    public String DownloadInfo() {
        if (DownloadTask == null) {
            return null;
        }
        return DownloadTask.DownloadInfo;
    }

    public XParallelDownloadTaskState State() {
        return DownloadTask == null ? XParallelDownloadTaskState.Invalid : DownloadTask.State;
    }

    //返回与上一次差值后，TotalGet累加
    public long DeltaSize() {
        TotalGet += Delta;
        return Delta;
    }

    public void Update(float deltaTime) {
        long currentSize = CurrentSize();

        // A size unchanged since the last call and short of TotalSize counts as a stall.
        // StopAccTime grows by deltaTime and any progress resets it. With MaxAbortTime at 15000
        // ms, 15 s of stall triggers the abort.
        if (LastSize == currentSize && currentSize != TotalSize) {
            StopAccTime += deltaTime;
            if (StopAccTime >= XParallelDownloadConfig.MaxAbortTime) {
                // 正在下载才舍弃下载
                if (State() == XParallelDownloadTaskState.Downloading) {
                    AbortCurrentTask();
                    return;
                }
            }

        } else {
            StopAccTime = 0;
        }

        Delta = currentSize - LastSize;
        LastSize = currentSize;
    }

    public void AbortCurrentTask() {
        // The task returned by TryAbort replaces the current one from now on.
        DownloadTask = DownloadTask.TryAbort();
    }

    public void ResetDownloadSize() {
        TotalGet = 0;
        DownloadTask.ResetSize();
    }

    public void Retry() {
        RetryCount++;
        primaryCdnTryTime++;
        StopAccTime = 0;

        // With PRIMARY_CDN_TRY_TIME at 3, retries 1 to 3 stay on CndIndex 0. From retry 4 on,
        // every retry moves to the next prefix, wrapping modulo GetCdnCount, since only Reset
        // zeroes primaryCdnTryTime.
        if (primaryCdnTryTime > XParallelDownloadConfig.PRIMARY_CDN_TRY_TIME) {
            CndIndex = (CndIndex + 1) % XUriPrefixManager.GetCdnCount();
            UriPrefix = XUriPrefixManager.GetUriPrefix(CndIndex);
            DownloadUrl = UriPrefix + ResourceName;
            DownloadTask.DownloadUrl = DownloadUrl;
        }

        DownloadTask.OnRetry();
        DownloadTask.Prepare();
    }

    public void Prepare() {
        DownloadTask.Prepare();
    }

    public void Start() {
        DownloadTask.StartDownload();
        LastSize = 0;
    }

    public void Reset() {
        primaryCdnTryTime = 0;
        RetryCount = 0;
        StopAccTime = 0;
        TotalGet = 0;
        CndIndex = 0;
        DownloadTask.OnReset();
        Prepare();
    }

    public void Stop() {
        LastSize = 0;
        DownloadTask.OnStop();
    }
}
