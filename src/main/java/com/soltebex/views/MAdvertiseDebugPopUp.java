/*
 * A debug menu shown as two system alert windows: a half-transparent full-screen background layer,
 * and above it a wrap-content card. The card holds a title, a close button and two buttons that
 * open the placement debug view or the mediation settings view. show() checks overlay permission
 * first. On API 23+ it opens the system permission screen, if the context is an Activity, and
 * returns without showing. Below 23 it logs and returns if the manifest permission is missing.
 * remove() detaches both windows. Touches outside the card and the back key close the menu, except
 * the first back press after a child view was opened.
 */
package com.soltebex.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.util.MAdvertiseDebug;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGUtils;

import java.util.Queue;

public class MAdvertiseDebugPopUp extends RelativeLayout {
    /**
     * Set to the simple class name in the constructor and used as the log tag.
     */
    protected String               TAG;
    private Context                mContext;
    private WindowManager          mManager;
    private RelativeLayout         mBackgroundView;
    private RelativeLayout         mContainerLayout;
    /**
     * The same queue reference is handed to every placement debug view opened from the menu.
     */
    private Queue<MAdvertiseDebug> mPlacements;
    private MAdvertiseSettingsView mSettingsView;
    private MAdvertisePlacementDebugView mDebugView;
    private boolean                isOnScreen;
    /**
     * Set when a child view is opened and cleared by the next back key, which is then passed on
     * instead of closing the menu.
     */
    private boolean                isOtherViewOnScreen = false;  

    /**
     * Constructor
     * 
     * @param context the context used to build and show the views
     * @param mPlacementDebugList the placements to display in the debug view
     */
    public MAdvertiseDebugPopUp(Context context, Queue<MAdvertiseDebug> mPlacementDebugList) {
        super(context);
        TAG = MAdvertiseDebugPopUp.class.getSimpleName();
        mContext = context;
        mPlacements = mPlacementDebugList;
        mManager = MNGUtils.getWindowManager(mContext);
        // The child views, including mBackgroundView, must exist before show() or remove() can add
        // or remove them.
        createView();
    }

    /**
     * Hide the view from the screen
     */
    public void remove() {
        // Both windows must be attached, which is true only after show() got past its permission
        // checks.
        mManager.removeView(this);
        mManager.removeView(mBackgroundView);
        isOnScreen = false;
    }

    /**
     * add the view to the screen
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void show() {
        MNGDebugLog.d(TAG, "show");
        if (android.os.Build.VERSION.SDK_INT >= 23) {

            // Empty branch: with permission granted, execution falls through to adding the
            // windows.
            if (Settings.canDrawOverlays(mContext)) {
            } else {
                // Only starts the permission request and stops; nothing in this class calls show()
                // again once permission is granted.
                getDrawOverlayPermission();
                return;
            }
        } else {
            // Below API 23 the overlay right comes from the manifest, so a missing permission only
            // logs an error.
            if (!checkDrawOverlayPermission()) {
                MNGDebugLog.e(TAG, "missing <uses-permission android:name=\"android.permission.SYSTEM_ALERT_WINDOW\" />"
                                + " in manifest.xml ");
                return;
            }
        }
        WindowManager.LayoutParams backgroundparams = new WindowManager.LayoutParams();
        backgroundparams.gravity = Gravity.CENTER;
        backgroundparams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        backgroundparams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        backgroundparams.width = LayoutParams.MATCH_PARENT;
        backgroundparams.height = LayoutParams.MATCH_PARENT;
        // Window alpha 0.5 makes the full-screen background layer half transparent.
        backgroundparams.alpha = 0.5f;
        // The background window is added before the card window, so the card is stacked above it.
        mManager.addView(mBackgroundView, backgroundparams);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Wrap content here; the card's height is fixed at 250 dp by createView.
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;

        mManager.addView(this, params);
    }

    /****  create the main view *****/
    private void createView() {

        // Left empty: its only job is to be the full-screen background window.
        mBackgroundView = new RelativeLayout(mContext);

        mContainerLayout = new RelativeLayout(mContext);
        mContainerLayout.setBackgroundColor(Color.WHITE);
        mContainerLayout.setAlpha(1);

        TextView text = new TextView(mContext);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setText("MAdvertise Debug Mode");
        text.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0, 0);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(CENTER_HORIZONTAL);
        text.setLayoutParams(lp);

