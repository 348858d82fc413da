/*
 * Stand-in for PhotoView's OnOutsidePhotoTapListener (com.github.chrisbanes:PhotoView),
 * which no registry here serves.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    /** A tap on the view outside the displayed photo. */
    void onOutsidePhotoTap(ImageView imageView);
}
