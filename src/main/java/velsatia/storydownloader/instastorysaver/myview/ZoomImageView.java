/*
 * Keeps one Matrix as the image transform and a running scale factor. The scale detector changes
 * both, the gesture detector pans or resets them, and fitImage rebuilds the matrix from scratch
 * whenever the image or the view size changes. onTouchEvent feeds every event to both detectors
 * and then tells the parent whether it may intercept.
 */
package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image fitted into the view that two fingers zoom (up to 4 times) and one finger moves while
 * zoomed; a double tap fits it again. While zoomed, the parent (a pager) does not take the touches.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE; 1 means unzoomed, and the
     * pan and touch checks read it.
     */
    private float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The requested zoom is clamped and then turned back into a step from the current
                // scale: at scale 3, a pinch factor of 2 asks for 6, is cut to 4, and the matrix
                // is scaled by 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // Scaling around the focus point keeps the spot under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are the distance scrolled since the last call and are positive
                    // when the finger moves left or up, so they are negated to move the image with
                    // the finger.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitImage();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets an image from the layout before this view's fields exist.
        if (scaleDetector != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Shows the whole image centred in the view, unzoomed.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        scale = 1f;
        matrix.reset();
        // A drawable with no intrinsic width or a view not yet laid out gets the identity matrix;
        // onSizeChanged fits the image again once a width exists.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly so the whole image fits and is centred; a 400x200 image in a
            // 1000x1000 view is scaled by 2.5 and shifted 250 px down.
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept only while the image is unzoomed and one finger is down, so
            // a pager still changes pages then.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
