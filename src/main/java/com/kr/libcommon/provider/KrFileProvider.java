/*
 * Builds content URIs for files through a FileProvider whose authority is the package name plus
 * ".krprovider". That authority must match the provider declared in the manifest.
 */
package com.kr.libcommon.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class KrFileProvider extends FileProvider {

    public static Uri genUriForFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".krprovider", file);
    }

}
