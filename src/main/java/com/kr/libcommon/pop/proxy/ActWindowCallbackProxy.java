/*
 * Wraps the window callback of an Activity. Each key event is first offered to an interceptor,
 * which may consume it. Every other Window.Callback method, and any key event left unconsumed,
 * goes unchanged to the wrapped callback, and that callback's return value is passed back as is.
 * The wrapped callback is read from the window once, in the constructor. If this proxy is built
 * after another proxy was already set on the window, it wraps that proxy, so both interceptors run
 * in turn, newest first.
 */
package com.kr.libcommon.pop.proxy;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Window.Callback installed on an Activity's window (see ViewBackPressManager) so that a view
 * shown over the content can take key events, the back key above all, before the Activity does.
 * Every call goes on to the window's callback found at construction (normally the Activity).
 */
public class ActWindowCallbackProxy implements Window.Callback {

    /**
     * Consulted first for each key event; returning true consumes the event.
     */
    public interface KeyEventInterceptor {
        /**
         * Receives both the down and the up event of each key press, so an interceptor that acts
         * on back should check the action to act only once.
         */
        boolean intercept(KeyEvent event);
    }

    /**
     * Never null after construction, so none of the forwarding methods check it.
     */
    private final Window.Callback mOrigin;
    private final KeyEventInterceptor mInterceptor;

    public ActWindowCallbackProxy(Activity activity, KeyEventInterceptor interceptor) {
        Window window = activity.getWindow();
        Window.Callback origin = window != null ? window.getCallback() : null;
        // Without a window or an existing callback the Activity itself is the target, since
        // Activity implements Window.Callback.
        this.mOrigin = origin != null ? origin : activity;
        // May be null, and dispatchKeyEvent then forwards every event.
        this.mInterceptor = interceptor;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true skips mOrigin entirely, so neither the Activity's key handling nor its
        // back handling ever sees the event.
        if (mInterceptor != null && mInterceptor.intercept(event)) {
            return true;
        }
        return mOrigin.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut key events are not offered to the interceptor and always reach mOrigin.
        return mOrigin.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are never intercepted; only dispatchKeyEvent consults mInterceptor.
        return mOrigin.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return mOrigin.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return mOrigin.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mOrigin.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return mOrigin.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return mOrigin.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return mOrigin.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mOrigin.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mOrigin.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        mOrigin.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        mOrigin.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are forwarded, so the Activity still sees them while the proxy is
        // installed.
        mOrigin.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        mOrigin.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        mOrigin.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        mOrigin.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return mOrigin.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return mOrigin.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return mOrigin.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return mOrigin.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        mOrigin.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        mOrigin.onActionModeFinished(mode);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        mOrigin.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * Like every method after dispatchKeyEvent, this is a pure pass-through with no added
     * behaviour.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        mOrigin.onPointerCaptureChanged(hasCapture);
    }
}
