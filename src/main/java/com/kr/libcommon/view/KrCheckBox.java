/*
 * Checkbox row made of an image used as the tick and a protocol text view whose titled segments
 * become clickable links. The checked state lives in mIsChecked and is shown by swapping two
 * drawables. setCheckWithListener notifies both listeners, while setChecked changes state
 * silently. Tapping the image toggles through setCheckWithListener. setProtocolText builds a
 * spannable string with a ClickableSpan over the first occurrence of each link title, then enables
 * link movement and a transparent highlight.
 */
package com.kr.libcommon.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.kr.libcommon.constants.KrConst;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.PixUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.TouchUtil;

import java.util.List;

/**
 * 隐私政策复选框
 */
public class KrCheckBox extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "KrCheckBox";

    private ImageView mCheckBoxIv;
    private AutoShrinkTextView mProtocolTv;

    /**
     * The only record of the checked state; the image is updated alongside it but never read back.
     */
    private boolean mIsChecked = false;

    private OnProtocolClickListener mOnProtocolClickListener;
    private CheckBoxClickListener mCheckBoxClickListener;

    public KrCheckBox(Context context) {
        super(context);
        init();
    }

    public KrCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KrCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int layoutId = ResourcesUtil.getLayoutId(getContext(), "kr_view_check_box");
        LayoutInflater.from(getContext()).inflate(layoutId, this);

        // 10 dp of padding on the left, top and bottom but none on the right; the same 10 dp is
        // added to the tick's touch area.
        int viewPadding = PixUtils.dp2px(10);
        setPadding(viewPadding, viewPadding, 0, viewPadding);

        //复选框
        int checkBoxIvId = ResourcesUtil.getIdId(getContext(), "checkBoxIv");
        mCheckBoxIv = findViewById(checkBoxIvId);
        mCheckBoxIv.setOnClickListener(this);
        TouchUtil.expendTouchArea(mCheckBoxIv, viewPadding);

        //服务协议
        int protocolTvId = ResourcesUtil.getIdId(getContext(), "protocolTv");
        mProtocolTv = findViewById(protocolTvId);
    }

    /**
     * 设置复选框是否选中,会触发接口回调
     * @param isChecked 是否选中
     */
    public void setCheckWithListener(boolean isChecked) {
        // State and icon change before the listeners run, so both see isChecked() already updated.
        // OnProtocolClickListener is called before CheckBoxClickListener, and either may be null.
        mIsChecked = isChecked;
        int imageId = ResourcesUtil.getDrawableId(getContext(), isChecked ? "kr_check_box_check" : "kr_check_box_uncheck");
        mCheckBoxIv.setImageResource(imageId);
        if (mOnProtocolClickListener != null) {
            mOnProtocolClickListener.onCheckBoxClick(isChecked);
        }
        if (mCheckBoxClickListener != null) {
            mCheckBoxClickListener.onCheckBoxClick(isChecked);
        }
    }

    /**
     * 设置复选框是否选中,不会触发接口
     * @param isChecked 是否选中
     */
    public void setChecked(boolean isChecked) {
        // Same state and icon update as setCheckWithListener, but with no callbacks, for
        // programmatic changes.
        mIsChecked = isChecked;
        int imageId = ResourcesUtil.getDrawableId(getContext(), isChecked ? "kr_check_box_check" : "kr_check_box_uncheck");
        mCheckBoxIv.setImageResource(imageId);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setText(CharSequence text) {
        mProtocolTv.setText(text);
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        mProtocolTv.setMovementMethod(movementMethod);
    }

    public void setHighlightColor(int color) {
        mProtocolTv.setHighlightColor(color);
    }

    public void setOnProtocolClickListener(OnProtocolClickListener onProtocolClickListener) {
        mOnProtocolClickListener = onProtocolClickListener;
    }

    public void setCheckBoxClickListener(CheckBoxClickListener checkBoxClickListener) {
        mCheckBoxClickListener = checkBoxClickListener;
    }

    /**
     * links must be non-null. Null entries and entries with an empty title or link are skipped.
     * The spans respond to taps only because LinkMovementMethod is set after setText at the end.
     */
    public void setProtocolText(String protocolText, List<ProtocolLink> links) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(protocolText);
        int textColor = getContext().getResources().getColor(
                ResourcesUtil.getColorId(getContext(), "kr_text_register"));
        for (ProtocolLink protocolLink : links) {
            if (protocolLink != null) {
                if (TextUtils.isEmpty(protocolLink.title) || TextUtils.isEmpty(protocolLink.link)) {
                    continue;
                }
                // The span captures protocolLink itself, so a later setTitle changes the title
                // reported on click but not the text range already marked.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // All protocol spans share one throttle key, so a quick second tap on any
                        // link is ignored.
                        if (FastClickChecker.isFast("KEY_PROTOCOL")) {
                            return;
                        }
                        if (mOnProtocolClickListener != null) {
                            mOnProtocolClickListener.onProtocolClick(protocolLink.title, protocolLink.link);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        //设置字体颜色
                        ds.setColor(textColor);
                        ds.setUnderlineText(false); //去除超链接的下划线
                    }
                };
                try {
                    int startPos = protocolText.indexOf(protocolLink.title);
                    int endPos = startPos + protocolLink.title.length();
                    // INCLUSIVE_EXCLUSIVE: text inserted at the span start joins the span, while
                    // text inserted at the end does not.
                    spannableBuilder.setSpan(clickableSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    CpLogger.e(TAG, "set clickableSpan error:" + e.getMessage());
                    EventsReportedUtil.getInstance().sdk_error(KrConst.SdkErrorCode.KR_CHECK_BOX_HIGHLIGHT_ERROR, e.getMessage());
                }
            }
        }

        setText(spannableBuilder);
        //设置超链接可以点击
        setMovementMethod(LinkMovementMethod.getInstance());
        //设置选中的字体背景透明
        int transparentColorId = ResourcesUtil.getColorId(getContext(), "kr_transparent");
        setHighlightColor(getContext().getResources().getColor(transparentColorId));
    }

    @Override
    public void onClick(View v) {
        if (v == mCheckBoxIv) {
            // Tapping the tick toggles the state and notifies both listeners.
            setCheckWithListener(!isChecked());
        }
    }

    /**
     * Receives only tick changes made through setCheckWithListener or a tap.
     */
    public interface CheckBoxClickListener {
        /**
         * 复选框点击
         * @param isChecked 是否选中
         */
        void onCheckBoxClick(boolean isChecked);
    }

    /**
     * Receives link clicks with the title and link of the tapped ProtocolLink, plus the same tick
     * changes as CheckBoxClickListener.
     */
    public interface OnProtocolClickListener {
        /**
         * 协议点击变更
         * @param title 协议标题
         * @param url 协议链接
         */
        void onProtocolClick(String title, String url);

        /**
         * 勾选点击变更
         * @param isChecked 是否选中
         */
        void onCheckBoxClick(boolean isChecked);
    }

    /**
     * Pairs the title searched for in the protocol text with the link passed to onProtocolClick;
     * only the title can change after construction.
     */
    public static final class ProtocolLink {
        private String title;
        private final String link;

        public ProtocolLink(String title, String link) {
            this.title = title;
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
