/*
 * Tracks how many SDK business flows currently cover the game and reports focus changes to
 * KrListenerManager as JSON. increaseBizCount and decreaseBizCount share bizCount and bizLinkList.
 * A callback fires only when the count goes from 0 to 1 (status "0", not focused) or back to 0
 * (status "1", focused). Both methods do nothing unless clientFocusSwitch and newClientFocusSwitch
 * are both true, and the disable flags can exclude the Login and Pay flows. The single instance is
 * created lazily through a holder class.
 */
package com.kr.libcommon.manager;

import com.kr.libcommon.tools.CpLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新实现的游戏视窗监听回调焦点信息的管理类
 *
 */
public class GameFocusManagerV2 {

    private static final String TAG = "GameFocusManagerV2";
    private static final String STATUS_NOT_FOCUS = "0";
    private static final String STATUS_FOCUS = "1";
    private static final String KEY_STATUS = "status";

    /**
     * Always changes together with bizLinkList in the two counting methods, so it equals the
     * number of names in that list.
     */
    private int bizCount;
    private boolean clientFocusSwitch;
    private boolean newClientFocusSwitch;
    private boolean disableNewClientFocusForUnionChannelLogin;
    private boolean disableNewClientFocusForUnionChannelPay;
    private List<String> bizLinkList = new ArrayList<>();

    private GameFocusManagerV2() {
    }

    public static GameFocusManagerV2 getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        static final GameFocusManagerV2 instance = new GameFocusManagerV2();
    }

    // 增加业务推入计数
    public void increaseBizCount(String bizName) {
        // A flow pushed while either switch is off is never counted, and its later decrease is
        // then ignored by the contains check.
        if (!clientFocusSwitch) {
            return;
        }
        if (!newClientFocusSwitch) {
            return;
        }

        if (shouldReject(bizName)) {
            return;
        }

        // 禁止业务重入
        if (bizLinkList.contains(bizName)) {
            CpLogger.i(TAG, "reject increaseBizCount:" + bizName + " ,禁止业务重入");
            return;
        }
        bizCount++;
        CpLogger.i(TAG, "increaseBizCount, bizCount:" + bizCount);
        bizLinkList.add(bizName);
        CpLogger.i(TAG, "increaseBizCount, bizLinkList:" + bizLinkList);

        // Only the first active flow triggers a callback; for example, Login then Pay gives counts
        // 1 and 2, and "not focused" is reported once.
        if (bizCount == 1) {
            callbackCpStatusChanged();
        }
    }

    // 减少业务推入计数
    public void decreaseBizCount(String bizName) {
        if (!clientFocusSwitch) {
            return;
        }

        if (!newClientFocusSwitch) {
            return;
        }
        if (shouldReject(bizName)) {
            return;
        }

        // Ignores a flow that was never counted, such as one that was rejected or already removed,
        // so the count cannot go below zero.
        if (bizCount == 0 || !bizLinkList.contains(bizName)) {
            return;
        }
        bizCount--;
        CpLogger.i(TAG, "decreaseBizCount, bizCount:" + bizCount);
        bizLinkList.remove(bizName);
        CpLogger.i(TAG, "decreaseBizCount, bizLinkList:" + bizLinkList);

        // With Login and Pay both counted, removing Pay leaves 1 and stays silent; removing Login
        // then reaches 0 and reports focus again.
        if (bizCount == 0) {
            callbackCpStatusChanged();
        }
    }

    /**
     * Matches the exact names "Login" and "Pay"; any other name is allowed through.
     */
    private boolean shouldReject(String bizName) {
        if (disableNewClientFocusForUnionChannelLogin && "Login".equals(bizName)) {
            CpLogger.i(TAG, "disableNewClientFocusForUnionChannelLogin 已打开，登录业务不进行回调焦点");
            return true;
        }
        if (disableNewClientFocusForUnionChannelPay && "Pay".equals(bizName)) {
            CpLogger.i(TAG, "disableNewClientFocusForUnionChannelPay 已打开，支付业务不进行回调焦点");
            return true;
        }
        return false;
    }

    /**
     * The game counts as focused only when no flow is active.
     */
    private boolean isInGame() {
        return bizCount == 0;
    }

    private void callbackCpStatusChanged() {
        CpLogger.i(TAG, "通过新实现回调焦点");
        JSONObject object;
        try {
            object = new JSONObject();
            object.put(KEY_STATUS, isInGame() ? STATUS_FOCUS : STATUS_NOT_FOCUS);
            String json = object.toString();
            KrListenerManager.getInstance().notifyGameWindowStatusChanged(json);
        } catch (Exception e) {
            CpLogger.e(TAG, e.toString());
        }
    }

    public void setClientFocusSwitch(boolean clientFocusSwitch) {
        this.clientFocusSwitch = clientFocusSwitch;
    }

    public void setNewClientFocusSwitch(boolean newClientFocusSwitch) {
        this.newClientFocusSwitch = newClientFocusSwitch;
    }

    public void setDisableNewClientFocusForUnionChannelLogin(boolean disableNewClientFocusForUnionChannelLogin) {
        this.disableNewClientFocusForUnionChannelLogin = disableNewClientFocusForUnionChannelLogin;
    }

    public void setDisableNewClientFocusForUnionChannelPay(boolean disableNewClientFocusForUnionChannelPay) {
        this.disableNewClientFocusForUnionChannelPay = disableNewClientFocusForUnionChannelPay;
    }
}
