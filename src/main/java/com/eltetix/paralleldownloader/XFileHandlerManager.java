/*
 * Shares one XFileStreamHelper per file path. A request for a path that is already open returns
 * the same stream and makes the caller its owner, so the previous owner's CheckOwnerValid becomes
 * false. FileHandlerCnt counts open streams. ShutDown closes them all and nulls the map, so Init
 * must run before further use.
 */
package com.eltetix.paralleldownloader;

import java.util.concurrent.ConcurrentHashMap;

public class XFileHandlerManager {
    //全程切换文件句柄
    private static ConcurrentHashMap<String, XFileStreamHelper> m_filestreamDic;
    public static int FileHandlerCnt;

    public static void Init() {
        m_filestreamDic = new ConcurrentHashMap<String, XFileStreamHelper>();
    }

    public static XFileStreamHelper GetFileStream(
            long ownerId,
            String filePath) {
        XFileStreamHelper handler = null;
        if (m_filestreamDic.containsKey(filePath)) {
            handler = m_filestreamDic.get(filePath);
            handler.ChangeOwner(ownerId);
        } else {
            handler = new XFileStreamHelper(filePath, ownerId);
            m_filestreamDic.put(filePath, handler);
            FileHandlerCnt++;
        }
        return handler;
    }

    public static void CloseFileStream(String filePath) {
        if (!m_filestreamDic.containsKey(filePath)) {
            XLog.Error("Not contains XFileHandler:" + filePath);
            return;
        }

        m_filestreamDic.get(filePath).Close();
        m_filestreamDic.remove(filePath);
        FileHandlerCnt--;
    }

    public static void ShutDown() {
        for (XFileStreamHelper handler : m_filestreamDic.values()) {
            handler.Close();
        }
        m_filestreamDic.clear();
        m_filestreamDic = null;
    }
}
