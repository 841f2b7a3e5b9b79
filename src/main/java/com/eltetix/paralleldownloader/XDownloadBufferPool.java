/*
 * Keeps two pools of reusable byte arrays, one per buffer type. Type 0 holds CHUNK_SIZE (1 MB)
 * arrays and type 1 holds 2 KB arrays, and each pool keeps at most 20. GetBuffer reuses a pooled
 * array or allocates a new one and counts it in Cnt. ReleaseBuffer drops the array when the pool
 * is full or has been cleared.
 */
package com.eltetix.paralleldownloader;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;

public class XDownloadBufferPool {
    private static ArrayBlockingQueue<byte[]>[] Queues = new ArrayBlockingQueue[2];
    private static int Cnt = 0;

    public static void Init() {
        for (int i = 0; i < Queues.length; i++) {
            // Only missing queues are created, so a repeated Init keeps the buffers already
            // pooled.
            if (Queues[i] == null) {
                Queues[i] = new ArrayBlockingQueue<byte[]>(20);
            }
        }
    }

    public static void Clear() {
        for (int i = 0; i < Queues.length; i++) {
            Queues[i] = null;
        }
    }

    public static byte[] GetBuffer(int type) {
        if (type < 0 || type >= Queues.length) {
            Log.e("Downloader", "Get Buffer Error, type not found");
            return null;
        }
        ArrayBlockingQueue<byte[]> queue = Queues[type];
        if (queue.isEmpty()) {
            Cnt++;
            return new byte[XParallelDownloadConfig.BufferSizes[type]];
        } else {
            try {
                return queue.take();
            } catch (Exception ex) {
                return new byte[XParallelDownloadConfig.BufferSizes[type]];
            }
        }
    }

    public static void ReleaseBuffer(int type, byte[] buffer) {
        ArrayBlockingQueue<byte[]> queue = Queues[type];
        if (queue == null || queue.size() >= 20) {
            return;
        }

        //简单的bufferSize为2k为1M的buffer
        Queues[type].add(buffer);

    }
}
