package com.kr.libcommon.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests.
 * <pre>
 * XXPermissions.with(activity).permission(CAMERA).request(onPermission);
 * </pre>
 * Permissions already held are answered at once. Otherwise the system dialog is shown through a
 * headless fragment added to the activity, which receives the result, so the host activity need
 * not forward onRequestPermissionsResult. Exactly one OnPermission method is called per request:
 * hasPermission(granted, true) when all are held, hasPermission(granted, false) when only some
 * are, noPermission(denied, never) when none are; never is true when the system will not ask
 * again for at least one of them.
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Adds one permission to the request; may be chained.
     */
    public XXPermissions permission(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = getDeniedPermissions(mActivity, mPermissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.hasPermission(new ArrayList<>(mPermissions), true);
            }
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 permissions are granted at install time and cannot be asked for.
            deliver(mActivity, mPermissions, denied, callback);
            return;
        }
        PermissionFragment.request(mActivity, mPermissions, callback);
    }

    /**
     * True when every given permission is held.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(permission);
        }
        return getDeniedPermissions(context, list).isEmpty();
    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions by hand.
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void deliver(Activity activity, List<String> requested, List<String> denied, OnPermission callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
        } else if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        } else {
            boolean never = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                never = true;
            } else {
                for (String permission : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                        break;
                    }
                }
            }
            callback.noPermission(denied, never);
        }
    }

    /**
     * Invisible fragment that asks for the permissions once and removes itself on the answer.
     */
    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 0x3A1;

        private List<String> mPermissions;
        private OnPermission mCallback;
        private boolean mRequested = false;

        static void request(Activity activity, List<String> permissions, OnPermission callback) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.mPermissions = new ArrayList<>(permissions);
            fragment.mCallback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across configuration changes so the answer still reaches the callback.
            setRetainInstance(true);
            if (mPermissions == null) {
                // Re-created by the system without a request to serve.
                remove();
                return;
            }
            if (!mRequested) {
                mRequested = true;
                requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            OnPermission callback = mCallback;
            mCallback = null;
            remove();
            if (activity == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            if (grantResults == null || grantResults.length == 0) {
                // The request was interrupted: nothing was granted.
                denied.addAll(mPermissions);
            } else {
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }
            }
            deliver(activity, mPermissions, denied, callback);
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
