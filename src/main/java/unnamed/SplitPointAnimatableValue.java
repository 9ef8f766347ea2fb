package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * A point animated as separate x and y float animations, combined at animation time.
 */
public class SplitPointAnimatableValue implements AnimatablePointValue<PointF, PointF> {
  private final FloatKeyframeAnimation xAnimatable;
  private final FloatKeyframeAnimation yAnimatable;

  public SplitPointAnimatableValue(FloatKeyframeAnimation animatableX,
      FloatKeyframeAnimation animatableY) {
    this.xAnimatable = animatableX;
    this.yAnimatable = animatableY;
  }

  @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
    return new SplitDimensionPathAnimation(xAnimatable.createAnimatableValue(),
        yAnimatable.createAnimatableValue());
  }

  /**
   * There is no single PointF keyframe list, because x and y keep their own keyframes.
   */
  @Override public List<Keyframe<PointF>> getKeyframes() {
    throw new UnsupportedOperationException(
        "Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  /**
   * Static only when both the x and y animations are constant.
   */
  @Override public boolean isStatic() {
    return xAnimatable.isConstant() && yAnimatable.isConstant();
  }
}
