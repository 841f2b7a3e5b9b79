/*
 * Keeps a local queue of event JSON objects in one file under the app's files directory, one
 * encoded record per line. appendEvent XORs the JSON text with a fixed key, Base64-encodes it and
 * appends it plus a newline. getAllEvent reads the whole file, splits it on newlines and reverses
 * both steps for each line, optionally deleting the file afterwards. Both run under one lock, so a
 * read-and-delete cannot interleave with an append.
 */
package com.kr.libcommon.eventreport;

import android.text.TextUtils;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.Base64Encrypt2;
import com.kr.libcommon.tools.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用來讀/寫 event資料
 */
public class EventFileWorker {

    private static final String TAG = "EventFileWorker";

    private static final String FILE_NAME_EVENT = "event_data.bin";
    /**
     * XOR is its own inverse, so one key both hides and restores text: 'a' (0x61) ^ '9' (0x39)
     * gives 'X' (0x58), and 'X' ^ '9' gives 'a' again.
     */
    private static final char KEY_XOR = '9';    // 異或key值

    /**
     * Guards the file only among callers sharing this instance; another EventFileWorker has its
     * own lock.
     */
    private final Object LOCK_FILE = new Object();

    private File mEventDir;
    private File mEventFile;


    /**
     * If the application or its files directory cannot be obtained, both fields stay null and
     * isInvalid turns every public method into a no-op returning false or an empty list.
     */
    public EventFileWorker() {
        try {
            File parentDir = AppGlobals.getApplication().getFilesDir();
            mEventDir = new File(parentDir, "krsdk");
            mEventFile = new File(mEventDir, FILE_NAME_EVENT);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void prepareFile() {
        if (isInvalid()) {
            return;
        }

        if (!mEventDir.exists()) {
            mEventDir.mkdirs();
        }

        if (!mEventFile.exists()) {
            try {
                mEventFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }


    // 將event append到末端
    public void appendEvent(JSONObject json) {
        if (json == null) {
            return;
        }

        if (isInvalid()) {
            return;
        }

        synchronized (LOCK_FILE) {
            prepareFile();

            // The newline is the record separator getAllEvent splits on, so the encoded text must
            // hold no line break; a failed encrypt appends a bare newline, which reads back as a
            // skipped blank line.
            String content = encrypt(json.toString()) + "\n";
            LogUtil.d(TAG, "append raw data:" + json);
            LogUtil.d(TAG, "append encrypt data:" + content);
            appendEventFile(mEventFile, content);
        }
    }

    // 是否有尚未上传的event数据
    public boolean hasCacheEvent() {
        if (isInvalid()) {
            return false;
        }

        synchronized (LOCK_FILE) {
            // Checks existence only, so a file that exists but holds no records still returns
            // true.
            return mEventFile.exists();
        }
    }

    // 取得全部event资料，isDelFile为true时同时删除档案
    public List<JSONObject> getAllEvent(boolean isDelFile) {
        if (isInvalid()) {
            return new ArrayList<>();
        }

        synchronized (LOCK_FILE) {
            String content = readEventFile(mEventFile);
            if (TextUtils.isEmpty(content)) {
                return new ArrayList<>();
            }

            // 以 "\n" 做切割，每行一组资料
            String[] dataArray = content.split("\n");
            LogUtil.d(TAG, "dataArray:" + dataArray.length);

            List<JSONObject> jsonArray = new ArrayList<>(dataArray.length);
            // split drops trailing empty strings, so the final newline adds no record; a blank or
            // corrupt line decrypts to text that fails JSON parsing and is logged and skipped
            // without discarding the others.
            for (String base64Json : dataArray) {
                String data = decrypt(base64Json);

                JSONObject json;
                try {
                    json = new JSONObject(data);
                    jsonArray.add(json);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
            }

            // Deleting inside the lock means no append can land between the read and the delete
            // and be lost; with false the same records are returned again next time.
            if (isDelFile) {
                mEventFile.delete();
                LogUtil.d(TAG, "delete file");
            }

            return jsonArray;
        }
    }

    // 加密
    private String encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        try {
            String xorStr = operaXOr(data);
            byte[] bData = Base64Encrypt2.encodeBase64(xorStr.getBytes());
            return new String(bData);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return "";
    }

    // 解密
    private String decrypt(String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return "";
        }

        try {
            byte[] bData = Base64Encrypt2.decodeBase64(base64Data);
            String xorStr = new String(bData);
            return operaXOr(xorStr);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return "";
    }

    // 异或加密解密
    private String operaXOr(String data) {
        char[] xorData = data.toCharArray();
        char key = KEY_XOR;
        for (int i = 0; i < xorData.length; i++) {
            xorData[i] ^= key;
        }

        return String.valueOf(xorData);
    }

    // 將data append到末端
    private void appendEventFile(File file, String data) {
        // Append mode keeps earlier records; try-with-resources flushes and closes the writer, and
        // on any failure the error is logged and the event dropped.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)))) {
            bufferedWriter.write(data);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    // 讀取 local event 档案，并回传档案内容
    private String readEventFile(File file) {
        if (!file.exists()) {
            return "";
        }

        String path = file.getAbsolutePath();

        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(path))) {
            StringBuilder content = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                content.append(line).append(System.lineSeparator());
                line = bufferedReader.readLine();
            }

            return content.toString();
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return "";
    }

    private boolean isInvalid() {
        return mEventDir == null || mEventFile == null;
    }

}
