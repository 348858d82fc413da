/*
 * A ViewPager whose touch handling can be switched off through setPagingEnabled. Paging starts
 * enabled; while it is off, the pager neither intercepts nor handles touches, so child views still
 * receive them.
 */
package com.brilalio.brilalio_tv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomUnSwipeViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomUnSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled, super is never called, so no drag can start.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
