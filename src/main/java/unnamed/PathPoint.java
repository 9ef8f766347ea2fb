package unnamed;

/**
 * One step of an AnimatorPath: a move to (x, y), or a quadratic curve to (x, y) bending towards
 * the control point.
 */
public class PathPoint {
    public static final int MOVE = 0;
    public static final int CURVE = 1;

    public float x;
    public float y;
    float controlX;
    float controlY;
    int operation;

    private PathPoint(int operation, float controlX, float controlY, float x, float y) {
        this.operation = operation;
        this.controlX = controlX;
        this.controlY = controlY;
        this.x = x;
        this.y = y;
    }

    public PathPoint(float x, float y) {
        this(MOVE, 0, 0, x, y);
    }

    static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, 0, 0, x, y);
    }

    static PathPoint curveTo(float controlX, float controlY, float x, float y) {
        return new PathPoint(CURVE, controlX, controlY, x, y);
    }
}
