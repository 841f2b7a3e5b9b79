/*
 * Reads and writes small text and byte files: assets packaged with the app, files in the app's
 * private storage, and raw bytes at a given directory. Each method prints and swallows any
 * failure, so callers get a partial or empty string, or null from saveFile, instead of an
 * exception. The two writers synchronize on the class, so they never run at the same time, while
 * the readers take no lock.
 */
package com.kr.libcommon.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Joins lines with no separator and then strips newlines, spaces and tabs, so the result suits
     * compact text such as JSON but loses every space, even inside values; a missing asset yields
     * an empty string.
     */
    public static String readAssetsFile2String(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (InputStream stream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString().replace("\n", "").replace(" ", "").replace("\t", "");
    }

    public static synchronized void saveData(Context context, String fileName, String data) {
        try (FileOutputStream os = context.openFileOutput(fileName,
                Context.MODE_PRIVATE)) {
            // MODE_PRIVATE replaces any earlier content; getBytes() uses the platform default
            // charset, while getData decodes as UTF-8.
            os.write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String saveFile(String path, String name, byte[] data) {
        File file = new File(path, name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(data);
            // The path is returned only after the write succeeds; an existing file of that name is
            // overwritten.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getData(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (FileInputStream fis = context.openFileInput(fileName);
             InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(isr)) {

            // Every line, including the last, gets a trailing newline, so a file holding just "a"
            // reads back as "a" plus a newline.
            String line = reader.readLine();
            while (line != null) {
                stringBuilder.append(line).append('\n');
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
