/*
 * Lets a player log back in with a previously used account. The constructor copies the given
 * users. initView then sorts them newest first by lastLoginTime, keeps at most MAX_HISTORY,
 * preselects the newest and shows its name and avatar, or jumps straight to the Kuro login dialog
 * if the list is empty. Tapping the account row opens a dropdown popup over the same list, where a
 * choice replaces mCurrentUser. The login button auto-logs in with mCurrentUser, the other button
 * opens normal login, and close cancels login. onKrResume reloads the list from SdkUserTable, so
 * deletions made elsewhere show up.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PopupWindowLocationHelper;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.overseaslibrary.adapter.HistoryListAdapter;
import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;
import com.kr.sdk.tools.AvatarHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.tools.UsernameUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryLoginDialog extends KuroBaseDialog implements View.OnClickListener {
    //最大展示的历史登录列表的记录数目
    private static final int MAX_HISTORY = 10;

    /**
     * Used as a multiplier of the account row's height for the popup. MAX_SHOW_ACCOUNT truncates
     * it to 3, so the fixed height only applies from 4 accounts up.
     */
    private static final float MULTIPLE_HEIGHT = 3.7f; // 点击后的弹框，需要显示 3 个半 选项。此处为 3.7 次 ListView 的 itemView 高度

    //ListView展示的最大记录显示条数，更多的记录需要滑动显示
    //不超过该条数时，高度为WRAP_CONTENT
    private static final int MAX_SHOW_ACCOUNT = (int) MULTIPLE_HEIGHT;

    /**
     * This list is the single source for the header, the popup adapter and item clicks. Reloads
     * and trims change its contents in place rather than swapping the object.
     */
    private final ArrayList<SdkUser> mSdkUsers = new ArrayList<>();

    private TextView mUsernameTv;
    private ImageView mArrowIv;
    private ImageView mHeadIv;

    private View mCloseBtn;
    private View mLoginBtn;
    private View mAccountView;
    private View mOtherLoginBtn;

    /**
     * Always set from mSdkUsers after sorting (index 0) or from a popup choice. It is the account
     * used by the login button.
     */
    private SdkUser mCurrentUser;

    public static void show(Activity activity, SdkUser[] loginUsers) {
        HistoryLoginDialog historyLoginDialog = new HistoryLoginDialog(activity, loginUsers);
        historyLoginDialog.addStack();
        historyLoginDialog.show();
    }

    /**
     * loginUsers must not be null, since Collections.addAll iterates it. Its order does not matter
     * because initView sorts the list.
     */
    public HistoryLoginDialog(Context context, SdkUser[] loginUsers) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
        Collections.addAll(mSdkUsers, loginUsers);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_history_login");
    }

    @Override
    protected void initView() {
        // With no saved accounts, the method returns before any view is wired, so
        // refreshUserInfoUI never runs without a current user.
        if (mSdkUsers.isEmpty()) {
            closeDialog();
            KuroLoginDialog.showKuroLoginDialog(getContext());
            return;
        }
        // 头像、邮箱、点击弹出展开栏布局
        sortUserList(); // 对用户列表进行排序
        // After sorting in descending order, index 0 is the most recently logged-in account.
        mCurrentUser = mSdkUsers.get(0);

        findViewByIdRes("iv_goback").setVisibility(View.GONE); // 隐藏返回按钮

        mCloseBtn = findViewByIdRes("iv_close");
        mCloseBtn.setOnClickListener(this);

        mLoginBtn = findViewByIdRes("btn_login");
        mLoginBtn.setOnClickListener(this);

        mHeadIv = findViewByIdRes("iv_head");
        mUsernameTv = findViewByIdRes("tv_user_name");

        mAccountView = findViewByIdRes("currentAccoutView");
        mAccountView.setOnClickListener(this);

        mOtherLoginBtn = findViewByIdRes("tv_other_account");
        mOtherLoginBtn.setOnClickListener(this);

        mArrowIv = findViewByIdRes("kr_item_down");
        refreshUserInfoUI();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onKrResume() {
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        // Reads every saved user on a worker thread, using the game activity as context, and
        // handles the result in the UI-thread runnable.
        ThreadManager.execute(new ThreadManager.WorkThreadRunnable<Object, SdkUser[]>() {
            @Override
            public SdkUser[] runExecute(Object o) {
                return SdkUserTable.getInstance(activity).getAllSdkUsers();
            }
        }, new ThreadManager.UiThreadRunnable<SdkUser[]>() {
            @Override
            public void onResult(SdkUser[] users) {
                // If every account has been removed, this dialog gives way to the standard login
                // dialog.
                if (users == null || users.length == 0) {
                    closeDialog();
                    SDKLogin.getInstance().showLoginDialog(activity);
                    return;
                }
                // The list is refilled, re-sorted and re-trimmed exactly as in initView, and the
                // selection resets to the newest account.
                mSdkUsers.clear();
                Collections.addAll(mSdkUsers, users);
                sortUserList(); // 对用户列表进行排序
                mCurrentUser = mSdkUsers.get(0);
                refreshUserInfoUI();
            }
        });
    }

    private void refreshUserInfoUI() {
        String usernameForShow = UsernameUtil.getUsernameForShow(mCurrentUser);
        mUsernameTv.setText(usernameForShow);
        // The avatar is chosen from the account's loginType.
        AvatarHelper.setLoginAvatar(mHeadIv, mCurrentUser.loginType);
    }

    @Override
    public void onClick(View v) {
        // All buttons share one debounce key, so a tap on any button shortly after another tap is
        // dropped.
        if (FastClickChecker.isFast("KEY_BTN_HISTORY_LOGIN_DIALOG")) {
            return;
        }
        if (v == mCloseBtn) {
            closeDialog();
            KuroLoginManger.onLoginCancel();
        } else if (v == mAccountView) {
            showPopupWindow();
        } else if (v == mLoginBtn) {
            Activity topActivity = ContextUtil.getActivityFromContext(getContext());
            SDKLogin.getInstance().autoLogin(topActivity, mCurrentUser);
        } else if (v == mOtherLoginBtn) {
            Activity topActivity = ContextUtil.getActivityFromContext(getContext());
            if (topActivity != null) {
                SDKLogin.getInstance().showNormalLoginDialog(topActivity);
            }
        }
    }

    private void showPopupWindow() {
        // No popup is built if the hosting activity is already finishing or gone.
        if (ContextUtil.checkActivityDead(getContext())) {
            return;
        }

        View contentView = getLayoutInflater().inflate(
                ResourcesUtil.getLayoutId(getContext(), "kr_layout_login_popwindow"), null, false);
        int width = mAccountView.getWidth();
        // With more than 3 accounts, the popup height is 3.7 rows. For example, a 100 px account
        // row with 5 accounts gives (int)(100 * 3.7) = 370 px and the rest scroll. With 3 or fewer
        // accounts the popup wraps its content.
        int height = mSdkUsers.size() > MAX_SHOW_ACCOUNT ? (int) (mAccountView.getHeight() * MULTIPLE_HEIGHT) : ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);

        ListView listView = contentView.findViewById(ResourcesUtil.getIdId(getContext(), "listView"));
        HistoryListAdapter mAdapter = new HistoryListAdapter(mSdkUsers);
        listView.setAdapter(mAdapter);
        //历史账号点击事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mCurrentUser = mSdkUsers.get(position);
            refreshUserInfoUI();
            popupWindow.dismiss();
        });

        //弹窗关闭时，恢复向下箭头
        popupWindow.setOnDismissListener(() -> {
            // Whether dismissed by a choice or by touching outside, the arrow goes back to
            // pointing down.
            int kr_item_down = ResourcesUtil.getDrawableId(getContext(), "kr_item_down");
            mArrowIv.setImageResource(kr_item_down);
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The helper computes the offsets and the popup is shown from its callback, anchored below
        // the account row.
        PopupWindowLocationHelper.getCorrectLocation(mAccountView, (x, y) -> {
            popupWindow.showAsDropDown(mAccountView, x, y, Gravity.CENTER);
        });
        // The arrow flips to up as soon as showing is requested.
        int kr_item_up = ResourcesUtil.getDrawableId(getContext(), "kr_item_up");
        mArrowIv.setImageResource(kr_item_up);
        mAdapter.setHistoryPopWindow(popupWindow);
    }

    private void sortUserList() {
        // With 0 or 1 entries there is nothing to sort or trim.
        if (mSdkUsers.size() <= 1) {
            return;
        }
        try {
            //按 lastLoginTime 降序排序
            Collections.sort(mSdkUsers, (o1, o2) -> Long.compare(o2.lastLoginTime, o1.lastLoginTime));
            //最多只保留 MAX_HISTORY 条最近登录的账号
            if (mSdkUsers.size() > MAX_HISTORY) {
                // subList is a view backed by mSdkUsers, so it is copied before clear. For
                // example, 12 sorted accounts keep the 10 newest. Any exception is logged and the
                // list is left as it stands.
                List<SdkUser> list = mSdkUsers.subList(0, MAX_HISTORY);
                List<SdkUser> sdkUsers = new ArrayList<>(list);
                mSdkUsers.clear();
                mSdkUsers.addAll(sdkUsers);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // recordShow fires each time the window is attached, reporting this screen's display
        // separately.
        super.onAttachedToWindow();
        // 历史账号界面show 单独上报
        EventsReportedUtil.getInstance().recordShow();
    }
}
