package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for RangeBar (com.appyvet.rangebar): a bar with two pins on whole-number ticks from the
 * layout's tickStart to its tickEnd; the pins' values are read as text.
 */
public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0, tickEnd = 5, left, right;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("tickStart")) tickStart = attrs.getAttributeFloatValue(i, tickStart);
            if (attrs.getAttributeName(i).equals("tickEnd")) tickEnd = attrs.getAttributeFloatValue(i, tickEnd);
        }
        left = tickStart;
        right = tickEnd;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing here handles touch, so unlike the library's bar the pins can't be dragged and move
     * only through setRangePinsByValue.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue < tickStart || rightPinValue > tickEnd || leftPinValue > rightPinValue)
            throw new IllegalArgumentException("Pins outside " + tickStart + ".." + tickEnd);
        left = leftPinValue;
        right = rightPinValue;
        invalidate();
        if (listener != null)
            listener.onRangeChangeListener(this, Math.round(left - tickStart), Math.round(right - tickStart),
                    getLeftPinValue(), getRightPinValue());
    }

    public String getLeftPinValue() {
        return String.valueOf(Math.round(left));
    }

    public String getRightPinValue() {
        return String.valueOf(Math.round(right));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, width = getWidth() - 2 * y;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(y / 4);
        canvas.drawLine(y, y, y + width, y, paint);
        paint.setColor(Color.rgb(233, 30, 99));
        float x1 = y + width * (left - tickStart) / (tickEnd - tickStart), x2 = y + width * (right - tickStart) / (tickEnd - tickStart);
        canvas.drawLine(x1, y, x2, y, paint);
        canvas.drawCircle(x1, y, y / 2, paint);
        canvas.drawCircle(x2, y, y / 2, paint);
    }
}
