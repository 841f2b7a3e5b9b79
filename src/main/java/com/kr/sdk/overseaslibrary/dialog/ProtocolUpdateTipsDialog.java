/*
 * Shows a notice that agreements were updated: each title from the protocols map is wrapped by
 * titleWithMark, titles are joined with a separator and placed in a template, and the message for
 * the current language is appended. Titles whose map value is a valid URL become colored,
 * clickable spans that open a web view. The left button exits the game; the right one dismisses
 * and calls AgreeUpdateListener.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.entity.KRProtocolResult;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新协议的更新提醒弹窗
 */
public class ProtocolUpdateTipsDialog extends KuroBaseDialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Keys are agreement titles and values their URLs; when null, no text or links are set and
     * only the buttons are wired.
     */
    private Map<String, String> protocols;
    private List<KRProtocolResult.ContentBean> contentList;
    private TextView tv_update;
    private Button bt_left;
    /**
     * Resource ids are stored when the buttons are found in initView and compared against the
     * clicked view's id in onClick.
     */
    private int bt_left_id;
    private Button bt_right;
    private int bt_right_id;
    private AgreeUpdateListener agreeUpdateListener;

    public ProtocolUpdateTipsDialog(Activity activity, Map<String, String> protocols, List<KRProtocolResult.ContentBean> contentList) {
        super(activity, ResourcesUtil.getStyleId(activity, "kr_DialogTheme"));
        this.activity = activity;
        this.protocols = protocols;
        this.contentList = contentList;
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_protocol_update_tips");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_update = findViewById(ResourcesUtil.getIdId(getContext(), "tv_update"));
        StringBuilder updateInfo = new StringBuilder();
        if (protocols != null) {
            Set<String> stringSet = protocols.keySet();
            // The keys are copied once into an array so the text loop and the span loop see them
            // in the same order.
            String[] names = stringSet.toArray(new String[0]);
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                updateInfo.append(titleWithMark(name));
                //如果不是最后一个
                if (i < names.length - 1) {
                    updateInfo.append(ResourcesUtil.getString(getContext(), "kr_serial_mark"));
                }
            }
            // The plain text is set first, so if building spans fails, the user still sees the
            // full message without links.
            String content = String.format(ResourcesUtil.getString(getContext(), "kr_protocol_update_dialog_content"), updateInfo) + "\n" + getUpdateMsg();
            tv_update.setText(content);

            try {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(content);
                // The link color is resolved once and captured by every span's updateDrawState.
                int linkColor = getContext().getResources().getColor(ResourcesUtil.getColorId(getContext(), "kr_text_register"));
                for (int i = 0; i < names.length; i++) {
                    //过滤掉空
                    String name = names[i];
                    //对应标题
                    String key = titleWithMark(name);
                    String value = protocols.get(name);
                    // Names without a valid URL stay as plain quoted text.
                    if (TextUtils.isEmpty(name) || !CommonUtils.isValidUrl(value)) {
                        continue;
                    }
                    // The span covers the first occurrence of the quoted title; if it is absent,
                    // indexOf gives -1, setSpan throws, and the catch below logs it, leaving the
                    // plain text.
                    int indexOfStart = content.indexOf(key);
                    int indexOfEnd = indexOfStart + key.length();
                    ClickableSpan fClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            OpenKrWebViewUtil.openNormalSdkKrWebView(activity, value, name);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //消除超链接的下划线
                            ds.setColor(linkColor);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableStringBuilder.setSpan(fClickSpan, indexOfStart, indexOfEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The true flag makes 14 a dip size, so the linked titles scale with screen
                    // density.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), indexOfStart, indexOfEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The text is reset after each span is added, so the view ends up holding
                    // every span added in this loop.
                    tv_update.setText(spannableStringBuilder);
                }
            } catch (Throwable throwable) {
                CpLogger.e(TAG, "tv_update set span error: " + throwable.getMessage());
            }
        }
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tv_update.setMovementMethod(LinkMovementMethod.getInstance());

        //去除点击时候的背景色
        tv_update.setHighlightColor(getContext().getResources().getColor(ResourcesUtil.getColorId(getContext(), "kr_transparent")));
        bt_left = findViewById(bt_left_id = ResourcesUtil.getIdId(getContext(), "bt_left"));
        bt_left.setOnClickListener(this);
        bt_right = findViewById(bt_right_id = ResourcesUtil.getIdId(getContext(), "bt_right"));
        bt_right.setOnClickListener(this);
    }

    /**
     * Returns the content of the first non-null entry whose langCode equals the current language,
     * or an empty string when none matches or the list is null or empty.
     */
    private String getUpdateMsg() {
        if (contentList == null || contentList.isEmpty()) {
            return "";
        }
        for (KRProtocolResult.ContentBean contentBean : contentList) {
            if (contentBean == null) {
                continue;
            }
            if (TextUtils.equals(contentBean.langCode, MultiLanguageUtil.getInstance().getLanguage())) {
                return contentBean.content;
            }
        }
        return "";
    }

    /**
     * 加上标签
     */
    private String titleWithMark(String text) {
        // Wraps the title using the "kr_quot_mark" format string; the same wrapped text is later
        // searched for to place its link.
        return String.format(ResourcesUtil.getString(getContext(), "kr_quot_mark"), text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 退出游戏
        if (id == bt_left_id) {
            dismiss();
            if (activity != null) {
                activity.finish();
            }
            // After finishing the activity, a registered global callback is told the game exited;
            // without one, the process ends with System.exit(0).
            if (SdkGlobalCallbackHelper.hasCallback()) {
                SdkGlobalCallbackHelper.callbackExitGameSuccess();
            } else {
                System.exit(0);
            }
        }else if(id == bt_right_id){
            // The dialog is dismissed before the listener runs, so the listener can show other UI
            // without this notice still on top.
            dismiss();
            if(agreeUpdateListener != null) agreeUpdateListener.onAgree();
        }
    }

    public void setAgreeUpdateListener(AgreeUpdateListener agreeUpdateListener) {
        this.agreeUpdateListener = agreeUpdateListener;
    }

    public interface AgreeUpdateListener{
        void onAgree();
    }
}
