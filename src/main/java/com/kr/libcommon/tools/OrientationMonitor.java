/*
 * Tracks device rotation as one of four coarse orientation codes and tells registered listeners
 * when the code changes. start wraps the platform OrientationEventListener, whose callback maps
 * sensor degrees into the static orientation fields and calls notifyChanged when the code differs
 * from the last one. register and unregister edit the shared listener list under the class lock.
 * All state lives in static fields, so there is one monitor per process, and the getters only
 * follow the device after start has run.
 */
package com.kr.libcommon.tools;

import android.app.Activity;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state and methods; the private constructor blocks instances.
 */
public class OrientationMonitor {

    private OrientationMonitor() {
    }

    /**竖屏*/
    public static final int ORIENTATION_PORTRAIT = 101;
    /**竖反屏*/
    public static final int ORIENTATION_PORTRAIT_REVERSE = 102;
    /**横屏*/
    public static final int ORIENTATION_LANDSCAPE = 103;
    /**横反屏*/
    public static final int ORIENTATION_LANDSCAPE_REVERSE = 104;

    private static OrientationEventListener sOrientationListener;
    /**
     * Every orientation field starts as landscape, so before the first sensor reading the getters
     * report landscape, and the first non-landscape reading counts as a change.
     */
    private static int sCurOrientation = ORIENTATION_LANDSCAPE;
    /**
     * Updated only in the two landscape ranges, so it keeps the last landscape side while the
     * device is held upright.
     */
    private static int sCurLandscapeOrientation = ORIENTATION_LANDSCAPE;
    private static int sLastOrientation = ORIENTATION_LANDSCAPE;
    private static final List<OrientationListener> sOrientationListeners = new ArrayList<>();
    public static void start(final Activity activity) {
        // Disables any earlier sensor listener first, so calling start again leaves only one
        // listener active.
        stop();

        sOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Negative values mean the platform cannot tell the orientation, for example when
                // the device lies flat, so the last state is kept.
                if (orientation < 0) {
                    return;
                }
                // Buckets the 0 to 359 degree reading into 90-degree sectors centred on 0, 90, 180
                // and 270: 90 gives LANDSCAPE_REVERSE, 200 gives PORTRAIT_REVERSE, 270 gives
                // LANDSCAPE, and 330 wraps back to PORTRAIT.
                if (orientation <= 45) {
                    sCurOrientation = ORIENTATION_PORTRAIT;
                } else if (orientation <= 135) {
                    sCurOrientation = ORIENTATION_LANDSCAPE_REVERSE;
                    sCurLandscapeOrientation = ORIENTATION_LANDSCAPE_REVERSE;
                } else if (orientation <= 225) {
                    sCurOrientation = ORIENTATION_PORTRAIT_REVERSE;
                } else if (orientation <= 315) {
                    sCurOrientation = ORIENTATION_LANDSCAPE;
                    sCurLandscapeOrientation = ORIENTATION_LANDSCAPE;
                } else {
                    sCurOrientation = ORIENTATION_PORTRAIT;
                }
                // Listeners hear only about sector changes, with the previous code first;
                // sLastOrientation is updated after they return.
                if (sCurOrientation != sLastOrientation) {
                    notifyChanged(sLastOrientation, sCurOrientation);
                    sLastOrientation = sCurOrientation;
                }
            }
        };

        try {
            // If the device cannot report orientation, the listener is created but never enabled,
            // so the fields keep their last values.
            if (sOrientationListener.canDetectOrientation()) {
                sOrientationListener.enable();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private static synchronized void notifyChanged(int oldOrientation, int curOrientation) {
        if(sOrientationListeners.isEmpty()){
            return;
        }
        // Iterates a copy so a listener may register or unregister during its callback without
        // disturbing the loop; callbacks run while the class lock is held.
        for (OrientationListener listener : new ArrayList<>(sOrientationListeners)) {
            listener.onChanged(oldOrientation, curOrientation);
        }
    }

    /**
     * 当前屏幕方向
     * @return 方向
     */
    public static int getCurOrientation() {
        return sCurOrientation;
    }

    /**
     * 当前屏幕横屏方向
     * @return 方向
     */
    public static int getCurLandscapeOrientation() {
        return sCurLandscapeOrientation;
    }

    /**
     * Ignores null and a listener already in the list, so each listener is called at most once per
     * change.
     */
    public static synchronized void register(OrientationListener listener) {
        if(listener == null){
            return;
        }
        if(sOrientationListeners.contains(listener)){
            return;
        }
        sOrientationListeners.add(listener);
    }

    public static synchronized void unregister(OrientationListener listener) {
        sOrientationListeners.remove(listener);
    }

    public static void stop() {
        if (sOrientationListener != null) {
            // The field is cleared only after disable returns; if disable throws, the old listener
            // stays referenced.
            try {
                sOrientationListener.disable();
                sOrientationListener = null;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    public interface OrientationListener {
        void onChanged(int oldOrientation, int curOrientation);
    }
}
