/*
 * Opens a file on disk in another app. It checks that the file exists, turns its path into a
 * content URI through a FileProvider, asks the ContentResolver for the MIME type, and starts an
 * ACTION_VIEW activity with read access granted. The provider authority is looked up in the app's
 * own manifest. The Context given to OpenFile is kept in the static mContext, which the private
 * helpers read, so they must run only after OpenFile has set it.
 */
package com.eltetix.fileutils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class XFileUtils {
    static String DEFAULT_ATHORITY = "punishing.fileprovider";
    static String TAG = "XFileUtils";
    private static Context mContext;
    private static final int OPEN_FILE_SUCC = 0;
    private static final int OPEN_FILE_NOT_EXIST = 1;
    private static final int OPEN_FILE_ERROR = 2;

    /**
     * 打开文件
     * @return 0：成功；1：失败，文件不存在；2：失败，发生异常
     */
    public static int OpenFile(Activity activity, String filePath) {
        // An application context is not an activity, which is why the intent built later carries
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = activity.getApplicationContext();
        return OpenFile(context, filePath);
    }
    public static int OpenFile(Context context, String filePath) {
        Log.d(TAG, "打开文件 filePath:" + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return OPEN_FILE_NOT_EXIST;
        }
        // mContext is set only after the existence check, so a missing file leaves the previous
        // context in place.
        mContext = context;
        try {
            Intent intent = GenerateCommonIntent(filePath);
            mContext.startActivity(intent);
            return OPEN_FILE_SUCC;
        } catch (Exception e) {
            e.printStackTrace();
            return OPEN_FILE_ERROR;
        }
    }
    private static Uri GetUri(Intent intent, File file) {
        Uri uri = null;
        String authority = GetProviderAuthority();
        Log.d(TAG, "=Provider authority:" + authority);
        uri = FileProvider.getUriForFile(mContext,authority, file);
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }
    private static Intent GenerateCommonIntent(String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filePath);
        Uri uri = GetUri(intent, file);
        ContentResolver cR = mContext.getContentResolver();
        // FileProvider derives the type from the file's extension.
        String dataType = cR.getType(uri);
        Log.d(TAG, "=DataType:" + dataType);
        intent.setDataAndType(uri,dataType);
        return intent;
    }

    private static String GetProviderAuthority()
    {
        PackageInfo packageinfo = null;
        try {
            // GET_PROVIDERS is needed to fill packageinfo.providers.
            packageinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PROVIDERS);
            // The first provider whose class is a FileProvider wins. If none match, or the
            // package lookup fails, the default authority is used.
            for (ProviderInfo provider : packageinfo.providers) {
                // isAssignableFrom also matches subclasses of FileProvider, and Class.forName
                // loads the class named in the manifest.
                if (FileProvider.class.isAssignableFrom(Class.forName(provider.name))) {
                    return provider.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_ATHORITY;
    }
}
