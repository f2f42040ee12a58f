/*
 * Abstract base that hides, shows and toggles visibility for an activity around an anchor view.
 * getInstance always returns a SystemUiHiderHoneycomb, whatever flags are given. Subclasses
 * implement setup, isVisible, hide and show, and toggle chooses between hide and show from
 * isVisible.
 */
package com.torbelio.notamseurope.util;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiHider {    
    public static final int FLAG_FULLSCREEN = 0x2;
    public static final int FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES = 0x1;
    /**
     * 0x6 contains the 0x2 bit of FLAG_FULLSCREEN, so any bitwise test for fullscreen also passes
     * when this flag is set.
     */
    public static final int FLAG_HIDE_NAVIGATION = 0x6;

    protected Activity mActivity;
    protected View mAnchorView;
    protected int mFlags;
    protected OnVisibilityChangeListener mOnVisibilityChangeListener = sDummyListener;
    /**
     * Shared no-op listener; because it is static, it exists before the instance field above is
     * initialized from it.
     */
    private static OnVisibilityChangeListener sDummyListener = new OnVisibilityChangeListener() {
        @Override
        public void onVisibilityChange(boolean visible) {
        }
    };

    public static SystemUiHider getInstance(Activity activity, View anchorView,
            int flags) {
    	// The flags are passed through unchanged, and no check selects a different subclass.
    	return new SystemUiHiderHoneycomb(activity, anchorView, flags);
    }

    protected SystemUiHider(Activity activity, View anchorView, int flags) {
        mActivity = activity;
        mAnchorView = anchorView;
        mFlags = flags;
    }

    public abstract void setup();

    public abstract boolean isVisible();

    public abstract void hide();

    public abstract void show();

    public void toggle() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    public interface OnVisibilityChangeListener {
        public void onVisibilityChange(boolean visible);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        // A null argument resets the listener to the no-op, so mOnVisibilityChangeListener is
        // never null and subclasses can call it directly.
        if (listener == null) {
            listener = sDummyListener;
        }

        mOnVisibilityChangeListener = listener;
    }
}
