/*
 * Supplies a shape's outline as a Path, rebuilt lazily from its keyframe animation. Animation
 * updates and trim changes invalidate the cached path and ask the drawable to redraw, and the next
 * getPath call rebuilds it once and reuses it until the next change. Trim paths set to trim
 * simultaneously are collected from the preceding contents and applied to every rebuilt path.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathContent implements Content, BaseKeyframeAnimation.AnimationListener {
    private final Path path = new Path();

    private final String name;
    private final com.airbnb.lottie.LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<?, Path> shapeAnimation;
    private final boolean hidden;

    private boolean pathValid;
    private PathModifiers pathModifiers = new PathModifiers();

    public PathContent(com.airbnb.lottie.LottieDrawable lottieDrawable, AnimationContainer animationContainer, ShapePathData shape) {
        name = shape.getName();
        hidden = shape.isHidden();
        this.lottieDrawable = lottieDrawable;
        shapeAnimation = shape.getShapePath().createAnimation();
        animationContainer.addAnimation(shapeAnimation);
        shapeAnimation.addUpdateListener(this);
    }

    private void invalidatePath() {
        // Clearing the flag forces the next getPath to rebuild; invalidateSelf schedules the
        // redraw that will ask for it.
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public Path getPath() {
        // Returns the same Path object each time, so callers see later rebuilds through it.
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden shape yields the empty, just-reset path but is still cached.
        if (hidden) {
            pathValid = true;
            return path;
        }

        path.set(shapeAnimation.getValue());
        path.setFillType(Path.FillType.EVEN_ODD);

        // Trims run after the fill type is set, on a copy of the animated value, so the
        // animation's own Path is left unmodified.
        pathModifiers.apply(path);

        pathValid = true;
        return path;
    }

    @Override
    public void setContents(List<ContentModel> contentsBefore, List<ContentModel> contentsAfter) {

        for (int i = 0; i < contentsBefore.size(); i++) {
            ContentModel child = contentsBefore.get(i);
            if (child instanceof TrimContent) {
                TrimContent trimPath = (TrimContent) child;
                // Only simultaneous trims attach here, and this object listens to each so trim
                // changes also invalidate the path.
                if (trimPath.getType() == ShapeTypes.ShapeTrimMode.SIMULTANEOUSLY) {
                    pathModifiers.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }
}
