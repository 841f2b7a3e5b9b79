/*
 * Declares the view and presenter contract for the preamble code login screen, whose view only
 * closes loading.
 */
package com.kr.sdk.feature.preamblecode;

public interface PreambleCodeContract {
    interface View {
        void closeLoading();
    }

    interface Presenter {
        void login(String userName, String password);

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
