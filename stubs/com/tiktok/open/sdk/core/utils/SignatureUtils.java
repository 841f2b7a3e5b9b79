// Stand-in for the TikTok open SDK's signature check (the SDK talks to the TikTok app, which is not
// here): compares the installed package's signing certificates, hex-encoded, with the expected one.
package com.tiktok.open.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureUtils {
    public static final SignatureUtils INSTANCE = new SignatureUtils();

    private SignatureUtils() {
    }

    /**
     * True when the package is installed and one of its signatures equals the hex certificate.
     */
    public boolean validateSign(Context context, String packageName, String signature) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature sig : info.signatures) {
                if (sig.toCharsString().equalsIgnoreCase(signature)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
