/*
 * Adds pinch-to-zoom to an ImageView by forwarding its touch events to a ScaleGestureDetector and
 * scaling the view by the accumulated factor. The constructor wires both, and the touch listener
 * reads the detector field only when a touch arrives, after it has been assigned.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class zoom {

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * The scale builds up across gestures, starting at 1, the view's original size.
     */
    private float mScaleFactor = 1.f;
    private ImageView mImageView;
    private Context context;

    public zoom(Context context, ImageView imageView) {
        mImageView = imageView;
        this.context = context;
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mScaleGestureDetector.onTouchEvent(event);
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Each step multiplies the running factor, so 1.0 × 1.2 = 1.2, then × 0.5 = 0.6. The
            // code applies no lower or upper bound.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mImageView.setScaleX(mScaleFactor);
            mImageView.setScaleY(mScaleFactor);
            return true;
        }
    }
}
