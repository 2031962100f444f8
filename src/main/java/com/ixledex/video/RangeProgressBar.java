/*
 * Draws a grey track and a blue band with a circle thumb at each end, maps positions to values by
 * a fixed inset, and on touch moves whichever thumb the first touch chose.
 */
package com.ixledex.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs on one track, each a value from 0 to 100 with the first never past the second. A touch
 * takes the nearer thumb and drags it, reporting each new value to OnDataChanged.
 */
public class RangeProgressBar extends View {
    private static final float MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float firstValue = 0;
    private float secondValue = MAX;
    private boolean draggingFirst;
    private OnDataChanged onDataChanged;

    public RangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(float value) {
        firstValue = value;
        invalidate();
    }

    public float getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(float value) {
        secondValue = value;
        invalidate();
    }

    public void setOndataChanged(OnDataChanged onDataChanged) {
        this.onDataChanged = onDataChanged;
    }

    /**
     * The thumb radius is a quarter of the height, and the track is inset by one radius at each
     * side so a thumb at 0 or 100 stays inside the view.
     */
    private float thumbRadius() {
        return getHeight() / 4f;
    }

    /**
     * With width 200 and height 40, the radius is 10 and the track 180 wide, so value 50 sits at
     * 10 + 180 * 50 / 100 = 100.
     */
    private float xOf(float value) {
        return thumbRadius() + (getWidth() - 2 * thumbRadius()) * value / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(xOf(0), y, xOf(MAX), y, paint);
        paint.setColor(Color.parseColor("#3db7ff"));
        canvas.drawLine(xOf(firstValue), y, xOf(secondValue), y, paint);
        canvas.drawCircle(xOf(firstValue), y, thumbRadius(), paint);
        canvas.drawCircle(xOf(secondValue), y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - 2 * thumbRadius();
        // The inverse of xOf, clamped to 0..100: at width 200 and height 40, a touch at x = 100
        // gives (100 - 10) * 100 / 180 = 50.
        float value = Math.max(0, Math.min(MAX, (event.getX() - thumbRadius()) * MAX / track));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On a tie the second thumb is taken: with thumbs at 0 and 100, a touch at 50
                // gives 50 < 50, which is false.
                draggingFirst = value - firstValue < secondValue - value;
                // the touched thumb jumps to the touch, as a move does
            case MotionEvent.ACTION_MOVE:
                if (draggingFirst) {
                    firstValue = Math.min(value, secondValue);
                    if (onDataChanged != null) {
                        onDataChanged.onFirstDataChange(firstValue);
                    }
                } else {
                    secondValue = Math.max(value, firstValue);
                    if (onDataChanged != null) {
                        onDataChanged.onSecondDataChange(secondValue);
                    }
                }
                invalidate();
                // Claiming the down event is what makes the view receive the following moves; up
                // and cancel go to the default handling.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnDataChanged {
        void onFirstDataChange(float value);

        void onSecondDataChange(float value);
    }
}
