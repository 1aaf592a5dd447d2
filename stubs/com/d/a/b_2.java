package com.d.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration
 * (com.yqritc.recyclerviewflexibledivider): a line under each row. Its a_2 is the Builder:
 * a(int) = color, c(int) = sizeResId, b(int, int) = marginResId, b() = build.
 */
public class b_2 extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size, marginLeft, marginRight;

    private b_2(int color, int size, int marginLeft, int marginRight) {
        paint.setColor(color);
        this.size = size;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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

    public static class a_2 {
        private final Context context;
        private int color, size = 1, marginLeft, marginRight;

        public a_2(Context context) {
            this.context = context;
        }

        /** color */
        public a_2 a(int color) {
            this.color = color;
            return this;
        }

        /** sizeResId */
        public a_2 c(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /** marginResId */
        public a_2 b(int leftMarginResId, int rightMarginResId) {
            marginLeft = context.getResources().getDimensionPixelSize(leftMarginResId);
            marginRight = context.getResources().getDimensionPixelSize(rightMarginResId);
            return this;
        }

        /** build */
        public b_2 b() {
            return new b_2(color, size, marginLeft, marginRight);
        }
    }
}
