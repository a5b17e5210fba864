/*
 * A white, full-screen, touch-focusable container with a 25 dp close button pinned 10 dp from the
 * top-right corner. Neither the button nor the back key removes anything here; both only call the
 * optional MAdvertiseCloseListener, so the owner decides what closing does. The listener may be
 * null, in which case the button does nothing and back is still swallowed.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltebex.util.MNGUtils;

public class MAdvertiseClosableContainer extends RelativeLayout {
    private Context                mContext;
    private MAdvertiseCloseListener mCloseListener;

    public MAdvertiseClosableContainer(Context context, MAdvertiseCloseListener mCloseListener) {
        super(context);
        mContext = context;
        this.mCloseListener = mCloseListener;
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // Focus in touch mode lets the container receive key events, which the back handling below
        // depends on.
        setFocusableInTouchMode(true);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        MAdvertiseCloseButton closeButton = new MAdvertiseCloseButton(mContext, 25);
        LayoutParams closelayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int myPixels = (int) MNGUtils.convertDpToPixel(10, mContext);
        closelayout.setMargins(0, myPixels, myPixels, 0);
        closelayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closelayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCloseListener != null) {
                    mCloseListener.onCloseClick();
                }
            }
        });
        addView(closeButton, closelayout);
    }

    /**
     * Callback fired by the close button and by back key releases; the owner is responsible for
     * removing the container.
     */
    public interface MAdvertiseCloseListener {
        void onCloseClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed in every case. Above API 19 only ACTION_UP fires the listener,
        // so one press gives exactly one onCloseClick instead of two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // the back key is ignored on API 19 and below
            if (android.os.Build.VERSION.SDK_INT > 19 && mCloseListener != null
                    && event.getAction() == KeyEvent.ACTION_UP) {
                mCloseListener.onCloseClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
