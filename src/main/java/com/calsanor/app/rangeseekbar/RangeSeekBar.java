/*
 * Draws a line with two draggable thumbs and turns touches into a selected sub-range of a numeric
 * range. The selection lives in two fractions shared by touch handling, drawing and the getters.
 * Touches convert screen x to a fraction, onDraw converts fractions back to x, and the getters map
 * fractions onto the current range. setRangeValues must come before any getter, move or lift,
 * because the fraction-to-value mapping reads the range without a null check.
 */
package com.calsanor.app.rangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A bar with two thumbs that select a sub-range of [min, max]. The thumbs are kept as fractions
 * 0..1 of the range and handed out as values of the range's own Number type. A touch drags the
 * nearer thumb, which cannot pass the other one (the setters do not hold them apart, so callers
 * may set min and max in either order). While it moves, a context that is a
 * RangeSeekBarTouchListener gets the values; when the finger lifts, the change listener gets them.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final Bitmap thumbImage;
    private final Bitmap thumbPressedImage;
    private final Bitmap thumbDisabledImage;
    private final int lineColor;
    private final int rangeColor;
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    /**
     * Three density-independent pixels expressed in screen pixels: at density 2 the line is 6 px
     * thick.
     */
    private final float lineHeight;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Fractions of the range, kept between 0 and 1; the defaults select the whole range.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private int pressedThumb = NO_THUMB;
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * @param lineColor  colour of the whole line
     * @param rangeColor colour of the line between the two thumbs
     */
    public RangeSeekBar(Context context, Bitmap thumbImage, Bitmap thumbPressedImage, Bitmap thumbDisabledImage,
            int lineColor, int rangeColor) {
        super(context);
        this.thumbImage = thumbImage;
        this.thumbPressedImage = thumbPressedImage;
        this.thumbDisabledImage = thumbDisabledImage;
        this.lineColor = lineColor;
        this.rangeColor = rangeColor;
        thumbHalfWidth = thumbImage.getWidth() / 2f;
        thumbHalfHeight = thumbImage.getHeight() / 2f;
        lineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * The selection keeps its fractions, not its values: a min thumb at 0.25 reads 25 on a 0..100
     * range and 50 after switching to 0..200.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * The value is clamped to 0..1 but not checked against the max thumb: on a 10..50 range, 60
     * gives 1.25, which is stored as 1.
     */
    public void setSelectedMinValue(T value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, valueToNormalized(value)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, valueToNormalized(value)));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With both thumbs at fraction 1, the tie rule below picks the min thumb, which
                // can still move left; with both at 0, it picks the max thumb, which can move
                // right.
                float toMin = Math.abs(x - normalizedToScreen(normalizedMinValue));
                float toMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
                // Thumbs on one spot: take the one that has room to move away from the nearer end.
                if (toMin < toMax || (toMin == toMax && normalizedMinValue > 0.5d)) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                setPressed(true);
                // Stops a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(x);
                // intValue truncates toward zero, so this listener gets whole numbers even for a
                // Double range: 12.9 arrives as 12.
                if (getContext() instanceof RangeSeekBarTouchListener) {
                    ((RangeSeekBarTouchListener) getContext()).OnTouchSeekBar(
                            getSelectedMinValue().intValue(), getSelectedMaxValue().intValue());
                }
                break;
            case MotionEvent.ACTION_UP:
                // The lift position is applied before pressedThumb is cleared, since
                // trackTouchEvent moves nothing once it is NO_THUMB.
                trackTouchEvent(x);
                pressedThumb = NO_THUMB;
                setPressed(false);
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            // A cancelled gesture keeps the values reached by earlier moves but does not call the
            // change listener.
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NO_THUMB;
                setPressed(false);
                invalidate();
                break;
        }
        return true;
    }

    private void trackTouchEvent(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == MIN_THUMB) {
            // Clamping to the other thumb lets the two thumbs meet at one value but never swap;
            // screenToNormalized has already bounded value to 0..1.
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (pressedThumb == MAX_THUMB) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200 px is used only when the parent leaves the width unspecified; otherwise the given
        // size is taken as is, even under AT_MOST.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The height is the thumb image's height, reduced to the parent's limit: a 48 px thumb
        // under a 40 px limit gets 40.
        int height = thumbImage.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        lineRect.set(thumbHalfWidth, centerY - lineHeight / 2, getWidth() - thumbHalfWidth, centerY + lineHeight / 2);
        canvas.drawRect(lineRect, paint);

        paint.setColor(rangeColor);
        lineRect.left = minX;
        lineRect.right = maxX;
        canvas.drawRect(lineRect, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == MIN_THUMB);
        drawThumb(canvas, maxX, centerY, pressedThumb == MAX_THUMB);
    }

    private void drawThumb(Canvas canvas, float x, float centerY, boolean pressed) {
        Bitmap image = !isEnabled() ? thumbDisabledImage : pressed ? thumbPressedImage : thumbImage;
        canvas.drawBitmap(image, x - thumbHalfWidth, centerY - thumbHalfHeight, paint);
    }

    /**
     * Maps a fraction onto the span left after half a thumb at each side: with width 400 and half
     * width 20, 0.5 gives 20 + 0.5 × 360 = 200.
     */
    private float normalizedToScreen(double normalized) {
        return (float) (thumbHalfWidth + normalized * (getWidth() - 2 * thumbHalfWidth));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * thumbHalfWidth;
        // Before layout, or when the view is narrower than one thumb, there is no span to divide
        // by, and every touch reads as 0.
        if (width <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - thumbHalfWidth) / width));
    }

    private double valueToNormalized(T value) {
        // A selection set before setRangeValues has no range yet, and sits at the start.
        if (absoluteMinValue == null) {
            return 0d;
        }
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        // An empty range would divide by zero, so every value then maps to the start.
        if (max == min) {
            return 0d;
        }
        return (value.doubleValue() - min) / (max - min);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double min = absoluteMinValue.doubleValue();
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        Number number;
        // The result's class follows absoluteMinValue. Double and Float keep the fraction. Long
        // values are rounded, and any other Number type is rounded into an Integer: on an integer
        // 0..10 range, 0.33 gives 3.3 and then 3.
        if (absoluteMinValue instanceof Double) {
            number = value;
        } else if (absoluteMinValue instanceof Float) {
            number = (float) value;
        } else if (absoluteMinValue instanceof Long) {
            number = Math.round(value);
        } else {
            number = (int) Math.round(value);
        }
        return (T) number;
    }

    /**
     * Called only when the finger lifts, with values of the range's type.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
