/*
 * Downloads a single URL into a directory, checks the result against an expected SHA-1 hex string,
 * and renames it into place. Data is first written to the file name plus ".temp" and is renamed
 * only after the hash matches. There are two paths. One uses a plain HttpURLConnection opened in
 * the constructor. The other reopens the URL with HttpClient and a Range header that starts at the
 * temp file's current length. Results are 0 on success, 2 on failure with the first exception kept
 * for GetException, or XDownloadState.STOP after Stop.
 */
package com.eltetix.downloader;

import android.os.Environment;

import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;

public class XDownloadUnit {
    private String sdcard; // Sdcard path
    private HttpURLConnection urlcon = null;
    private boolean isStop = false;
    private String urlstr;
    private static final String TAG = "AndroidDownload";
    private Exception curException;

    public XDownloadUnit(String urlstr, boolean isBreakPoint) {
        this.urlstr = urlstr;
        this.sdcard = Environment.getExternalStorageDirectory() + "/";
        // Only the non-resume mode opens the connection here. In resume mode urlcon stays null, so
        // downloadAsString, getLength and down2sdNoContinue need isBreakPoint false.
        if(isBreakPoint == false)
            this.urlcon = getConnection();
    }

    public void Stop(){
        this.isStop = true;
    }

    public void SetException(Exception exception) {
        // Keeps only the first exception, so a failure in getConnection is not hidden by a later
        // one it causes.
        if(curException != null)
            return;
        curException = exception;
    }

    public Exception GetException() {
        return curException;
    }

    public String downloadAsString() {
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader br = null;
        try {
            inputStream = urlcon.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private HttpURLConnection getConnection() {
        HttpURLConnection urlcon = null;
        try {
            urlcon = (HttpURLConnection) new URL(urlstr).openConnection();
        } catch (Exception e) {
            SetException(e);
            e.printStackTrace();
        }
        return urlcon;
    }

    public int getLength() {
        return this.urlcon.getContentLength();
    }

    /**
     * This is a non-static inner class, so instances are created through an existing unit, as in
     * unit.new downhandler().
     */
    abstract public class downhandler {
        public abstract void setSize(int size);
    }

    //have no break point
    public int down2sdNoContinue(String dir, String filename, String sha1Record, downhandler dh) {
        InputStream is = null;
        FileOutputStream fos = null;
        // Stays 2 unless the rename succeeds, so any exception caught below yields 2.
        int ret = 2;
        StringBuilder sdfName = new StringBuilder(dir);
        File files = new File(sdfName.toString());
        if (!files.exists()) {
            files.mkdirs();
        }
        // dir is joined to the name without a separator, so dir must already end with one.
        File file = new File(sdfName.append(filename + ".temp").toString());
        try {
            is = urlcon.getInputStream();
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int hasRead = 0;
            // "SHA" selects SHA-1 in the standard MessageDigest providers.
            MessageDigest md = MessageDigest.getInstance("SHA");
            while ((hasRead = is.read(buf, 0, 1024)) != -1) {
                // Returning STOP leaves the partial temp file in place; the finally block still
                // closes both streams.
                if (isStop) {
                    return XDownloadState.STOP;
                }
                fos.write(buf, 0, hasRead);
                md.update(buf, 0, hasRead);
                dh.setSize(hasRead);
            }
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            int value;
            for (int i = 0; i < digest.length; i++) {
                // Converts each signed byte to two lowercase hex digits: -1 becomes 255 and then
                // "ff", and 10 becomes "0a" through the zero padding. sha1Record must use the same
                // lowercase form.
                value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            String sha1 = sb.toString();
            if (!sha1.equals(sha1Record)) {
                // The temp file is removed on a mismatch, so the next attempt starts from nothing.
                file.delete();
                throw new Exception("sha1 check fail!!! download sha1:" + sha1 + " sha1Record:" + sha1Record);
            }
            is.close();
            fos.close();
            File datafile = new File(dir + filename);
            if (file.renameTo(datafile))
                ret = 0;
            else
                ret = 2;

        } catch (Exception e) {
            e.printStackTrace();
            SetException(e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                System.out.println("Error in closing the Stream:" + e);
            }
        }
        return ret;
    }
    public int down2sd(String dir, String filename, String sha1Record, int totalSize, downhandler dh, boolean isBreakPoint) {
        if (isBreakPoint == false) {
            return down2sdNoContinue(dir, filename, sha1Record, dh);
        } else {
            return down2sdWithContinue(dir, filename, sha1Record, totalSize, dh);
        }
    }
    public int down2sdWithContinue(String dir, String filename, String sha1Record, int totalSize, downhandler dh) {
        StringBuilder sdfName = new StringBuilder(dir);
        File files = new File(sdfName.toString());
        if (!files.exists()) {
            files.mkdirs();
        }
        File file = new File(sdfName.append(filename + ".temp").toString());
        // For totalSize 5000 and a 2048-byte temp file, the request header is "bytes=2048-4999".
        // With no temp file it asks for the whole file starting at 0.
        long endPosition = totalSize - 1; // End point
        long startPosition = 0; // Start point
        boolean isContinue = false;
        if (file.exists()) {
            startPosition = file.length();
            isContinue = true;
        }
        try {
            if (!isContinue) {
                file.createNewFile();
            }
            // "rwd" makes every content write reach the storage device synchronously, so bytes
            // written before an interruption remain for the next resume.
            RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(new URI(urlstr));
            get.addHeader("Range", "bytes=" + startPosition + "-" + endPosition); // partial

            HttpResponse response = client.execute(get);

            {
                byte buffer[];
                buffer = new byte[1024];

                int nread;

                // Hash the already downloaded part first, then continue with the new data
                MessageDigest md = MessageDigest.getInstance("SHA");
                // The existing temp bytes are also passed to setSize, so the caller's progress
                // total includes data from earlier attempts.
                randomFile.seek(0);
                while ((nread = randomFile.read(buffer)) != -1) {
                    if (isStop) {
                        randomFile.close();
                        return XDownloadState.STOP;
                    }
                    md.update(buffer, 0, nread);
                    dh.setSize(nread);
                }

                // Appends new data after the existing bytes, matching the Range start sent in the
                // request.
                randomFile.seek(startPosition);
                InputStream bis = response.getEntity().getContent();
                while ((nread = bis.read(buffer)) != -1) {
                    if (isStop) {
                        bis.close();
                        randomFile.close();
                        return XDownloadState.STOP;
                    }

                    randomFile.write(buffer, 0, nread);
                    md.update(buffer, 0, nread);
                    dh.setSize(nread);
                }
                bis.close();
                randomFile.close();
                byte[] digest = md.digest();
                StringBuffer sb = new StringBuffer();
                int value;
                for (int i = 0; i < digest.length; i++) {
                    value = digest[i];
                    if (value < 0) {
                        value += 256;
                    }
                    if (value < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(value));
                }
                String sha1 = sb.toString();
                // Deleting the temp file on a mismatch means the next resumed attempt starts from
                // byte 0.
                if (!sha1.equals(sha1Record)) {
                    file.delete();
                    throw new Exception("sha1 check fail!!! download sha1:" + sha1 + " sha1Record:" + sha1Record);
                }
                File datafile = new File(dir + filename);
                if (file.renameTo(datafile)) {
                    return 0;
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SetException(e);
            return 2;
        }
    }
}
