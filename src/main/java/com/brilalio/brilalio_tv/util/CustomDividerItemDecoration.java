/*
 * Draws a one-pixel gray line under each RecyclerView row. getItemOffsets reserves the space below
 * every item, and onDraw paints into that gap with the Paint built once in the constructor.
 */
package com.brilalio.brilalio_tv.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_HEIGHT = 1;
    private final Paint paint;

    public CustomDividerItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.colorGray));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so rows are pushed apart by DIVIDER_HEIGHT pixels and
        // nothing else moves.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the padded width. For example, width 400 with 16 px padding on each side
        // draws from x 16 to 384.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding bottomMargin puts the line below the margin, inside the reserved offset,
            // rather than over the row.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + DIVIDER_HEIGHT, paint);
        }
    }
}
