/*
 * Holds float keyframes and builds a FloatAnimation over them; the package-private constructor
 * instead hands a fixed 0f value to the base class.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends AnimatableValueBase<Float, Float> {

    public FloatKeyframeAnimation(List<KeyframeEntry<Float>> keyframes) {
        super(keyframes);
    }

    FloatKeyframeAnimation() {
        super(0f);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimatableValue() {
        return new FloatAnimation(keyframes);
    }
}
