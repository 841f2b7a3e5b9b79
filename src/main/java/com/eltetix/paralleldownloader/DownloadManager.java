/*
 * Runs a two-way parallel download: Init builds the buffer pool, task distributor, file handle
 * registry and two XSubDownloadManager instances, and SetTaskFinish hands each sub manager one of
 * the distributor's two task lists. Calls go in the order Init, Prepare, AppendTask per file,
 * SetTaskFinish, Start. Prepare zeroes the progress totals, so sizes appended before it are lost
 * from the total. Start runs Update on a java.util.Timer thread every DeltaTime milliseconds,
 * which drives the sub managers and folds their states into the shared static State. Stop cancels
 * the timer and releases the shared state.
 */
package com.eltetix.paralleldownloader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManager {
    public static XSubDownloadManager[] SubDownloadManagers;
    public static XDownloadManagerState State = XDownloadManagerState.Invalid;
    public static long UniqueId = 0;
    /**
     * 1000 / 60.0f is 16.67, cast down to 16 ms; it serves as both the timer period and the
     * deltaTime passed on each tick.
     */
    public static long DeltaTime = (long) (1000 / 60.0f);
    public static int QueueSizeFree = 0;
    private static Timer m_timer;

    public static void Init() {
        XDownloadBufferPool.Init();
        XDownloadTaskDistributor.Init();
        // Exactly two sub managers: GetDistributedTasks, RePrepareFailedTask and GetDownloadInfo
        // address indices 0 and 1 directly, and Prepare gives sub manager i the queue size
        // QueueSizes[i] (3 and 7).
        SubDownloadManagers = new XSubDownloadManager[2];
        for (int i = 0; i < SubDownloadManagers.length; i++) {
            SubDownloadManagers[i] = new XSubDownloadManager(i);
            SubDownloadManagers[i].Init();
        }

        XFileHandlerManager.Init();
        // Owner ids restart at 0, so ids from GetOwnerUniqueId are unique only until the next Init
        // or Stop.
        UniqueId = 0;
    }

    public static void Prepare() {
        for (int i = 0; i < SubDownloadManagers.length; i++) {
            SubDownloadManagers[i].Prepare();
            SubDownloadManagers[i].SetQueueSize(XParallelDownloadConfig.QueueSizes[i]);
        }

        XDownloadTaskDistributor.Clear();
        XDownloadProgress.Init();
        QueueSizeFree = 0;
    }

    public static void AppendTask(
            String resourceName,
            String filePath,
            long totailSize,
            String sha1) {
        XDownloadTaskDistributor.AppendTask(resourceName, filePath, totailSize, sha1);
    }

    /**
     * Sorts and splits every appended task, pushes both lists into the sub managers and marks the
     * manager Ready; only Start moves it to Downloading.
     */
    public static void SetTaskFinish() {
        XDownloadTaskDistributor.SetTaskFinish();
        GetDistributedTasks();
        State = XDownloadManagerState.Ready;
    }

    public static void GetDistributedTasks() {
        //task list1 to sub manager 1
        ArrayList<XGameDownloadUnit> tmpList = XDownloadTaskDistributor.DownloadTaskList1;
        for (int i = 0; i < tmpList.size(); i++) {
            SubDownloadManagers[0].AddTask(tmpList.get(i));
        }
        //task list2 to sub manager2
        tmpList = XDownloadTaskDistributor.DownloadTaskList2;
        for (int i = 0; i < tmpList.size(); i++) {
            SubDownloadManagers[1].AddTask(tmpList.get(i));
        }
    }

    /**
     * Failed lists are read before Prepare runs each sub manager's Prepare. They are re-queued
     * after Prepare because its distributor Clear empties AllTasks. Prepare also zeroes the
     * progress totals, so TotalDownloadSize ends up as the sum of the failed tasks' sizes alone.
     */
    public static void RePrepareFailedTask() {
        XDownloadTaskDistributor.ClearFailedTasks();
        XDownloadTaskDistributor.CollectFailedTasks(SubDownloadManagers[0].FailedTasks);
        XDownloadTaskDistributor.CollectFailedTasks(SubDownloadManagers[1].FailedTasks);
        Prepare();
        XDownloadTaskDistributor.RePrepareFailedTask();
        SetTaskFinish();
    }

    /**
     * Overall state changes only once every sub manager is Complete or CompleteError, and any
     * CompleteError wins. Complete plus CompleteError gives CompleteError, while Complete plus
     * Downloading leaves State unchanged.
     */
    private static void UpdateManagerState() {
        boolean completeErr = false;
        int completeCount = 0;
        for (int i = 0; i < SubDownloadManagers.length; i++) {
            XDownloadManagerState smanagerState = SubDownloadManagers[i].State;
            if (smanagerState == XDownloadManagerState.CompleteError) {
                completeErr = true;
                completeCount++;
            } else if (smanagerState == XDownloadManagerState.Complete) {
                completeCount++;
            }
        }

        if (completeCount == SubDownloadManagers.length) {
            if (completeErr) {
                State = XDownloadManagerState.CompleteError;
            } else {
                State = XDownloadManagerState.Complete;
            }
        }
    }

    /**
     * Numbers follow the enum's declaration order, 0 to 6, with 7 for any other value.
     */
    public int GetManagerState() {

        switch (State) {
            case Invalid:
                return 0;
            case Ready:
                return 1;
            case Downloading:
                return 2;
            case Pausing:
                return 3;
            case Paused:
                return 4;
            case Complete:
                return 5;
            case CompleteError: {
                return 6;
            }
            default: {
                return 7;
            }
        }
    }

    /**
     * Only Downloading does work on a tick; Ready, Complete and CompleteError are idle, and
     * Invalid, Pausing or Paused are logged as errors.
     */
    public static void Update(float deltaTime) {
        switch (State) {
            case Ready: {
                break;
            }
            case Downloading: {
                for (int i = 0; i < SubDownloadManagers.length; i++) {
                    SubDownloadManagers[i].Update(deltaTime);
                }
                UpdateManagerState();
            }
            break;
            case Complete: {
                break;
            }
            case CompleteError: {
                break;
            }
            default: {
                XLog.Error("异常管理器下载状态:" + State);
            }
        }
    }

    public static void Start() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                DownloadManager.Update(DeltaTime);
            }
        };
        // Cancelling the earlier timer keeps a single tick loop running.
        if (m_timer != null) {
            m_timer.cancel();
        }
        m_timer = new Timer();
        m_timer.schedule(task, 0, DeltaTime);
        for (int i = 0; i < SubDownloadManagers.length; i++) {
            SubDownloadManagers[i].Start();
        }
        // Set after the timer is scheduled with zero delay, so a tick that runs first still sees
        // the earlier state and does no download work.
        State = XDownloadManagerState.Downloading;
    }

    /**
     * The file handle map is left null and the buffer pools emptied, so Init must run again before
     * the manager is reused.
     */
    public static void Stop() {
        m_timer.cancel();
        for (int i = 0; i < SubDownloadManagers.length; i++) {
            SubDownloadManagers[i].Stop();
        }
        Clear();
        XFileHandlerManager.ShutDown();
        UniqueId = 0;
    }

    public static void Clear() {
        XDownloadTaskDistributor.Clear();
        XDownloadBufferPool.Clear();
        State = XDownloadManagerState.Invalid;
    }

    /**
     * Post-increment: the first call returns 0, the next 1. Each XGameDownloadUnit takes one id
     * when it is built.
     */
    public static long GetOwnerUniqueId() {
        return UniqueId++;
    }

    /**
     * Keeps the text after the last '/': "a/b/c.bin" gives "c.bin". A path without '/' comes back
     * whole because lastIndexOf gives -1.
     */
    private static String GetFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Tab-separated figures for the two sub managers, then one line per task: name, state,
     * current/total bytes, stall time (StopAccTime is in milliseconds, shown in seconds) and
     * retries out of MAX_RETRY_COUNT. Before Init it returns "Not initialized".
     */
    public static String GetDownloadInfo() {
        StringBuilder info = new StringBuilder();
        if (SubDownloadManagers == null) {
            return "Not initialized";
        }
        XSubDownloadManager manager1 = SubDownloadManagers[0];
        XSubDownloadManager manager2 = SubDownloadManagers[1];
        info.append("Left Count:");
        info.append(manager1.LeftTaskCount())
                .append('\t')
                .append(manager2.LeftTaskCount())
                .append("\nQueue Size:")
                .append(manager1.GetQueueSize())
                .append('\t')
                .append(manager2.GetQueueSize())
                .append("\nFailed Count:")
                .append(manager1.FailedTasks.size())
                .append('\t')
                .append(manager2.FailedTasks.size())
                .append("\nState:")
                .append(manager1.State)
                .append('\t')
                .append(manager2.State)
                .append("\nTask List 1:")
                .append('\n');
        ArrayList<XGameDownloadUnit> tmp = manager1.DownloadList;
        // Holding the list's monitor means code that also synchronizes on DownloadList cannot
        // change it during the loop.
        synchronized (manager1.DownloadList) {
            for (XGameDownloadUnit unit : tmp) {
                info.append(GetFileName(unit.ResourceName))
                        .append(' ')
                        .append(unit.State())
                        .append(' ')
                        .append(unit.CurrentSize())
                        .append('/')
                        .append(unit.TotalSize)
                        .append(' ')
                        .append(unit.StopAccTime / 1000.0f)
                        .append("s ")
                        .append(unit.RetryCount)
                        .append('/')
                        .append(XParallelDownloadConfig.MAX_RETRY_COUNT)
                        .append('\n');
            }
        }

        info.append("Task List 2:").append('\n');
        ArrayList<XGameDownloadUnit> tmp2 = manager2.DownloadList;
        synchronized (manager2.DownloadList) {
            for (XGameDownloadUnit unit : tmp2) {
                info.append(GetFileName(unit.ResourceName))
                        .append(' ')
                        .append(unit.State())
                        .append(' ')
                        .append(unit.CurrentSize())
                        .append('/')
                        .append(unit.TotalSize)
                        .append(' ')
                        .append(unit.StopAccTime / 1000.0f)
                        .append("s ")
                        .append(unit.RetryCount)
                        .append('/')
                        .append(XParallelDownloadConfig.MAX_RETRY_COUNT)
                        .append('\n');
            }
        }
        return info.toString();
    }
}
