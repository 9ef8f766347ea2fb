/*
 * Draws a named group of shape contents as one unit. Child models come from factories, and the
 * first TransformData item, if there is one, becomes a transform animation whose matrix and
 * opacity apply to every child. Building the path, drawing and measuring bounds all walk the
 * children from last to first, and they share one scratch matrix, path and rect that each call
 * overwrites. The constructor links trim-path-aware children to iterators over the contents list,
 * and fillContents tells each child which siblings come before and after it. Key path lookups
 * match the group's name and then recurse into its children.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements LayerRenderer, Content, BaseKeyframeAnimation.AnimationListener,
        KeyPathElement {
    /**
     * Scratch matrix shared by getPath, draw, expandBounds and getTransformMatrix; each call
     * resets or overwrites it first, so a returned reference changes on the next call.
     */
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    /**
     * Built on the first getPathContents call and reused afterwards.
     */
    private List<Content> pathContents;
    private final com.airbnb.lottie.LottieDrawable composition;
    private final String groupName;
    private final boolean hidden;
    private final List<ContentModel> contents;
    /**
     * Stays null when the group's items hold no TransformData. Methods then fall back to the
     * identity matrix and full opacity.
     */
    private TransformKeyframeAnimation transform;

    public ContentGroup(com.airbnb.lottie.LottieDrawable composition, AnimationContainer animationLayer,
                        ShapeGroup group) {
        this(composition, animationLayer, group.getName(), group.isHidden(),
                createContents(composition, animationLayer, group.getItems()), findTransform(group.getItems()));
    }

    private static List<ContentModel> createContents(com.airbnb.lottie.LottieDrawable drawable,
                                                     AnimationContainer animationContainer, List<ContentFactory> contentFactories) {
        List<ContentModel> contents =
                new ArrayList<ContentModel>(contentFactories.size());
        for (int i = 0; i < contentFactories.size(); i++) {
            ContentModel content = contentFactories.get(i).createContent(
                    drawable, animationContainer);
            // Factories that return null are dropped, so contents can be shorter than the item
            // list.
            if (content != null)
                contents.add(content);
        }
        return contents;
    }

    /**
     * Returns the first TransformData in list order and ignores any later ones; returns null when
     * there is none.
     */
    static TransformData findTransform(List<ContentFactory> contentFactories) {
        for (int i = 0; i < contentFactories.size(); i++) {
            ContentFactory contentFactory = contentFactories.get(i);
            if (contentFactory instanceof TransformData) {
                return (TransformData) contentFactory;
            }
        }
        return null;
    }

    List<Content> getPathContents() {
        if (pathContents == null) {
            pathContents = new ArrayList<>();
            for (int i = 0; i < contents.size(); i++) {
                ContentModel content = contents.get(i);
                if (content instanceof Content) {
                    pathContents.add((Content) content);
                }
            }
        }
        return pathContents;
    }

    Matrix getTransformMatrix() {
        if (transform != null) {
            return transform.getMatrix();
        }
        // Without a transform, the caller gets the shared scratch matrix reset to identity.
        matrix.reset();
        return matrix;
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public Path getPath() {
        matrix.reset();
        if (transform != null) {
            matrix.set(transform.getMatrix());
        }
        path.reset();
        // A hidden group returns the path already emptied above, so it adds nothing to a parent's
        // path.
        if (hidden) {
            return path;
        }

        // Each child path goes through the group's matrix, which is the identity when there is no
        // transform.
        for (int i = contents.size() - 1; i >= 0; i--) {
            ContentModel content = contents.get(i);
            if (content instanceof Content) {
                path.addPath(((Content) content).getPath(), matrix);
            }
        }

        return path;
    }

    @Override
    public void onInvalidate() {
        composition.invalidateSelf();
    }

    @Override
    public void fillContents(List<ContentModel> contentsBefore, List<ContentModel> contentsAfter) {
        // For child i, "before" holds the outer list plus the higher-index siblings already
        // visited, and "after" is a view of indices 0 to i-1. With three children, child 2 gets
        // the outer list and [0,1], then child 1 gets the outer list plus [2] and [0].
        List<ContentModel> myContentsBefore =
                new ArrayList<ContentModel>(contentsBefore.size() + contents.size());
        myContentsBefore.addAll(contentsBefore);
        for (int i = contents.size() - 1; i >= 0; i--) {
            ContentModel content = contents.get(i);
            content.fillContents(myContentsBefore, contents.subList(0, i));
            myContentsBefore.add(content);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        matrix.set(parentMatrix);

        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
            // Scale the parent alpha by the group's opacity percentage
            int opacity = transform.getOpacity() == null ? 100 : transform.getOpacity().getValue();
            // The opacity percent scales the incoming alpha, and the /255 and *255 cancel out. For
            // example, opacity 50 with parentAlpha 200 gives 0.5 * 200 = 100.
            parentAlpha = (int) ((opacity / 100f) * parentAlpha / 255f * 255);
        }

        for (int i = contents.size() - 1; i >= 0; i--) {
            ContentModel content = contents.get(i);
            if (content instanceof LayerRenderer)
                ((LayerRenderer) content).draw(canvas, matrix, parentAlpha);
        }
    }

    @Override
    public void expandBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        matrix.set(parentMatrix);
        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
        }

        // The rect is cleared once, before the loop. Each child expands this same rect, and the
        // running result is unioned into outBounds.
        bounds.set(0, 0, 0, 0);

        for (int i = contents.size() - 1; i >= 0; i--) {
            ContentModel content = contents.get(i);
            if (content instanceof LayerRenderer) {
                ((LayerRenderer) content).expandBounds(bounds, matrix, applyParents);
                outBounds.union(bounds);
            }
        }
    }

    ContentGroup(com.airbnb.lottie.LottieDrawable lottieDrawable, AnimationContainer animationLayer, String name,
                 boolean hidden, List<ContentModel> contentModels, TransformData transform) {
        this.groupName = name;
        this.composition = lottieDrawable;
        this.hidden = hidden;
        this.contents = contentModels;
        // The transform's animations join the layer, and this group listens to them, so value
        // changes reach onInvalidate and redraw the drawable.
        if (transform != null) {
            this.transform = transform.createAnimation();
            this.transform.addAnimationsToLayer(animationLayer);
            this.transform.addListener(this);
        }

        List<TrimPathAware> trimPaths = new ArrayList<>();
        // Trim-path children are gathered last to first, and the next loop walks that list
        // backwards, so they get set up in their original order.
        for (int i = contentModels.size() - 1; i >= 0; i--) {
            ContentModel content = contentModels.get(i);
            if (content instanceof TrimPathAware) {
                trimPaths.add((TrimPathAware) content);
            }
        }

        for (int i = trimPaths.size() - 1; i >= 0; i--) {
            ((TrimPathAware) trimPaths.get(i))
                    .setContentsIterator(contentModels.listIterator(contentModels.size()));
        }
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // A group named "__container" always passes through: it doesn't need to match and doesn't
        // add its name to the partial key path.
        if (!keyPath.matches(getName(), depth) && !"__container".equals(getName())) {
            return;
        }

        if (!"__container".equals(getName())) {
            currentPartialKeyPath = currentPartialKeyPath.addKey(getName());

            if (keyPath.fullyResolvesTo(getName(), depth)) {
                accumulator.add(currentPartialKeyPath.resolve(this));
            }
        }

        if (keyPath.propagatesDown(getName(), depth)) {
            // Children are searched at the depth the key path says to advance to, with the partial
            // path built so far.
            int newDepth = depth + keyPath.incrementDepthBy(getName(), depth);
            for (int i = 0; i < contents.size(); i++) {
                ContentModel content = contents.get(i);
                if (content instanceof KeyPathElement) {
                    ((KeyPathElement) content)
                            .resolveKeyPath(keyPath, newDepth, accumulator, currentPartialKeyPath);
                }
            }
        }
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        if (transform != null) {
            transform.addValueCallback(property, callback);
        }
    }
}
