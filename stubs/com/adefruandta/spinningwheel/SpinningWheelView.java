// Stand-in for the SpinningWheel library (not served by any registry): a wheel cut into one
// coloured sector per item, with the item's text, and a pointer at the top. rotate() turns it
// every interval by a step that starts near maxAngle degrees and slows to nothing over the
// duration; the listener hears onRotation() at the start and onStopRotation(item) with the item
// under the pointer when it stops.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpinningWheelView extends View {

    private static final int[] colors = {0xFFFFC107, 0xFF4FC3F7, 0xFFAED581, 0xFFF48FB1};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheel = new RectF();
    private final Path pointer = new Path();
    private final Random random = new Random();
    private List<?> items = new ArrayList<>();
    private OnRotationListener onRotationListener;
    // where the first sector starts, in canvas degrees (0 = three o'clock, clockwise)
    private float angle;
    private boolean rotating;

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setItems(List<?> items) {
        this.items = items;
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener onRotationListener) {
        this.onRotationListener = onRotationListener;
    }

    // Does nothing while the wheel has no items or is already turning.
    @SuppressWarnings("unchecked")
    public void rotate(float maxAngle, long duration, long interval) {
        if (items.isEmpty() || rotating) {
            return;
        }
        rotating = true;
        if (onRotationListener != null) {
            onRotationListener.onRotation();
        }
        final long steps = Math.max(1, duration / interval);
        final float firstStep = maxAngle * (0.5f + random.nextFloat() / 2);
        handler.post(new Runnable() {
            long step = 0;

            @Override
            public void run() {
                angle = (angle + firstStep * (steps - step) / steps) % 360;
                invalidate();
                step++;
                if (step < steps) {
                    handler.postDelayed(this, interval);
                } else {
                    rotating = false;
                    if (onRotationListener != null) {
                        onRotationListener.onStopRotation(itemAtPointer());
                    }
                }
            }
        });
    }

    // The pointer is at the top, 270 canvas degrees.
    private Object itemAtPointer() {
        float sweep = 360f / items.size();
        float fromFirst = ((270 - angle) % 360 + 360) % 360;
        return items.get(Math.min(items.size() - 1, (int) (fromFirst / sweep)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        wheel.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(1, items.size());
        for (int i = 0; i < items.size(); i++) {
            float start = angle + i * sweep;
            paint.setColor(colors[i % colors.length]);
            canvas.drawArc(wheel, start, sweep, true, paint);
            paint.setColor(Color.BLACK);
            canvas.save();
            canvas.rotate(start + sweep / 2, cx, cy);
            canvas.drawText(String.valueOf(items.get(i)), cx + radius * 0.55f, cy + paint.getTextSize() / 3, paint);
            canvas.restore();
        }
        float tip = radius * 0.12f;
        pointer.reset();
        pointer.moveTo(cx - tip / 2, cy - radius - tip / 2);
        pointer.lineTo(cx + tip / 2, cy - radius - tip / 2);
        pointer.lineTo(cx, cy - radius + tip);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }

    public interface OnRotationListener<T> {
        void onRotation();

        void onStopRotation(T item);
    }
}
