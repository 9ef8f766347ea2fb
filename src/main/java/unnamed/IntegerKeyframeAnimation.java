/*
 * Holds integer keyframes, and each `createInterpolator` call wraps them in a new
 * `IntegerValueAnimation`.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseAnimatableValue<Integer, Integer> {

   public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
      super(keyframes);
   }

   @Override
   public BaseKeyframeAnimation<Integer, Integer> createInterpolator() {
      return new IntegerValueAnimation(this.keyframes);
   }
}
