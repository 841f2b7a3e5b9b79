package com.kr.libcommon.announcement;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.kr.libcommon.listener.IOpenPostWebViewListener;
import com.kr.libcommon.listener.IinitializePostWebViewListener;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libnetwork.ApiResponse;
import com.kr.libnetwork.ApiService;
import com.kr.libnetwork.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Game announcements: a list file on the CDN names the announcement page and the current
 * announcements; the SDK remembers per player which of them were read and tells the game whether
 * unread ones are left (the red dot).
 * <p>
 * init gets {"playerId","serverId","language","cdn":[...]}. Each cdn entry is the full address of
 * the list file; they are tried in order until one answers a JSON object
 * {"url": "&lt;page address&gt;", "list": [{"id": "..."}, ...]}. The init listener then gets
 * (0, {"showRed": true|false}), again whenever the red dot may have changed (role update, page
 * closed); a failure gives (-1, message).
 * <p>
 * The page is opened with the query parameters playerId, serverId, language, type and extend.
 * When it shows, it gets the unread ids through its "redPoint" handler; it reports the ids the
 * player has read with save_redPoint.
 */
public class AnnouncementManager {

    private static final String TAG = "AnnouncementManager";
    private static final String SP_KEY_READ_IDS = "KR_ANNOUNCEMENT_READ_IDS_";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = -1;

    private volatile boolean mInitialed = false;
    private IinitializePostWebViewListener mInitListener;
    private String mPlayerId = "";
    private String mServerId = "";
    private String mLanguage = "";
    private String mPageUrl;
    private final List<String> mIds = new ArrayList<>();
    private final Set<String> mReadIds = new LinkedHashSet<>();

    private AnnouncementManager() {
    }

    private static class SingletonHolder {
        private static final AnnouncementManager INSTANCE = new AnnouncementManager();
    }

    public static AnnouncementManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True once a list file was loaded.
     */
    public boolean isInitialed() {
        return mInitialed;
    }

