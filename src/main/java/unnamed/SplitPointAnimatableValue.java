/*
 * Presents separate x and y float animatables as one point value by pairing the keyframe
 * animations each of them creates.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class SplitPointAnimatableValue implements AnimatableValue<PointF, PointF> {
  private final AnimatableFloatValue xAnimatable;
  private final AnimatableFloatValue yAnimatable;

  public SplitPointAnimatableValue(AnimatableFloatValue animatableX,
      AnimatableFloatValue animatableY) {
    this.xAnimatable = animatableX;
    this.yAnimatable = animatableY;
  }

  @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
    return new SplitDimensionPathKeyframeAnimation(xAnimatable.createAnimation(),
        yAnimatable.createAnimation());
  }

  /**
   * Always throws UnsupportedOperationException: keyframes are kept per axis, so there is no
   * single list of point keyframes.
   */
  @Override public List<Keyframe<PointF>> getKeyframes() {
    throw new UnsupportedOperationException(
        "Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  /**
   * Static only when both axes are static; one animated axis makes the whole point animated.
   */
  @Override public boolean isStatic() {
    return xAnimatable.isStatic() && yAnimatable.isStatic();
  }
}
