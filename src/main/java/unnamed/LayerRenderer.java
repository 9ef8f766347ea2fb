/*
 * Content that can widen a bounds rectangle under a matrix and draw itself with a parent alpha.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface LayerRenderer extends Content {
  void expandBounds(RectF bounds, Matrix matrix, boolean applyTransformBounds);
  void draw(Canvas canvas, Matrix matrix, int parentAlpha);
}
