/*
 * Nested constant groups: package IDs, the SDK directory name, and integer SDK error codes
 * numbered 1 to 3.
 */
package com.kr.libcommon.constants;

public interface KrConst {

    interface PkgId {
        String AKI_GOOGLE = "A1723";// 国际版google pkgId
        String AKI_JINLIU = "A1763";// 金流 pkgId
    }

    interface File {
        String KR_SDK_DIR = "krsdk";
    }

    interface SdkErrorCode {
        int GEE_GUARD_CRASH = 1;
        int KR_CHECK_BOX_HIGHLIGHT_ERROR = 2;
        int LANGUAGE_ERROR = 3;
    }
}
