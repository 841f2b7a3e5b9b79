/*
 * Loads an image URL into an ImageView through three tiers: an in-memory LRU of decoded bitmaps,
 * one file per URL in the app cache directory, and an OkHttp download. A memory hit is applied at
 * once on the caller's thread. A disk hit is decoded on a two-thread pool. A miss streams the
 * response to disk, trims the directory to a byte budget and then decodes it. Each decode
 * downsamples by a power of two toward the view's current size, is stored in memory, and is posted
 * to the main thread before it reaches the view. All state is static and shared by every caller.
 */
package com.kr.libcommon.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KrImageLoader {

    private static final String TAG = "KrImageLoader";
    /**
     * Two workers decode disk-cached files; network responses are decoded on OkHttp's callback
     * threads instead.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so setImageBitmap runs on the UI thread whichever thread produced
     * the bitmap.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String DIR_NAME_CACHE = "KuroSdkImageCache";

    /**
     * Budget of 52,428,800 bytes, enforced only right after a successful download.
     */
    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;


    // 内存缓存（使用 LruCache）
    private static final LruCache<String, Bitmap> memoryCache;

    static {
        // Heap limit in KiB; a 256 MiB heap gives 262144, so the cache holds 32768 KiB of bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Same KiB unit as the capacity: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes,
                // counted as 3906; bitmaps under 1 KiB count as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Keyed by the exact URL string; a null view or a null or blank URL returns without touching
     * the view.
     */
    public static void load(ImageView imageView, String imageUrl) {
        if (imageView == null || imageUrl == null || imageUrl.trim().isEmpty()) {
            return;
        }

        Bitmap cachedBitmap = memoryCache.get(imageUrl);
        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
            return;
        }

        File cacheDir = new File(imageView.getContext().getCacheDir(), DIR_NAME_CACHE);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File cachedFile = getCacheFile(cacheDir, imageUrl);
        // A file that exists counts as a hit regardless of age, so an image on disk is never
        // fetched again.
        if (cachedFile.exists()) {
            executor.submit(() -> {
                // Width and height are read when the task runs; before layout they are 0, which
                // makes calculateInSampleSize return 1 (full size).
                Bitmap bitmap = decodeSampledBitmapFromFile(cachedFile.getAbsolutePath(), imageView.getWidth(), imageView.getHeight());
                // A failed decode leaves the view and the memory cache unchanged, and the file
                // stays on disk.
                if (bitmap != null) {
                    memoryCache.put(imageUrl, bitmap);
                    mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                }
            });
            return;
        }

        Request request = new Request.Builder().url(imageUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CpLogger.e(TAG, "image: " + imageUrl + "  load failed:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-success responses and missing bodies end here without creating a file or
                // touching the view.
                if (!response.isSuccessful() || response.body() == null) return;

                // Try-with-resources closes both streams before decoding, so the decoder reads the
                // complete file.
                try (InputStream inputStream = response.body().byteStream();
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cachedFile))) {

                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, len);
                    }
                    bufferedOutputStream.flush();
                } catch (Throwable throwable) {
                    CpLogger.e(TAG, throwable.getMessage());
                    // Removes a partial file so a later call does not treat it as a disk hit.
                    cachedFile.delete();
                    return;
                }

                // Runs after the write, so the new file, having the newest lastModified, is the
                // last candidate for deletion.
                cleanUpDiskCache(cachedFile.getParentFile(), MAX_DISK_CACHE_SIZE);

                Bitmap bitmap = decodeSampledBitmapFromFile(cachedFile.getAbsolutePath(), imageView.getWidth(), imageView.getHeight());
                if (bitmap != null) {
                    memoryCache.put(imageUrl, bitmap);

                    mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                }
            }
        });
    }

    // ✅ 磁盘缓存清理：超出 maxSizeBytes 时，删除最早的文件
    private static void cleanUpDiskCache(File cacheDir, long maxSizeBytes) {
        // A null parent, or a directory that is empty or cannot be listed, means nothing to trim.
        if (cacheDir == null) return;

        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) return;

        // 先计算总大小
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }

        if (totalSize <= maxSizeBytes) return;

        // 按最后修改时间排序（最早的放前面）
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                return Long.compare(file.lastModified(), file2.lastModified());
            }
        });

        // 删除最早的文件直到总大小不超过限制
        int i = 0;
        while (totalSize > maxSizeBytes && i < files.length) {
            long size = files[i].length();
            // A file that fails to delete keeps its size in the total and the loop moves to the
            // next oldest; with a 50 MiB budget, a 52 MiB total and oldest files of 1.5 and 1 MiB,
            // both go and 49.5 MiB remains.
            if (files[i].delete()) {
                totalSize -= size;
            }
            i++;
        }
    }

    private static File getCacheFile(File cacheDir, String url) {
        // The name is the URL's String.hashCode in decimal, so it may start with a minus sign.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    private static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight without allocating pixels; the
            // second decodes with the computed sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Throwable throwable) {
            CpLogger.e(TAG, throwable.getMessage());
        }
        return null;
    }

    /**
     * Doubles the sample size while both halved dimensions still reach the request: 4000x3000 for
     * 500x400 halves to 2000x1500, gives 2 then 4, stops at 375 < 400, and decodes 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A non-positive requested size, or an image already within bounds, keeps 1.
        if ((reqWidth > 0) && (reqHeight > 0) && ((height > reqHeight) || (width > reqWidth))) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize >= reqHeight)
                    && (halfWidth / inSampleSize >= reqWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
