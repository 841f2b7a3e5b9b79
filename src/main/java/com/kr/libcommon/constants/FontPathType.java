/*
 * Source-retained int annotation limiting a font path kind to a file path (0) or an assets path
 * (1).
 */
package com.kr.libcommon.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        FontPathType.FILE_PATH,
        FontPathType.ASSETS_PATH
})
public @interface FontPathType {
    int FILE_PATH = 0;//文件路径
    int ASSETS_PATH = 1;//assets路径
}
