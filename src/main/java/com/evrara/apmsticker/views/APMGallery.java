/*
 * Gallery that takes over horizontal drags from its child views and never scrolls by fling
 * velocity. Movement is compared with the system touch slop measured from the last down point.
 * Vertical-dominant moves are left to the children.
 */
package com.evrara.apmsticker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

/**
 * Gallery class that allows to disable fling (swipe) feature
 */
public class APMGallery extends Gallery {

    private final int touchSlop;
    private float downX;
    private float downY;

    /**
     * Instantiates a new Gallery with fling disabled.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public APMGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean retour = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Forwarding the down event lets the gallery record the start of the gesture even
                // when a child later receives the events.
                onTouchEvent(event);
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // With a slop of 16, a move from (0,0) to (5,30) is vertical and beyond the slop,
                // so it is not intercepted.
                if (Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX) && Math.abs(event.getY() - downY) > touchSlop) {
                    retour = false;
                } else if (Math.abs(event.getX() - downX) > touchSlop) {
                    // A move from (0,0) to (30,5) passes the slop horizontally, so the gallery
                    // claims the gesture.
                    retour = true;
                }
                break;
        }

        return retour;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false keeps a swipe from scrolling by its velocity.
        return false;
    }
}
