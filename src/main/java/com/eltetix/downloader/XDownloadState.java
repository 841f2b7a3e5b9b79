/*
 * Integer state codes. XDownloadUnit also returns DONE for success and STOP when halted.
 */
package com.eltetix.downloader;

public class XDownloadState {
    public static final int NONE = -1;
    public static final int DOWNLOADING = 1;
    public static final int DONE = 0;
    public static final int STOP = 3;
    public static final int FAIL = 2;
}
