/*
 * Holds the total bytes queued and the bytes downloaded so far; AddProgress is synchronized so
 * concurrent additions are not lost.
 */
package com.eltetix.paralleldownloader;

public class XDownloadProgress {
    // 总下载大小 当前已下载大小
    public static long TotalDownloadSize, CurrentDownloadSize;

    public static void Init() {
        CurrentDownloadSize = 0;
        TotalDownloadSize = 0;
    }

    public static long GetTotalSize() {
        return TotalDownloadSize;
    }

    public static long GetCurrentSize() {
        return CurrentDownloadSize;
    }

    public static synchronized void AddProgress(long size) {
        CurrentDownloadSize += size;
    }
}
