/*
 * A full-screen overlay layout that adds itself straight to the window manager as a system alert
 * window, with a close button meant for the top-right corner. show() returns early on API 23+ when
 * overlay permission is missing. Otherwise, if the context is an Activity, it records whether that
 * Activity's window was not fullscreen, forces fullscreen, then adds the view. remove() takes the
 * view off the window manager and clears fullscreen only when show() was the one that set it. The
 * close button and the back key both go through remove(), and isOnScreen follows attach and
 * remove.
 */
package com.soltebex.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.soltebex.util.MNGUtils;

public class MAdvertiseBaseDebugView extends RelativeLayout {
    protected MAdvertiseCloseButton mCloseButton;
    protected WindowManager         mManager;
    protected Context               mContext;
    /**
     * True when show() found the Activity window without FLAG_FULLSCREEN, so remove() knows the
     * flag was added by this view and must be cleared again.
     */
    private boolean                 mClearFlag;
    private boolean                 isOnScreen;

    public MAdvertiseBaseDebugView(Context context) {
        super(context);
        mContext = context;
        mManager = MNGUtils.getWindowManager(mContext);
        // The 25 dp close button is created and wired here but never added to this layout;
        // subclasses place it in their own hierarchy.
        mCloseButton = new MAdvertiseCloseButton(mContext, 25);
        LayoutParams closelayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closelayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closelayout.setMargins(0, (int) MNGUtils.convertDpToPixel(5, mContext), (int) MNGUtils.convertDpToPixel(5, mContext), 0);
        closelayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mCloseButton.setLayoutParams(closelayout);
        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                remove();
            }
        });
    }

    /**
     * add the view to the screen
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void show() {
        // Without overlay permission on API 23+ nothing is added and nothing is logged, so
        // isOnScreen stays false.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(mContext)) {
                return;
            }
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // This overrides the CENTER gravity set above, so the window is laid out with TOP gravity.
        params.gravity = Gravity.TOP;

        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            Window window = activity.getWindow();
            // For example, window flags 0x0 give 0 after the mask, so mClearFlag is true; flags
            // that already include FLAG_FULLSCREEN give false, and remove() leaves the window
            // fullscreen.
            mClearFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mManager.addView(this, params);
    }

    public void remove() {
        mManager.removeView(this);
        isOnScreen = false;
        // The Activity cast is reached only when mClearFlag is true, and show() sets that only for
        // an Activity context.
        if (mClearFlag) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key closes the overlay and is consumed, so it does not reach the window
        // underneath.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            remove();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOnScreen = true;
    }

    /**
     * get the Status of the view
     * 
     * @return true while the view is attached to the window
     */
    public boolean isOnScreen() {
        return isOnScreen;
    }
}
