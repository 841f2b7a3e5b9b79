/*
 * Has the same single method signature as IOpenPostWebViewListener: an int state plus a result
 * string.
 */
package com.kr.libcommon.listener;

public interface IinitializePostWebViewListener {

    void onPostWebViewData(int state, String result);

}
