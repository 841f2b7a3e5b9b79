/*
 * Collects download units, sorts them by size from largest to smallest and splits them into two
 * lists, one per sub manager. Each appended size is added to the progress total. Failed units
 * gathered from the sub managers go onto a stack and are moved back into AllTasks before the next
 * SetTaskFinish.
 */
package com.eltetix.paralleldownloader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XDownloadTaskDistributor {
    public static ArrayDeque<XGameDownloadUnit> FailedTasks;
    //所有任务
    public static ArrayList<XGameDownloadUnit> AllTasks;
    //子下载管理器任务
    public static ArrayList<XGameDownloadUnit> DownloadTaskList1;
    public static ArrayList<XGameDownloadUnit> DownloadTaskList2;

    public static void Init() {
        FailedTasks = new ArrayDeque<XGameDownloadUnit>();
        AllTasks = new ArrayList<XGameDownloadUnit>();
        DownloadTaskList1 = new ArrayList<XGameDownloadUnit>();
        DownloadTaskList2 = new ArrayList<XGameDownloadUnit>();
    }

    public static void AppendTask(
            String resourceName,
            String filePath,
            long totailSize,
            String sha1) {
        XGameDownloadUnit task = new XGameDownloadUnit(
                resourceName,
                filePath,
                totailSize,
                sha1);
        XDownloadProgress.TotalDownloadSize += totailSize;
        AllTasks.add(task);
    }

    public static void SetTaskFinish() {
        // Descending by TotalSize: sizes 5, 9, 2 sort as 9, 5, 2.
        Collections.sort(AllTasks, new Comparator<XGameDownloadUnit>() {
            @Override
            public int compare(XGameDownloadUnit lhs, XGameDownloadUnit rhs) {
                return (int) (rhs.TotalSize - lhs.TotalSize);
            }
        });
        DistributeTasks();
    }

    public static void CollectFailedTasks(List<XGameDownloadUnit> tasks) {
        for (XGameDownloadUnit task : tasks) {
            // push puts each task at the front of the deque. That order does not last, since
            // SetTaskFinish sorts AllTasks again.
            FailedTasks.push(task);
        }
    }

    public static void ClearFailedTasks() {
        FailedTasks.clear();
    }

    public static void RePrepareFailedTask() {
        while (!FailedTasks.isEmpty()) {
            XGameDownloadUnit task = FailedTasks.pop();
            AllTasks.add(task);
            XDownloadProgress.TotalDownloadSize += task.TotalSize;
        }
    }

    public static void DistributeTasks() {
        DownloadTaskList1.clear();
        DownloadTaskList2.clear();
        // The split point is a third of the count. The border + 1 largest units go to list 1 in
        // reverse order and the rest go to list 2. With 7 tasks, border is 2, so list 1 gets
        // indices 2, 1, 0 and list 2 gets 3 to 6. With 1 task, list 2 stays empty.
        int border = AllTasks.size() / 3;
        if (AllTasks.isEmpty()) {
            XLog.Error("没有任务可分配");
            return;
        }

        for (int i = border; i >= 0; i--) {
            DownloadTaskList1.add(AllTasks.get(i));
        }

        for (int i = border + 1; i < AllTasks.size(); i++) {
            DownloadTaskList2.add(AllTasks.get(i));
        }
    }

    public static void Prepare() {
        AllTasks.clear();
    }

    public static void Clear() {
        DownloadTaskList1.clear();
        DownloadTaskList2.clear();
        AllTasks.clear();
    }
}
