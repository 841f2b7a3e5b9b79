/*
 * Wraps a RandomAccessFile opened read-write on one path, together with the id of the download
 * unit that owns it. Write goes to the file pointer set by Seek, and CheckSha1 rereads the whole
 * file from offset 0. Release and Close set the owner to -1, and Release also drops the stream
 * from XFileHandlerManager. Failures are logged, not thrown.
 */
package com.eltetix.paralleldownloader;

import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class XFileStreamHelper {
    private RandomAccessFile m_fileStream;

    //多个下载流程指向同一个文件流时，前一个下载环节只能是后一个下载环节的状态旧值
    //主要防止重试时，多线程分割大文件，同时下载一个小文件断点续传时，互相影响
    public String Path;
    public Boolean IsClosed;

    private long m_curOwnerId;

    public XFileStreamHelper(String path, long initOwner) {
        Path = path;
        m_curOwnerId = initOwner;
        try {
            // Mode "rw" creates a missing file. If opening fails, the error is only logged and
            // m_fileStream stays null.
            m_fileStream = new RandomAccessFile(path, "rw");
        } catch (Exception ex) {
            XLog.Error("FileStream Create Error " + ex.getMessage());
        }
        IsClosed = false;
    }

    public void Release() {
        m_curOwnerId = -1;
        if (IsClosed) {
            XLog.Error("文件流已经被关闭，请检查:" + Path);
        } else {
            XFileHandlerManager.CloseFileStream(Path);
        }
    }

    public void Seek(long offset) {
        try {
            m_fileStream.seek(offset);
        } catch (Exception ex) {
            XLog.Error(ex.getMessage());
        }

    }

    public long GetLength() {
        try {
            return m_fileStream.length();
        } catch (Exception ex) {
            XLog.Error("FileStream Get Length Error " + ex.getMessage());
            return 0;
        }
    }

    public void ChangeOwner(long newOwnerId) {
        m_curOwnerId = newOwnerId;
    }

    /**
     * True only for the latest owner given to the constructor or ChangeOwner; after Release or
     * Close the owner is -1.
     */
    public Boolean CheckOwnerValid(long ownerId) {
        return m_curOwnerId == ownerId;
    }

    public void Write(byte[] buffer, int offset, int length) {
        try {
            m_fileStream.write(buffer, offset, length);
        } catch (Exception ex) {
            XLog.Error("Stream Write Error");
        }
    }

    /**
     * Hashes the file in 1024-byte reads until read returns -1 and formats the digest as 40
     * lowercase hex digits. It then compares exactly with sha1, so an uppercase expected value
     * fails. The file pointer is left at the end. Any exception gives false.
     */
    public Boolean CheckSha1(String sha1) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] readBuffer = new byte[1024];
            Seek(0);
            int numRead = 0;
            do {
                numRead = m_fileStream.read(readBuffer);
                if (numRead > 0) {
                    md.update(readBuffer, 0, numRead);
                }
            } while (numRead > 0);

            byte[] sha1bytes = md.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : sha1bytes) {
                result.append(String.format("%02x", b));
            }
            return sha1.equals(result.toString());
        } catch (Exception ex) {
            XLog.Error("sha1校验异常");
        }
        return false;
    }

    public Boolean Close() {
        m_curOwnerId = -1;
        try {
            m_fileStream.close();
            IsClosed = true;
            return true;
        } catch (Exception ex) {
            XLog.Error(Path + "关闭文件流失败:" + ex.getMessage());
            return false;
        }
    }
}
