package com.torbelio.notamseurope.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system UI through the anchor view's system UI visibility flags. The
 * listener is told once per change, whether hide()/show() or the system caused it.
 */
public class SystemUiHiderHoneycomb extends SystemUiHider {
    private int mShowFlags;
    private int mHideFlags;
    /**
     * Flags that mean "hidden" when the system reports the visibility back.
     */
    private int mTestFlags;
    private boolean mVisible = true;

    public SystemUiHiderHoneycomb(Activity activity, View anchorView, int flags) {
        super(activity, anchorView, flags);

        mShowFlags = View.SYSTEM_UI_FLAG_VISIBLE;
        mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mTestFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

        if ((mFlags & FLAG_FULLSCREEN) != 0) {
            mHideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // 0x6 tam olarak bakılır, yalnız FLAG_FULLSCREEN navigasyonu gizlemez
        boolean navGizle = (mFlags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION;
        if (navGizle) {
            mHideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            mTestFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // içerik sistem çubuklarının altına yerleşsin, gizle/göster sırasında kaymasın
        if ((mFlags & FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES) != 0) {
            int yerlesim = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (navGizle) {
                yerlesim |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            mShowFlags |= yerlesim;
            mHideFlags |= yerlesim;
        }
    }

    @Override
    public void setup() {
        mAnchorView.setOnSystemUiVisibilityChangeListener(mSystemUiVisibilityChangeListener);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void hide() {
        mAnchorView.setSystemUiVisibility(mHideFlags);
        gorunurlukDegisti(false);
    }

    @Override
    public void show() {
        mAnchorView.setSystemUiVisibility(mShowFlags);
        gorunurlukDegisti(true);
    }

    /* yalnızca gerçek bir değişiklikte dinleyiciye haber ver */
    private void gorunurlukDegisti(boolean visible) {
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        mOnVisibilityChangeListener.onVisibilityChange(visible);
    }

    private final View.OnSystemUiVisibilityChangeListener mSystemUiVisibilityChangeListener =
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int vis) {
                    gorunurlukDegisti((vis & mTestFlags) == 0);
                }
            };
}
