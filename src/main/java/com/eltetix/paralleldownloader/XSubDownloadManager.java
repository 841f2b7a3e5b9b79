/*
 * Runs one priority level's share of downloads and is driven by Update with a time delta. Tasks
 * wait on the PendingTasks stack, where the last one added starts first, and move into
 * DownloadList when started. They leave it on success, into FailedTasks after too many retries, or
 * through TempStack back to pending. The count of concurrent tasks ramps up with download time.
 * When the manager finishes, it hands its slots to DownloadManager.QueueSizeFree for another
 * manager to claim. Init must run first, since it creates DownloadList.
 */
package com.eltetix.paralleldownloader;

import java.util.ArrayList;
import java.util.Stack;

public class XSubDownloadManager {

    public Stack<XGameDownloadUnit> PendingTasks = new Stack<XGameDownloadUnit>();
    public ArrayList<XGameDownloadUnit> DownloadList;
    public Stack<XGameDownloadUnit> TempStack = new Stack<XGameDownloadUnit>();
    public ArrayList<XGameDownloadUnit> FailedTasks = new ArrayList<XGameDownloadUnit>();
    public XDownloadManagerState State = XDownloadManagerState.Invalid;
    private int _queueSize = 1;
    public boolean HasDownloadError = false;
    private float _currentTime = 0;
    public float _bufferTime = 30f;
    public int Priority;

    public XSubDownloadManager(int priority) {
        Priority = priority;
    }

    public void SetQueueSize(int queueSize) {
        _queueSize = queueSize;
    }

    /**
     * Slots ramp linearly over _bufferTime: with a queue size of 4 and 30s, 10s gives ceil(1.33) =
     * 2, and 30s gives all 4.
     */
    public int GetQueueSize() {
        if (_currentTime >= _bufferTime) {
            return _queueSize;
        }
        return (int) Math.ceil((_currentTime / _bufferTime) * _queueSize);
    }

    public int LeftTaskCount() {
        return PendingTasks.size() + DownloadList.size();
    }

    public int CurrentQueueSize() {
        return DownloadList.size();
    }

    public void Init() {
        DownloadList = new ArrayList<XGameDownloadUnit>();
    }

    public void Prepare() {
        DownloadList.clear();
        FailedTasks.clear();
        State = XDownloadManagerState.Ready;
        HasDownloadError = false;
        _currentTime = 0f;
        PendingTasks.clear();
    }

    public void Start() {
        if (State == XDownloadManagerState.Ready) {
            State = XDownloadManagerState.Downloading;
        } else {
            XLog.Error("异常下载状态，仅在Ready下允许开始下载");
        }
    }

    public void AddTask(XGameDownloadUnit task) {
        PendingTasks.push(task);
    }

    private void HandleDownloading(float deltaTime) {
        if (DownloadList.isEmpty()) {
            return;
        }

        synchronized (DownloadList) {
            // Walking backwards lets remove(i) drop entries without skipping the next one.
            for (int i = DownloadList.size() - 1; i >= 0; i--) {
                XGameDownloadUnit task = DownloadList.get(i);
                XParallelDownloadTaskState state = task.State();
                if (state == XParallelDownloadTaskState.Success) {
                    task.Update(deltaTime);
                    XDownloadProgress.AddProgress(task.DeltaSize());
                    DownloadList.remove(i);

                    // A success that reported less than TotalSize adds the remainder, so overall
                    // progress still reaches the task's full size.
                    if (task.TotalGet < task.TotalSize) {
                        XDownloadProgress.AddProgress(task.TotalSize - task.TotalGet);
                    }
                } else if (state == XParallelDownloadTaskState.Downloading || state == XParallelDownloadTaskState.Canceling) {
                    task.Update(deltaTime);
                    XDownloadProgress.AddProgress(task.DeltaSize());
                } else if (state == XParallelDownloadTaskState.Error || state == XParallelDownloadTaskState.Canceled) {
                    //signal task has failed, move current task from DownloadList to PendingTasks, reset task state as well
                    XDownloadProgress.AddProgress(-task.TotalGet);
                    // Removing TotalGet first takes back everything this attempt reported, so the
                    // retry counts from zero.
                    task.ResetDownloadSize();


                    if (task.RetryCount >= XParallelDownloadConfig.MAX_RETRY_COUNT) {
                        //move from DownloadList to FailList
                        FailedTasks.add(task);
                        task.Reset();
                        HasDownloadError = true;
                        XLog.Error(String.format("%s下载失败, 失败原因%s,超过最大尝试次数", task.DownloadUrl, task.DownloadInfo()));
                    } else {
                        XLog.Error(String.format("%s下载失败, 失败原因%s正在重试,次数%d/%d", task.DownloadUrl, task.DownloadInfo(), task.RetryCount, XParallelDownloadConfig.MAX_RETRY_COUNT));
                        task.Retry();
                        // Retried tasks wait in TempStack until FulfillTask moves them back onto
                        // PendingTasks on the same tick.
                        TempStack.push(task);
                    }
                    DownloadList.remove(i);
                } else {
                    XLog.Error("异常下载状态 Downloading过程中出现" + task.State());
                    DownloadList.remove(i);
                }
            }
        }
    }

    private void FulfillTask() {
        while (!TempStack.isEmpty()) {
            PendingTasks.push(TempStack.pop());
        }

        synchronized (DownloadList) {
            // The list is filled up to the ramped size; a task not in Ready is logged but still
            // started.
            while (DownloadList.size() < GetQueueSize() && PendingTasks.size() > 0) {
                XGameDownloadUnit task = PendingTasks.pop();
                if (task.State() != XParallelDownloadTaskState.Ready) {
                    XLog.Error("下载状态异常，待下载的任务状态需要为Ready,当前为" + task.State());
                }
                task.Start();
                DownloadList.add(task);
            }
        }

        // Once both lists are empty, the current slot count is given to the shared pool and this
        // manager's size is set to zero.
        if (DownloadList.isEmpty() && PendingTasks.isEmpty()) {
            State = HasDownloadError ? XDownloadManagerState.CompleteError : XDownloadManagerState.Complete;
            DownloadManager.QueueSizeFree += GetQueueSize();
            SetQueueSize(0);
        }
        // A manager still downloading takes every freed slot in one step.
        if (DownloadManager.QueueSizeFree != 0 && State == XDownloadManagerState.Downloading) {
            _queueSize += DownloadManager.QueueSizeFree;
            DownloadManager.QueueSizeFree = 0;
        }
    }

    public void Update(float deltaTime) {
        switch (State) {
            case Ready:
                break;
            case Paused:
                break;
            case Downloading:
                _currentTime += deltaTime;
                // Time is capped at _bufferTime so the ramp stays at full size.
                if (_currentTime > _bufferTime) {
                    _currentTime = _bufferTime;
                }
                HandleDownloading(deltaTime);
                FulfillTask();
                break;
            case Complete:
                break;
            case CompleteError:
                break;
            default:
                XLog.Error("异常管理器下载状态" + State);
                break;
        }
    }

    /**
     * Only running tasks are told to stop; pending tasks and the manager's State stay as they are.
     */
    public void Stop() {
        if (DownloadList.isEmpty()) {
            return;
        }

        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadList.get(i).Stop();
        }
    }
}