        mContainerLayout.addView(text);

        LinearLayout debugLayout = new LinearLayout(mContext);
        debugLayout.setGravity(Gravity.CENTER);
        debugLayout.setOrientation(LinearLayout.HORIZONTAL);
        Button debugButton = new Button(mContext);
        debugButton.setText("Debug Placements");
        debugButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        debugButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                debugPlacementClickProcess();

            }
        });

        Button settings = new Button(mContext);
        settings.setText("Mediation Settings");
        settings.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        settings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                settingsClickProcess();
            }
        });

        debugLayout.addView(debugButton);
        debugLayout.addView(settings);
        RelativeLayout.LayoutParams debugLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        debugLP.addRule(ALIGN_PARENT_BOTTOM);
        debugLP.setMargins(0, 0, 0, (int) MNGUtils.convertDpToPixel(30, mContext));
        mContainerLayout.addView(debugLayout, debugLP);

        // The card takes the full width, a fixed 250 dp height, and is centered.
        LayoutParams mainContainerlayout = new LayoutParams(LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(250, mContext));
        mainContainerlayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        // Close button sits 5 dp in from the card's top-right corner and closes the whole menu,
        // not only the card.
        MAdvertiseCloseButton closeButton = new MAdvertiseCloseButton(mContext, 25);
        LayoutParams closelayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closelayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closelayout.setMargins(0, (int) MNGUtils.convertDpToPixel(5, mContext), (int) MNGUtils.convertDpToPixel(5, mContext), 0);
        closelayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closelayout);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                remove();
            }
        });
        mContainerLayout.addView(closeButton);
        
        addView(mContainerLayout, mainContainerlayout);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        mContainerLayout.getGlobalVisibleRect(frame);
        // Any touch outside the container's visible rectangle closes both windows and is consumed;
        // touches inside continue to the buttons.
        if (!(event.getX() >= frame.left && event.getX() <= frame.right &&
              event.getY() <= frame.bottom && event.getY() >= frame.top)) {
            // if the touch is out of bounds, close everything
            remove();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // For example, open settings and press back: the flag is cleared and the event is
            // passed on; a second back press then reaches the else branch and removes the menu.
            if (isOtherViewOnScreen) {
                isOtherViewOnScreen = false;
                //don't stop the back event for the debug menu, just close the current view
                return super.dispatchKeyEvent(event);
            } else {
                remove();
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void settingsClickProcess() {
        // A settings view still on screen is removed before a new one is built, so repeated clicks
        // do not stack copies.
        if(mSettingsView!=null && mSettingsView.isOnScreen()){
            mSettingsView.remove();
        }
        mSettingsView = new MAdvertiseSettingsView(mContext);
        mSettingsView.show();
        // Marks that a child view is open so the next back key does not close the menu.
        isOtherViewOnScreen = true;
    }

    private void debugPlacementClickProcess() {
        // Same replace-before-create rule as for the settings view.
        if(mDebugView!=null && mDebugView.isOnScreen()){
            mDebugView.remove();
        }
        mDebugView = new MAdvertisePlacementDebugView(mContext, mPlacements);
        mDebugView.show();
        isOtherViewOnScreen = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOnScreen = true;
    }

    /***
     * get the draw overlay permission for API 23+
     */
    @SuppressLint("InlinedApi")
    private void getDrawOverlayPermission() {
        // Request code 1 is used, and only an Activity context can start the request; with any
        // other context this method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(mContext)) {
            MNGDebugLog.d(TAG, "request Draw Overlay Permission");
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
                            + mContext.getPackageName()));
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        }
    }

    private boolean checkDrawOverlayPermission() {
        // Used only below API 23, where SYSTEM_ALERT_WINDOW is granted from the manifest at
        // install time.
        return (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED);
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
