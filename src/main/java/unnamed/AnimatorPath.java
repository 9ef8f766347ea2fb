/*
 * Records an animation path as PathPoint entries in the order the calls are made, so points must
 * be added in the order the animation follows them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The points of a path for ObjectAnimator.ofObject with a PathEvaluator.
 */
public class AnimatorPath {
    private final List<PathPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void curveTo(float controlX, float controlY, float x, float y) {
        points.add(PathPoint.curveTo(controlX, controlY, x, y));
    }

    /**
     * Returns the live list rather than a copy, so points added later show up in it.
     */
    public Collection<PathPoint> getPoints() {
        return points;
    }
}
