/*
 * Compound input field inflated from a named layout, holding an EditText, a clear button and a
 * show/hide password toggle with a divider. A text watcher shows the clear button whenever the
 * text is non-empty and hides it when empty. In password editing, the watcher does the same for
 * the toggle and divider. In onClick, the clear button empties the field and refocuses it. The
 * toggle flips mMode between visible and hidden input types, swaps the icon and moves the cursor
 * to the end. setInputType keeps the current typeface across input type changes.
 */
package com.kr.libcommon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kr.libcommon.tools.ResourcesUtil;

/**
 * 输入框（右侧图标可删除，可见或不可见密码）
 */
public class EditTextWithDel extends RelativeLayout implements View.OnClickListener {

    private static final int MODE_CAN_SEE = 101;    //密码可见
    private static final int MODE_CAN_NOT_SEE = 102;    //密码不可见

    private EditText mEditText;
    //清除按钮
    private View mCleanBtn;
    //密码或不可见按钮
    private ImageView mSeePswBtn;
    //密码或不可见按钮分隔线
    private View mLineView;

    /**
     * Starts hidden, matching the password input type set by setPswEditing, so the first toggle
     * click reveals the text.
     */
    private int mMode = MODE_CAN_NOT_SEE;
    //是否为编辑密码
    private boolean mPswEditing;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Views are found by name through ResourcesUtil, so the inflated layout must contain editText,
     * cleanBtn, seePswBtn and lineView. The watcher is attached before the buttons it uses are
     * looked up, so no text change may happen until init returns.
     */
    private void init(Context context) {
        int layoutId = ResourcesUtil.getLayoutId(context, "kr_view_edit_text_with_del");
        LayoutInflater.from(context).inflate(layoutId, this);

        //设置输入框背景
        int drawableId = ResourcesUtil.getDrawableId(getContext(), "kr_bg_login_input");
        setBackground(ContextCompat.getDrawable(getContext(), drawableId));

        //输入框
        int editTextId = ResourcesUtil.getIdId(context, "editText");
        mEditText = findViewById(editTextId);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility follows emptiness on every change. Outside password editing the
                // toggle and divider are never touched here, so they keep the visibility the
                // layout gave them.
                if (TextUtils.isEmpty(charSequence)) {
                    mCleanBtn.setVisibility(GONE);
                    if (mPswEditing) {
                        mSeePswBtn.setVisibility(GONE);
                        mLineView.setVisibility(GONE);
                    }
                } else {
                    mCleanBtn.setVisibility(VISIBLE);
                    if (mPswEditing) {
                        mSeePswBtn.setVisibility(VISIBLE);
                        mLineView.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //清除按钮
        int cleanBtnId = ResourcesUtil.getIdId(context, "cleanBtn");
        mCleanBtn = findViewById(cleanBtnId);
        mCleanBtn.setOnClickListener(this);

        //显示密码按钮
        int seePswBtnId = ResourcesUtil.getIdId(context, "seePswBtn");
        mSeePswBtn = findViewById(seePswBtnId);
        mSeePswBtn.setOnClickListener(this);
        //显示密码按钮分隔线
        int lineViewId = ResourcesUtil.getIdId(context, "lineView");
        mLineView = findViewById(lineViewId);
    }

    public void setHint(String hintTxt) {
        if (mEditText != null) {
            mEditText.setHint(hintTxt);
        }
    }

    /**
     * 设置EditText最大长度
     * @param maxLength 最大长度
     */
    public void setMaxLength(int maxLength) {
        // Zero or negative lengths are ignored. setFilters replaces every existing filter, so any
        // filter set earlier is dropped.
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * 设置是否是密码输入
     * @param pswEditing 是否是密码输入
     */
    public void setPswEditing(boolean pswEditing) {
        // Passing false only clears the flag; it does not restore a plain input type.
        mPswEditing = pswEditing;
        if (pswEditing) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Forces the default typeface after switching to password input, overriding the one
            // setInputType restored.
            mEditText.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setInputType(int inputType) {
        if (mEditText != null) {
            //切换输入类型可能改变字体，所以切换后恢复原字体
            Typeface typeface = mEditText.getTypeface();
            mEditText.setInputType(inputType);
            if (typeface != null) {
                mEditText.setTypeface(typeface);
            }
        }
    }

    /**
     * 获取输入框内容
     * @return 输入框内容
     */
    public String getText() {
        // Never returns null: a null Editable or any exception gives an empty string.
        String content = "";
        try {
            Editable editable = mEditText.getText();
            if (editable != null) {
                content = editable.toString();
            }
        } catch (Exception e) {
            //忽略异常，返回空字符串
        }
        return content;
    }

    /**
     * 设置输入框内容
     * @param editText 输入内容
     */
    public void setText(String editText) {
        if (mEditText != null) {
            mEditText.setText(editText);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the views found in init.
        if (view == mCleanBtn) {
            mEditText.setText("");
            mEditText.requestFocus();
        } else if (view == mSeePswBtn) {//暗码/明码
            int seePswDrawableId;
            // Each click flips mMode and pairs the input type with its icon. Visible uses plain
            // TYPE_CLASS_TEXT, while hidden adds TYPE_TEXT_VARIATION_PASSWORD.
            if (mMode == MODE_CAN_SEE) {
                mMode = MODE_CAN_NOT_SEE;
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                seePswDrawableId = ResourcesUtil.getDrawableId(getContext(), "kr_ic_can_not_see_psw");
            } else {
                mMode = MODE_CAN_SEE;
                setInputType(InputType.TYPE_CLASS_TEXT);
                seePswDrawableId = ResourcesUtil.getDrawableId(getContext(), "kr_ic_can_see_psw");
            }
            mSeePswBtn.setImageResource(seePswDrawableId);
            // Places the cursor after the last character once the input type has changed.
            mEditText.setSelection(getText().length());
        }
    }
}
