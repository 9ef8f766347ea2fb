/*
 * Holds shape keyframes and turns them into path animations; each createAnimation call builds a
 * new animation over the same keyframes.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimator extends KeyframeAnimator<ShapeData, Path> {

    public PathKeyframeAnimator(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
        return new PathKeyframeAnimation(keyframes);
    }
}
