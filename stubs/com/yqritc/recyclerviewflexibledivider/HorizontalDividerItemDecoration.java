package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration: a line under each row. */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size, marginLeft, marginRight;

    private HorizontalDividerItemDecoration(int color, int size, int marginLeft, int marginRight) {
        paint.setColor(color);
        this.size = size;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last included, gets the gap and line, while the library leaves the last
        // row bare unless showLastDivider() is set.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft() + marginLeft, child.getBottom(), child.getRight() - marginRight,
                    child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Without color(), the line is drawn with color 0, which is fully transparent, while the
         * library falls back to the theme's list divider.
         */
        private int color, size = 1, marginLeft, marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public Builder marginResId(int leftMarginResId, int rightMarginResId) {
            marginLeft = context.getResources().getDimensionPixelSize(leftMarginResId);
            marginRight = context.getResources().getDimensionPixelSize(rightMarginResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(color, size, marginLeft, marginRight);
        }
    }
}
