/*
 * Downloads one URL into a temporary file beside the save path, resumes from whatever length that
 * file already has, then checks the size and optional SHA-1 before renaming it into place.
 * StartDownload takes a pooled buffer and a file stream keyed by OwnerId. PreCheck sorts the
 * existing temp file into partial, complete or bad. Process starts a thread that streams the HTTP
 * body into the file. State is shared between the caller and that thread: the read loop stops once
 * State leaves Downloading, which OnStop and TryAbort cause.
 */
package com.eltetix.paralleldownloader;

import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.File;
import java.io.InputStream;

public class XParallelDownloadTask {
    public String SavePath;
    public String DownloadUrl;
    public long CheckSize;
    public String CheckSha1;
    protected String TempPath;
    public long CurrentSize;
    public int Flag;
    public XParallelDownloadTaskState State;
    protected byte[] Buffer;
    public int READ_SIZE;
    private XFileStreamHelper m_fileHelper;
    public String DownloadInfo;//finally error msg
    private Thread m_thread;
    /**
     * Writes go through the shared file stream only while CheckOwnerValid(OwnerId) holds; OnRetry,
     * OnReset and the copy made by TryAbort get a fresh id.
     */
    public long OwnerId;


    public XParallelDownloadTask(String downloadUrl, String savePath, long checkSize, String checkSha1, int flag, long m_ownerId) {
        DownloadUrl = downloadUrl;
        SavePath = savePath;
        CheckSize = checkSize;
        CheckSha1 = checkSha1;
        // The partial file is the save path plus the configured suffix, and it becomes the save
        // path only through a rename.
        TempPath = String.format("%s%s", savePath, XParallelDownloadConfig.TEMP_SUFFIX);
        Flag = flag;
        CurrentSize = 0;
        OwnerId = m_ownerId;
        State = XParallelDownloadTaskState.Ready;
    }


    /**
     * The running loop sees Canceling after its next read and exits, giving its buffer back itself.
     * The returned copy is already in Error and has a new owner id, so it does not share this
     * task's file ownership.
     */
    public XParallelDownloadTask TryAbort() {
        ReleaseFileHelper();
        // The buffer is returned here only when no download thread is running, so the pool never
        // gets it back from both sides.
        if (m_thread == null || !m_thread.isAlive()) {
            ReleaseBuffer();
        }
        State = XParallelDownloadTaskState.Canceling;
        XParallelDownloadTask downloadTask = new XParallelDownloadTask(DownloadUrl, SavePath, CheckSize, CheckSha1, Flag,
                DownloadManager.GetOwnerUniqueId());
        downloadTask.State = XParallelDownloadTaskState.Error;
        downloadTask.DownloadInfo = "A task has been force abort";
        return downloadTask;
    }

    /**
     * An existing file at SavePath counts as finished without any size or hash check; CurrentSize
     * is simply set to CheckSize.
     */
    private Boolean CheckTaskHasDone() {
        if (new File(SavePath).exists()) {
            CurrentSize = CheckSize;
            return true;
        }
        return false;
    }

    public void StartDownload() {
        State = XParallelDownloadTaskState.Downloading;

        if (CheckTaskHasDone()) {
            State = XParallelDownloadTaskState.Success;
            return;
        }

        Buffer = XDownloadBufferPool.GetBuffer(Flag);
        // Flag picks both the pooled buffer and READ_SIZE, so it must be a valid index into
        // BufferSizes.
        READ_SIZE = XParallelDownloadConfig.BufferSizes[Flag];

        m_fileHelper = XFileHandlerManager.GetFileStream(OwnerId, TempPath);
        Process();
    }

