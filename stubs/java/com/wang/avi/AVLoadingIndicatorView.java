/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi:library), which no registry here serves.
 * A plain View: the layouts place it and the app only shows or hides it.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
