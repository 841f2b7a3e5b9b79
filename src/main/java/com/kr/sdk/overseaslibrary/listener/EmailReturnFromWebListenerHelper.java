/*
 * Holds one process-wide EmailReturnFromWebListener in a static field; each set replaces the
 * previous one, and the getter returns null until one is set.
 */
package com.kr.sdk.overseaslibrary.listener;

public class EmailReturnFromWebListenerHelper {

    private EmailReturnFromWebListenerHelper() {

    }

    private static EmailReturnFromWebListener sEmailReturnFromWebListener;

    public static void setEmailReturnFromWebListener(EmailReturnFromWebListener emailReturnFromWebListener) {
        sEmailReturnFromWebListener = emailReturnFromWebListener;
    }

    public static EmailReturnFromWebListener getEmailReturnFromWebListener() {
        return sEmailReturnFromWebListener;
    }

    public interface EmailReturnFromWebListener {

        void onResult(String mail);
    }
}
