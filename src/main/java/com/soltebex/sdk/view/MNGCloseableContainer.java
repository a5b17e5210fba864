package com.soltebex.sdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.views.MAdvertiseClosableContainer;

/**
 * The sdk layer's closable container: MAdvertiseClosableContainer (white, its close button at the
 * top right, the one MNGAdClosePosition) with a CloseListener set after construction. Added views
 * go below the close button, so it stays on top and can be touched.
 */
public class MNGCloseableContainer extends MAdvertiseClosableContainer {

    public interface CloseListener {
        void onClose();
    }

    private final CloseForwarder mCloseForwarder;

    public MNGCloseableContainer(Context context, MNGAdClosePosition closePosition) {
        this(context, new CloseForwarder());
    }

    private MNGCloseableContainer(Context context, CloseForwarder closeForwarder) {
        super(context, closeForwarder);
        mCloseForwarder = closeForwarder;
    }

    public void setOnCloseListener(CloseListener closeListener) {
        mCloseForwarder.mCloseListener = closeListener;
    }

    public void setVisibility(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, 0, params);
    }

    private static class CloseForwarder implements MAdvertiseCloseListener {
        private CloseListener mCloseListener;

        @Override
        public void onCloseClick() {
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
        }
    }
}
