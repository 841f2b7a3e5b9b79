/*
 * Lists the lifecycle states that a single download task moves through.
 */
package com.eltetix.paralleldownloader;

public enum XParallelDownloadTaskState {
    Invalid,
    Ready,
    Downloading,
    Error,
    Canceled,
    Canceling,
    Abort,
    Success,
}