    public void init(String json, IinitializePostWebViewListener listener) {
        List<String> cdnList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            synchronized (this) {
                mInitListener = listener;
                mPlayerId = object.optString("playerId");
                mServerId = object.optString("serverId");
                mLanguage = object.optString("language");
                loadReadIds();
            }
            org.json.JSONArray cdnArray = object.optJSONArray("cdn");
            if (cdnArray != null) {
                for (int i = 0; i < cdnArray.length(); i++) {
                    String cdn = cdnArray.optString(i);
                    if (!TextUtils.isEmpty(cdn)) {
                        cdnList.add(cdn);
                    }
                }
            }
        } catch (JSONException e) {
            CpLogger.e(TAG, "init error: " + e.getMessage());
            notifyResult(listener, CODE_FAILED, "invalid announcement data");
            return;
        }
        if (cdnList.isEmpty()) {
            notifyResult(listener, CODE_FAILED, "no announcement cdn address");
            return;
        }
        fetchList(cdnList, 0, listener);
    }

    /**
     * Tries the cdn addresses one after the other until one gives a usable list.
     */
    private void fetchList(final List<String> cdnList, final int index, final IinitializePostWebViewListener listener) {
        if (index >= cdnList.size()) {
            CpLogger.e(TAG, "announcement list not available from any cdn");
            notifyResult(listener, CODE_FAILED, "announcement list not available");
            return;
        }
        final String address = cdnList.get(index);
        ApiService.<com.alibaba.fastjson.JSONObject>notHostget(address)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(ApiResponse<com.alibaba.fastjson.JSONObject> response) {
                        if (applyList(response.body)) {
                            CpLogger.i(TAG, "announcement list loaded from " + address);
                            callbackCpShowRed();
                        } else {
                            CpLogger.e(TAG, "unusable announcement list from " + address);
                            fetchList(cdnList, index + 1, listener);
                        }
                    }

                    @Override
                    public void onError(ApiResponse<com.alibaba.fastjson.JSONObject> response) {
                        CpLogger.e(TAG, "announcement list from " + address + " failed: " + response.message);
                        fetchList(cdnList, index + 1, listener);
                    }
                });
    }

    private synchronized boolean applyList(com.alibaba.fastjson.JSONObject body) {
        if (body == null) {
            return false;
        }
        String url = body.getString("url");
        JSONArray list = body.getJSONArray("list");
        if (TextUtils.isEmpty(url) || list == null) {
            return false;
        }
        mPageUrl = url;
        mIds.clear();
        for (int i = 0; i < list.size(); i++) {
            com.alibaba.fastjson.JSONObject item = list.getJSONObject(i);
            String id = item == null ? null : item.getString("id");
            if (!TextUtils.isEmpty(id)) {
                mIds.add(id);
            }
        }
        mInitialed = true;
        return true;
    }

    /**
     * Tells the game through the init listener whether unread announcements are left.
     */
    public void callbackCpShowRed() {
        final IinitializePostWebViewListener listener;
        final boolean showRed;
        synchronized (this) {
            listener = mInitListener;
            showRed = !getUnreadIds().isEmpty();
        }
        JSONObject result = new JSONObject();
        try {
            result.put("showRed", showRed);
        } catch (JSONException e) {
            CpLogger.e(TAG, e.getMessage());
        }
        notifyResult(listener, CODE_SUCCESS, result.toString());
    }

    /**
     * Opens the announcement page over the game. json: {"playerId","language","extend",
     * "gameOrientation" ("0" landscape, "1" portrait),"type"}.
     */
    public void openWebView(String json, final IOpenPostWebViewListener listener) {
        final String pageUrl;
        final String serverId;
        final String initLanguage;
        synchronized (this) {
            pageUrl = mPageUrl;
            serverId = mServerId;
            initLanguage = mLanguage;
        }
        if (!mInitialed || TextUtils.isEmpty(pageUrl)) {
            notifyOpen(listener, CODE_FAILED, "announcement not initialized");
            return;
        }
        final Activity activity = CommonManager.getInstance().getGameActivity();
        if (activity == null) {
            notifyOpen(listener, CODE_FAILED, "Activity is null.");
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            notifyOpen(listener, CODE_FAILED, "invalid announcement data");
            return;
        }
        String language = object.optString("language");
        Uri.Builder builder = Uri.parse(pageUrl).buildUpon();
        appendParam(builder, "playerId", object.optString("playerId"));
        appendParam(builder, "serverId", serverId);
        appendParam(builder, "language", TextUtils.isEmpty(language) ? initLanguage : language);
        appendParam(builder, "type", object.optString("type"));
        appendParam(builder, "extend", object.optString("extend"));
        // Same values as ActivityInfo: 0 landscape, 1 portrait.
        int orientation = "0".equals(object.optString("gameOrientation")) ? 0 : 1;

        OpenKrWebViewUtil.openAnnouncementKrWebView(activity, View.GONE, orientation, "",
                builder.build().toString(), "", throwable -> {
                    CpLogger.e(TAG, "open announcement failed: " + throwable.getMessage());
                    notifyOpen(listener, CODE_FAILED, String.valueOf(throwable.getMessage()));
                    return true;
                });
        notifyOpen(listener, CODE_SUCCESS, "");
    }

    /**
     * The page reports announcements the player has read.
     */
    public synchronized void updateAnnouncementContentWithRedIds(String[] ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (id != null && !TextUtils.isEmpty(id.trim())) {
                mReadIds.add(id.trim());
            }
        }
        SpUtils.putValue(SP_KEY_READ_IDS + mPlayerId, TextUtils.join(",", mReadIds));
    }

    /**
     * The announcement page was closed: the red dot may have changed.
     */
    public void webDismiss() {
        callbackCpShowRed();
    }

    /**
     * The announcement page shows: returns the unread ids, comma separated ("" when none), for its
     * "redPoint" handler.
     */
    public synchronized String webOnPageShowSuccess() {
        return TextUtils.join(",", getUnreadIds());
    }

    private List<String> getUnreadIds() {
        List<String> unread = new ArrayList<>();
        for (String id : mIds) {
            if (!mReadIds.contains(id)) {
                unread.add(id);
            }
        }
        return unread;
    }

    private void loadReadIds() {
        mReadIds.clear();
        String saved = SpUtils.getString(SP_KEY_READ_IDS + mPlayerId, "");
        if (!TextUtils.isEmpty(saved)) {
            mReadIds.addAll(Arrays.asList(saved.split(",")));
        }
    }

    private static void appendParam(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    private static void notifyResult(final IinitializePostWebViewListener listener, final int code, final String result) {
        if (listener != null) {
            ThreadManager.runOnUiThread(() -> listener.onPostWebViewData(code, result));
        }
    }

    private static void notifyOpen(final IOpenPostWebViewListener listener, final int code, final String result) {
        if (listener != null) {
            ThreadManager.runOnUiThread(() -> listener.onPostWebViewData(code, result));
        }
    }
}
