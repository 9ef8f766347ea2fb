package unnamed;

import android.animation.TypeEvaluator;

/**
 * Places the point at fraction t between two path points: on the quadratic curve for a curve
 * step, at the end point for a move.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {
    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        if (end.operation != PathPoint.CURVE) {
            return new PathPoint(end.x, end.y);
        }
        float u = 1 - t;
        float x = u * u * start.x + 2 * u * t * end.controlX + t * t * end.x;
        float y = u * u * start.y + 2 * u * t * end.controlY + t * t * end.y;
        return new PathPoint(x, y);
    }
}