    public void Process() {
        if (PreCheck()) {
            return;
        }

        m_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadMethodNew();
            }
        });
        m_thread.start();
    }


    /**
     * Returns true only when the temp file is already complete and renamed, so no thread is
     * started. A length of 0 starts fresh. A partial length such as 400 of 1000 seeks to 400, and
     * the request then asks for "bytes=400-". A full-length file with a bad hash is deleted, and
     * the stream is reopened at zero.
     */
    public Boolean PreCheck() {

        CurrentSize = m_fileHelper.GetLength();
        if (CurrentSize == 0) {
            return false;
        } else if (CurrentSize < CheckSize) {
            m_fileHelper.Seek(CurrentSize);
            return false;
        } else if (m_fileHelper.CheckSha1(CheckSha1)) {
            // The stream is released before the rename so the temp file is no longer held open.
            ReleaseFileHelper();
            if (new File(TempPath).renameTo(new File(SavePath))) {
                State = XParallelDownloadTaskState.Success;
            } else {
                XLog.Error("Rename file fail");
                return false;
            }
            return true;
        } else {
            ReleaseFileHelper();
            new File(TempPath).delete();
            CurrentSize = 0;
        }
        m_fileHelper = XFileHandlerManager.GetFileStream(OwnerId, TempPath);
        return false;
    }


    private void DownloadMethodNew() {
        InputStream bis;
        try {
            CloseableHttpClient httpClient = HttpClients.createDefault();
            HttpGet httpGet = new HttpGet(DownloadUrl);
            RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(10000).setSocketTimeout(10000).build();
            httpGet.setConfig(requestConfig);
            // CurrentSize comes from PreCheck, so a fresh download asks for "bytes=0-", the whole
            // file.
            httpGet.addHeader("Range", "bytes=" + CurrentSize + "-");
            CloseableHttpResponse httpResponse = httpClient.execute(httpGet);

            int responseCode = httpResponse.getStatusLine().getStatusCode();
            // Statuses 200 through 399 are all read as the body; anything else releases the stream
            // and buffer and ends in Error, with the status code in DownloadInfo.
            if (responseCode >= 200 && responseCode < 400) {
                bis = httpResponse.getEntity().getContent();
            } else {
                httpResponse.close();
                httpClient.close();
                ReleaseFileHelper();
                ReleaseBuffer();
                DownloadInfo = "网络错误, 错误码:" + responseCode;
                State = XParallelDownloadTaskState.Error;
                return;
            }

            int readSize = 1;
            while (true) {
                // State is checked only after each read returns data, so a cancel takes effect on
                // the next chunk; end of stream (-1) goes on to PostDownloadProcess instead.
                readSize = bis.read(Buffer);

                if (readSize == -1) {
                    break;
                } else if (State != XParallelDownloadTaskState.Downloading) {
                    bis.close();
                    httpClient.close();
                    ReleaseFileHelper();
                    ReleaseBuffer();
                    DownloadInfo = "A Task Has been canceled";
                    return;
                }

                // When the stream has passed to another owner, the bytes are read but neither
                // written nor counted.
                if (m_fileHelper.CheckOwnerValid(OwnerId)) {
                    m_fileHelper.Write(Buffer, 0, readSize);
                    CurrentSize += readSize;
                }
            }

            bis.close();
            httpResponse.close();
            httpClient.close();
            ReleaseBuffer();
            PostDownloadProcess();
        } catch (Exception e) {
            ReleaseBuffer();
            ReleaseFileHelper();
            DownloadInfo = e.getMessage();
            State = XParallelDownloadTaskState.Error;
        }
    }

    public void ReleaseBuffer() {
        if (Buffer != null) {
            XDownloadBufferPool.ReleaseBuffer(Flag, Buffer);
            Buffer = null;
        }
    }

    public void ReleaseFileHelper() {
        if (m_fileHelper != null) {
            m_fileHelper.Release();
            m_fileHelper = null;
        } else {
            XLog.Error("文件已经被释放");
        }
    }

    /**
     * Runs on the download thread after the body ends. The size must match CheckSize exactly: 999
     * of 1000 bytes deletes the temp file. SHA-1 is checked only when CheckSha1 is non-empty, and
     * success renames the temp file to SavePath.
     */
    public void PostDownloadProcess() {
        // A stream that is already closed ends the task in Error and leaves the temp file as it
        // is.
        if (m_fileHelper.IsClosed) {
            DownloadInfo = "File Stream has Already been closed";
            State = XParallelDownloadTaskState.Error;
            return;
        }

        if (CurrentSize != CheckSize) {
            m_fileHelper.Release();
            new File(TempPath).delete();
            DownloadInfo = "Check size error";
            State = XParallelDownloadTaskState.Error;
            return;
        }

        if (CheckSha1 != null && !CheckSha1.isEmpty()) {
            if (!m_fileHelper.CheckSha1(CheckSha1)) {
                m_fileHelper.Release();
                new File(TempPath).delete();
                State = XParallelDownloadTaskState.Error;
                DownloadInfo = "Check sha1 error";
                return;
            }
        }

        m_fileHelper.Release();
        new File(TempPath).renameTo(new File(SavePath));
        State = XParallelDownloadTaskState.Success;
    }

    /*
     * reset all size info
     */
    public void ResetSize() {
        CurrentSize = 0;
    }

    public void Prepare() {
        State = XParallelDownloadTaskState.Ready;
    }

    public void OnRetry() {
        OwnerId = DownloadManager.GetOwnerUniqueId();
    }

    public void OnReset() {
        OwnerId = DownloadManager.GetOwnerUniqueId();
    }

    public void OnStop() {
        // The running read loop sees Invalid as "not Downloading" and exits after its next read;
        // the interrupt is sent on top of that.
        State = XParallelDownloadTaskState.Invalid;

        if (m_thread != null && m_thread.isAlive()) {
            m_thread.interrupt();
        }
    }
}
