package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * On every animation frame, passes the view to the updater. The animated value itself is not read.
 */
class ViewAnimationListener2 implements ValueAnimator.AnimatorUpdateListener {

    final ViewAnimationBuilder owner;
    final ViewUpdateListener updater;
    final View view;

    ViewAnimationListener2(ViewAnimationBuilder presenter, ViewUpdateListener animation, View view) {
        this.owner = presenter;
        this.updater = animation;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        updater.onViewUpdate(view);
    }
}
