/*
 * Lifecycle states shared by the download manager and its sub managers.
 */
package com.eltetix.paralleldownloader;

public enum XDownloadManagerState {
    Invalid,        // 0
    Ready,          // 1
    Downloading,    // 2
    Pausing,        // 3
    Paused,         // 4
    Complete,       // 5
    CompleteError,  // 6
}
