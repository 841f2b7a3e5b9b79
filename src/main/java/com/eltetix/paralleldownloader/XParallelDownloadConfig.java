/*
 * Static tunables for the downloader. Entry i of BufferSizes is the buffer pool's type i, and
 * entry i of QueueSizes is sub manager i's queue size.
 */
package com.eltetix.paralleldownloader;

public class XParallelDownloadConfig {

    // 最大并行运行的下载队列
    public static int DOWNLOAD_QUEUE_SIZE = 10;
    // 最大重试次数
    public static int MAX_RETRY_COUNT = 10;
    // 断点续传临时文件后缀
    public static String TEMP_SUFFIX = ".download";

    public static int CHUNK_SIZE = 1024 * 1024;

    public static int TIMEOUT = 200000000;

    // 缓冲区大小,2k做512byte对齐，不超过1M
    public static int[] BufferSizes = new int[]{CHUNK_SIZE, 1024 * 2};
    // 最大主cdn尝试次数
    public static int PRIMARY_CDN_TRY_TIME = 3;
    //每个队列大小，主cdn应该小一点
    public static int[] QueueSizes = new int[]{3, 7};
    //下载停滞此时间后，开始更换地址
    public static float MaxStopTime = 10 * 1000f;
    /**
     * Milliseconds of unchanged size after which XGameDownloadUnit.Update aborts a task that is
     * downloading.
     */
    public static float MaxAbortTime = 15 * 1000f;
    public static int UserNewDownloader = 0;
    public static int DownloadMethodCache = 0;

    public static void SetDownloadMethod(int method) {
        DownloadMethodCache = method;
    }
}
