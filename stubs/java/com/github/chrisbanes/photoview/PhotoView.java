/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves.
 * An image view that reports a tap outside the displayed photo (or on a view without one)
 * to its OnOutsidePhotoTapListener; no zooming.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean tapping;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                break;
            // This stub reports the outside tap as soon as the finger lifts. The library's
            // PhotoView reports it from its gesture detector only once a single tap is confirmed,
            // after the double-tap wait.
            case MotionEvent.ACTION_UP:
                if (tapping && outsidePhotoTapListener != null
                        && Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop
                        && !photoContains(event.getX(), event.getY())) {
                    outsidePhotoTapListener.onOutsidePhotoTap(this);
                }
                tapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                break;
            default:
                break;
        }
        return handled || outsidePhotoTapListener != null;
    }

    /** Whether the point (in view coordinates) lies on the drawable as it is displayed. */
    private boolean photoContains(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        RectF shown = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft() - getScrollX(), getPaddingTop() - getScrollY());
        return shown.contains(x, y);
    }
}
