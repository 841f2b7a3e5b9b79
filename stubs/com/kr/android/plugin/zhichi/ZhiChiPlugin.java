// Stand-in for the ZhiChi customer-service chat plug-in (a separate vendor module wrapping an
// outside chat service) that ZhiChiPluginHelper loads by name: openChat shows a plain chat dialog
// with what it was handed (user, role, scene, extra fields) where the player can write messages;
// nothing is sent anywhere. The unread-message listener is answered with the number of messages
// the plug-in holds (0 at start) through KRSDKManager.notifyCustomerServiceUnreadMessageUpdate.
package com.kr.android.plugin.zhichi;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.feature.customerservice.ICustomerServicePlugin;
import com.kr.sdk.tools.KRSDKManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhiChiPlugin implements ICustomerServicePlugin {
    private static final String TAG = "ZhiChiPlugin";

    private final List<String> mMessages = new ArrayList<>();
    private boolean mUnreadListenerSet;

    /**
     * Reads the chat service's app key and host from the SDK config; the stand-in only logs them.
     */
    @Override
    public void init(Activity activity) {
        ConfingInfo config = CommonUtils.getConfig();
        String appKey = config == null ? null : config.getKrZhiChiAppKey();
        String apiHost = config == null ? null : config.getKrZhiChiApiHost();
        CpLogger.i(TAG, "init appKey: " + appKey + " apiHost: " + apiHost);
    }

    @Override
    public void setupUnreadMessageListener() {
        int count;
        synchronized (this) {
            mUnreadListenerSet = true;
            count = mMessages.size();
        }
        KRSDKManager.getInstance().notifyCustomerServiceUnreadMessageUpdate(count);
    }

    @Override
    public synchronized void resetUnreadMessageListener() {
        mUnreadListenerSet = false;
    }

    @Override
    public void openChat(Activity activity, CustomerServiceParams params) {
        CpLogger.i(TAG, "openChat " + params);
        activity.runOnUiThread(() -> showChatDialog(activity, params));
    }

    /**
     * The messages belong to the user who logs out, so they are dropped with the listener.
     */
    @Override
    public synchronized void onLogout() {
        mMessages.clear();
        mUnreadListenerSet = false;
    }

    private void showChatDialog(Activity activity, CustomerServiceParams params) {
        if (activity.isFinishing()) {
            return;
        }
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView info = new TextView(activity);
        info.setText(describe(params));
        root.addView(info);

        TextView transcript = new TextView(activity);
        transcript.setPadding(0, padding, 0, padding);
        transcript.setText(transcriptText());
        root.addView(transcript);

        EditText input = new EditText(activity);
        input.setHint("Message");
        root.addView(input);

        Button send = new Button(activity);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            addMessage(text);
            input.setText("");
            transcript.setText(transcriptText());
        });
        root.addView(send);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(root);
        new AlertDialog.Builder(activity)
                .setTitle("Customer service")
                .setView(scrollView)
                .setNegativeButton("Close", null)
                .show();
    }

    private void addMessage(String text) {
        int count;
        boolean notify;
        synchronized (this) {
            mMessages.add(text);
            count = mMessages.size();
            notify = mUnreadListenerSet;
        }
        if (notify) {
            KRSDKManager.getInstance().notifyCustomerServiceUnreadMessageUpdate(count);
        }
    }

    private synchronized String transcriptText() {
        if (mMessages.isEmpty()) {
            return "No messages yet.";
        }
        StringBuilder text = new StringBuilder();
        for (String message : mMessages) {
            text.append("Me: ").append(message).append('\n');
        }
        return text.toString().trim();
    }

    private static String describe(CustomerServiceParams params) {
        StringBuilder text = new StringBuilder();
        String cuid = KRSDKManager.getInstance().getCuid();
        text.append("User: ").append(TextUtils.isEmpty(cuid) ? "-" : cuid)
                .append(params.getIsLogin() == CustomerServiceParams.IsLogin.YES ? " (logged in)" : " (not logged in)")
                .append('\n');
        RoleInfo role = params.getRoleInfo();
        if (role != null) {
            text.append("Role: ").append(role.getRoleName()).append(" (").append(role.getRoleId()).append(")")
                    .append(", level ").append(role.getRoleLevel())
                    .append(", server ").append(role.getServerName()).append(" (").append(role.getServerId()).append(")")
                    .append('\n');
        }
        text.append("Scene: ").append(params.getFrom())
                .append(params.isLandscape() ? ", landscape" : ", portrait");
        String extendsInfo = params.getExtendsInfo();
        if (!TextUtils.isEmpty(extendsInfo)) {
            text.append('\n').append(describeExtendsInfo(extendsInfo));
        }
        return text.toString();
    }

    /**
     * {"data":[{"key","label","value"}]} is shown as one "label: value" line per item; anything
     * else is shown as it is.
     */
    private static String describeExtendsInfo(String extendsInfo) {
        try {
            JSONArray data = new JSONObject(extendsInfo).getJSONArray("data");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String label = item.optString("label");
                if (TextUtils.isEmpty(label)) {
                    label = item.optString("key");
                }
                if (i > 0) {
                    text.append('\n');
                }
                text.append(label).append(": ").append(item.optString("value"));
            }
            return text.toString();
        } catch (JSONException e) {
            return extendsInfo;
        }
    }
}
